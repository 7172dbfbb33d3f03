package io.adn.sdk.internal

/** The diagnostic event of one fullscreen ad load, from load() to loaded or failed. */
internal class EventLog : DiagnosticEventBuilder(AdStage.AdLoading)
