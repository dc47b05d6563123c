/*
 * A logging hook for the API layer: the caller supplies the output, emptyLogger discards every
 * message, and tag may be null.
 */
package cn.melrilia.api.helper

/**
 * 接口层的日志输出，由使用方提供实现。
 */
interface Logger {
    fun err(tag: String?, msg: String)
    fun warn(tag: String?, msg: String)
    fun info(tag: String?, msg: String)
    fun debug(tag: String?, msg: String)
}

/** 什么也不输出的 Logger。 */
val emptyLogger: Logger = object : Logger {
    override fun err(tag: String?, msg: String) {}
    override fun warn(tag: String?, msg: String) {}
    override fun info(tag: String?, msg: String) {}
    override fun debug(tag: String?, msg: String) {}
}
