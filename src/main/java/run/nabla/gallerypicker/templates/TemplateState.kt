/*
 * Keeps a saveable size ratio and uses it to compute the leftover space around a template cut-out.
 * The space is measured either against the container itself or against an image scaled to the
 * container's short side.
 */
package run.nabla.gallerypicker.templates

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.listSaver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.geometry.Size

@Stable
class TemplateState(
    val sizeRatio: Float
) {
    companion object {
        /**
         * Only sizeRatio is saved, as a one-element list, so restore reads index 0 to rebuild the
         * state.
         */
        val saver: Saver<TemplateState, *> = listSaver(
            save = { listOf(it.sizeRatio) },
            restore = { TemplateState(it[0]) }
        )
    }
}

@Composable
fun rememberTemplateState(sizeRatio: Float = 0.8f): TemplateState = rememberSaveable(
    saver = TemplateState.saver
) { TemplateState(sizeRatio) }

/**
 * Leftover space once a square of side minDimension*sizeRatio is removed; a 1000x2000 container at
 * 0.8 gives 200x1200.
 */
fun TemplateState.getContainerBounce(container: Size): Size =
    Size(
        width = container.minDimension - container.minDimension * sizeRatio,
        height = container.maxDimension - container.minDimension * sizeRatio
    )

fun TemplateState.getTemplateBounce(container: Size, imageWidth: Int, imageHeight: Int): Size {
    // Image height after scaling the image to width minDimension; a 400x600 image in a 1000-wide
    // container gives 1500, so height becomes 700 at 0.8.
    val ratio = (imageHeight * container.minDimension) / imageWidth
    return Size(
        width = container.minDimension - container.minDimension * sizeRatio,
        height = ratio - container.minDimension * sizeRatio
    )
}
