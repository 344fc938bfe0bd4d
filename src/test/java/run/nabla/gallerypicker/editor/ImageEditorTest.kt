/*
 * Drives ImageEditor under Robolectric, feeding photos through MediaStoreProvider and reading
 * pixels from the activity's content view. Each test edits a generated red PNG and waits until the
 * screen centre turns red. It then presses the footer's Done button and checks what onDoneClick
 * received: bitmap size, scale, offset and template size. uri and color are Compose state, so
 * assigning them recomposes the editor that edit set up.
 */
package run.nabla.gallerypicker.editor

import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.view.View
import androidx.activity.ComponentActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.test.doubleClick
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.pinch
import androidx.compose.ui.test.swipe
import androidx.compose.ui.test.swipeUp
import androidx.compose.ui.unit.dp
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode
import run.nabla.gallerypicker.imageFile
import run.nabla.gallerypicker.stubs.MediaStoreProvider
import run.nabla.gallerypicker.templates.TemplateState
import run.nabla.gallerypicker.templates.circle.Circle
import java.io.File

/**
 * NATIVE graphics mode makes View.draw paint real pixels, which pixel reads back.
 */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ImageEditorTest {
    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()

    /**
     * Snapshot of one onDoneClick call.
     */
    private class Done(val width: Int, val height: Int, val scale: Float, val offset: Offset, val template: Size)

    /**
     * Cleared before each Done press, so null afterwards means onDoneClick was not called.
     */
    private var done: Done? = null
    /**
     * lazy registers the provider only when a test first needs it.
     */
    private val provider by lazy { MediaStoreProvider.register() }
    private var uri by mutableStateOf(Uri.EMPTY)
    private var color by mutableStateOf(Color.Black)

    /**
     * Files are named by width alone, so two photos of the same width share one file name.
     */
    private fun photo(width: Int = 1600, height: Int = 2000): Uri = provider.add(imageFile("photo$width", width, height))

    private fun edit(photo: Uri) {
        uri = photo
        rule.setContent {
            ImageEditor(
                modifier = Modifier.testTag("editor"),
                primaryColor = color,
                photoURI = uri,
                templateState = TemplateState(0.5f),
                onDoneClick = { bitmap, scale, offset, template -> done = Done(bitmap.width, bitmap.height, scale, offset, template) },
                footer = { onDone -> Button(onClick = onDone, modifier = Modifier.align(Alignment.BottomCenter)) { Text("Done") } }
            )
        }
    }

    private val content: View get() = rule.activity.window.decorView.findViewById<View>(android.R.id.content)!!

    /**
     * x and y are fractions of the view's width and height, the centre by default; the whole view
     * is drawn into a fresh bitmap on each call.
     */
    private fun pixel(x: Float = 0.5f, y: Float = 0.5f): Int {
        val bitmap = Bitmap.createBitmap(content.width, content.height, Bitmap.Config.ARGB_8888)
        content.draw(Canvas(bitmap))
        return bitmap.getPixel((content.width * x).toInt(), (content.height * y).toInt())
    }

    /**
     * Red is imageFile's default fill, so a red centre means the photo is on screen.
     */
    private fun awaitPhoto() = rule.waitUntil(10_000) { pixel() == RED }

    private fun pressDone(): Done? {
        done = null
        rule.onNodeWithText("Done").performClick()
        // Waiting for idle lets the click's callback run before done is read.
        rule.waitForIdle()
        return done
    }

    /**
     * The photo is the node whose content description is empty.
     */
    private val photoNode get() = rule.onNodeWithContentDescription("")

    @Test
    fun placeholderUntilLoadedThenDoneReportsThePhoto() {
        // Text written to a .png file is not an image, so decoding it yields no bitmap.
        val notAnImage = File(rule.activity.cacheDir, "broken.png").apply { writeText("no image") }
        edit(provider.add(notAnImage))
        rule.onNodeWithTag("editor").assertExists()
        // The centre shows the placeholder colour while no photo is loaded.
        assertEquals(0xFF9E9E9E.toInt(), pixel())
        // Done reports nothing while there is no bitmap.
        assertNull(pressDone())

        // Assigning uri recomposes the same editor with a real 1600 x 2000 photo.
        uri = photo()
        awaitPhoto()
        val result = pressDone()!!
        // 1600 x 2000 halved twice is the least that still covers the 320 x 470 screen.
        assertEquals(listOf(400, 500, 1f, Offset.Zero, Size(content.width * 0.5f, content.width * 0.5f)),
            listOf(result.width, result.height, result.scale, result.offset, result.template))
    }

    @Test
    fun pinchZoomsUpToTheMaximumAndDoubleTapToggles() {
        edit(photo())
        awaitPhoto()
        photoNode.performTouchInput {
            // The fingers spread from 20 px apart to 300 px apart, fifteen times, far past 3.
            pinch(center - Offset(10f, 0f), center - Offset(150f, 0f), center + Offset(10f, 0f), center + Offset(150f, 0f))
        }
        // Changing primaryColor recomposes the editor; the zoom must survive that.
        color = Color.DarkGray
        // The fifteen-fold pinch ends at 3, so the scale is clamped.
        assertEquals(3f, pressDone()!!.scale)
        photoNode.performTouchInput { doubleClick() }
        // A double tap at scale 3 goes back to 1, and a second one at 1 goes to 3 again.
        assertEquals(1f, pressDone()!!.scale)
        photoNode.performTouchInput { doubleClick() }
        assertEquals(3f, pressDone()!!.scale)
    }

    @Test
    fun dragStopsAtTheTemplateAndAQuickDragFlingsOn() {
        edit(photo())
        awaitPhoto()
        // 400 x 500 shown 320 wide around a 160 template: 80 to spare each side, 120 up and down.
        photoNode.performTouchInput { swipe(centerLeft + Offset(10f, 0f), centerRight - Offset(10f, 0f), 1_000) }
        // A slow, long swipe to the right stops at the 80 px slack.
        assertEquals(Offset(80f, 0f), pressDone()!!.offset)
        photoNode.performTouchInput { swipe(center, center - Offset(0f, 40f), 50) }
        // A 40 px swipe in 50 ms leaves velocity behind, so the fling carries the offset past -40.
        assertTrue(pressDone()!!.offset.y < -40f)
    }

    @Test
    fun photoFlatterThanTheTemplateStaysCentredThatWay() {
        // This photo is flatter than the template, so it has no vertical slack.
        edit(photo(2000, 400))
        awaitPhoto()
        photoNode.performTouchInput { swipeUp() }
        // A swipe up must leave the vertical offset at exactly 0.
        assertEquals(0f, pressDone()!!.offset.y, 0f)
    }

    @Test
    fun circleDimsOnlyOutsideItself() {
        // A white box with a circle half its width in front.
        rule.setContent { Box(Modifier.size(100.dp).background(Color.White)) { Circle(diameterRatio = 0.5f) } }
        // This point lies inside the circle, which must stay undimmed white.
        assertEquals(0xFFFFFFFF.toInt(), pixel(50f / content.width, 50f / content.height))
        // Half-transparent black over white
        assertTrue(android.graphics.Color.red(pixel(5f / content.width, 5f / content.height)) in 120..135)
    }

    private companion object {
        /**
         * Fully opaque red, the colour imageFile fills with by default.
         */
        const val RED = 0xFFFF0000.toInt()
    }
}
