package cn.melrilia.api.model.http.bit101

class PostReportDataModel private constructor() {
    /**
     * obj is the reported poster ("poster12") or comment ("comment34").
     */
    data class Body(
        val obj: String,
        val typeId: Long,
        val text: String
    )
}
