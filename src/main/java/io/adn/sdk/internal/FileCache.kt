package io.adn.sdk.internal

import java.io.File

/** The SDK's files: downloaded assets, bundled assets and the player cache (see [MediaFileCache]). */
internal interface FileCache : Annotated {
    /**
     * Nullable: a caller must handle a URL with no cached file.
     */
    fun getCachedFile(url: String): File?
    fun trimCache()
    fun readAsset(assetName: String): String
    fun clearExoPlayerCache()

    /** A file of the SDK's own under [name], beside the downloaded assets. */
    fun getFile(name: String): File
}
