package cn.melrilia.android.data.net

import android.util.Log
import cn.melrilia.api.helper.Logger

private val androidLogger = object : Logger {
    override fun err(tag: String?, msg: String) { Log.e(tag, msg) }
    override fun warn(tag: String?, msg: String) { Log.w(tag, msg) }
    override fun info(tag: String?, msg: String) { Log.i(tag, msg) }
    override fun debug(tag: String?, msg: String) { Log.d(tag, msg) }
}
