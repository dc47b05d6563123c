/*
 * Response shape for followers: a bare list of User objects.
 */
package cn.melrilia.api.model.http.bit101

import cn.melrilia.api.model.common.User

class GetFollowersDataModel private constructor() {
    class Response : ArrayList<User>()
}
