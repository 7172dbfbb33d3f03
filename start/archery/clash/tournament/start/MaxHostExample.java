package archery.clash.tournament.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdWaterfallInfo;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxMediatedNetworkInfo;
import com.applovin.mediation.MaxNetworkResponseInfo;
import com.applovin.mediation.adapter.MaxAdapter;
import com.applovin.mediation.adapter.listeners.MaxAdViewAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener;
import com.applovin.mediation.adapter.parameters.MaxAdapterInitializationParameters;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.applovin.mediation.adapters.EvrovelMediationAdapter;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.evrovel.sdk.CreativeRenderer;
import com.evrovel.sdk.EvrovelPlugin;
import com.evrovel.sdk.JsBridge;
import com.evrovel.sdk.NAd;
import com.evrovel.sdk.RestHelper;
import com.evrovel.sdk.WebCreative;
import com.evrovel.server.EvrovelServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Plays AppLovin MAX's part for the evrovel adapter (a custom network that MAX creates by class name): initialize,
 * load, show and destroy with parameters and listeners as MAX gives them, and the publisher's reports of MAX's own
 * events. The devices's parts are played where Robolectric has none: the WebView finishing a page and its page's
 * JavaScript calling the bridge, Android starting the fullscreen activity, the user's taps.
 */
public final class MaxHostExample {
    private MaxHostExample() {}

    public static void run(Activity activity) throws Exception {
        EvrovelServer server = start();
        // The adapter is built the way MAX builds a custom network: from the SDK instance alone.
        EvrovelMediationAdapter adapter = new EvrovelMediationAdapter(AppLovinSdk.getInstance(activity));
        initialize(adapter, activity, EvrovelServer.APP_ID);
        banner(adapter, activity);
        interstitial(adapter, activity);
        rewarded(adapter, activity);
        externalMediation(activity, server);
        // The server stops only after externalMediation, which waits for its /insights requests.
        server.stop();
    }

    /** Starts the stand-in evrovel server, points the SDK's one URL setting at it, and gives the device a 4 s video. */
    public static EvrovelServer start() throws Exception {
        EvrovelServer server = new EvrovelServer();
        // This is set before the adapter initializes, so every SDK request goes to this server.
        EvrovelPlugin._baseUrl = server.url();
        // Every media source reports 4000 ms. playVideo relies on this length.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(4000, 0));
        return server;
    }

    static void call(String what) {
        System.out.println("[MAX] " + what);
    }

    public static List<String> initialize(EvrovelMediationAdapter adapter, Activity activity, String appId) {
        // The list is synchronized because onCompletion may be called on another thread while
        // waitFor polls this one.
        List<String> calls = Collections.synchronizedList(new ArrayList<>());
        Bundle server = new Bundle();
        // A null appId leaves the key out of the bundle entirely, rather than storing it with no
        // value.
        if (appId != null) {
            server.putString("app_id", appId);
        }
        call("initialize(app_id=" + appId + ")");
        adapter.initialize((MaxAdapterInitializationParameters) parameters(null, server), activity, (status, message) -> {
            System.out.println("[MAX]   <- onCompletion(" + status + ", " + message + ")");
            calls.add(status.name());
        });
        // as MAX does, waits for the adapter's completion
        waitFor(() -> !calls.isEmpty());
        // waitFor gives up after 10 s, so the list can still be empty here.
        return calls;
    }

