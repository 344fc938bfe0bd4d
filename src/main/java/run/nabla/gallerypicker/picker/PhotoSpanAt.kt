/*
 * Turns an (index, photo) span function into the index-only form the staggered grid uses, looking
 * the photo up in items; an index out of range throws.
 */
package run.nabla.gallerypicker.picker

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridItemSpan

@OptIn(ExperimentalFoundationApi::class)
class PhotoSpanAt(private val span: (Int, MediaPhoto) -> StaggeredGridItemSpan, private val items: List<MediaPhoto>) :
    (Int) -> StaggeredGridItemSpan {
    override fun invoke(index: Int): StaggeredGridItemSpan = span(index, items[index])
}
