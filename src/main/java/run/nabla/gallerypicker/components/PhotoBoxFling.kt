/*
 * Turns a release velocity into an Offset with the same x and y and starts the state's fling.
 */
package run.nabla.gallerypicker.components

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.Velocity

internal suspend fun photoBoxFling(state: PhotoState, velocity: Velocity) {
    state.performFling(Offset(velocity.x, velocity.y))
}
