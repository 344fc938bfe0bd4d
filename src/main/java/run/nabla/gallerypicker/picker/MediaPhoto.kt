/*
 * Reads each image's id, width and height from the media store into MediaPhoto values, querying
 * once per context.
 */
package run.nabla.gallerypicker.picker

import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.geometry.Size

/**
 * size holds the width and height stored in the media store row, as floats.
 */
data class MediaPhoto(val uri: Uri, val size: Size)

/**
 * The device's photos from the media store, newest first.
 */
@Composable
fun rememberMediaPhotos(context: Context): List<MediaPhoto> = remember(context) {
    /**
     * This order fixes the cursor indexes 0, 1 and 2 read below.
     */
    val projection = arrayOf(
        MediaStore.Images.Media._ID,
        MediaStore.Images.Media.WIDTH,
        MediaStore.Images.Media.HEIGHT
    )
    /**
     * A null cursor from the query gives an empty list.
     */
    context.contentResolver.query(
        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
        projection,
        null,
        null,
        "${MediaStore.Images.Media.DATE_ADDED} DESC"
    )?.use { cursor ->
        val photos = mutableListOf<MediaPhoto>()
        while (cursor.moveToNext()) {
            photos += MediaPhoto(
                uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0)),
                size = Size(cursor.getFloat(1), cursor.getFloat(2))
            )
        }
        photos
    } ?: listOf()
}
