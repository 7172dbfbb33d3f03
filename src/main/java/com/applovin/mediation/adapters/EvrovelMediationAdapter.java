/*
 * Implements MAX's banner, interstitial and rewarded adapter interfaces on top of the Evrovel SDK.
 * It also offers static hooks the app calls on its own MAX ads to report requests, loads,
 * failures, impressions and clicks to the plugin. initialize creates the plugin and stores it in a
 * static field only after it reaches Initialized. Each load call builds a format wrapper, copies
 * MAX custom parameters onto the ad, then starts Load; the show calls reach the stored wrapper.
 * The static reports identify each MAX ad object by its hash code and attach waterfall details
 * built by SerializeWaterfall.
 */
package com.applovin.mediation.adapters;

import android.app.Activity;
import android.os.BaseBundle;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdWaterfallInfo;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxNetworkResponseInfo;
import com.applovin.mediation.adapter.MaxAdViewAdapter;
import com.applovin.mediation.adapter.MaxAdapter;
import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.MaxInterstitialAdapter;
import com.applovin.mediation.adapter.MaxRewardedAdapter;
import com.applovin.mediation.adapter.listeners.MaxAdViewAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener;
import com.applovin.mediation.adapter.parameters.MaxAdapterInitializationParameters;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkUtils;
import com.evrovel.sdk.AdInsight;
import com.evrovel.sdk.InitState;
import com.evrovel.sdk.NAd;
import com.evrovel.sdk.NError;
import com.evrovel.sdk.EvrovelPlugin;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridges MAX mediation to the Evrovel SDK and reports MAX's own request, load, fail and impression
 * events to Evrovel. Each instance keeps at most one wrapper per format.
 */
public class EvrovelMediationAdapter extends MediationAdapterBase implements MaxAdViewAdapter, MaxInterstitialAdapter, MaxRewardedAdapter {

    /**
     * The numeric codes are sent to Evrovel as the ad type in request reports.
     */
    public enum AdType {
        Other(0),
        Banner(1),
        Interstitial(2),
        Rewarded(3);

        public final int _code;

        private AdType(int code) {
            _code = code;
        }
    }

    /**
     * Shared by all adapter instances; non-null only after a successful initialization, and once
     * set, later initialize calls succeed at once.
     */
    private static EvrovelPlugin _plugin;
    /**
     * Sent as the provider in every report and used as the key when custom parameters are attached
     * to an ad.
     */
    private static final String _mediationProvider = "applovin-max";

    /**
     * Each field holds the wrapper from the most recent load of its format; a new load replaces
     * it.
     */
    private EvrovelBannerWrapper _bannerWrapper;
    private EvrovelInterstitialWrapper _interstitialWrapper;
    private EvrovelRewardedWrapper _rewardedWrapper;

    public EvrovelMediationAdapter(AppLovinSdk sdk) {
        super(sdk);
    }

    /**
     * Maps Evrovel load error codes to MAX adapter errors; any code not listed here becomes
     * UNSPECIFIED.
     */
    public static MaxAdapterError NLoadToAdapterError(NError error) {
        // The error must be non-null, since its _code is read directly. Codes are checked in order
        // and the first match wins; for example, a NoFill code passes the first four checks and
        // returns NO_FILL.
        if (error._code == NError.Code.Network.getCode()) return MaxAdapterError.NO_CONNECTION;
        if (error._code == NError.Code.Request.getCode()) return MaxAdapterError.BAD_REQUEST;
        if (error._code == NError.Code.Timeout.getCode()) return MaxAdapterError.TIMEOUT;
        if (error._code == NError.Code.Response.getCode()) return MaxAdapterError.SERVER_ERROR;
        if (error._code == NError.Code.NoFill.getCode()) return MaxAdapterError.NO_FILL;
        if (error._code == NError.Code.Expired.getCode()) return MaxAdapterError.AD_EXPIRED;
        if (error._code == NError.Code.InvalidState.getCode()) return MaxAdapterError.INVALID_LOAD_STATE;
        if (error._code == NError.Code.Parse.getCode()) return MaxAdapterError.INTERNAL_ERROR;

        return MaxAdapterError.UNSPECIFIED;
    }

