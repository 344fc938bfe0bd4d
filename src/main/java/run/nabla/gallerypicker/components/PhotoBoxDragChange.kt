/*
 * Feeds each drag movement into a shared VelocityTracker, then forwards the drag delta to onDrag,
 * so PhotoBoxDragEnd can later compute release velocity.
 */
package run.nabla.gallerypicker.components

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.util.VelocityTracker
import androidx.compose.ui.input.pointer.util.addPointerInputChange

internal class PhotoBoxDragChange(
    private val velocityTracker: VelocityTracker,
    private val onDrag: (Offset) -> Unit
) : Function2<PointerInputChange, Offset, Unit> {

    override fun invoke(change: PointerInputChange, dragAmount: Offset) {
        // Without this sample, calculateVelocity at drag end would leave out this movement.
        velocityTracker.addPointerInputChange(change)
        onDrag(dragAmount)
    }
}
