package cn.melrilia.android.data.repo.base

import android.net.Uri
import cn.melrilia.api.model.common.Image

interface UploadRepo {
    /**
     * Uploads the image behind a content Uri (e.g. from the system picker).
     */
    suspend fun uploadImage(uri: Uri): Image
}
