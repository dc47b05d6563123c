/*
 * Creates the one Preferences DataStore that both SettingDataStore and UserDataStore read through.
 */
package cn.melrilia.android.config.datastore.basic

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.preferencesDataStoreFile
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/**
 * 持有应用唯一的 Preferences 数据存储库。
 * 同一文件只能有一个活动的 DataStore，所以整个进程只应有一个实例。
 */
@Singleton
class Preferences @Inject constructor(@ApplicationContext context: Context) {
    /**
     * preferencesDataStoreFile puts this at datastore/bit101.preferences_pb under the app's files
     * directory; DataStore fails if a second instance opens that file in the same process.
     */
    val dataStore: DataStore<androidx.datastore.preferences.core.Preferences> =
        PreferenceDataStoreFactory.create { context.preferencesDataStoreFile("bit101") }
}
