package p.haeg.mediation

import com.mibefen.sdk.engine.AdResult
import com.mibefen.sdk.engine.AdStateResult

/** A mediated ad's result: UNKNOWN until its network adapter analyzes it; paused while the ad is. */
class AdResultHolder<T>(
    private var loadResult: AdNetworkBase2.LoadResult?,
    private var params: AdNetworkParams?,
    private var dataEnricher: DataEnricher?,
    private var eventBus: EventDispatcher?,
    adEvent: AdEvent?,
    private var adController: AdEventReporter?
) {
    private var result: AdResult? = AdResult(AdStateResult.UNKNOWN)
    var isPaused = false
        private set

    fun requestResult(): AdResult? = result

    fun currentResult(): AdResult? = result

    fun pause() {
        isPaused = true
    }

    fun resume() {
        isPaused = false
    }

    fun destroy() {
        result = null
        loadResult = null
        params = null
        dataEnricher = null
        eventBus = null
        adController = null
    }
}
