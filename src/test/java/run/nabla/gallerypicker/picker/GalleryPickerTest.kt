package run.nabla.gallerypicker.picker

import android.Manifest
import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.StateRestorationTester
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.Lifecycle
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import run.nabla.gallerypicker.imageFile
import run.nabla.gallerypicker.stubs.MediaStoreProvider

@RunWith(AndroidJUnit4::class)
class GalleryPickerTest {
    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()

    /**
     * Photo cards are the clickable nodes other than the permission button.
     */
    private val photoCards = hasClickAction() and !hasText("Grant Permission")

    /**
     * Grants the media-images permission through Robolectric's shadow, with no dialog.
     */
    private fun grant() = shadowOf(rule.activity.application).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)

    @Test
    fun permissionGateAsksThenListsPhotos() {
        val provider = MediaStoreProvider.register()
        provider.add(imageFile("a", 30, 20))
        provider.add(imageFile("b", 20, 30))
        rule.setContent { GalleryPicker(onImageSelected = {}) }

        rule.onNodeWithText("Grant Permission").performClick()
        // The click requests exactly READ_MEDIA_IMAGES, yet no card shows until it is granted.
        assertEquals(
            listOf(Manifest.permission.READ_MEDIA_IMAGES),
            shadowOf(rule.activity).lastRequestedPermission.requestedPermissions.toList()
        )
        rule.onAllNodes(photoCards).assertCountEquals(0)

        grant()
        // The picker shows the photos once the activity is resumed again after the grant.
        rule.activityRule.scenario.moveToState(Lifecycle.State.STARTED).moveToState(Lifecycle.State.RESUMED)
        rule.onAllNodesWithText("Grant Permission").assertCountEquals(0)
        rule.onAllNodes(photoCards).assertCountEquals(2)
    }

    @Test
    fun gridListsPhotosNewestFirstUnderTheHeaderAndReportsTheTappedOne() {
        val provider = MediaStoreProvider.register()
        val old = provider.add(imageFile("old", 30, 20, modifiedSeconds = 1_000))
        val newest = provider.add(imageFile("newest", 20, 30, modifiedSeconds = 3_000))
        // Added as old, newest, middle, so only the date sort, not insertion order, gives newest,
        // middle, old.
        val middle = provider.add(imageFile("middle", 25, 25, modifiedSeconds = 2_000))
        grant()
        val selected = mutableListOf<Uri>()
        // The header title "My photos" is the third argument of GalleryPickerState.
        rule.setContent { GalleryPicker(state = GalleryPickerState(4f, 8f, "My photos"), onImageSelected = { selected += it }) }

        rule.onNodeWithText("My photos").assertExists()
        val cards = rule.onAllNodes(photoCards)
        cards.assertCountEquals(3)
        // Cards are clicked in grid order, and selected records each reported uri.
        for (i in 0 until 3) cards[i].performClick()
        assertEquals(listOf(newest, middle, old), selected)
    }

    @Test
    fun customHeaderReplacesTheTitleAndNullLeavesNone() {
        grant()
        // header is state, so setting it to null later recomposes the picker.
        var header: (@Composable () -> Unit)? by mutableStateOf({ Text("Custom") })
        rule.setContent { GalleryPicker(state = GalleryPickerState(4f, 8f, "Title"), header = header, onImageSelected = {}) }
        rule.onNodeWithText("Custom").assertExists()
        // A custom header replaces the state's title.
        rule.onAllNodesWithText("Title").assertCountEquals(0)

        header = null
        rule.onAllNodesWithText("Custom").assertCountEquals(0)
        // A null header shows neither the custom text nor the title.
        rule.onAllNodesWithText("Title").assertCountEquals(0)
    }

    @Test
    fun stateSurvivesSaveAndRestore() {
        val tester = StateRestorationTester(rule)
        // title changes before the restore, so a restored "Saved" must come from saved values, not
        // from the new argument.
        var title = "Saved"
        lateinit var state: GalleryPickerState
        tester.setContent { state = rememberGalleryPickerState(horizontalPadding = 4f, roundedCornerSize = 10f, headerTitle = title) }
        val before = state
        title = "Other"
        tester.emulateSavedInstanceStateRestore()

        // Restore builds a new object, so the values were saved and restored rather than the
        // instance kept.
        assertNotSame(before, state)
        assertEquals(listOf(4f, 10f, "Saved"), listOf(state.horizontalPadding, state.roundedCornerSize, state.headerTitle))
    }
}
