package io.adn.sdk.internal

/** Receives the asset download infos that the bid token reports (see [RecentInfoBuffer]). */
internal interface DownloadInfoSink
