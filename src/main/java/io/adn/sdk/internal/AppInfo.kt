/*
 * Reads the app's package name and version name from the given Context once, at construction.
 */
package io.adn.sdk.internal

import android.content.Context
import android.content.pm.PackageInfo

internal class AppInfo(
    val context: Context,
) {
    val bundleId: String = context.packageName

    /**
     * A failed package lookup or a null versionName gives an empty string instead of throwing.
     */
    val versionName: String = runCatching {
        val packageInfo: PackageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        packageInfo.versionName.orEmpty()
    }.getOrDefault("")

    val packageName: String = context.packageName
}
