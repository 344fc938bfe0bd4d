package run.nabla.gallerypicker.templates

import androidx.compose.runtime.Stable
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.listSaver

@Stable
class TemplateState(
    val sizeRatio: Float
) {
    companion object {
        /**
         * The state is saved as a one-item list, so restore reads index 0; the order of save and
         * restore must match.
         */
        val saver: Saver<TemplateState, *> = listSaver(
            save = { listOf(it.sizeRatio) },
            restore = { TemplateState(it[0]) }
        )
    }
}
