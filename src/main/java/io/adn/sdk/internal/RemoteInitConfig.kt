/*
 * Holds init settings: feature toggles, a session inactivity limit in seconds, optional debug and
 * script URL strings, and a list of class names.
 */
package io.adn.sdk.internal

internal data class RemoteInitConfig(
   val diagnosticEnabled: Boolean,
   val bootTimeEnabled: Boolean,
   val tokenEncryptionEnabled: Boolean,
   val sessionInactivityDurationSeconds: Int,
   val extraInitDebug: String?,
   val playableTrackingEnabled: Boolean,
   val playableTrackingScriptUrl: String?,
   val evrovelClassNames: List<String>,
   val accessibilitySignalsEnabled: Boolean,
)
