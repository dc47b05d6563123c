/*
 * Marks an unreachable school route; an automatically chosen route is retried once over the other.
 */
package cn.melrilia.api.service.school

import java.io.IOException

internal class SchoolRouteUnavailable(val webVpn: Boolean, cause: Throwable) :
    IOException("学校服务连接失败", cause)
