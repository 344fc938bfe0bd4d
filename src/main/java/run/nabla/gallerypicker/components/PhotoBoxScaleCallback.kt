/*
 * Default scale handler that ignores every scale value it receives.
 */
package run.nabla.gallerypicker.components

internal object PhotoBoxScaleCallback : Function1<Float, Unit> {
    override fun invoke(scale: Float) {
        // Default no-op handler
    }
}
