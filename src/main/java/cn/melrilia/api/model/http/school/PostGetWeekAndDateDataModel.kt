/*
 * Models a reply with a code string and a list of week-and-date entries.
 */
package cn.melrilia.api.model.http.school

import com.google.gson.annotations.SerializedName

class PostGetWeekAndDateDataModel private constructor(){
    data class Response(
        val data:List<Data>,
        val code:String
    )
    /**
     * Gson fills week from the JSON key XQ and date from RQ.
     */
    data class Data(
        @SerializedName("XQ")
        val week:Int,
        @SerializedName("RQ")
        val date:String
    )
}
