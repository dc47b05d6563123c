/*
 * Response shape for comments: a bare list of Comment objects.
 */
package cn.melrilia.api.model.http.bit101

import cn.melrilia.api.model.common.Comment

class GetCommentsDataModel private constructor() {
    class Response : ArrayList<Comment>()
}
