/*
 * Default drag handler that ignores every offset it receives.
 */
package run.nabla.gallerypicker.components

import androidx.compose.ui.geometry.Offset

internal object PhotoBoxDragCallback : Function1<Offset, Unit> {
    override fun invoke(offset: Offset) {
        // Default no-op handler
    }
}
