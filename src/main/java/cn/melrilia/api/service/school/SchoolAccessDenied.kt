package cn.melrilia.api.service.school

import java.io.IOException

/**
 * The teaching centre refused this account; its message becomes the failure text.
 */
internal class SchoolAccessDenied : IOException("学校教务服务未授予访问权限")
