package cn.melrilia.android.features.setting.viewmodel

import androidx.lifecycle.ViewModel
import cn.melrilia.android.config.setting.base.GallerySettings
import cn.melrilia.android.data.repo.base.UserRepo
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/** 话廊设置；GallerySettings 目前没有设置项。 */
@Suppress("UNUSED_PARAMETER")
@HiltViewModel
class GalleryViewModel @Inject constructor(
    gallerySettings: GallerySettings,
    userRepo: UserRepo
) : ViewModel()
