/*
 * Wraps an AppLovin MAX rewarded ad. adListener sits between the ad and the app's listener,
 * forwarding each event while feeding the SDK callbacks, event reporter and dispatcher. When
 * SdkManager gives a not-verify reason, events pass straight through after that reason is
 * reported. Otherwise, on load, the ad's revenue listener is swapped for revenueTracker through
 * reflection, ad info is gathered on a background task, and the app is told on the main thread. On
 * hide, the close goes out once, and the app's onAdHidden waits for a close, block or limit event.
 * reset restores the revenue listener and clears the display state before each load.
 */
package p.haeg.mediation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.adapter.DirectMediationAdNotVerifyReason;
import com.mibefen.sdk.engine.AdBlockReason;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.applovin.impl.mediation.ads.MaxRewardedAdImpl;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener;
import com.applovin.mediation.ads.MaxRewardedAd;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;

public class RewardedAdWrapper extends AdWrapperBase<MaxRewardedAd> {

    /**
     * True while revenueTracker replaces the original revenue listener. reset uses it to restore
     * the original only once.
     */
    public final AtomicBoolean revenueHooked = new AtomicBoolean(false);
    /**
     * Ensures callbacks.onAdClosed runs at most once per display.
     */
    public final AtomicBoolean closeSent = new AtomicBoolean(false);
    /**
     * Set in onAdDisplayed. Hide handling and notifyAdHidden act only after a display.
     */
    public final AtomicBoolean displayed = new AtomicBoolean(false);
    /**
     * A weak reference, so the wrapper does not keep the shown ad alive. notifyAdHidden replays a
     * hide through it.
     */
    public WeakReference<MaxAd> shownAdRef = null;

