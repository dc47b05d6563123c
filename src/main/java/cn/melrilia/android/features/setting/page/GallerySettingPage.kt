/*
 * Renders the gallery settings page as a single SettingItem with placeholder text, with its
 * GalleryViewModel obtained from Hilt by default.
 */
package cn.melrilia.android.features.setting.page

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import cn.melrilia.android.features.setting.component.SettingItem
import cn.melrilia.android.features.setting.viewmodel.GalleryViewModel

/** 话廊设置：GallerySettings 还没有设置项。 */
@Suppress("UNUSED_PARAMETER")
@Composable
fun GallerySettingPage(onSnackBar: (String) -> Unit, vm: GalleryViewModel = hiltViewModel()) {
    SettingItem("暂无话廊设置")
}
