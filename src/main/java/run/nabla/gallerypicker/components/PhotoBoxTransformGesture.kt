/*
 * Applies a transform gesture step to PhotoState: zoom multiplies the scale and pan adds to the
 * offset.
 */
package run.nabla.gallerypicker.components

import androidx.compose.ui.geometry.Offset

internal class PhotoBoxTransformGesture(private val state: PhotoState) : Function4<Offset, Offset, Float, Float, Unit> {
    override fun invoke(
        centroid: Offset,
        pan: Offset,
        zoom: Float,
        rotation: Float
    ) {
        // Zoom is a factor, so scale 2 with zoom 1.5 becomes 3.
        state.currentScale *= zoom
        state.currentOffset += pan
    }
}
