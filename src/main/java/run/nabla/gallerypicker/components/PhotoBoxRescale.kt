/*
 * Animates the photo's scale to the state's maximumScale value.
 */
package run.nabla.gallerypicker.components

internal suspend fun photoBoxRescale(state: PhotoState) {
    val targetScale = state.maximumScale
    state.animateScale(targetScale)
}
