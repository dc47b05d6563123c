package cn.melrilia.api.model.http.bit101

class PutUserInfoDataModel private constructor() {
    /**
     * A null field keeps its current value; avatarMid is the mid of an uploaded image.
     */
    data class Body(
        val nickname: String? = null,
        val avatarMid: String? = null,
        val motto: String? = null
    )
}
