/*
 * Animates the photo state back to its initial state.
 */
package run.nabla.gallerypicker.components

internal suspend fun photoBoxReset(state: PhotoState) {
    state.animateToInitialState()
}
