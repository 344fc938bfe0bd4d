package run.nabla.gallerypicker.components

import androidx.compose.ui.input.pointer.util.VelocityTracker
import androidx.compose.ui.unit.Velocity

internal class PhotoBoxDragCancel(
    private val velocityTracker: VelocityTracker,
    private val onDragStopped: (Velocity) -> Unit
) : Function0<Unit> {

    /**
     * Same as PhotoBoxDragEnd: reads velocity from accumulated samples and never resets the
     * tracker.
     */
    override fun invoke() {
        val velocity = velocityTracker.calculateVelocity()
        onDragStopped(velocity)
    }
}
