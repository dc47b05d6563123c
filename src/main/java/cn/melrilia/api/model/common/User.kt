package cn.melrilia.api.model.common

import cn.melrilia.api.model.UniqueData
import java.io.Serializable

/**
 * 完整的用户信息数据模型
 */
data class User(override val id: Int,
    val createTime: String,
    val nickname: String,
    val avatar: Image,
    val motto: String,
    val identity: Identity) : Serializable, UniqueData
