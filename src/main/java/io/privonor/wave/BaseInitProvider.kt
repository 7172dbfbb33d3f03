package io.privonor.wave

import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri

/**
 * A ContentProvider that holds no data: Android creates it when the app's process starts, before
 * Application.onCreate, and it hands the Application to initialize.
 */
abstract class BaseInitProvider : ContentProvider() {
    abstract fun initialize(application: Application)

    /**
     * Returns true even without an Application, so the provider still loads, but initialize is not
     * called.
     */
    override fun onCreate(): Boolean {
        (context?.applicationContext as? Application)?.let { initialize(it) }
        return true
    }

    /**
     * No data is served: query, insert, update and delete do nothing.
     */
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? = null

    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int = 0
}
