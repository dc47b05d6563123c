package cn.melrilia.android.features.common.helper

import cn.melrilia.android.data.repo.base.SchoolConnectionResult

/** 学校登录成功的提示；教务未连上时附上原因 */
fun SchoolConnectionResult.successMessage(): String =
    teachingCenterWarning?.let { "校园登录成功，但教务暂不可用：$it" } ?: "校园登录成功"