    static void banner(EvrovelMediationAdapter adapter, Activity activity) throws Exception {
        List<String> calls = new ArrayList<>();
        View view = loadBanner(adapter, activity, EvrovelServer.BANNER_IMAGE, calls);
        Screens.save(activity, "evrovel_banner");
        call("user taps the banner");
        tap(view);
        // getNextStartedActivity consumes the recorded intent. It prints null if the tap started
        // nothing.
        callback("started " + shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        call("onDestroy");
        // The adapter is destroyed between the two banners, so the MRAID banner loads on a
        // released adapter.
        adapter.onDestroy();

        View mraid = loadBanner(adapter, activity, EvrovelServer.BANNER_MRAID, new ArrayList<>());
        call("the MRAID page calls mraid.open");
        pageOpens(mraid, EvrovelPlugin._baseUrl + "/landing?tag=" + EvrovelServer.BANNER_MRAID);
        call("onDestroy");
        adapter.onDestroy();
    }

    /** Loads a banner and, as MAX does with the view it gets, puts it in the activity at the bottom. */
    public static View loadBanner(EvrovelMediationAdapter adapter, Activity activity, String placement, List<String> calls) {
        View[] loaded = new View[1];
        MaxAdViewAdapterListener listener = listener(MaxAdViewAdapterListener.class, calls, (name, args) -> {
            if (name.equals("onAdViewAdLoaded")) {
                // args[0] is the view MAX would receive and place.
                loaded[0] = (View) args[0];
            }
        });
        call("loadAdViewAd(" + placement + ")");
        adapter.loadAdViewAd(parameters(placement, new Bundle()), MaxAdFormat.BANNER, activity, listener);
        // pagesFinish always returns true and only drives page loads. The wait really ends on a
        // loaded view or a load failure. On a failure or a timeout the method returns null.
        waitFor(() -> pagesFinish() && (loaded[0] != null || calls.contains("onAdViewAdLoadFailed")));
        if (loaded[0] != null) {
            float density = activity.getResources().getDisplayMetrics().density;
            activity.addContentView(loaded[0], new FrameLayout.LayoutParams(
                    Math.round(320 * density), Math.round(50 * density), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
            // This runs layout and posted work before the caller takes a screenshot.
            ShadowLooper.idleMainLooper();
        }
        return loaded[0];
    }

    static void interstitial(EvrovelMediationAdapter adapter, Activity activity) throws Exception {
        List<String> calls = new ArrayList<>();
        MaxInterstitialAdapterListener listener = listener(MaxInterstitialAdapterListener.class, calls, null);
        loadInterstitial(adapter, activity, EvrovelServer.INTERSTITIAL, listener, calls);
        call("showInterstitialAd");
        adapter.showInterstitialAd(parameters(EvrovelServer.INTERSTITIAL, new Bundle()), activity, listener);
        CreativeRenderer renderer = startRenderer(activity);
        Screens.save(renderer, "evrovel_interstitial");
        call("the ad's page calls mraid.open");
        WebCreative creative = (WebCreative) ad(EvrovelServer.INTERSTITIAL)._creative;
        pageOpens(creative.view, EvrovelPlugin._baseUrl + "/landing?tag=" + EvrovelServer.INTERSTITIAL);
        call("user taps close");
        tapClose(renderer);
        callback("renderer finishing: " + renderer.isFinishing());

        // The same listener and calls list are reused. loadInterstitial only looks at entries
        // added after its own call, so an earlier load's result cannot end its wait.
        loadInterstitial(adapter, activity, EvrovelServer.NO_FILL, listener, calls);
        // the SDK gives a creative RestHelper.timeout ms to load: shorter than the slow creative takes
        int timeout = RestHelper.timeout;
        RestHelper.timeout = 1000;
        loadInterstitial(adapter, activity, EvrovelServer.SLOW, listener, calls);
        // This restores the timeout so later loads get the SDK's usual value.
        RestHelper.timeout = timeout;
        adapter.onDestroy();
    }

    public static void loadInterstitial(EvrovelMediationAdapter adapter, Activity activity, String placement,
            MaxInterstitialAdapterListener listener, List<String> calls) {
        // Entries from this index onward belong to this load.
        int before = calls.size();
        call("loadInterstitialAd(" + placement + ")");
        adapter.loadInterstitialAd(parameters(placement, new Bundle()), activity, listener);
        waitFor(() -> pagesFinish() && (calls.subList(before, calls.size()).contains("onInterstitialAdLoaded")
                || calls.subList(before, calls.size()).contains("onInterstitialAdLoadFailed")));
    }

    static void rewarded(EvrovelMediationAdapter adapter, Activity activity) throws Exception {
        List<String> calls = new ArrayList<>();
        MaxRewardedAdapterListener listener = listener(MaxRewardedAdapterListener.class, calls, null);
        call("loadRewardedAd(" + EvrovelServer.REWARDED + ")");
        adapter.loadRewardedAd(parameters(EvrovelServer.REWARDED, new Bundle()), activity, listener);
        waitFor(() -> calls.contains("onRewardedAdLoaded") || calls.contains("onRewardedAdLoadFailed"));
        call("showRewardedAd");
        adapter.showRewardedAd(parameters(EvrovelServer.REWARDED, new Bundle()), activity, listener);
        CreativeRenderer renderer = startRenderer(activity);
        Screens.save(renderer, "evrovel_rewarded");
        playVideo(calls);
        callback("renderer finishing: " + renderer.isFinishing());
    }

    /** The video plays out: the main looper's clock runs past its 4 s. */
    public static void playVideo(List<String> calls) {
        call("the video plays");
        // 30 steps of 200 ms give 6 s of looper time, past the 4 s video. The loop stops early
        // once onRewardedAdHidden is recorded.
        for (int i = 0; i < 30 && !calls.contains("onRewardedAdHidden"); i++) {
            ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
    }

    static void externalMediation(Activity activity, EvrovelServer server) {
        // This ad only serves as the argument to the adapter's static reporting hooks below.
        MaxInterstitialAd interstitial = new MaxInterstitialAd("max-interstitial", AppLovinSdk.getInstance(activity), activity);
        call("EvrovelMediationAdapter.OnExternalMediationRequest(interstitial)");
        EvrovelMediationAdapter.OnExternalMediationRequest(interstitial);
        MaxAd ad = maxAd();
        call("EvrovelMediationAdapter.OnExternalMediationRequestLoaded(interstitial, ad)");
        EvrovelMediationAdapter.OnExternalMediationRequestLoaded(interstitial, ad);
        call("EvrovelMediationAdapter.OnExternalMediationImpression(ad)");
        EvrovelMediationAdapter.OnExternalMediationImpression(ad);
        call("EvrovelMediationAdapter.OnExternalMediationClick(ad)");
        EvrovelMediationAdapter.OnExternalMediationClick(ad);
        call("EvrovelMediationAdapter.OnExternalMediationRequestFailed(interstitial, no fill)");
        EvrovelMediationAdapter.OnExternalMediationRequestFailed(interstitial, maxError(204, waterfall()));
        // Five reports were made above. This waits, for up to 10 s, until the server has seen at
        // least five POST /insights.
        waitFor(() -> server.requests("POST /insights").size() >= 5);
    }

    /** Android starts the activity the SDK asked for. */
    public static CreativeRenderer startRenderer(Activity activity) {
        // Idling first lets the SDK's posted startActivity run, so the intent is recorded. With no
        // intent, the renderer is built from null.
        ShadowLooper.idleMainLooper();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        callback("started " + intent);
        return Robolectric.buildActivity(CreativeRenderer.class, intent).setup().get();
    }

    public static void tapClose(CreativeRenderer renderer) {
        ViewGroup layout = (ViewGroup) ((ViewGroup) renderer.findViewById(android.R.id.content)).getChildAt(0);
        // The close button is taken to be the last child of the renderer's root layout.
        layout.getChildAt(layout.getChildCount() - 1).performClick();
        ShadowLooper.idleMainLooper();
    }

    public static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 20, 0));
        // Up comes 1 px right of down and 50 ms later, a move small enough that it still counts as
        // a click.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 21, 20, 0));
        ShadowLooper.idleMainLooper();
    }

    /** The creative's page runs mraid.open(url), which posts "open" + url to the SDK's bridge. */
    public static void pageOpens(View mraidView, String url) {
        android.webkit.WebView webView = (android.webkit.WebView) ((ViewGroup) mraidView).getChildAt(0);
        ((JsBridge) shadowOf(webView).getJavascriptInterface("jsb")).postMessage("open" + url);
        ShadowLooper.idleMainLooper();
    }

    /** The WebView finishes the pages that the SDK's creatives are loading; true once none is left. */
    static boolean pagesFinish() {
        EvrovelPlugin plugin = EvrovelPlugin._instance;
        // With no plugin instance yet there is no page to finish.
        if (plugin == null) {
            return true;
        }
        // Copies are iterated, so a page event that adds or removes ads or creatives cannot break
        // the loop.
        for (NAd ad : new ArrayList<>(plugin._ads)) {
            for (Object creative : new ArrayList<>(ad._creatives)) {
                // Page start and finish are replayed only for web creatives that have a view and
                // are marked finished without success.
                if (creative instanceof WebCreative && ((WebCreative) creative).view != null
                        && ((WebCreative) creative).isFinished && !((WebCreative) creative).isSuccess) {
                    android.webkit.WebView webView = ((WebCreative) creative).view.webView;
                    // This is the base URL of the last loadDataWithBaseURL. It fails if the
                    // WebView never loaded data that way.
                    String url = shadowOf(webView).getLastLoadDataWithBaseURL().baseUrl;
                    shadowOf(webView).getWebViewClient().onPageStarted(webView, url, null);
                    shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
                }
            }
        }
        // The result is always true, so in a waitFor condition this only drives pages.
        return true;
    }

    public static NAd ad(String placement) {
        // EvrovelPlugin._instance must already exist here.
        for (NAd ad : EvrovelPlugin._instance._ads) {
            if (ad._id.equals(placement)) {
                return ad;
            }
        }
        // This returns null when no ad has that id, and dereferencing the result then throws.
        return null;
    }

    /** Runs the main looper until the condition holds (at most 10 s). */
    public static void waitFor(BooleanSupplier condition) {
        // The limit is wall-clock time, not looper time. Each round idles the main looper and then
        // sleeps 10 ms so that background threads can progress.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt ends the wait early.
                return;
            }
        }
        // A final idle runs work posted during the last round, even after a timeout.
        ShadowLooper.idleMainLooper();
    }

    static void callback(String what) {
        System.out.println("[MAX]   <- " + what);
    }

    public interface Recorder {
        void call(String name, Object[] args);
    }

    /** A MAX listener that prints each callback and records its name. */
    @SuppressWarnings("unchecked")
    public static <T> T listener(Class<T> type, List<String> calls, Recorder recorder) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            // Object's methods are answered by the proxy itself and are not recorded as callbacks.
            // toString gives the interface's simple name.
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? proxy == args[0] : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : type.getSimpleName();
            }
            // args is null for methods without parameters.
            callback(method.getName() + (args == null ? "()" : Arrays.toString(args)));
            calls.add(method.getName());
            if (recorder != null) {
                recorder.call(method.getName(), args);
            }
            // MAX listener methods return void, so null serves them all.
            return null;
        });
    }

    /** The parameters MAX gives the adapter: the placement set up on its dashboard and the server parameters. */
    public static MaxAdapterResponseParameters parameters(String placement, Bundle server) {
        Bundle custom = new Bundle();
        custom.putString("max_ad_unit", "max-unit");
        // One proxy implements both parameter interfaces, so it can be cast to either, as
        // initialize does.
        return (MaxAdapterResponseParameters) Proxy.newProxyInstance(MaxAdapterResponseParameters.class.getClassLoader(),
                new Class<?>[] {MaxAdapterResponseParameters.class, MaxAdapterInitializationParameters.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getThirdPartyAdPlacementId": return placement;
                        case "getServerParameters": return server;
                        case "getCustomParameters": return custom;
                        case "getAdUnitId": return "max-unit";
                        case "getLocalExtraParameters": return Collections.emptyMap();
                        // Values are boxed to match the declared return types. An unlisted method
                        // with a primitive return would get null and throw on unboxing.
                        case "hasUserConsent": return Boolean.TRUE;
                        case "isDoNotSell": return Boolean.FALSE;
                        case "isAgeRestrictedUser": return Boolean.FALSE;
                        case "isTesting": return false;
                        case "getBidExpirationMillis": return 0L;
                        case "hashCode": return System.identityHashCode(proxy);
                        case "equals": return proxy == args[0];
                        default: return null;
                    }
                });
    }

    @SuppressWarnings("unchecked")
    static <T> T value(Class<T> type, Object... pairs) {
        // pairs alternate method name and return value, and the first match wins. An odd-length
        // array throws when its last name is called.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            for (int i = 0; i < pairs.length; i += 2) {
                if (pairs[i].equals(method.getName())) {
                    return pairs[i + 1];
                }
            }
            switch (method.getName()) {
                case "hashCode": return System.identityHashCode(proxy);
                case "equals": return proxy == args[0];
                case "toString": return type.getSimpleName();
                // Unlisted methods give null. That only works for non-primitive returns.
                default: return null;
            }
        });
    }

    /** MAX's waterfall of one ad request: one network that filled, one that had no fill. */
    public static MaxAdWaterfallInfo waterfall() {
        // The two responses took 120 ms and 80 ms.
        MaxNetworkResponseInfo filled = value(MaxNetworkResponseInfo.class,
                "getMediatedNetwork", value(MaxMediatedNetworkInfo.class, "getName", "Evrovel"),
                "getAdLoadState", MaxNetworkResponseInfo.AdLoadState.AD_LOADED, "isBidding", true, "getLatencyMillis", 120L);
        MaxNetworkResponseInfo empty = value(MaxNetworkResponseInfo.class,
                "getMediatedNetwork", value(MaxMediatedNetworkInfo.class, "getName", "AppLovin"),
                "getAdLoadState", MaxNetworkResponseInfo.AdLoadState.FAILED_TO_LOAD, "isBidding", false, "getLatencyMillis", 80L,
                "getError", maxError(204, null));
        return value(MaxAdWaterfallInfo.class, "getName", "default", "getTestName", "control",
                "getNetworkResponses", Arrays.asList(filled, empty));
    }

    public static MaxError maxError(int code, MaxAdWaterfallInfo waterfall) {
        return value(MaxError.class, "getCode", code, "getMessage", "No Fill", "getMediatedNetworkErrorCode", 0, "getWaterfall", waterfall);
    }

    public static MaxAd maxAd() {
        // null is listed explicitly for the DSP fields. The default would give the same result.
        return value(MaxAd.class, "getFormat", MaxAdFormat.INTERSTITIAL, "getAdUnitId", "max-interstitial",
                "getNetworkName", "Evrovel", "getRevenue", 0.0025, "getRevenuePrecision", "exact", "getPlacement", "level_end",
                "getRequestLatencyMillis", 200L, "getDspName", null, "getDspId", null, "getCreativeId", "cr-1",
                "getWaterfall", waterfall());
    }
}
