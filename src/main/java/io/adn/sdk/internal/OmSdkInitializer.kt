package io.adn.sdk.internal

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Inizializza OM-SDK sul thread principale e poi scarica lo script JS di misurazione.
 *
 * Entrambi i passi sono fail-soft: ogni errore viene segnalato a [diagnosticReporter].
 * Se l'attivazione fallisce, lo script non viene scaricato.
 */
internal class OmSdkInitializer(
    val initializer: ApplicationContextWrapper,
    val jsRepository: AdContentLoader,
    val diagnosticReporter: AdPlacementController,
) {
    suspend fun initialize() {
        try {
            // Attiva sul thread principale.
            withContext(Dispatchers.Main) { OmidSessionActivator(initializer)() }
        } catch (error: Throwable) {
            diagnosticReporter.requestAd(
                OmidInitCommand(),
                error.toAdnException(),
            )
            // Without activation the script is useless, so only the activation failure is
            // reported.
            return // Niente attivazione, niente download JS.
        }
        try {
            // A download failure is only reported, because activation has already succeeded.
            jsRepository.loadAdContent(AdnServer.url("https://cdn.example/omsdk/android/script/1.6.9/omsdk-v1.js"))
        } catch (error: Throwable) {
            diagnosticReporter.requestAd(
                OmidScriptDownloadRequest(),
                error.toAdnException(),
            )
        }
    }
}
