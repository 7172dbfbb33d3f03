/*
 * Runs application startup work for the provider base: bootstraps the application, then reads the
 * auto-init flag and the SDK hash through MetadataReader and starts SdkInitializer with that hash.
 */
package io.privonor.wave.internal

import android.app.Application
import io.privonor.wave.ApplicationBootstrap
import io.privonor.wave.BaseInitProvider
import io.privonor.wave.MetadataReader
import io.privonor.wave.MraidLogger
import io.privonor.wave.SdkInitializer

class PrivonorWaveInitProvider : BaseInitProvider() {
    override fun initialize(application: Application) {
        ApplicationBootstrap.start(application)

        // Null means skip initialization: either the disable flag is true, no hash was returned,
        // or reading threw, in which case the exception is logged rather than propagated.
        val initializationHash: String? = try {
            val metadataReader = MetadataReader(application)
            if (!metadataReader.getBoolean(
                "io.privonor.wave.autoInitDisabled",
                false
            )
            ) metadataReader.getString("io.privonor.wave.sdk.hash") else null
        } catch (ex: Exception) {
            MraidLogger.Tracker.error(MraidLogger.EventName.Unknown, "Unknown error happened", ex)
            null
        }

        if (initializationHash != null) SdkInitializer.initialize(
            application,
            initializationHash,
        )
    }
}
