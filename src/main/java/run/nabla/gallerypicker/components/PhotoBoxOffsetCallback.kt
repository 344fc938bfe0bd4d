/*
 * Default offset handler that ignores every offset it receives.
 */
package run.nabla.gallerypicker.components

import androidx.compose.ui.geometry.Offset

internal object PhotoBoxOffsetCallback : Function1<Offset, Unit> {
    override fun invoke(offset: Offset) {
        // Default no-op handler
    }
}
