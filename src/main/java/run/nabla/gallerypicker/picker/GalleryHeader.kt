package run.nabla.gallerypicker.picker

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/** The picker's default header: the title in white, for the picker's dark background. */
@Composable
fun GalleryHeader(title: String) {
    Text(
        text = title,
        color = Color.White,
        style = MaterialTheme.typography.h6,
        modifier = Modifier.padding(vertical = 16.dp)
    )
}

/** The full-line header item; a null header shows nothing. */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun LazyStaggeredGridItemScope.galleryPickerHeaderItem(header: (@Composable () -> Unit)?) {
    if (header != null) StaggeredItemHeader(header)(this)
}
