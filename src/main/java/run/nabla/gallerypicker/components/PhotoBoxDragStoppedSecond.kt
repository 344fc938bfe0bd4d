package run.nabla.gallerypicker.components

import androidx.compose.ui.input.pointer.util.VelocityTracker
import androidx.compose.ui.unit.Velocity

internal class PhotoBoxDragStoppedSecond(
    private val velocityTracker: VelocityTracker,
    private val onDragStopped: (Velocity) -> Unit
) : Function0<Unit> {

    /**
     * Same as the first variant: reads velocity from accumulated samples and never resets the
     * tracker.
     */
    override fun invoke() {
        val velocity = velocityTracker.calculateVelocity()
        onDragStopped(velocity)
    }
}
