package run.nabla.gallerypicker.components

import androidx.compose.animation.core.AnimationState
import androidx.compose.animation.core.VectorConverter
import androidx.compose.animation.core.animate
import androidx.compose.animation.core.animateDecay
import androidx.compose.animation.core.exponentialDecay
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.geometry.lerp
import androidx.compose.ui.util.lerp

/**
 * Zoom and pan of a [PhotoBox]. The initial state is scale 1 at offset zero; the scale never
 * goes beyond [maximumScale].
 */
@Stable
class PhotoState(val maximumScale: Float = 3f) {

    /**
     * Slack of the photo around the template (see getTemplateBounce); while it is null the photo
     * moves freely.
     */
    var containerBounds: Size? = null

    /** The square template that must stay on the photo. */
    var templateSize: Size = Size.Zero

    private var scale by mutableFloatStateOf(1f)
    private var offset by mutableStateOf(Offset.Zero)

    var currentScale: Float
        get() = scale
        set(value) {
            scale = value.coerceAtMost(maximumScale)
            offset = bounded(offset)
        }

    var currentOffset: Offset
        get() = offset
        set(value) {
            offset = bounded(value)
        }

    // At scale s the template may move (s * bounds + (s - 1) * template) / 2 from the centre; where
    // that is below zero the photo is narrower than the template and stays centred.
    private fun bounded(value: Offset): Offset {
        val bounds = containerBounds ?: return value
        val maxX = ((scale * bounds.width + (scale - 1) * templateSize.width) / 2).coerceAtLeast(0f)
        val maxY = ((scale * bounds.height + (scale - 1) * templateSize.height) / 2).coerceAtLeast(0f)
        return Offset(value.x.coerceIn(-maxX, maxX), value.y.coerceIn(-maxY, maxY))
    }

    suspend fun animateScale(targetScale: Float) {
        animate(currentScale, targetScale) { value, _ -> currentScale = value }
    }

    suspend fun animateToInitialState() {
        val startScale = currentScale
        val startOffset = currentOffset
        animate(0f, 1f) { fraction, _ ->
            currentScale = lerp(startScale, 1f, fraction)
            currentOffset = lerp(startOffset, Offset.Zero, fraction)
        }
    }

    /** Moves on from the current offset at [velocity] (pixels a second), slowing down. */
    suspend fun performFling(velocity: Offset) {
        AnimationState(Offset.VectorConverter, currentOffset, velocity)
            .animateDecay(exponentialDecay()) { currentOffset = value }
    }
}

@Composable
fun rememberPhotoState(): PhotoState = remember { PhotoState() }
