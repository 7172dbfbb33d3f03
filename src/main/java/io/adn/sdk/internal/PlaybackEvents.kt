package io.adn.sdk.internal

/** The playable's events (its `ADNPlayableAnalytics` bridge): started, won, lost and its CTA click. */
internal object PlaybackStartedEvent : Dispatchable
internal object BufferingStartedEvent : Dispatchable
internal object BufferingEndedEvent : Dispatchable
/**
 * Carries no progress value; one shared object stands for every update.
 */
internal object ProgressEvent : Dispatchable