    public AdNetworkConfig2 adManager;
    public final MaxRewardedAdListener listener;
    public final MaxRewardedAdListener adListener = new MaxRewardedAdListener() {
        @Override
        public void onAdLoaded(@NonNull MaxAd ad) {
            // Each load first clears the previous display flags and gives back the revenue
            // listener taken from the previous ad.
            reset();
            SdkManager sdkManager = SdkManager.INSTANCE;
            DirectMediationAdNotVerifyReason notVerifyReason = sdkManager.getNotVerifyReason();
            // In pass-through mode, the app hears of the load at once and the reporter is told why
            // the ad is not verified.
            if (notVerifyReason != null) {
                if (listener != null) {
                    listener.onAdLoaded(ad);
                    refreshAd();
                }
                if (eventReporter != null) {
                    eventReporter.reportNotVerified(adRef != null ? adRef.get() : null, AdFormat.REWARDED, AdSdk.NONE, ad.getAdUnitId(), notVerifyReason, ahListener);
                }
            } else {
                hookRevenueListener();
                // The first task gathers ad info, and the paired lambda tells the app's listener
                // on the main thread.
                TaskExecutor.getInstance().execute(new Task2(() -> {
                            if (adRef != null && adRef.get() != null) {
                                MediatorExtraData adInfo = createAdInstance(adRef.get(), null, null);
                                adInfo.setCreativeId(ad.getCreativeId());
                                adInfo.setNetworkPlacement(ad.getNetworkPlacement());
                                AdInfoProvider provider = AdInfoProvider.INSTANCE;
                                adInfo.setAdInfo(provider.getAdInfo(ad));
                                adInfo.setRevenueInfo(provider.getRevenueInfo(ad));
                                String identifierId;
                                // For a bidding adapter, the "adapter_class" extra is preferred,
                                // and the provider's adapter class name is the fallback.
                                if (biddingAdapter != null) {
                                    String mediatedClassName = adInfo.getExtras() != null ? adInfo.getExtras().getString("adapter_class") : null;
                                    identifierId = mediatedClassName == null ? provider.getAdapterClassName(ad) : mediatedClassName;
                                } else {
                                    identifierId = provider.getAdapterClassName(ad);
                                }

                                dispatchLoad(ad, adInfo, identifierId);

                                // When requestInfo is not ready for the rewarded format, new
                                // callbacks are built from it and told of the loaded ad.
                                if (!isFormatReady(requestInfo, AdFormat.REWARDED)) {
                                    callbacks = requestInfo.createCallbacks();
                                    if (callbacks != null) {
                                        callbacks.onAdLoaded(requestInfo.getLoadedAd());
                                    }
                                }
                            }
                        }
                ), it -> AppUtils.runOnMainThread(() -> {
                    if (listener != null) {
                        listener.onAdLoaded(ad);
                        refreshAd();
                    }
                }));
            }
        }

        public final long getDelayMillis() {
            // Returns 1000 ms when checkExpired is true, otherwise 0. This delays the forwarded
            // hide.
            return checkExpired() ? TimeUnit.SECONDS.toMillis(1) : 0L;
        }

        @Override
        public void onAdLoadFailed(@NonNull String adUnitId, @NonNull MaxError error) {
            if (listener != null) {
                listener.onAdLoadFailed(adUnitId, error);
            }
        }

        @Override
        public void onAdDisplayed(@NonNull MaxAd ad) {
            // The shown ad and the display flag are recorded before any forwarding, so a later
            // hide or block can use them.
            shownAdRef = new WeakReference<>(ad);
            displayed.set(true);

            if (eventReporter != null) {
                eventReporter.onDisplayed();
            }
            // onAdShown reads callbacks.getParams, so it runs only inside this non-null check.
            if (callbacks != null) {
                onAdShown(ad);
                callbacks.onAdDisplayed(adRef.get());
            }
            if (listener != null) {
                listener.onAdDisplayed(ad);
                onAdDismissed();
            }
        }

        public final void onAdShown(@NonNull MaxAd ad) {
            // The reward interceptor gets weak references to the ad and the app listener, plus the
            // reward and ad configs and adManager.
            MediationRewardInterceptorParams mediationRewardInterceptorParams = new MediationRewardInterceptorParams<>(new WeakReference<>(ad), callbacks.getParams().getRewardConfig(), callbacks.getParams().getAdConfig(), adManager, new WeakReference<>(listener));
            rewardInterceptor = AdResult2.INSTANCE.create(mediationRewardInterceptorParams);
        }

        @Override
        public void onAdHidden(@NonNull MaxAd ad) {
            DirectMediationAdNotVerifyReason notVerifyReason = SdkManager.INSTANCE.getNotVerifyReason();
            // Pass-through mode forwards the hide at once and resets.
            if (notVerifyReason != null) {
                if (listener != null) {
                    listener.onAdHidden(ad);
                    resetAd();
                }
            } else if (displayed.get() && !closeSent.get()) {
                closeSent.set(true);
                if (callbacks != null) {
                    callbacks.onAdClosed();
                    callbacks.onStop();
                }
                // Forward the hide only once the ad has been closed or blocked
                eventDispatcher.awaitAnyEvent(new AdEvent[]{AdEvent.ON_FULLSCREEN_AD_EXCEEDED_LIMIT_DURATION, AdEvent.ON_FULLSCREEN_AD_EXCEEDED_CLICK_THRESHOLD, AdEvent.ON_AD_BLOCKED, AdEvent.ON_AD_CLOSED}, () -> {
                    // The hide is posted to the main thread after getDelayMillis, which is 0 or
                    // 1000 ms.
                    AppUtils.runOnMainThreadDelayed(() -> {
                        if (listener != null) {
                            listener.onAdHidden(ad);
                            resetAd();
                        }
                    }, getDelayMillis());

                    return Unit.INSTANCE;
                });
            }
        }

        @Override
        public void onAdClicked(@NonNull MaxAd ad) {
            long currentTime = System.currentTimeMillis();
            // lastClickTime starts at construction time, so a click within 200 ms of creation is
            // also dropped. For clicks at 1000, 1150 and 1250 ms: the second click is 150 ms after
            // the first and is dropped without updating lastClickTime, and the third is 250 ms
            // after the first and passes.
            long timeSinceLastClick = currentTime - lastClickTime;
            // Ignore clicks that follow the previous one within 200 ms
            if (timeSinceLastClick >= 200) {
                lastClickTime = currentTime;
                if (callbacks != null) {
                    callbacks.onAdClicked();
                }
                if (listener != null) {
                    listener.onAdClicked(ad);
                }
            }
        }

        @Override
        public void onAdDisplayFailed(@NonNull MaxAd ad, @NonNull MaxError error) {
            if (listener != null) {
                listener.onAdDisplayFailed(ad, error);
            }
            // onAdFailed runs after the app listener hears of the failure.
            onAdFailed();
        }

        @Override
        public void onUserRewarded(@NonNull MaxAd ad, @NonNull MaxReward reward) {
            // The reward reaches the app only when isAdAvailable accepts the ad. The SDK callbacks
            // are not told.
            if (isAdAvailable(ad)) {
                if (listener != null) {
                    listener.onUserRewarded(ad, reward);
                }
            }
        }
    };

    public long lastClickTime;

    /**
     * The ad's original revenue listener, read by reflection in hookRevenueListener. It is the
     * forwarding target and is null after reset.
     */
    public MaxAdRevenueListener revenueListener;
    public final MaxAdRevenueListener revenueTracker = new MaxAdRevenueListener() {
        @Override
        public void onAdRevenuePaid(@NonNull MaxAd ad) {
            if (eventDispatcher != null) {
                // The dispatcher gets the revenue info first, then the original listener gets the
                // event.
                eventDispatcher.notifyEvent(AdEvent.ON_REVENUE_EXTRACTED, AdInfoProvider.INSTANCE.getRevenueInfo(ad));
            }
            if (revenueListener != null) {
                revenueListener.onAdRevenuePaid(ad);
            }
        }
    };

