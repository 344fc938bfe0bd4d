/*
 * Checks TemplateState's slack sizes for a template at 0.8 of the container's shorter side.
 */
package run.nabla.gallerypicker.templates

import androidx.compose.ui.geometry.Size
import org.junit.Assert.assertEquals
import org.junit.Test

class TemplateStateTest {
    @Test
    fun containerBounceIsTheSlackAroundTheSquareTemplate() {
        // The template is 0.8 × 400 = 320, leaving 400 − 320 = 80 and 800 − 320 = 480.
        assertEquals(Size(80f, 480f), TemplateState(0.8f).getContainerBounce(Size(400f, 800f)))
        // Swapping the container's sides gives the same slack.
        assertEquals(Size(80f, 480f), TemplateState(0.8f).getContainerBounce(Size(800f, 400f)))
    }

    @Test
    fun templateBounceIsTheSlackAroundTheTemplateOnThePhotoFittedToTheShortSide() {
        // 1000 x 1500 at 400 wide is 600 high; the template is 320.
        assertEquals(Size(80f, 280f), TemplateState(0.8f).getTemplateBounce(Size(400f, 800f), 1000, 1500))
    }
}
