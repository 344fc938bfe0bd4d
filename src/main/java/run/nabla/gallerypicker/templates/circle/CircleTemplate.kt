/*
 * Draws a half-transparent black overlay across the parent box, leaving a clear circle in the
 * centre. The circle's diameter is the canvas width times diameterRatio. onSizeChanged stores the
 * measured size in remembered state, and the draw block reads that state to work out the radius.
 */
package run.nabla.gallerypicker.templates.circle

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.drawscope.clipPath
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.IntSize

@Composable
fun BoxScope.Circle(modifier: Modifier = Modifier, diameterRatio: Float) {
    // Written by onSizeChanged, so later draws use the current measured width.
    val size = remember { mutableStateOf(IntSize.Zero) }
    Canvas(
        modifier = modifier
            .matchParentSize()
            .onSizeChanged { size.value = it }
    ) {
        val circlePath = Path()
        // Radius is half of width*diameterRatio, so a 500 px wide canvas at 0.8 gets a 400 px
        // circle around the canvas centre.
        circlePath.addOval(
            Rect(
                center = center,
                radius = size.value.width * diameterRatio / 2f
            )
        )
        // Dim everything outside the circle
        clipPath(
            path = circlePath,
            clipOp = ClipOp.Difference
        ) {
            // The fill covers the whole canvas, but the Difference clip leaves the oval area
            // undrawn.
            drawRect(SolidColor(Color(0x80000000)))
        }
    }
}
