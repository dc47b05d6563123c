/*
 * Adapts a stored item to another type: reads pass the source value through read, writes store
 * write(value), and remove clears the source entry.
 */
package cn.melrilia.android.config.datastore.basic

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * 以另一种类型读写 [source] 的项，例如把枚举存为它的名字。
 */
class MappedDataStoreItem<S, T>(
    private val source: DataStoreItem<S>,
    private val read: (S) -> T,
    private val write: (T) -> S
) : DataStoreItem<T> {
    override suspend fun get(): T = read(source.get())

    override suspend fun set(value: T) = source.set(write(value))

    override suspend fun remove() = source.remove()

    /**
     * read runs on every emission, including the source's default value.
     */
    override fun getFlow(): Flow<T> = source.getFlow().map(read)
}
