/*
 * Handles the VAST variant of Chartboost rewarded ads on the fullscreen adapter base.
 * Initialization gets only the extra data, with no preloaded ad. onAdShown is routed to
 * onAdDisplayed. That method dispatches player-ready data when a SurfaceView is in the activity,
 * then tracks the VAST WebView in the activity using the VAST md value from the Chartboost
 * rewarded config.
 */
package p.haeg.mediation;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdDataType;
import com.mibefen.sdk.engine.adformat.AdFormat;

import kotlinx.coroutines.Dispatchers;

public class ChartboostRewardedVastAdapter extends BaseFullscreenAdapter {
    public ChartboostRewardedConfig sdkConfig;

    public ChartboostRewardedVastAdapter(@NonNull AdNetworkParams data) {
        super(data, createAdData(data), false);
        loadSdkConfig();
        // No ad object is handed to initialize here, only the mediator extra data.
        initialize(null, data.getExtraData(), null);
    }

    public static AdConfig2 createAdData(AdNetworkParams data) {
        return new AdConfig2(
                new AdRequestConfig(
                        data.getEventDispatcher(),
                        data.getScope(),
                        AdSdk.CHARTBOOST,
                        ChartboostAdapterClasses.INSTANCE.getClasses(),
                        AdFormat.REWARDED,
                        data.getExtraData().getMediatorSdk(),
                        data.getExtraData().getAdUnitId(),
                        createPlayerConfig(data),
                        null
                )
        );
    }

    public static PlayerDataSource createPlayerConfig(AdNetworkParams data) {
        // Same shape as the MRAID adapter's player source except for the VAST data type.
        return new MediaPlayerSource(new PlayerParams(
                AdSdk.CHARTBOOST,
                AdFormat.REWARDED,
                AdDataType.VAST,
                data.getScope(),
                ReflectionKey.CHARTBOOST_REWARDED_MEDIA_PLAYER,
                Dispatchers.getDefault(),
                Dispatchers.getMain(),
                null,
                PlayerConfigOwner.AD,
                null
        ));
    }


    @Override
    public void onAdShown(@Nullable Object context) {
        // A context that is not an Activity becomes null, so display handling still runs but skips
        // the WebView search.
        onAdDisplayed(context instanceof Activity ? (Activity) context : null);
    }

    @Override
    public void createAdHolder(Object newAd, MediatorExtraData adInfo) {
        try {
            // The REWARDED_AD_VAST response type marks this holder as VAST, where the MRAID
            // adapter passes null; construction failures are reported, not thrown.
            baseAdInfo = new ChartboostRewardedAd(
                    newAd,
                    getAdapterClasses(),
                    adInfo,
                    ResponseType.REWARDED_AD_VAST,
                    (AdBase) getAdContext().getAdDelegate(),
                    getEventDispatcher()
            );
        } catch (Exception e) {
            errorReporter.report(e);
        }
    }

    @Override
    public void onAdDisplayed(@Nullable Activity activity) {
        super.onAdDisplayed(activity);
        notifySurfaceReady(activity);
        // Without an activity there is nowhere to search for the VAST WebView.
        if (activity == null) return;
        notifyVastPlayer(activity);
    }

    public final void notifyVastPlayer(Activity activity) {
        getWebViewTracker().track(new WebViewLoadRequest(
                getAdContext().getScope(),
                ReflectionKey.CHARTBOOST_REWARDED_VAST_WEBVIEW,
                activity,
                sdkConfig.getWebViewConfig().getVastMD(),
                webViewReceiver,
                ChartboostRewardedVastAdapter.class,
                "onAdDisplayed",
                containerOwner == null ? null : containerOwner.getContainerRef(),
                null
        ));
    }

    public final void notifySurfaceReady(Activity activity) {
        // Unlike the MRAID adapter there is no fallback: if no SurfaceView is found, no
        // player-ready event is sent.
        View relatedView = ViewHider.findView(activity, new String[]{"android.view.SurfaceView"});
        if (relatedView != null) {
            getEventDispatcher().dispatch(AdEvent.ON_AD_PLAYER_DATA_READY, relatedView);
        }
    }

    public final void loadSdkConfig() {
        this.sdkConfig = (ChartboostRewardedConfig) AdNetworkRegistry.getInstance().getConfig(AdSdk.CHARTBOOST, AdFormat.REWARDED);
    }
}
