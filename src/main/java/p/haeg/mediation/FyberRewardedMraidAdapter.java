/*
 * Fits a Fyber rewarded MRAID ad into the pipeline. The ad holder wraps the FyberRewardedDelegate
 * held by the ad context. On load, the delegate's ad view is searched asynchronously by reflection
 * for a WebView, which goes to the WebView receiver. On display, the activity itself is dispatched
 * as player data. refresh is forwarded to the holder, which refreshes the delegate.
 */
package p.haeg.mediation;

import android.app.Activity;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdDataType;
import com.mibefen.sdk.engine.adformat.AdFormat;

import kotlinx.coroutines.Dispatchers;

public class FyberRewardedMraidAdapter extends AdNetworkBase {

    public FyberRewardedConfig sdkConfig;


    public FyberRewardedMraidAdapter(@NonNull AdNetworkParams data) {
        super(data, createAdData(data), false);
        loadSdkConfig();
        // The MRAID response type is passed to initialize here rather than to the holder.
        initialize(data.getAd(), data.getExtraData(), ResponseType.REWARDED_AD_MRAID, null);
    }

    private static AdConfig2 createAdData(AdNetworkParams data) {
        return new AdConfig2(
                new AdRequestConfig(
                        data.getEventDispatcher(),
                        data.getScope(),
                        AdSdk.FYBER,
                        FyberAdapterClasses.INSTANCE.getClasses(),
                        AdFormat.REWARDED,
                        data.getExtraData().getMediatorSdk(),
                        data.getExtraData().getAdUnitId(),
                        createPlayerConfig(data),
                        null
                )
        );
    }

    private static PlayerDataSource createPlayerConfig(AdNetworkParams data) {
        // Uses a URL-scene source keyed on the MRAID audio-track reflection key, whose string form
        // is also passed as an extra parameter.
        return new UrlSceneSource(
                new PlayerParams(
                        AdSdk.FYBER,
                        AdFormat.REWARDED,
                        AdDataType.MRAID,
                        data.getScope(),
                        ReflectionKey.FYBER_REWARDED_MRAID_AUDIO_TRACK,
                        Dispatchers.getDefault(),
                        Dispatchers.getMain(),
                        ReflectionKey.FYBER_REWARDED_MRAID_AUDIO_TRACK.toString(),
                        PlayerConfigOwner.AD,
                        null
                )
        );
    }

    @Override
    public void createAdHolder(Object newAd, MediatorExtraData adInfo) {
        baseAdInfo = new FyberRewardedAd(
                newAd,
                getAdapterClasses(),
                adInfo,
                (FyberRewardedDelegate) getAdContext().getAdDelegate(),
                getEventDispatcher()
        );
    }

    @Override
    public void onAdDisplayed(@Nullable Activity activity) {
        super.onAdDisplayed(activity);
        // Dispatched only for a real activity; a null activity sends no player-ready event.
        if (activity != null)
            getEventDispatcher().dispatch(AdEvent.ON_AD_PLAYER_DATA_READY, activity);
    }

    @Override
    public void refresh() {
        baseAdInfo.onRefresh();
    }

    @Override
    public void onAdLoaded(@Nullable Object ad) {
        super.onAdLoaded(ad);
        FyberRewardedDelegate delegate = (FyberRewardedDelegate) getAdContext().getAdDelegate();
        // Both the delegate and its ad view must exist before searching. The md value depends on
        // baseAdInfo's mediator SDK, so the holder must already be built.
        if (delegate != null && delegate.getAdView() != null) {
            ReflectionUtils.findByKeyAsync(ReflectionKey.FYBER_REWARDED_WEBVIEW, WebView.class, delegate.getAdView(), sdkConfig.getWebViewConfig().getActualMd(baseAdInfo.getAdNetworkSdk(), AdFormat.REWARDED),
                    webView -> webViewReceiver.onWebView(webView));
        }
    }

    public final void loadSdkConfig() {
        this.sdkConfig = (FyberRewardedConfig) AdNetworkRegistry.getInstance().getConfig(AdSdk.FYBER, AdFormat.REWARDED);
    }
}
