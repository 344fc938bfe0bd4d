/*
 * At drag end, reads velocity from the samples that PhotoBoxDragChange added to the same tracker
 * and passes it to onDragStopped.
 */
package run.nabla.gallerypicker.components

import androidx.compose.ui.input.pointer.util.VelocityTracker
import androidx.compose.ui.unit.Velocity

internal class PhotoBoxDragEnd(
    private val velocityTracker: VelocityTracker,
    private val onDragStopped: (Velocity) -> Unit
) : Function0<Unit> {

    override fun invoke() {
        val velocity = velocityTracker.calculateVelocity()
        onDragStopped(velocity)
    }
}