    public static void OnExternalMediationClick(MaxAd ad) {
        // Clicks reuse the impression report with the click flag set; the id is the MaxAd's hash
        // code, not that of the ad object that requested it.
        OnExternalMediationImpression(true, String.valueOf(ad.hashCode()), ad);
    }

    private static void OnExternalMediationFailed(String id, MaxError error) {
        int errorCode = error.getCode();
        // 204 is MAX's no-fill code
        int failureStatus = errorCode == 204 ? 2 : 0;
        // Worked case: MAX code 204 gives status 2, any other code such as -1 gives 0; loaded
        // reports send 1. The mediated network's own code is sent alongside as a string.
        int adapterErrorCode = error.getMediatedNetworkErrorCode();

        MaxAdWaterfallInfo waterfallInfo = error.getWaterfall();
        // Stays null when MAX supplies no waterfall; if serialization throws, the fields put
        // before the exception are still sent.
        JSONObject additional = null;
        if (waterfallInfo != null) {
            additional = new JSONObject();
            try {
                SerializeWaterfall(additional, waterfallInfo);
            } catch (JSONException ignored) {
            }
        }
        // Failure reports carry no ad id, revenue -1 and no revenue precision.
        EvrovelPlugin.OnExternalMediationResponse(_mediationProvider, id,   null, -1,  null, failureStatus, String.valueOf(errorCode), String.valueOf(adapterErrorCode), additional);
    }

    public static void OnExternalMediationImpression(MaxAd ad) {
        OnExternalMediationImpression(false, String.valueOf(ad.hashCode()), ad);
    }

    private static void OnExternalMediationImpression(boolean click, String id, MaxAd ad) {
        // The plugin call sits inside this try, so a JSONException from any put drops the whole
        // impression report.
        try {
            double revenue = ad.getRevenue();
            String revenuePrecision = ad.getRevenuePrecision();

            JSONObject additional = new JSONObject();

            additional.put("format", ad.getFormat().getLabel());
            AppLovinSdkUtils.Size size = ad.getSize();
            if (size != null) {
                // Size is added only when MAX provides one.
                additional.put("size", size.toString());
            }
            additional.put("ad_unit_id", ad.getAdUnitId());
            additional.put("network_name", ad.getNetworkName());
            additional.put("revenue", revenue);
            additional.put("revenue_precision", revenuePrecision);
            additional.put("placement_name", ad.getPlacement());
            additional.put("request_latency", ad.getRequestLatencyMillis());
            additional.put("dsp_name", ad.getDspName());
            additional.put("dsp_id", ad.getDspId());
            additional.put("creative_id", ad.getCreativeId());

            MaxAdWaterfallInfo waterfallInfo = ad.getWaterfall();
            if (waterfallInfo != null) {
                SerializeWaterfall(additional, waterfallInfo);
            }
            EvrovelPlugin.OnExternalMediationImpression(click, _mediationProvider, additional, null, id);
        } catch (JSONException ignored) {
        }
    }

    private static void OnExternalMediationLoaded(String id, MaxAd ad) {
        MaxAdWaterfallInfo waterfallInfo = ad.getWaterfall();
        JSONObject additional = null;
        if (waterfallInfo != null) {
            additional = new JSONObject();
            try {
                SerializeWaterfall(additional, waterfallInfo);
            } catch (JSONException ignored) {
            }
        }
        // Loaded reports send status 1 with the MaxAd's hash code, its revenue and its precision;
        // the error fields are null.
        EvrovelPlugin.OnExternalMediationResponse(_mediationProvider, id, String.valueOf(ad.hashCode()), ad.getRevenue(), ad.getRevenuePrecision(), 1, null, null, additional);
    }

