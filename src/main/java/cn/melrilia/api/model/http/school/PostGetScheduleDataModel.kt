/*
 * Nested types mirror a schedule JSON reply read as Response, then datas, then cxxszhxqkb, then
 * its list of CourseForSchedule rows.
 */
package cn.melrilia.api.model.http.school

import cn.melrilia.api.model.common.CourseForSchedule

class PostGetScheduleDataModel private constructor(){

    data class Response(
            val datas: Datas
    )

    data class Datas(
            val cxxszhxqkb: CXXSZHXQKB
    )

    data class CXXSZHXQKB(
            val rows: List<CourseForSchedule>
    )
}
