package run.nabla.gallerypicker.utils

import android.content.res.Configuration
import androidx.compose.runtime.Composable
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp

/**
 * Retrieves the screen size in pixels as a [Size] object.
 *
 * This function fetches the current screen dimensions and converts them from Dp to pixels
 * using the screen's density.
 *
 * @return A [Size] object containing the width and height of the screen in pixels.
 */
@Composable
fun getScreenSize(): Size {
    // Reading LocalConfiguration makes callers recompose when the configuration changes, such as
    // on rotation, so the size stays current.
    val configuration: Configuration = LocalConfiguration.current
    val density = LocalDensity.current
    val screenWidthDp = configuration.screenWidthDp.dp
    val screenHeightDp = configuration.screenHeightDp.dp

    // roundToPx rounds to whole pixels before widening to Float, so 411dp at density 2.625
    // (1078.875px) gives 1079f, not a fractional width.
    val widthPx = with(density) { screenWidthDp.roundToPx() }.toFloat()
    val heightPx = with(density) { screenHeightDp.roundToPx() }.toFloat()
    return Size(widthPx, heightPx)
}
