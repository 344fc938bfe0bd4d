/*
 * Wraps an Android bitmap as a Compose painter, so a decoded photo can be drawn.
 */
package run.nabla.gallerypicker.extensions

import android.graphics.Bitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.graphics.painter.Painter

fun Bitmap.toPainter(): Painter = BitmapPainter(asImageBitmap())
