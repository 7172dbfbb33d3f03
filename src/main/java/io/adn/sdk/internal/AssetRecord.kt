/*
 * Mutable record for one asset: its source, index and type, plus download, cache, retry and
 * validation fields. These start as null, zero, false or USER, and only code outside this class
 * changes them.
 */
package io.adn.sdk.internal

class AssetRecord(
    val sourceUrl: String?,
    val index: Int,
    val assetType: String,
) {
    var startTime: Long? = null
    var endTime: Long? = null
    var fileSize: Long? = null
    var preloaded: Boolean = false
    var progress: Double = 0.0
    var attempts: Int = 0
    var retryLimit: Int = 0
    var priority: Int = 0
    var lastAccess: Long? = null
    var expiry: Long? = null
    var contentLength: Long = 0
    var downloadedBytes: Long = 0
    var cacheable: Boolean = false

    var valid: Boolean? = null
    var version: Long? = null
    var etag: String? = null

    var status: AssetStatus = AssetStatus.USER

    val events = ArrayList<Any>()

    val errors  = ArrayList<Any>()
}
