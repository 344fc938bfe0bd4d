/*
 * Shows the device's images in a three-column staggered grid in Compose, gated on the
 * image-reading permission. GalleryPicker first composes CheckImageMediaPermission, which sets a
 * remembered flag through its callback once the permission is granted, or otherwise shows a dialog
 * asking for it. Only when the flag is set are photos loaded with rememberMediaPhotos, so until
 * then the grid holds just the header. Each photo cell is built by PhotoItemContent from the whole
 * list, the picker state and the selection callback.
 */
package run.nabla.gallerypicker.picker

import android.Manifest
import android.net.Uri
import android.os.Build
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridItemSpan
import androidx.compose.foundation.lazy.staggeredgrid.itemsIndexed
import androidx.compose.foundation.lazy.staggeredgrid.rememberLazyStaggeredGridState
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState
import com.google.accompanist.permissions.shouldShowRationale

@Composable
fun GalleryPicker(
    modifier : Modifier = Modifier,
    state : GalleryPickerState = rememberGalleryPickerState(),
    primaryColor : Color = Color.Black,
    header : (@Composable () -> Unit)? = { GalleryHeader(title = state.headerTitle) },
    onImageSelected : (Uri) -> Unit
){

    // Starts false and is only ever set true by the permission callback; that change recomposes
    // the picker so the photos get loaded.
    var mediaPermissionGranted by remember {
        mutableStateOf(false)
    }
    val context = LocalContext.current

    val lazyGridState = rememberLazyStaggeredGridState()

    // While the permission is missing this shows the dialog and never calls back, so the flag
    // stays false.
    CheckImageMediaPermission(onPermissionGranted = { mediaPermissionGranted = true })

    // Until the permission is granted this is an empty list, so itemsIndexed adds no cells and
    // only the header item is shown.
    val mediaPhotos = if (mediaPermissionGranted) rememberMediaPhotos(context) else listOf()

    LazyVerticalStaggeredGrid(
        modifier = modifier
            .background(color = primaryColor)
            .statusBarsPadding()
            .padding(horizontal = state.horizontalPadding.dp)
            .fillMaxWidth(),
        columns = StaggeredGridCells.Fixed(3),
        state = lazyGridState
    ){
        // FullLine makes the header span all three columns as the first item of the grid.
        item(span = StaggeredGridItemSpan.FullLine) {
            galleryPickerHeaderItem(header = header)

        }
        // PhotoItemContent is given the whole list and then invoked with the item scope and this
        // cell's index, so the unused photo parameter plays no part.
        itemsIndexed(mediaPhotos) { index, photo ->
            PhotoItemContent(items = mediaPhotos, state = state, onImageSelected = onImageSelected)(this, index)
        }
    }
}


@OptIn(ExperimentalPermissionsApi::class)
@Composable
private fun CheckImageMediaPermission(onPermissionGranted : () -> Unit) {
    // Requests the permission that gates reading the device's images: READ_MEDIA_IMAGES from
    // Android 13, READ_EXTERNAL_STORAGE before it.
    val mediaPermissionState = rememberPermissionState(permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        Manifest.permission.READ_MEDIA_IMAGES else Manifest.permission.READ_EXTERNAL_STORAGE)
    // shouldShowRationale is true after an earlier denial, which selects the first message;
    // otherwise the second one is shown.
    val textToShow = if (mediaPermissionState.status.shouldShowRationale){
        "The camera is important for this app. Please grant the permission."
    }else "Camera permission required for this feature to be available. " +
            "Please grant the permission"

    // While granted, the callback runs again on each recomposition.
    if (mediaPermissionState.status.isGranted) {
        onPermissionGranted()
    }else {
        // onDismissRequest does nothing, so the dialog stays up until the permission status
        // becomes granted.
        AlertDialog(
            onDismissRequest = {},
            confirmButton = {
                Button(
                    onClick = remember(mediaPermissionState) {
                        // The click handler is what LaunchPermissionRequest returns, remembered
                        // per permission state object.
                        LaunchPermissionRequest(mediaPermissionState)
                    },
                    content = { Text("Grant Permission") }
                )
            },
            title = {
                Text("")
            },
            text = {
                Text(textToShow)
            }
        )
    }
}
