package cn.melrilia.api.model.common

/**
 * A reason a report can be filed for; its id goes with the report.
 */
data class ReportType(
    val id: Long,
    val text: String
)
