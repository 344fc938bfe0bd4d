/*
 * Draws content in a Box whose graphics layer applies the scale and offset held in a PhotoState,
 * and turns touch into changes of that state. Three pointerInput handlers see the same events. A
 * double tap launches photoBoxReset or photoBoxRescale. Transform gestures go to
 * PhotoBoxTransformGesture. A third handler follows the first finger to track its velocity and,
 * when that finger lifts or is lost, launches photoBoxFling. Two snapshotFlow effects pass each
 * new offset and scale to the caller's listeners, and every handler and effect is keyed on state,
 * so a new state restarts them.
 */
package run.nabla.gallerypicker.components

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.input.pointer.positionChange
import androidx.compose.ui.input.pointer.util.VelocityTracker
import androidx.compose.ui.unit.Velocity
import kotlinx.coroutines.launch

/**
 * Shows [content] scaled and moved by [state]: pinch zooms, a drag pans and flings on, a double
 * tap zooms to the maximum scale or back to the initial state. [onScaleChange] and
 * [onOffsetChange] hear each new scale and offset.
 */
@Composable
fun PhotoBox(
    modifier: Modifier = Modifier,
    state: PhotoState = rememberPhotoState(),
    onOffsetChange: (Offset) -> Unit = PhotoBoxOffsetCallback,
    onScaleChange: (Float) -> Unit = PhotoBoxScaleCallback,
    content: @Composable BoxScope.() -> Unit
) {
    // Animations are launched in this scope rather than inside the pointer handlers, so they run
    // beside gesture detection instead of holding it up.
    val scope = rememberCoroutineScope()
    // One tracker serves every gesture; it is reset at each first down so samples from an earlier
    // drag do not feed the next fling.
    val velocityTracker = remember { VelocityTracker() }
    // Wraps the suspending fling so the plain drag-end callbacks can start it.
    val fling: (Velocity) -> Unit = { scope.launch { photoBoxFling(state, it) } }
    // rememberUpdatedState lets the long-running collectors below call the newest listener without
    // restarting when the caller passes a new lambda.
    val offsetListener by rememberUpdatedState(onOffsetChange)
    val scaleListener by rememberUpdatedState(onScaleChange)
    // snapshotFlow emits only when the value read differs from the last one, and currentOffset
    // returns the already bounded offset, so the listener hears clamped values.
    LaunchedEffect(state) { snapshotFlow { state.currentOffset }.collect { offsetListener(it) } }
    LaunchedEffect(state) { snapshotFlow { state.currentScale }.collect { scaleListener(it) } }
    Box(
        modifier = modifier
            .pointerInput(state) {
                // A tap pair above scale 1 goes back via photoBoxReset; at scale 1 or below it
                // goes to photoBoxRescale.
                detectTapGestures(onDoubleTap = {
                    scope.launch { if (state.currentScale > 1f) photoBoxReset(state) else photoBoxRescale(state) }
                })
            }
            .pointerInput(state) { detectTransformGestures(onGesture = PhotoBoxTransformGesture(state)) }
            .pointerInput(state) {
                // Watches the first finger before the transform consumes it, and flings on with its
                // velocity once it is lifted (or lost).
                awaitEachGesture {
                    // The handler gets PhotoBoxDragCallback, which discards every offset it is
                    // handed.
                    val onDrag = PhotoBoxDragChange(velocityTracker, PhotoBoxDragCallback)
                    // requireUnconsumed = false lets this see the down even when another detector
                    // has already consumed it.
                    var change: PointerInputChange? = awaitFirstDown(requireUnconsumed = false)
                    velocityTracker.resetTracking()
                    // Runs until the followed finger lifts, or until it no longer appears in an
                    // event.
                    while (change != null && change.pressed) {
                        onDrag(change, change.positionChange())
                        val id = change.id
                        // Only the change with the first finger's id is followed; if it is missing
                        // from the event, change becomes null and the loop ends.
                        change = awaitPointerEvent(PointerEventPass.Initial).changes.firstOrNull { it.id == id }
                    }
                    // A vanished pointer and a normal lift both end in a fling at the tracked
                    // velocity.
                    if (change == null) PhotoBoxDragCancel(velocityTracker, fling)()
                    else PhotoBoxDragEnd(velocityTracker, fling)()
                }
            }
            .graphicsLayer {
                // State read inside the graphicsLayer block only updates the layer when scale or
                // offset change, without recomposing the content.
                scaleX = state.currentScale
                scaleY = state.currentScale
                translationX = state.currentOffset.x
                translationY = state.currentOffset.y
            },
        contentAlignment = Alignment.Center,
        content = content
    )
}
