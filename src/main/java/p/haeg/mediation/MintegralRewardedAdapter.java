/*
 * Fits a Mintegral rewarded JSON ad into the rewarded web adapter base. When onAdLoaded receives
 * an Activity, the JSON WebView is searched for in it, and the found WebView is fed to the base
 * load handling. Any other load argument goes straight to the base. onAdShown is routed to
 * onAdDisplayed, which needs an activity to dispatch player-ready data and track the WebView.
 * Markup comes from the mediator extra data, and JSON data from the holder's delegate.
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

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.Dispatchers;

import org.json.JSONObject;

public class MintegralRewardedAdapter extends BaseRewardedWebAdapter {
    public MintegralRewardedConfig sdkConfig;

    public MintegralRewardedAdapter(@NonNull AdNetworkParams data) {
        super(data, createAdData(data), false);
        loadSdkConfig();
        initialize(data.getAd(), data.getExtraData(), null);
    }

    public static AdConfig2 createAdData(AdNetworkParams data) {
        return new AdConfig2(
                new AdRequestConfig(
                        data.getEventDispatcher(),
                        data.getScope(),
                        AdSdk.MINTEGRAL,
                        MintegralAdapterClasses.INSTANCE.getClasses(),
                        AdFormat.REWARDED,
                        data.getExtraData().getMediatorSdk(),
                        data.getExtraData().getAdUnitId(),
                        createPlayerConfig(data),
                        null
                )
        );
    }

    public static PlayerDataSource createPlayerConfig(AdNetworkParams data) {
        ReflectionKey playerType = ReflectionKey.MINTEGRAL_REWARDED_PLAYER;
        // JSON player source keyed on the Mintegral rewarded player reflection key, with the key's
        // string form as an extra parameter.
        return new JsonPlayerSource(
                new PlayerParams(
                        AdSdk.MINTEGRAL,
                        AdFormat.REWARDED,
                        AdDataType.JSON,
                        data.getScope(),
                        playerType,
                        Dispatchers.getDefault(),
                        Dispatchers.getMain(),
                        playerType.toString(),
                        PlayerConfigOwner.AD,
                        null
                ));
    }

    @Override
    public @Nullable Object passThrough(@Nullable Object context, @Nullable String method) {
        // The context is returned unchanged whatever the method name.
        return context;
    }

    public final Unit onWebViewReady(@Nullable WebView webView) {
        // Calls the base onAdLoaded rather than this class's override, so the WebView, which may
        // be null, is not routed back through the Activity check.
        super.onAdLoaded(webView);
        return Unit.INSTANCE;
    }

    public final void notifyDisplayed(Activity activity, @Nullable Function1 callback) {
        // Uses the JSON md value from the Mintegral config and tags the search as "onAdDisplayed",
        // including when it is called from onAdLoaded.
        getWebViewTracker().track(new WebViewLoadRequest(
                getAdContext().getScope(),
                ReflectionKey.MINTEGRAL_REWARDED_JSON_WEBVIEW,
                activity,
                sdkConfig.getWebViewConfig().getJsonMD(),
                webViewReceiver,
                MintegralRewardedAdapter.class,
                "onAdDisplayed",
                containerOwner == null ? null : containerOwner.getContainerRef(),
                callback
        ));
    }

    @Override
    public void onAdShown(@Nullable Object ad) {
        onAdDisplayed(ad instanceof Activity ? (Activity) ad : null);
    }

    @Override
    public void createAdHolder(Object newAd, MediatorExtraData adInfo) {
        baseAdInfo = new MintegralRewardedAd(newAd, getAdapterClasses(), adInfo, sdkConfig, getEventDispatcher());
    }

    @Override
    public void onAdDisplayed(@Nullable Activity activity) {
        super.onAdDisplayed(activity);
        // Both the player-ready event and the WebView search need an activity; with null only the
        // base handling runs.
        if (activity == null) return;
        getEventDispatcher().dispatch(AdEvent.ON_AD_PLAYER_DATA_READY, activity);
        notifyDisplayed(activity, null);
    }

    @Override
    public @Nullable JSONObject getJsonData(@NonNull Object adMarkup) {
        // The markup argument is ignored; the delegate's data is cast to JSONObject, so baseAdInfo
        // and its delegate must exist and the data must be JSON or null.
        Object jsonData = baseAdInfo.getDelegate().getData();
        return jsonData != null ? (JSONObject) jsonData : null;
    }

    @Override
    public @Nullable Object getAdMarkup(@Nullable Object ad) {
        // The ad argument is ignored; the markup always comes from the ad context's extra data.
        return getAdContext().getExtraData().getMarkup();
    }

    @Override
    public void onAdLoaded(@Nullable Object ad) {
        // For example, an Activity starts a WebView search whose callback later calls the base
        // load with the WebView; a non-Activity ad is passed to the base load at once.
        if(ad instanceof Activity) {
            notifyDisplayed((Activity) ad, webView -> onWebViewReady((WebView) webView));
        } else {
            super.onAdLoaded(ad);
        }
    }

    public final void loadSdkConfig() {
        this.sdkConfig = (MintegralRewardedConfig) AdNetworkRegistry.getInstance().getConfig(AdSdk.MINTEGRAL, AdFormat.REWARDED);
    }
}
