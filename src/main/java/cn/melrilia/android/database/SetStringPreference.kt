package cn.melrilia.android.database

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit

import cn.melrilia.android.App

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

// Writes the value in the background; the caller does not wait for it.
fun setString(key: Preferences.Key<String>, value: String) {
    MainScope().launch {
        with(App) { context.dataStore }.edit {
            // Only this key changes; edit carries over every other stored preference.
            it[key] = value
        }
    }
}
