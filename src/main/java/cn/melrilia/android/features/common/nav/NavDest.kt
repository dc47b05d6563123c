package cn.melrilia.android.features.common.nav

import android.net.Uri

/**
 * 一次跳转的目的地：route 由 [NavDestConfig] 中对应的路由模板填入参数得到。
 */
sealed class NavDest(val route: String) {
    data object Index : NavDest("index")

    /** community 为 true 时只登录 BIT101 */
    class Login(community: Boolean = false) : NavDest("login?community=$community")

    class Web(url: String) : NavDest("web?url=${Uri.encode(url)}")

    /** route 为设置页内的子页面，空串为设置首页 */
    class Setting(route: String = "") : NavDest("setting?route=${Uri.encode(route)}")

    class User(id: Long) : NavDest("user/$id")

    class Poster(id: Long) : NavDest("poster/$id")

    data object Post : NavDest("post")

    class Edit(id: Long) : NavDest("edit/$id")

    /** type 为被举报对象的类型 (如 "poster"、"comment")，id 为其 id */
    class Report(type: String, id: Long) : NavDest("report/${Uri.encode(type)}/$id")

    data object Message : NavDest("message")

    /** type 为关注列表的种类 */
    class FollowList(type: Int) : NavDest("follow_list/$type")
}
