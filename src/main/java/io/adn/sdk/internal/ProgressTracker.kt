package io.adn.sdk.internal

/** Traccia l'avanzamento della riproduzione e invia i tracker a ogni soglia percentuale o temporale raggiunta. */
internal class ProgressTracker(
    val assetUri: String,
    val tracking: Tracking,
    val trackerSender: DiagnosticLog,
) {
    var playheadSeconds = 0
    var timeIndex = 0
    var percentIndex = 0

    fun onProgress(progress: PlaybackProgress) {
        playheadSeconds = progress.currentPosition.toInt()
        // For example, a progress of 0.257 becomes 25 and fires every percent milestone up to 25.
        val percent = (progress.getProgress() * 100).toInt() // Percentuale di completamento intera, confrontata con le soglie percentuali
        val ready = buildList {
            // This assumes percentTrackers is sorted ascending. percentIndex is never reset, so
            // each milestone fires at most once.
            while (percentIndex < tracking.percentTrackers.size &&
                tracking.percentTrackers[percentIndex].percent <= percent
            ) {
                // Soglie percentuali in ordine, fino alla prima non ancora raggiunta.
                add(tracking.percentTrackers[percentIndex].url)
                percentIndex++
            }
            // Offsets are checked one by one rather than stopping at the first one not yet
            // reached.
            for (i in timeIndex until tracking.timeTrackers.size) {
                // Scorre tutti gli offset restanti e aggiunge quelli già raggiunti dal playhead.
                if (tracking.timeTrackers[i].millis <= playheadSeconds) {
                    add(tracking.timeTrackers[i].url)
                    timeIndex++
                }
            }
        }
        // When no threshold was crossed, no log call is made.
        if (ready.isEmpty()) return
        trackerSender.dispatchUrls(
            ready,
            mapOf(
                "CONTENTPLAYHEAD" to "$playheadSeconds",
                "ASSETURI" to assetUri,
            ),
        )
    }

    /** Spara i tracker principali o secondari; fail-soft. */
    fun sendTrackingEvents(sendPrimary: Boolean) {
        // Any failure while sending is swallowed, so tracking never interrupts playback.
        runCatching {
            val events = if (sendPrimary) {
                tracking.muteTracker
            } else {
                tracking.unmuteTracker
            }
            trackerSender.dispatchUrls(
                events,
                mapOf("CONTENTPLAYHEAD" to "$playheadSeconds", "ASSETURI" to assetUri),
            )
        }
    }
}
