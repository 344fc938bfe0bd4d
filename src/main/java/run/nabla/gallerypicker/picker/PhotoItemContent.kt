/*
 * Draws one photo cell of a staggered grid. It takes the item at the given index, shows it in a
 * clickable card with rounded corners and reports the photo's Uri through onImageSelected on tap.
 * The corner radius comes from the shared GalleryPickerState and is in pixels, because
 * RoundedCornerShape gets a Float here. Coil loads the image asynchronously.
 */
package run.nabla.gallerypicker.picker

import android.net.Uri
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil.compose.rememberAsyncImagePainter

@OptIn(ExperimentalFoundationApi::class, ExperimentalMaterialApi::class)
class PhotoItemContent(
    private val items: List<MediaPhoto>,
    private val state: GalleryPickerState,
    private val onImageSelected: (Uri) -> Unit
) : @Composable (LazyStaggeredGridItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyStaggeredGridItemScope, index: Int) {
        // Throws if the index is outside items.
        val item = items[index]
        Card(
            onClick = {
                onImageSelected(item.uri)
            },
            shape = RoundedCornerShape(state.roundedCornerSize),
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(state.roundedCornerSize))
                .padding(2.dp)
        ) {
            // Width divided by height keeps the photo's proportions, for example 4000 by 3000
            // gives 1.33. heightIn then limits the height to 150 to 250 dp, and Crop fills the box
            // when that limit changes its shape.
            Image(
                painter = rememberAsyncImagePainter(item.uri),
                contentDescription = null,
                modifier = Modifier
                    .aspectRatio(item.size.width / item.size.height)
                    .heightIn(min = 150.dp, max = 250.dp)
                    .fillMaxWidth(),
                contentScale = ContentScale.Crop
            )
        }
    }
}