    private static void OnExternalMediationRequest(AdType type, String id, String adUnitId, AdInsight adInsight) {
        // Without an insight, both the request id and floor price are sent as -1; with one, they
        // come from its _requestId and _floorPrice.
        int ortbId = -1;
        double minimalPrice = -1;
        if (adInsight != null) {
            ortbId = adInsight._requestId;
            minimalPrice = adInsight._floorPrice;
        }
        EvrovelPlugin.OnExternalMediationRequest(_mediationProvider, type._code, id, adUnitId, minimalPrice, ortbId);
    }

    public static void OnExternalMediationRequest(MaxAdView adView) {
        // -1 is passed as the floor price when the caller has none.
        OnExternalMediationRequest(adView, -1);
    }

    /**
     * Banner requests are identified by the ad view's hash code, so the load and fail reports must
     * use the same object for Evrovel to match them.
     */
    public static void OnExternalMediationRequest(MaxAdView adView, double minimalPrice) {
        // This form always sends -1 as the request id.
        EvrovelPlugin.OnExternalMediationRequest(_mediationProvider, AdType.Banner._code, String.valueOf(adView.hashCode()), adView.getAdUnitId(), minimalPrice, -1);
    }

    public static void OnExternalMediationRequest(MaxAdView adView, AdInsight adInsight) {
        OnExternalMediationRequest(AdType.Banner, String.valueOf(adView.hashCode()), adView.getAdUnitId(), adInsight);
    }

    public static void OnExternalMediationRequest(MaxInterstitialAd maxInterstitialAd) {
        OnExternalMediationRequest(maxInterstitialAd, -1);
    }

    public static void OnExternalMediationRequest(MaxInterstitialAd maxInterstitialAd, double minimalPrice) {
        EvrovelPlugin.OnExternalMediationRequest(_mediationProvider, AdType.Interstitial._code, String.valueOf(maxInterstitialAd.hashCode()), maxInterstitialAd.getAdUnitId(), minimalPrice, -1);
    }

    public static void OnExternalMediationRequest(MaxInterstitialAd maxInterstitialAd, AdInsight adInsight) {
        OnExternalMediationRequest(AdType.Interstitial, String.valueOf(maxInterstitialAd.hashCode()), maxInterstitialAd.getAdUnitId(), adInsight);
    }

    public static void OnExternalMediationRequest(MaxRewardedAd rewardedAd) {
        OnExternalMediationRequest(rewardedAd, -1);
    }

    public static void OnExternalMediationRequest(MaxRewardedAd rewardedAd, double minimalPrice) {
        EvrovelPlugin.OnExternalMediationRequest(_mediationProvider, AdType.Rewarded._code, String.valueOf(rewardedAd.hashCode()), rewardedAd.getAdUnitId(), minimalPrice, -1);
    }

    public static void OnExternalMediationRequest(MaxRewardedAd rewardedAd, AdInsight adInsight) {
        OnExternalMediationRequest(AdType.Rewarded, String.valueOf(rewardedAd.hashCode()), rewardedAd.getAdUnitId(), adInsight);
    }

    public static void OnExternalMediationRequestFailed(MaxAdView adView, MaxError error) {
        OnExternalMediationFailed(String.valueOf(adView.hashCode()), error);
    }

    public static void OnExternalMediationRequestFailed(MaxInterstitialAd interstitialAd, MaxError error) {
        OnExternalMediationFailed(String.valueOf(interstitialAd.hashCode()), error);
    }

    public static void OnExternalMediationRequestFailed(MaxRewardedAd rewardedAd, MaxError error) {
        OnExternalMediationFailed(String.valueOf(rewardedAd.hashCode()), error);
    }

    public static void OnExternalMediationRequestLoaded(MaxAdView maxAdView, MaxAd maxAd) {
        OnExternalMediationLoaded(String.valueOf(maxAdView.hashCode()), maxAd);
    }

