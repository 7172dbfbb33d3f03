/*
 * Checks downloaded assets. An image must decode to a positive width and height, using a
 * bounds-only decode that allocates no pixels. An undecodable image gets -1 dimensions and fails,
 * a thrown exception counts as valid, and other types always pass.
 */
package io.adn.sdk.internal

import android.graphics.BitmapFactory

import java.io.File

fun File.isValid(contentType: AssetType): Boolean {
    return when (contentType) {
        AssetType.Image -> {
            runCatching {
                val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
                BitmapFactory.decodeFile(absolutePath, options)
                options.outWidth > 0 && options.outHeight > 0
            }.getOrDefault(true)
        }
        else -> true
    }
}

/** [isValid], for the callers that name it through the object. */
internal object ImageFileValidator {
    fun isValid(file: File, contentType: AssetType): Boolean = file.isValid(contentType)
}
