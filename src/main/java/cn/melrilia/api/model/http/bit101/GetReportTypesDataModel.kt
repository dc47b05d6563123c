/*
 * Names the list type that getReportTypes decodes its answer into.
 */
package cn.melrilia.api.model.http.bit101

import cn.melrilia.api.model.common.ReportType

class GetReportTypesDataModel private constructor() {
    class Response : ArrayList<ReportType>()
}
