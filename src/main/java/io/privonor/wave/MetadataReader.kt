package io.privonor.wave

import android.content.Context
import android.content.pm.PackageManager

/** Reads the app's <meta-data> from its manifest. */
class MetadataReader(private val context: Context) {
    /**
     * The package manager is queried once, on the first read. metaData is null when the manifest
     * has no <meta-data>.
     */
    private val metaData by lazy {
        context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData
    }

    /**
     * With no <meta-data> at all, the default is returned.
     */
    fun getBoolean(key: String, defaultValue: Boolean): Boolean = metaData?.getBoolean(key, defaultValue) ?: defaultValue

    fun getString(key: String): String? = metaData?.getString(key)
}
