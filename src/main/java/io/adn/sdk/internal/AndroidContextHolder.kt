package io.adn.sdk.internal

import android.content.Context

/**
 * Keeps a strong reference to the given Context, so passing an Activity keeps it alive as long as
 * this holder.
 */
class AndroidContextHolder(
    val context: Context
)
