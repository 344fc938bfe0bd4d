/*
 * Shows GalleryPicker until a photo is picked, then ImageEditor for that photo under a circle
 * whose diameter follows the template state's sizeRatio. Done writes the bitmap size, scale,
 * offset and template size into a text above the Done button, where ExampleActivityTest looks for
 * it.
 */
package run.nabla.gallerypicker.example

import android.net.Uri
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import run.nabla.gallerypicker.editor.ImageEditor
import run.nabla.gallerypicker.picker.GalleryPicker
import run.nabla.gallerypicker.templates.circle.Circle
import run.nabla.gallerypicker.templates.rememberTemplateState

/** The example: pick a photo, then place it under a circle and press Done. */
class ExampleActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            var photo by remember { mutableStateOf<Uri?>(null) }
            var result by remember { mutableStateOf("") }
            // Copied into a local val so the null check smart-casts, which a delegated var does
            // not allow.
            val picked = photo
            if (picked == null) {
                // Picking sets photo and recomposes into the editor branch; nothing here leads
                // back to the picker.
                GalleryPicker(onImageSelected = { photo = it })
            } else {
                // Remembered only while the editor branch is composed.
                val templateState = rememberTemplateState()
                ImageEditor(
                    photoURI = picked,
                    templateState = templateState,
                    template = { Circle(diameterRatio = templateState.sizeRatio) },
                    onDoneClick = { bitmap, scale, offset, templateSize ->
                        result = "${bitmap.width}x${bitmap.height} scale $scale offset $offset template $templateSize"
                    },
                    footer = { onDone ->
                        Column(Modifier.align(Alignment.BottomCenter), horizontalAlignment = Alignment.CenterHorizontally) {
                            // Empty until Done is first pressed.
                            Text(result, color = Color.White)
                            Button(onClick = onDone) { Text("Done") }
                        }
                    }
                )
            }
        }
    }
}
