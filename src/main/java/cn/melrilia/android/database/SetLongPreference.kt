package cn.melrilia.android.database

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit

import cn.melrilia.android.App

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

// Writes the value in the background; the caller does not wait for it.
fun setLong(key: Preferences.Key<Long>, value: Long) {
    // A new MainScope per call; the coroutine starts on the main dispatcher.
    MainScope().launch {
        with(App) { context.dataStore }.edit {
            it[key] = value
        }
    }
}
