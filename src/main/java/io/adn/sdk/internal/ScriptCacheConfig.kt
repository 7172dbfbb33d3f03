/*
 * Holds the file name and preferences key used to cache a bridge script.
 */
package io.adn.sdk.internal

internal data class ScriptCacheConfig(
    val fileName: String = "playable_bridge.js",
    val urlMd5PrefsKey: String = "sdk_playable_bridge_script_url_md5",
)
