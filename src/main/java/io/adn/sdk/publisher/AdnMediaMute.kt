package io.adn.sdk.publisher

/** Whether a native ad's video plays muted: as the SDK settings say (Default), or as given. */
sealed interface AdnMediaMute {
    /**
     * Default leaves muting to the SDK settings, while Custom fixes it for that ad.
     */
    data object Default : AdnMediaMute
    data class Custom(val isMuted: Boolean) : AdnMediaMute
}
