/*
 * Holds the picker's horizontal padding, corner size and header title, and keeps them across
 * configuration changes and process recreation through rememberSaveable.
 */
package run.nabla.gallerypicker.picker

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.listSaver
import androidx.compose.runtime.saveable.rememberSaveable

@Stable
class GalleryPickerState(
    val horizontalPadding: Float,
    val roundedCornerSize: Float,
    val headerTitle: String
) {
    companion object {
        /**
         * Saves the three values as a list in constructor order, and restore reads them back by
         * position with casts, so the two lambdas must change together.
         */
        val saver: Saver<GalleryPickerState, *> = listSaver(
            save = { state ->
                listOf(
                    state.horizontalPadding,
                    state.roundedCornerSize,
                    state.headerTitle
                )
            },
            restore = {
                GalleryPickerState(
                    horizontalPadding = it[0] as Float,
                    roundedCornerSize = it[1] as Float,
                    headerTitle = it[2] as String
                )
            }
        )
    }
}

@Composable
fun rememberGalleryPickerState(
    horizontalPadding: Float = 8f,
    roundedCornerSize: Float = 16f,
    headerTitle: String = "Gallery"
): GalleryPickerState = rememberSaveable(saver = GalleryPickerState.saver) {
    // The arguments are used only on first composition; later calls with other values return the
    // saved instance unchanged.
    GalleryPickerState(horizontalPadding, roundedCornerSize, headerTitle)
}