    public RewardedAdWrapper(@NonNull AdWrapperParams params) {
        super(params);
        initAdManager();
        // The app's listener comes from params and is cast to MaxRewardedAdListener. Every
        // forwarding call guards it against null.
        listener = (MaxRewardedAdListener) params.getListener();
        initEvents();
        lastClickTime = System.currentTimeMillis();
    }

    public final void initAdManager() {
        // The config for the AppLovin rewarded format. onRefresh reads it again.
        adManager = (AdNetworkConfig2) AdNetworkRegistry.getInstance().getConfig(AdSdk.APPLOVIN, AdFormat.REWARDED);
    }

    @Override
    public void reset() {
        super.reset();

        // Give the ad its original revenue listener back
        if (adRef != null && adRef.get() != null && revenueHooked.get()) {
            adRef.get().setRevenueListener(revenueListener);
            revenueHooked.set(false);
            revenueListener = null;
        }
        closeSent.set(false);
        displayed.set(false);
        if (shownAdRef != null) {
            shownAdRef.clear();
        }
        shownAdRef = null;
    }

    @Override
    public void onAdAttached() {
    }

    @Override
    public void onAdDetached() {
    }

    public final void notifyAdHidden() {
        if (displayed.get() && shownAdRef != null && shownAdRef.get() != null) {
            // Replays the hide through adListener only while a displayed ad is still reachable, so
            // the close and delay logic runs.
            adListener.onAdHidden(shownAdRef.get());
        }
    }

    @Override
    @Nullable
    public Object getAdListener() {
        return adListener;
    }

    public final void hookRevenueListener() {
        // Put the tracker in place of the ad's revenue listener and keep the original to forward to
        if (adRef != null && adRef.get() != null && AppUtils.isClassAvailable("com.applovin.impl.mediation.ads.MaxRewardedAdImpl")) {
            // getFieldOfType finds the MaxRewardedAdImpl held inside the public ad object.
            MaxRewardedAdImpl ad = (MaxRewardedAdImpl) InterstitialLoader.getFieldOfType(MaxRewardedAdImpl.class, adRef.get(), 0);
            if (ad != null) {
                revenueListener = FieldReader.readField(ad, "revenueListener", 2, MaxAdRevenueListener.class);
                revenueHooked.set(true);
                // The tracker is set on both the public ad and its implementation, so revenue
                // events reach it through either path.
                adRef.get().setRevenueListener(revenueTracker);
                ad.setRevenueListener(revenueTracker);
            }
        }
    }

    @Override
    public Unit onAdBlocked(@Nullable AdBlockReason[] adBlockReason) {
        super.onAdBlocked(adBlockReason);
        if (AppUtils.isClassAvailable("com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener")) {
            // After the base handling, the mediation adapter listener is told the ad was hidden.
            // notifyAdHidden then runs the normal hide flow for the app.
            MaxRewardedAdapterListener adapterListener = InterstitialLoader.getFieldByRef(AdRefId.APPLOVIN_REWARDED_ADAPTER_LISTENER, MaxRewardedAdapterListener.class, adRef.get(), 4);
            if (adapterListener != null) {
                adapterListener.onRewardedAdHidden();
            }
            notifyAdHidden();
        }
        return Unit.INSTANCE;
    }

    @NonNull
    public MediatorExtraData createAdInstance(@NonNull MaxRewardedAd ad, String adUnitId, Object placement) {
        // The ad unit id is read from the ad itself and stored in the adUnitId field as part of
        // building the result.
        return new MediatorExtraData(AdSdk.MAX, ad, AdFormat.REWARDED, this.adUnitId = ad.getAdUnitId());
    }

    public final Unit onTimeLimitExceeded(@Nullable Object o) {
        // Dismisses the current ad through AdInfoProvider.
        AdInfoProvider.INSTANCE.dismissAd(adRef.get(), 0);
        return Unit.INSTANCE;
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        initAdManager();
    }

    @Override
    public void registerCallbacks() {
        // Both force-close events call onTimeLimitExceeded, which dismisses the ad.
        eventHandlers.add(new EventData(AdEvent.BEFORE_AD_FORCE_CLOSED_TIME_LIMIT, this::onTimeLimitExceeded));
        eventHandlers.add(new EventData(AdEvent.BEFORE_AD_FORCE_CLOSED_CLICK_THRESHOLD, this::onTimeLimitExceeded));
    }
}