    public static void OnExternalMediationRequestLoaded(MaxInterstitialAd maxInterstitialAd, MaxAd maxAd) {
        OnExternalMediationLoaded(String.valueOf(maxInterstitialAd.hashCode()), maxAd);
    }

    public static void OnExternalMediationRequestLoaded(MaxRewardedAd maxRewardedAd, MaxAd maxAd) {
        OnExternalMediationLoaded(String.valueOf(maxRewardedAd.hashCode()), maxAd);
    }

    private static void SerializeWaterfall(JSONObject additional, MaxAdWaterfallInfo waterfallInfo) throws JSONException {
        // The name and test name are put even when the response list is null.
        additional.put("waterfall_name", waterfallInfo.getName());
        additional.put("waterfall_test_name", waterfallInfo.getTestName());

        JSONArray waterfall = new JSONArray();
        JSONArray waterfallDebug = new JSONArray();
        List<MaxNetworkResponseInfo> responseInfoList = waterfallInfo.getNetworkResponses();
        if (responseInfoList != null) {
            for (MaxNetworkResponseInfo responseInfo : responseInfoList) {
                String networkName = responseInfo.getMediatedNetwork().getName();
                // If the mediated network has no name, the credentials' "network_name" entry is
                // used instead.
                if (networkName == null || networkName.isEmpty()) {
                    BaseBundle credentials = responseInfo.getCredentials();
                    if (credentials != null) {
                        networkName = credentials.getString("network_name");
                    }
                }

                JSONObject debug = new JSONObject();
                // Nameless responses are left out of the waterfall array but still get a debug
                // entry. For example, three responses with one nameless give 2 and 3 entries.
                if (networkName != null && !networkName.isEmpty()) {
                    waterfall.put(networkName);
                    debug.put("name", networkName);
                }
                String adLoadState = responseInfo.getAdLoadState().toString();
                debug.put("ad_load_state", adLoadState);
                debug.put("is_bidding", responseInfo.isBidding());

                long latency = responseInfo.getLatencyMillis();
                debug.put("latency_millis", latency);

                MaxError maxError = responseInfo.getError();
                if (maxError != null) {
                    JSONObject error = new JSONObject();
                    int errorCode = maxError.getCode();
                    error.put("code", errorCode);
                    String errorMessage = maxError.getMessage();
                    if (errorMessage != null) {
                        error.put("name", errorMessage);
                    }
                    debug.put("error", error);
                }
                waterfallDebug.put(debug);
            }
            // Both arrays are added only when MAX returned a response list.
            additional.put("waterfall", waterfall);
            additional.put("waterfall_responses", waterfallDebug);
        }
    }

    public void OnLoad(NAd ad, MaxAdapterResponseParameters parameters) {
        BaseBundle params = parameters.getCustomParameters();
        // Nothing is attached when the custom parameters are null or empty.
        if (params != null && params.size() > 0) {
            JSONObject json = new JSONObject();
            try {
                for (String key : params.keySet()) {
                    json.put(key, params.get(key));
                }
            } catch (JSONException ignored) {
            }
            // If a put throws, the keys copied before it are still attached under the provider
            // name.
            ad.SetCustomParameter(_mediationProvider, json.toString());
        }
    }

    @Override
    public String getAdapterVersion() {
        return "4.4.5";
    }

    @Override
    public String getSdkVersion() {
        return "4.4.5";
    }

