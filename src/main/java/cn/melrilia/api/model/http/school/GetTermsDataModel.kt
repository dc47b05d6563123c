/*
 * Nested types mirror a JSON reply read as Response, then datas, then xnxqcx, then its rows of
 * TermForSchedule entries.
 */
package cn.melrilia.api.model.http.school

import cn.melrilia.api.model.common.TermForSchedule
import com.google.gson.annotations.SerializedName

class GetTermsDataModel private constructor() {


    data class Response(
        val datas: Datas,
        val code: String
    )

    data class Datas(
        val xnxqcx: XNXQCX //学期信息
    )

    /**
     * SerializedName binds totalSize and pageSize to JSON keys of the same name.
     */
    data class XNXQCX(
        @SerializedName("totalSize")
        val totalSize: Int,
        @SerializedName("pageSize")
        val pageSize: Int,
        val rows: List<TermForSchedule>
    )
}
