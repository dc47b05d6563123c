/*
 * Index-based key lookup that applies a per-item key function to list entries.
 */
package cn.melrilia.android.features.poster

private class ItemKeyAt(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
