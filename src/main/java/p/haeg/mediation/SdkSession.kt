package p.haeg.mediation

import com.mibefen.sdk.configuration.AHSdkConfiguration
import java.util.UUID

/** The SDK's sessions: each initialize starts one (counted across runs); half an hour after an initialization a new one is due. */
object SdkSession {
    /**
     * 30 min × 60 s × 1000 ms = 1,800,000 ms.
     */
    private const val SESSION_MS = 30 * 60 * 1000L

    @Volatile
    private var initCompletedAt = 0L

    val instance: SdkSession
        get() = this

    /** The id of the session, which each initialize starts. */
    @Volatile
    var sessionUuid: UUID = UUID.randomUUID()
        private set

    fun onInitStarted() {
        sessionUuid = UUID.randomUUID()
        // The count persists across runs; the first initialize ever stores 1.
        val count = LocalStorage.getInstance().getLong("session_count", 0L) + 1
        LocalStorage.getInstance().putLong("session_count", count)
        SdkManager.setSessionCount(count.toInt())
    }

    fun onInitCompleted() {
        initCompletedAt = System.currentTimeMillis()
    }

    /**
     * Before any completed init, initCompletedAt is 0, so the session counts as new.
     */
    fun isNewSession(): Boolean = System.currentTimeMillis() - initCompletedAt > SESSION_MS

    /** The publisher's configuration, on which the SDK's background work depends. */
    fun getSettings(): AHSdkConfiguration? = SdkManager.getConfiguration()
}
