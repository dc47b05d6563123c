package cn.melrilia.api.service.bit101

import cn.melrilia.api.model.common.Image
import okhttp3.MultipartBody
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

interface UploadApiService {
    /**
     * file is the form part "file" holding the image bytes.
     */
    @Multipart
    @POST("upload/image")
    suspend fun uploadImage(@Part file: MultipartBody.Part): Image
}
