/*
 * Loads the photo at a URI into a bitmap off the main thread and shows it inside a PhotoBox, with
 * an optional template overlay and a footer on top. Two state holders link the steps: the bitmap,
 * and the column's measured size. Once both are known and a template state is given, an effect
 * sets the photo state's container bounds and square template size. The footer gets a done action
 * that passes the bitmap, the last scale and offset reported by the PhotoBox, and the template
 * size to onDoneClick.
 */
package run.nabla.gallerypicker.editor

import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.toSize
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import run.nabla.gallerypicker.R
import run.nabla.gallerypicker.components.PhotoBox
import run.nabla.gallerypicker.components.PhotoState
import run.nabla.gallerypicker.components.rememberPhotoState
import run.nabla.gallerypicker.extensions.toPainter
import run.nabla.gallerypicker.templates.TemplateState
import run.nabla.gallerypicker.templates.getTemplateBounce
import run.nabla.gallerypicker.utils.getScreenSize

@Composable
public fun ImageEditor(
    modifier: Modifier = Modifier,
    photoState: PhotoState = rememberPhotoState(),
    template: @Composable BoxScope.() -> Unit = {},
    templateState: TemplateState? = null,
    primaryColor: Color = Color.Black,
    photoURI: Uri,
    onDoneClick: (Bitmap, Float, Offset, Size) -> Unit,
    footer: @Composable BoxScope.(() -> Unit) -> Unit,

    ) {
    // context
    val context = LocalContext.current
    //Container Size
    val screenSize = getScreenSize()
    // Starts as null and is filled by loadBitmap through outputImage; until then the placeholder
    // drawable is shown.
    val image = remember { mutableStateOf<Bitmap?>(null) }
    val size = remember {
        mutableStateOf(IntSize.Zero)
    }
    // Keyed on the URI, so a new URI cancels this load and starts another one on the IO
    // dispatcher.
    LaunchedEffect(photoURI) {
        withContext(Dispatchers.IO) {
            loadBitmap(
                uri = photoURI,
                context = context,
                containerSize = screenSize,
                outputImage = image
            )
        }

    }
    // Reruns whenever the measured size or the bitmap changes; with no template state,
    // photoState's bounds and template size are left untouched.
    LaunchedEffect(size.value, image.value) {
        if (image.value != null && templateState != null) {
            photoState.containerBounds = templateState.getTemplateBounce(
                container = size.value.toSize(),
                imageWidth = image.value!!.width,
                imageHeight = image.value!!.height,
            )
            // Both sides come from the container width, so the template is square: a width of 1080
            // with sizeRatio 0.8 gives 864 by 864.
            photoState.templateSize = Size(
                size.value.width * templateState.sizeRatio,
                size.value.width * templateState.sizeRatio
            )
        }
    }
    // Remembered so a recomposition keeps them: the PhotoBox callbacks overwrite them and the done
    // action reads them; composition never reads them, so these writes trigger no recomposition.
    var finalOffset by remember { mutableStateOf(Offset.Zero) }
    var finalScale by remember { mutableStateOf(1F) }
    Column(
        modifier = modifier
            .fillMaxSize()
            .onSizeChanged {
                // Size stays Zero until the first layout pass; writing it here restarts the bounds
                // effect above.
                size.value = it
            }
            .background(primaryColor),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {


        Box(
            modifier = Modifier
                .fillMaxSize()
                .weight(1f, false),
            contentAlignment = Alignment.Center,
        ) {
            PhotoBox(
                state = photoState, onOffsetChange = {
                    finalOffset = it
                },
                onScaleChange = {
                    finalScale = it
                }
            ) {
                val painter = image.value?.toPainter() ?: painterResource(R.drawable.ic_default_photo)

                Image(
                    painter = painter,
                    contentDescription = "",
                    contentScale = ContentScale.Fit
                )
            }
            // Drawn after the PhotoBox in the same Box, so the template sits above the photo.
            template()
            footer {
                val bitmap = image.value

                // A done tap before the bitmap has loaded does nothing, so onDoneClick never gets
                // a missing image.
                if (bitmap != null) {
                    onDoneClick(
                        bitmap,
                        finalScale,
                        finalOffset,
                        photoState.templateSize
                    )
                }
            }

        }

    }
}
