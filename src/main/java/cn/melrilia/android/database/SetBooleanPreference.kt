package cn.melrilia.android.database

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit

import cn.melrilia.android.App

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

// Writes the value in the background; the caller does not wait for it.
fun setBoolean(key: Preferences.Key<Boolean>, value: Boolean) {
    // Each call makes its own MainScope, so the edit coroutine starts on the main dispatcher.
    MainScope().launch {
        with(App) { context.dataStore }.edit { preferences ->
            preferences[key] = value
        }
    }
}
