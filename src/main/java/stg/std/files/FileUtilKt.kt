/*
 * Copies the content behind a Uri into a local file named after its display name, plus helpers
 * that split names and rename files. toFile gets the name from getFileName, splits it with getName
 * and getExtension, creates a temp file, then renames it to the display name before copying the
 * bytes. The file is marked for deletion when the JVM exits.
 */
@file:JvmName("FileUtilKt")

package stg.std.files

import android.annotation.SuppressLint
import android.content.ContentResolver
import android.database.Cursor
import android.net.Uri
import android.provider.OpenableColumns

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream

import timber.log.Timber

private const val DEFAULT_BUFFER_SIZE = 4096

fun Uri.toFile(contentResolver: ContentResolver): File {
    val input = contentResolver.openInputStream(this)
    val fileName = getFileName(contentResolver)
    val fileNameWithoutExtension = fileName.getName()
    val extension = fileName.getExtension()
    // File.createTempFile rejects prefixes shorter than three characters, so "tmp" is appended,
    // and the extension becomes the suffix.
    var file = File.createTempFile(fileNameWithoutExtension + "tmp", extension)
    // Replaces the random temp name with the display name in the same directory, for example
    // ending at <tmpdir>/report.pdf.
    file = file.rename(fileName)
    file.deleteOnExit()
    // If the output cannot be opened, the error is logged and the copy is skipped, but the file is
    // still returned.
    val output = try {
        FileOutputStream(file)
    } catch (error: FileNotFoundException) {
        Timber.d(error.message)
        null
    }
    if (input != null) {
        if (output != null) input.copyTo(output, DEFAULT_BUFFER_SIZE)
        input.close()
    }
    input?.close()
    output?.close()
    return file
}

@SuppressLint("Range")
fun Uri.getFileName(contentResolver: ContentResolver): String {
    var result: String? = null
    when (scheme) {
        ContentResolver.SCHEME_CONTENT -> {
            // Only content-scheme Uris are queried, and they are queried for their DISPLAY_NAME
            // column.
            val cursor: Cursor? = contentResolver.query(this, null, null, null, null)
            result = cursor?.use {
                if (it.moveToFirst()) {
                    it.getString(it.getColumnIndex(OpenableColumns.DISPLAY_NAME))
                } else {
                    null
                }
            }
        }
    }
    // Falls back to the text after the last separator, e.g. "/docs/a.txt" gives "a.txt", or to an
    // empty string when there is no path.
    if (result.isNullOrEmpty()) {
        result = path?.run {
            val cut = lastIndexOf(File.separator)
            if (cut != -1) {
                substring(cut + 1)
            } else {
                this
            }
        }.orEmpty()
    }
    return result
}

fun String.getName(): String {
    val cut: Int = lastIndexOf(".")
    // Cuts at the last dot, so "a.tar.gz" gives "a.tar".
    return substring(0, if (cut == -1) lastIndex else cut)
}

fun String.getExtension(): String {
    val cut: Int = lastIndexOf(".")
    // The extension keeps its dot, so "a.tar.gz" gives ".gz".
    return substring(if (cut == -1) lastIndex else cut)
}

fun File.rename(newName: String): File {
    // Taking only the final name component drops any directory part, so "../x" becomes "x" in the
    // same parent, while an empty name, "." or ".." keeps the original file.
    val safeName = File(newName).name
    val newFile = if (safeName.isEmpty() || safeName == "." || safeName == "..") this else File(parent, safeName)
    if (newFile != this) {
        // Deletes an existing file with the target name first, and newFile is returned whether or
        // not renameTo succeeds.
        if (newFile.exists() && newFile.delete()) {
            Timber.tag("FileUtil").d("Delete old $newName file")
        }
        if (renameTo(newFile)) {
            Timber.tag("FileUtil").d("Rename file to %s", newName)
        }
    }
    return newFile
}
