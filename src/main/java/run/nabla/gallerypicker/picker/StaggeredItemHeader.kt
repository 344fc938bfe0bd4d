/*
 * Wraps a plain composable header as staggered-grid item content; the item scope is ignored and
 * the header is drawn unchanged.
 */
package run.nabla.gallerypicker.picker

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.runtime.Composable

@OptIn(ExperimentalFoundationApi::class)
class StaggeredItemHeader(private val header: @Composable ()->Unit) : @Composable (LazyStaggeredGridItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyStaggeredGridItemScope) {
        header()
    }
}
