/*
 * Gives access to strings, string arrays, plurals, drawables, assets and app storage directories
 * by calling the context supplier again on every request, so each lookup uses whatever Context the
 * supplier returns at that moment rather than one captured at construction. The class holds no
 * state beyond that supplier, and its methods do not depend on each other or on call order.
 */
package stg.presentation.resource

import android.content.Context
import android.graphics.drawable.Drawable

import java.io.File
import java.io.InputStream

class ResourceManager(private val contextProvider: () -> Context) {

    fun string(resId: Int): String {
        return contextProvider().resources.getString(resId)
    }

    /**
     * Fetches Resources once and resolves the ids in argument order, so the list matches the
     * vararg positions.
     */
    fun strings(vararg resId: Int): List<String> {
        val resources = contextProvider().resources
        return resId.map { resources.getString(it) }
    }

    fun string(resId: Int, vararg formatArgs: Any): String {
        return contextProvider().resources.getString(resId, *formatArgs)
    }

    fun quantityString(resId: Int, quantity: Int, vararg formatArgs: Any): String {
        return contextProvider().resources.getQuantityString(resId, quantity, *formatArgs)
    }

    fun listOfStrings(resId: Int): List<String> {
        return contextProvider().resources.getStringArray(resId).asList()
    }

    fun arrayOfStrings(id: Int): Array<String> {
        return contextProvider().resources.getStringArray(id)
    }

    fun asset(name: String): InputStream {
        return contextProvider().assets.open(name)
    }

    fun arrayOfAssets(path: String): Array<String> {
        // AssetManager.list can return null, which becomes an empty array so callers always get a
        // non-null result.
        return contextProvider().assets.list(path) ?: emptyArray()
    }

    fun drawable(id: Int): Drawable? {
        return contextProvider().getDrawable(id)
    }

    /**
     * A null type gives the app's root external files directory, and the result is null when
     * external storage is unavailable.
     */
    fun externalDir(type: String? = null): File? {
        return contextProvider().getExternalFilesDir(type)
    }

    fun internalDir(): File {
        return contextProvider().filesDir
    }
}
