/*
 * Defines one stored value that callers can read, write, remove and observe as a Flow; the flow
 * property only forwards to getFlow().
 */
package cn.melrilia.android.config.datastore.basic

import kotlinx.coroutines.flow.Flow

/**
 * 数据存储库中的一项：读取、写入、移除，以及收集它的值更新。
 */
interface DataStoreItem<T> {
    suspend fun get(): T

    suspend fun set(value: T)

    suspend fun remove()

    fun getFlow(): Flow<T>

    /**
     * 同 [getFlow]。JVM 上名为 flow()，以免与 getFlow() 冲突；实现类不覆盖它。
     */
    @Suppress("INAPPLICABLE_JVM_NAME")
    @get:JvmName("flow")
    val flow: Flow<T> get() = getFlow()
}
