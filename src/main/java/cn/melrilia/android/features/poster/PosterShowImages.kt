/*
 * Callback object that forwards a starting index and an image list unchanged to the main
 * controller's showImages.
 */
package cn.melrilia.android.features.poster

import cn.melrilia.android.features.common.MainController
import cn.melrilia.api.model.common.Image

internal class PosterShowImages(private val controller: MainController) : (Int, List<Image>) -> Unit {
    override fun invoke(index: Int, images: List<Image>) {
        controller.showImages(index, images)
    }

}
