package cn.melrilia.android.config.setting.base

/**
 * 话廊设置。
 */
interface GallerySettings
