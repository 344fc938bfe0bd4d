package run.nabla.gallerypicker.editor

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Size

/**
 * Decodes the photo at [uri] into [outputImage], halved as often as it stays at least as large as
 * [containerSize] both ways.
 */
internal fun loadBitmap(uri: Uri, context: Context, containerSize: Size, outputImage: MutableState<Bitmap?>) {
    val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
    context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, options) }
    var sampleSize = 1
    while (options.outWidth / (sampleSize * 2) >= containerSize.width &&
        options.outHeight / (sampleSize * 2) >= containerSize.height
    ) sampleSize *= 2
    options.inJustDecodeBounds = false
    options.inSampleSize = sampleSize
    outputImage.value = context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, options) }
}
