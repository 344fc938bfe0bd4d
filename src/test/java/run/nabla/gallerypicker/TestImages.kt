package run.nabla.gallerypicker

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

/** Writes a real PNG of one colour, last changed at [modifiedSeconds], into the app's cache. */
fun imageFile(name: String, width: Int, height: Int, rgb: Int = 0xFF0000, modifiedSeconds: Long = 1_000): File {
    val image = BufferedImage(width, height, BufferedImage.TYPE_INT_RGB)
    for (x in 0 until width) for (y in 0 until height) image.setRGB(x, y, rgb)
    val file = File(ApplicationProvider.getApplicationContext<Context>().cacheDir, "$name.png")
    ImageIO.write(image, "png", file)
    file.setLastModified(modifiedSeconds * 1000)
    return file
}
