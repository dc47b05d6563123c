/*
 * Downloads an image URL with OkHttp and writes its bytes as a new entry in the shared MediaStore
 * image collection. It then reports the outcome twice: as a snackbar through the controller and
 * through the caller's callback. The blocking network and stream work runs on the IO dispatcher,
 * and the callback always receives a plain Boolean.
 */
package cn.melrilia.android.features.common.helper

import android.content.ContentValues
import android.content.Context
import android.provider.MediaStore
import cn.melrilia.android.features.common.MainController
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

/** Saves a viewed image into the device's pictures. */
class ImageDownloader(private val client: OkHttpClient = OkHttpClient()) {
    fun downloadAndAddImage(url: String, context: Context, controller: MainController, onResult: (Boolean) -> Unit) {
        controller.scope.launch {
            val saved = try {
                // Any failure inside save becomes false here, from a non-2xx response to a null
                // MediaStore URI or output stream.
                withContext(Dispatchers.IO) { save(context, url) }
                true
            } catch (e: Exception) {
                false
            }
            controller.snackbar(if (saved) "图片已保存" else "图片保存失败")
            onResult(saved)
        }
    }

    private fun save(context: Context, url: String) {
        val bytes = client.newCall(Request.Builder().url(url).build()).execute().use { response ->
            check(response.isSuccessful) { "HTTP ${response.code}" }
            response.body!!.bytes()
        }
        val values = ContentValues().apply {
            // The display name is the last path segment with the query removed, so
            // ".../pics/a.jpg?w=200" is saved as "a.jpg".
            put(MediaStore.Images.Media.DISPLAY_NAME, url.substringAfterLast('/').substringBefore('?'))
            put(MediaStore.Images.Media.MIME_TYPE, "image/*")
        }
        val resolver = context.contentResolver
        val uri = checkNotNull(resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values))
        checkNotNull(resolver.openOutputStream(uri)).use { it.write(bytes) }
    }
}
