/*
 * Uploads a picked image. The whole content is read into memory on the IO dispatcher, wrapped as a
 * multipart form part and posted to the upload service, which returns the stored Image.
 */
package cn.melrilia.android.data.repo

import android.content.Context
import android.net.Uri
import cn.melrilia.android.data.net.base.APIManager
import cn.melrilia.android.data.repo.base.UploadRepo
import cn.melrilia.api.model.common.Image
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.FileNotFoundException
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

class DefaultUploadRepo @Inject constructor(
    private val apiManager: APIManager,
    @ApplicationContext context: Context,
) : UploadRepo {
    private val resolver = context.contentResolver

    /**
     * Reads the whole image through the content resolver and sends it as the form part "file".
     */
    override suspend fun uploadImage(uri: Uri): Image {
        val bytes = withContext(Dispatchers.IO) {
            // openInputStream can return null; that becomes a FileNotFoundException naming the
            // uri. use() closes the stream even when reading fails.
            resolver.openInputStream(uri)?.use { it.readBytes() } ?: throw FileNotFoundException(uri.toString())
        }
        // The filename falls back to "image" when the uri has no last segment. An unknown MIME
        // type gives a body with no content type.
        val part = MultipartBody.Part.createFormData(
            "file",
            uri.lastPathSegment ?: "image",
            bytes.toRequestBody(resolver.getType(uri)?.toMediaTypeOrNull()),
        )
        return apiManager.api.upload.uploadImage(part)
    }
}
