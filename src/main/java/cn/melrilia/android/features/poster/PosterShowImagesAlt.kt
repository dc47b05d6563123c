/*
 * Behaves the same as PosterShowImages: the index and image list go unchanged to the controller's
 * showImages.
 */
package cn.melrilia.android.features.poster

import cn.melrilia.android.features.common.MainController
import cn.melrilia.api.model.common.Image

internal class PosterShowImagesAlt(private val controller: MainController) : (Int, List<Image>) -> Unit {
    override fun invoke(index: Int, images: List<Image>) {
        controller.showImages(index, images)
    }

}
