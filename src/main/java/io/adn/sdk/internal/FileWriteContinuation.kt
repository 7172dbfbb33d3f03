/*
 * Deferred call that streams the named content into the given file through the store.
 */
package io.adn.sdk.internal

import java.io.File

internal class FileWriteContinuation(private val store: AdFileLoader, private val name: String, private val file: File) {
    suspend operator fun invoke() {
        store.streamToFile(name, file)
    }
}
