/*
 * Stored by constant name; renamed constants read back as FollowSystem.
 */
package cn.melrilia.android.config.setting.base

/**
 * 暗色主题模式。
 */
enum class DarkThemeMode {
    FollowSystem,
    Light,
    Dark
}
