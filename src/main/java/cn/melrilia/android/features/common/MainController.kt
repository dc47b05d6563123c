/*
 * Gathers the coroutine scope, navigation controller, snackbar state and image viewer state so UI
 * code can navigate, copy text with a confirmation and open images through one object; copyText
 * shows its message via snackbar, which depends on scope.
 */
package cn.melrilia.android.features.common

import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder
import cn.melrilia.android.features.common.component.image.ImageHostState
import cn.melrilia.android.features.common.component.snackbar.SnackbarState
import cn.melrilia.android.features.common.nav.NavDest
import cn.melrilia.api.model.common.Image
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class MainController(
    val scope: CoroutineScope,
    val navController: NavHostController,
    val snackbarHostState: SnackbarState,
    val imageHostState: ImageHostState,
) {
    /**
     * showSnackbar suspends until dismissed, so it is launched in scope; repeated calls show one
     * after another.
     */
    fun snackbar(message: String) {
        scope.launch {
            snackbarHostState.showSnackbar(message)
        }
    }

    /** 跳转到 [dest]，builder 可设置 launchSingleTop 等选项 */
    fun navigate(dest: NavDest, builder: NavOptionsBuilder.() -> Unit = {}) {
        // The builder lambda is passed straight through, so the empty default applies no extra
        // navigation options.
        navController.navigate(dest.route, builder)
    }

    /** 复制文本并提示 */
    fun copyText(manager: ClipboardManager, text: String) {
        // Compose's ClipboardManager takes an AnnotatedString, so plain text is wrapped with no
        // styling.
        manager.setText(AnnotatedString(text))
        snackbar("复制成功")
    }

    /** 在图片查看器中打开一张图片 (原图) */
    fun showImage(image: Image) {
        // A one-item list with no index, so the viewer's default start position applies.
        imageHostState.show(listOf(image.url))
    }

    /** 在图片查看器中打开一组图片 (原图)，从第 index 张开始 */
    fun showImages(index: Int, images: List<Image>) {
        // Only each url is kept, in order; index 2 with three images starts at the third.
        imageHostState.show(images.map { it.url }, index)
    }
}
