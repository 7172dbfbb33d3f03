package io.privonor.wave

import android.app.Application
import archery.clash.tournament.start.UnityHostExample
import io.privonor.wave.internal.PrivonorWaveInitProvider
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The app's process as Android starts it for the wave SDK, and the waits for the SDK's threads. */
object WaveProcess {
    /**
     * Read on each access, since Robolectric gives every test its own application.
     */
    val application: Application
        get() = RuntimeEnvironment.getApplication()

    /** Creates the SDK's provider as Android does at the process's start, with the manifest's meta-data changed as given (null removes). */
    fun start(vararg metaData: Pair<String, Boolean?>): ApplicationBootstrap {
        // The bundle is changed in place, and only the given keys change; keys set by an earlier
        // start in the same test keep their values.
        val bundle = shadowOf(application.packageManager).getInternalMutablePackageInfo(application.packageName).applicationInfo!!.metaData
        for ((key, value) in metaData) if (value == null) bundle.remove(key) else bundle.putBoolean(key, value)
        // Each call creates a new provider, so calling start again within a test repeats the
        // process's start.
        Robolectric.buildContentProvider(PrivonorWaveInitProvider::class.java).create("archery.clash.tournament.privonorwave")
        return ApplicationBootstrap.instance
    }

    fun waitFor(condition: () -> Boolean) {
        UnityHostExample.waitFor(condition)
    }

    /** Lets the SDK's threads and the main looper run what they were handed. */
    fun idle() {
        // The condition never holds, so this spends the whole 300 ms letting queued work run.
        UnityHostExample.waitFor({ false }, 300)
    }
}
