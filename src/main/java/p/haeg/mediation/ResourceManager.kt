package p.haeg.mediation

import kotlinx.coroutines.launch

/**
 * The SDK's downloaded resources: the JS wrapper script that the per-network adapter layer puts into
 * ads' web views, fetched by GeoedgeSdkRequest and kept in LocalStorage ("ge_sdk_w_exist" once it is).
 */
class ResourceManager private constructor() {
    fun getWrapperScript(): String? = LocalStorage.getInstance().getString(SCRIPT, null)

    fun load() {
        reload(false)
    }

    /** Fetches the script, unless one is kept and force is off. */
    fun reload(force: Boolean) {
        // A kept script is reused; only force fetches over it.
        if (!force && getWrapperScript() != null) return
        val request = GeoedgeSdkRequest(null, null) { status, body, _ ->
            if (status == RequestResult.SUCCESS && body != null) {
                // Stored only on success with a body, so a failed fetch keeps the old script.
                LocalStorage.getInstance().putString(SCRIPT, body)
                LocalStorage.getInstance().putBoolean("ge_sdk_w_exist", true)
            }
        }
        // The request runs off the calling thread; reload returns before the script is stored.
        SdkScopes.backgroundScope().launch { HttpRequest.send(request) }
    }

    companion object {
        private const val SCRIPT = "ge_sdk_w"
        private val instance = ResourceManager()

        @JvmStatic
        fun getInstance(): ResourceManager = instance
    }
}
