/*
 * Keeps the latest download infos in a bounded queue.
 */
package io.adn.sdk.internal

import java.util.ArrayDeque

internal class RecentInfoBuffer : DownloadInfoSink {
    internal val recentInfos = ArrayDeque<AssetDownloadInfo>()

    fun addInfo(info: AssetDownloadInfo) {
        synchronized(recentInfos) {
            recentInfos.add(info)
            // After each add, the oldest entry is dropped once the size passes 10, so the queue
            // holds at most ten entries.
            if (recentInfos.size > 10) {
                recentInfos.removeFirst()
            }
        }
    }
}
