package io.adn.sdk.internal

/** What a video scene's player plays: a downloaded file ([LocalFileSource]) or a stream ([StreamingSource]). */
sealed interface AdVideoPlayerSource : Restorable
