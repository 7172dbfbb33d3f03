/*
 * Wraps a MyTarget banner view's listener so that loads, shows and clicks reach the mediation
 * layer before they go on to the publisher's own listener. saveListener keeps the view's existing
 * listener, and restoreListener puts this adapter's listener on the view. Events are then passed
 * on to the saved listener, which stays null until saveListener has run. On load, the view
 * reference is replaced, extra data is built, and an ad network adapter is created to receive the
 * later load, show and click events.
 */
package p.haeg.mediation

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.my.target.ads.MyTargetView
import com.my.target.ads.MyTargetView.MyTargetViewListener
import com.my.target.common.models.IAdLoadingError

import java.lang.ref.WeakReference

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MyTargetBannerAdapter(private val mediationParams: MediationParams) :
    AdWrapperBase<MyTargetView>(mediationParams) {

    private var savedListener: MyTargetViewListener? = null
    /**
     * Created during field initialization, before init runs, so it is already set when
     * setupListeners is called.
     */
    private var listener: MyTargetViewListener? = createListener()

    init {
        setupListeners()
    }

    override fun saveListener() {
        savedListener = viewRef.get()?.listener
    }

    override fun restoreListener() {
        viewRef.get()?.listener = listener
    }

    private fun createListener() =
        object : MyTargetViewListener {
            override fun onLoad(adView: MyTargetView) {
                try {
                    releaseResources()
                    viewRef = WeakReference(adView)
                    val extraData = createAdData(adView, null, null)
                    extraData.setAdSdk(AdSdk.MYTARGET)
                    // Adapter setup runs in the scope, then the publisher's onLoad is posted on
                    // the main thread; if scope is null, that onLoad is called directly.
                    scope?.launch {
                        try {
                            val params = createAdNetworkParams(adView, extraData, "MyTargetMediationAdapter")
                            callback = MyTargetAdNetworkAdapter(params)
                            
                            callback.onAdLoaded(adView)
                        } catch (ex: Exception) {
                            ErrorReporter.report(ex)
                        }
                        withContext(Dispatchers.Main) {
                            savedListener?.onLoad(adView)
                        }
                    } ?: savedListener?.onLoad(adView)
                } catch (ex: Exception) {
                    ErrorReporter.report(ex)
                    // If setup fails before the coroutine is started, the load is still passed on
                    // to the publisher's listener.
                    savedListener?.onLoad(adView)
                }
            }

            override fun onNoAd(reason: IAdLoadingError, adView: MyTargetView) {
                savedListener?.onNoAd(reason, adView)
            }

            override fun onShow(adView: MyTargetView) {
                adController.trackShown()
                // Null-safe because callback is only assigned inside the load coroutine, which may
                // not have run yet.
                callback?.onAdShown(viewRef?.get())
                savedListener?.onShow(adView)
            }

            override fun onClick(adView: MyTargetView) {
                callback?.onAdClicked()
                savedListener?.onClick(adView)
            }


        }

    
    override fun getListener(): Any? = listener

    fun createAdData(view: MyTargetView, creativeId: String?, excludedData: Any?): MediatorExtraData {
        // Records the view's runtime class name in adClassName as a side effect of building the
        // data.
        val className = view::class.java.simpleName
        adClassName = className
        return MediatorExtraData(AdSdk.MYTARGET, view, AdFormat.BANNER, className)
    }

    override fun onDestroy() {
    }
}
