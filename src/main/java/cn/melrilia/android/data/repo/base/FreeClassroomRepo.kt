/*
 * Declares the free-classroom queries: the list of buildings and the occupancy of one building on
 * one date.
 */
package cn.melrilia.android.data.repo.base

import cn.melrilia.api.model.common.BuildingInfo
import cn.melrilia.api.model.common.ClassroomInfo
import java.time.LocalDate

/**
 * 空教室：可查询的教学楼，以及一栋楼各教室在某天已占用的节次。
 */
interface FreeClassroomRepo {
    suspend fun getBuildings(): List<BuildingInfo>
    /**
     * date defaults to today in the device's default time zone.
     */
    suspend fun getClassrooms(buildingIndex: String, date: LocalDate = LocalDate.now()): List<ClassroomInfo>
}
