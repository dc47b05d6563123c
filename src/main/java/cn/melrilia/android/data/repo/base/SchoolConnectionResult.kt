package cn.melrilia.android.data.repo.base

/**
 * 学校登录的结果：校园身份已验证；teachingCenterWarning 不为 null 时教务服务未能连上，内容为其原因。
 */
data class SchoolConnectionResult(
    val teachingCenterWarning: String? = null
)
