package p.haeg.mediation

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import kotlinx.coroutines.CoroutineScope

/** What an ad evaluator (AdConfig2) works with. */
class AdRequestConfig(
    val eventBus: EventDispatcher,
    val coroutineScope: CoroutineScope,
    val lastAdNetwork: AdSdk,
    val priorities: List<Any>,
    val adFormat: AdFormat,
    val adNetwork: AdSdk,
    val extra: Any?
)
