package run.nabla.gallerypicker.picker

import androidx.compose.foundation.ExperimentalFoundationApi

@OptIn(ExperimentalFoundationApi::class)
class PhotoContentTypeAt(private val items: List<MediaPhoto>) :
    (Int) -> Any? {
    // Items carry no content type; the default type is always null.
    override fun invoke(index: Int): Any? {
        // Indexing still fails fast on an out-of-range index even though the value is unused.
        items[index]
        return null
    }
}
