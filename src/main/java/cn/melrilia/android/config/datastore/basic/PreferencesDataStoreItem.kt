/*
 * Exposes one Preferences key of a DataStore as a typed item: reads map the store's data flow,
 * falling back to initialValue when the key is absent, and writes or removals run through edit,
 * with suspending calls moved to the IO dispatcher.
 */
package cn.melrilia.android.config.datastore.basic

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * Preferences 数据存储库项。
 * 对应 [Preferences.Key]。
 */
class PreferencesDataStoreItem<T>(
	private val key: Preferences.Key<T>,
	private val initialValue: T,
	private val datastore: DataStore<Preferences>
) : DataStoreItem<T> {
	/**
	 * 从数据存储库中获取最新的一个数据。将会产生 [Flow.first] 的结果。
	 */
	override suspend fun get(): T = withContext(Dispatchers.IO) {
		// first takes the current snapshot and stops collecting.
		getFlow().first()
	}

	/**
	 * 将一个数据存入数据存储库。
	 * 这可以通过该项所持有的键位来指定我们要对哪个具体字段进行存储。
	 */
	override suspend fun set(value: T): Unit = withContext(Dispatchers.IO) {
		datastore.edit { it[key] = value }
	}

	/**
	 * 移除指定的键的键值对。
	 */
	override suspend fun remove(): Unit = withContext(Dispatchers.IO) {
		// Afterwards reads yield initialValue again, via the fallback in getFlow.
		datastore.edit { it.remove(key) }
	}

	/**
	 * 获取对应的 [Flow] 以收集值更新。
	 */
	override fun getFlow() = datastore.data.map { it[key] ?: initialValue }
}
