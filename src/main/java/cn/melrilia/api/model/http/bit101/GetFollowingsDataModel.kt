/*
 * Response shape for followings: a bare list of User objects.
 */
package cn.melrilia.api.model.http.bit101

import cn.melrilia.api.model.common.User

class GetFollowingsDataModel private constructor() {
    class Response : ArrayList<User>()
}
