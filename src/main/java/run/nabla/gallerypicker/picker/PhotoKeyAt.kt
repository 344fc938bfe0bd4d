/*
 * Turns an (index, photo) key function into an index-only one by looking the photo up in items.
 */
package run.nabla.gallerypicker.picker

import androidx.compose.foundation.ExperimentalFoundationApi

@OptIn(ExperimentalFoundationApi::class)
class PhotoKeyAt(private val key: (Int, MediaPhoto) -> Any, private val items: List<MediaPhoto>) :
    (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
