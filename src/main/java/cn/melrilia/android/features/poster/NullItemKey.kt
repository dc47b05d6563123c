/*
 * Item function that ignores its argument and always returns null.
 */
package cn.melrilia.android.features.poster

private object NullItemKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
