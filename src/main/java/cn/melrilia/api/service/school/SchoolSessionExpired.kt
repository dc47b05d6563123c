/*
 * Signals that no teaching-center session exists; login reports it as a failure message.
 */
package cn.melrilia.api.service.school

import java.io.IOException

internal class SchoolSessionExpired : IOException("教学中心会话已失效，请重新连接校园账号")
