package io.adn.sdk.internal

/** The framework a playable is built with, as the playable reports it ([FrameworkId]). */
interface SdkFramework
