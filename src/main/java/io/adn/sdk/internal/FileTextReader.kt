/*
 * Reads the whole file at the path as text, once per call.
 */
package io.adn.sdk.internal

import java.io.File

class FileTextReader(
    private val path: String,
) {
    fun readText(): String = File(path).readText()
}
