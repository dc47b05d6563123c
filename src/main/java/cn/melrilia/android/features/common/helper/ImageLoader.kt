/*
 * Keeps one lazily built Coil loader for the whole process, built from the application context so
 * the cached instance holds no Activity.
 */
package cn.melrilia.android.features.common.helper

import android.content.Context
import coil.ImageLoader
import okhttp3.OkHttpClient

@Volatile
private var imageLoader: ImageLoader? = null

/**
 * 全 App 共用的图片加载器：经 OkHttp 下载，内存与磁盘缓存在各处共用。第一次调用时创建。
 */
fun getImageLoader(context: Context): ImageLoader =
    imageLoader ?: synchronized(ImageLoader::class) {
        // Checked again under the lock, so two first callers that both pass the outer check still
        // build only one loader.
        imageLoader ?: ImageLoader.Builder(context.applicationContext)
            .okHttpClient { OkHttpClient() }
            .crossfade(true)
            .build()
            .also { imageLoader = it }
    }
