package run.nabla.gallerypicker.example

import android.Manifest
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.Lifecycle
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import run.nabla.gallerypicker.imageFile
import run.nabla.gallerypicker.stubs.MediaStoreProvider

@RunWith(AndroidJUnit4::class)
class ExampleActivityTest {
    @get:Rule
    val rule = createAndroidComposeRule<ExampleActivity>()

    @Test
    fun picksAPhotoAndShowsWhatDoneReceived() {
        val provider = MediaStoreProvider.register()
        provider.add(imageFile("first", 60, 40, modifiedSeconds = 1_000))
        // The 40 x 60 photo is the newer one, so it comes first and its size is the one in the
        // expected result.
        provider.add(imageFile("second", 40, 60, modifiedSeconds = 2_000))

        // The click only asks for the permission; Robolectric grants it on the next line.
        rule.onNodeWithText("Grant Permission").performClick()
        shadowOf(rule.activity.application).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        // After the grant the activity is moved back through STARTED to RESUMED, after which the
        // photo cards show.
        rule.activityRule.scenario.moveToState(Lifecycle.State.STARTED).moveToState(Lifecycle.State.RESUMED)
        // With the permission button gone, the first clickable node is the newest photo.
        rule.onAllNodes(hasClickAction())[0].performClick()

        // Done may be pressed once the photo is loaded but before the template's size is set, so
        // it is pressed again until the full result shows.
        rule.waitUntil(10_000) {
            rule.onNodeWithText("Done").performClick()
            rule.onAllNodes(hasText("40x60 scale 1.0 offset Offset(0.0, 0.0) template Size(256.0, 256.0)"))
                .fetchSemanticsNodes().isNotEmpty()
        }
    }
}
