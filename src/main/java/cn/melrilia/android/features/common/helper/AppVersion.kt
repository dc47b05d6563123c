package cn.melrilia.android.features.common.helper

import android.content.Context
import androidx.core.content.pm.PackageInfoCompat

/**
 * 已安装的 App 版本
 * @param versionNumber 版本号 (versionCode)
 * @param versionName 版本名
 */
data class AppVersion(val versionNumber: Long, val versionName: String)

/** 从清单 (versionCode、versionName) 读取已安装的版本 */
fun Context.getAppVersion(): AppVersion {
    val info = packageManager.getPackageInfo(packageName, 0)
    return AppVersion(PackageInfoCompat.getLongVersionCode(info), info.versionName ?: "")
}

@get:JvmName("appVersion")
val Context.appVersion: AppVersion
    get() = getAppVersion()
