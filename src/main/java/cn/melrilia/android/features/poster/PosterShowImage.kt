/*
 * Function object that hands a single image to the main controller, usable wherever an (Image) ->
 * Unit callback is taken.
 */
package cn.melrilia.android.features.poster

import cn.melrilia.android.features.common.MainController
import cn.melrilia.api.model.common.Image

internal class PosterShowImage(private val controller: MainController) : (Image) -> Unit {
    override fun invoke(image: Image) {
        controller.showImage(image)
    }

}
