/*
 * Holds the application Context so it can be passed around as its own type.
 */
package io.adn.sdk.internal

import android.content.Context

internal class ApplicationContextWrapper(
    val appContext: Context,
)
