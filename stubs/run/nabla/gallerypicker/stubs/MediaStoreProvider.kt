// Stand-in for the device's media store, which Robolectric lacks: a ContentProvider for the
// authority "media" that serves the image files it is given under MediaStore's image URIs. Rows
// live in an in-memory SQLite table; openFile hands out the file itself.
package run.nabla.gallerypicker.stubs

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.MediaStore.Images.Media
import java.io.File
import org.robolectric.Robolectric

class MediaStoreProvider : ContentProvider() {
    private lateinit var db: SQLiteDatabase

    override fun onCreate(): Boolean {
        db = SQLiteDatabase.create(null)
        db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, width INTEGER, height INTEGER, date_added INTEGER)")
        return true
    }

    /** Adds an image file, its size read from the file and its date from its last change. */
    fun add(file: File): Uri {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(file.path, bounds)
        val row = ContentValues().apply {
            put(Media.DATA, file.path)
            put(Media.WIDTH, bounds.outWidth)
            put(Media.HEIGHT, bounds.outHeight)
            put(Media.DATE_ADDED, file.lastModified() / 1000)
        }
        return ContentUris.withAppendedId(Media.EXTERNAL_CONTENT_URI, db.insert("images", null, row))
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor =
        db.query("images", projection, selection, selectionArgs, null, null, sortOrder)

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor {
        val path = db.query("images", arrayOf(Media.DATA), "_id = ?", arrayOf(uri.lastPathSegment), null, null, null)
            .use { if (it.moveToFirst()) it.getString(0) else throw java.io.FileNotFoundException(uri.toString()) }
        return ParcelFileDescriptor.open(File(path), ParcelFileDescriptor.MODE_READ_ONLY)
    }

    override fun getType(uri: Uri): String = "image/*"
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int = 0

    companion object {
        /** Registers the stand-in with Robolectric under the authority "media". */
        fun register(): MediaStoreProvider = Robolectric.setupContentProvider(MediaStoreProvider::class.java, "media")
    }
}
