/*
 * Forwards free-classroom queries to two school services. Each call carries the login status's
 * cookies and current webVpn flag, and nothing is cached or stored.
 */
package cn.melrilia.android.data.repo

import cn.melrilia.android.config.setting.base.FreeClassroomSettings
import cn.melrilia.android.config.user.base.LoginStatus
import cn.melrilia.android.data.net.SchoolCookieStore
import cn.melrilia.android.data.net.base.APIManager
import cn.melrilia.android.data.repo.base.FreeClassroomRepo
import cn.melrilia.api.model.common.BuildingInfo
import cn.melrilia.api.model.common.ClassroomInfo
import java.time.LocalDate
import javax.inject.Inject

/**
 * 空教室查询：经教学中心，使用登录状态里的学校 Cookie 与线路。
 */
class DefaultFreeClassroomRepo @Inject constructor(
    private val apiManager: APIManager,
    private val freeClassroomSettings: FreeClassroomSettings,
    private val loginStatus: LoginStatus,
) : FreeClassroomRepo {
    /**
     * Taken per call, so each request sends the cookie store as it is then.
     */
    private fun cookies() = SchoolCookieStore.snapshot(loginStatus.cookieManager.cookieStore)

    override suspend fun getBuildings(): List<BuildingInfo> =
        apiManager.api.schoolJxzxehall.getBuildings(cookies(), loginStatus.webVpn.get())

    /**
     * The date is sent as LocalDate.toString, which is ISO text in the form yyyy-MM-dd.
     */
    override suspend fun getClassrooms(buildingIndex: String, date: LocalDate): List<ClassroomInfo> =
        apiManager.api.schoolClassroom.getClassroomOccupancy(cookies(), loginStatus.webVpn.get(), buildingIndex, date.toString())
}