    @Override
    public void initialize(MaxAdapterInitializationParameters parameters, Activity activity, OnCompletionListener onCompletionListener) {
        // Skips re-creating the plugin once a prior initialization succeeded.
        if (_plugin != null) {
            onCompletionListener.onCompletion(InitializationStatus.INITIALIZED_SUCCESS, null);
            return;
        }

        BaseBundle serverParameters = parameters.getServerParameters();
        String appId = serverParameters.getString("app_id");
        EvrovelPlugin plugin = EvrovelPlugin.Init(activity, appId, null, "native-applovin-max");

        // A null from Init is reported as failure at once, on the calling thread.
        if (plugin == null) {
            onCompletionListener.onCompletion(InitializationStatus.INITIALIZED_FAILURE, "Init error");
            return;
        }

        Boolean hasUserConsent = parameters.hasUserConsent();
        Boolean isDoNotSell = parameters.isDoNotSell();
        // Tracking is on only when consent is explicitly true and do-not-sell is null or false.
        // For example, consent true with do-not-sell null gives true; consent null gives false.
        plugin.SetTracking(hasUserConsent != null && hasUserConsent && (isDoNotSell == null || isDoNotSell == false));

        // The init call runs in the background: its outcome is reported on the main thread once it has ended.
        plugin._executor.execute(() -> {
            // Polls every 10 ms until the plugin state leaves InitInProgress.
            while (plugin._state._state == InitState.InitInProgress) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    // An interrupt ends the task here, before any result is posted.
                    return;
                }
            }
            // The result is delivered through the plugin's handler, after the wait has finished on
            // the executor.
            plugin._handler.post(() -> {
                if (plugin._state._state != InitState.Initialized) {
                    onCompletionListener.onCompletion(InitializationStatus.INITIALIZED_FAILURE, "Init error");
                    return;
                }
                // Stored only on success, so a failed init leaves the field null and the next
                // initialize call tries again.
                _plugin = plugin;
                onCompletionListener.onCompletion(InitializationStatus.INITIALIZED_SUCCESS, null);
            });
        });
    }

    // Banner
    @Override
    public void loadAdViewAd(MaxAdapterResponseParameters parameters, MaxAdFormat adFormat, Activity activity, MaxAdViewAdapterListener listener) {
        // The wrapper is built first so its listener is attached; custom parameters are set before
        // Load so the request carries them.
        _bannerWrapper = new EvrovelBannerWrapper(parameters, activity, listener);
        OnLoad(_bannerWrapper._banner, parameters);
        _bannerWrapper._banner.Load();
    }

    // Interstitial
    @Override
    public void loadInterstitialAd(MaxAdapterResponseParameters parameters, Activity activity, MaxInterstitialAdapterListener listener) {
        _interstitialWrapper = new EvrovelInterstitialWrapper(parameters, listener);
        OnLoad(_interstitialWrapper._interstitial, parameters);
        _interstitialWrapper._interstitial.Load();
    }

    // Rewarded
    @Override
    public void loadRewardedAd(MaxAdapterResponseParameters parameters, Activity activity, MaxRewardedAdapterListener listener) {
        _rewardedWrapper = new EvrovelRewardedWrapper(parameters, listener);
        OnLoad(_rewardedWrapper._rewarded, parameters);
        _rewardedWrapper._rewarded.Load();
    }

    @Override
    public void onDestroy() {
        // The checks run in banner, interstitial, rewarded order, and only the first wrapper that
        // is set is destroyed per call.
        if (_bannerWrapper != null) {
            _bannerWrapper.Destroy();
            _bannerWrapper = null;
        } else if (_interstitialWrapper != null) {
            _interstitialWrapper.Destroy();
            _interstitialWrapper = null;
        } else if (_rewardedWrapper != null) {
            _rewardedWrapper.Destroy();
            _rewardedWrapper = null;
        }
    }

    @Override
    public void showInterstitialAd(MaxAdapterResponseParameters maxAdapterResponseParameters, Activity activity, MaxInterstitialAdapterListener maxInterstitialAdapterListener) {
        // Requires an earlier loadInterstitialAd on this instance; the wrapper handles the show.
        _interstitialWrapper.Show(activity);
    }

    @Override
    public void showRewardedAd(MaxAdapterResponseParameters maxAdapterResponseParameters, Activity activity, MaxRewardedAdapterListener maxRewardedAdapterListener) {
        // Requires an earlier loadRewardedAd on this instance.
        _rewardedWrapper.Show(activity);
    }
}
