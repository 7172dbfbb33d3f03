/*
 * Base for fullscreen ad adapters that check an ad's VAST markup against block rules and then
 * block or report the ad. When an ad loads or becomes ready, its native object goes to adWrapper.
 * The VAST text is read and handed to processVastContent. That method normalizes the text,
 * attaches it to the presenter and runs verifyAdContent, which checks one session-level rule and
 * then one rule per extracted URL, saving the matched rules, the reasons and the first messages
 * into fields and adResult. The constructor registers duration and click-threshold listeners that
 * block the ad when a limit is exceeded. presenter is created only by startVerification, and
 * adWrapper is not assigned here, so both must be set before the load, block and destroy paths
 * run.
 */
package p.haeg.mediation;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.adapter.DirectMediationAdNotVerifyReason;
import com.mibefen.sdk.adapter.VerificationStatus;
import com.mibefen.sdk.engine.AdBlockReason;
import com.mibefen.sdk.engine.AdResult;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.AdStateResult;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.mibefen.sdk.engine.features.clickthreshold.ClickThresholdData;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

import kotlin.Unit;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

public abstract class BaseFullscreenAdapter extends AdData {


    /**
     * Source of the SDK, ad id, placement, VAST and verification scripts. Also receives load,
     * refresh, close, attach and release calls.
     */
    public AdDataSource adWrapper;
    public AdFormat adFormat;
    public SessionState sessionData;
    /**
     * Created in startVerification; stays null before that call and is used without null checks
     * elsewhere.
     */
    public AdPresenter presenter;
    /**
     * Built in the constructor with verificationListener, so its block and report callbacks come
     * back into this adapter.
     */
    public final AdUnitInfo trackingManager;

    /**
     * When true, the presenter is told verification started on load and shows a blocked state
     * itself. When false, a block hands the presenter the tracker's WebView instead.
     */
    public final boolean useWebView;

    public EventData<Long> durationListener;
    public EventData<ClickThresholdData.ClickThresholdItem> clickThresholdListener;

    /**
     * These hold the last rule that returned BLOCK_AND_SEND or REPORT_AND_SEND. Once blockedItem
     * is set, verifyAdContent does nothing on later calls.
     */
    public BlockRule blockedItem = null;
    public BlockRule reportedItem = null;
    /**
     * Holds the first non-empty message from any matched rule; evaluateBlockRule never overwrites
     * a non-empty value.
     */
    @Nullable
    public String blockMessage = null;

    @Nullable
    public String reportMessage = null;

    /**
     * Collects block and report reasons and the ad state; mergeResult combines it with the
     * tracker's own result.
     */
    public AdResult adResult;

    /**
     * Callbacks from trackingManager. They let it block the ad, send reasons, ask whether
     * verifyAdContent already matched a rule, and stop playback.
     */
    public final BlockListener verificationListener = new BlockListener() {
        @Override
        public void onMessage(String json) {

        }

        // Runs the full block path for a tracker-found block: notify the presenter, clear its
        // state, dispatch ON_AD_BLOCKED with the reasons as an array, then send them with an empty
        // report set.
        @Override
        public void onBlocked(@NonNull WeakReference<WebView> webView, @NonNull Set<AdBlockReason> blockReasons, @Nullable String blockMessage, @Nullable String reportMessage) {
            AdRequestState presenterInner = BaseFullscreenAdapter.this.presenter;
            if (presenterInner != null) {
                presenterInner.onAdBlocked();
            }
            clearPresenterState();
            getEventDispatcher().dispatch(AdEvent.ON_AD_BLOCKED, blockReasons.toArray(new AdBlockReason[blockReasons.size()]));
            BaseFullscreenAdapter.this.reportBlockReasons(webView.get(), blockReasons, new HashSet<>(), blockMessage, reportMessage);
        }

        @Override
        public void onBlockReasons(@NonNull WeakReference<WebView> webView, @NonNull Set<AdBlockReason> blockReasons, @NonNull Set<AdBlockReason> reportReasons, @Nullable String blockMessage, @Nullable String reportMessage) {
            BaseFullscreenAdapter.this.reportBlockReasons(webView.get(), blockReasons, reportReasons, blockMessage, reportMessage);
        }

        @Override
        public boolean hasReportedItem() {
            return BaseFullscreenAdapter.this.reportedItem != null;
        }

        @Override
        public boolean hasBlockedItem() {
            return BaseFullscreenAdapter.this.blockedItem != null;
        }

        @Override
        public void onRefresh() {
            stopPlayback();
        }

        // videoTypeFlag acts as a one-shot guard, so ON_AD_TYPE_EXTRACTED with VIDEO is dispatched
        // at most once while the flag stays set.
        @Override
        public void onAdTypeExtracted() {
            if (BaseFullscreenAdapter.this.videoTypeFlag().get()) {
                return;
            }
            BaseFullscreenAdapter.this.videoTypeFlag().set(true);
            getEventDispatcher().dispatch(AdEvent.ON_AD_TYPE_EXTRACTED, AdFormatType.VIDEO);
        }
    };

    public BaseFullscreenAdapter(@NonNull AdNetworkParams mediationParams, @NonNull AdConfig2 params, boolean useWebView) {
        super(mediationParams, params);

        this.useWebView = useWebView;

        // adFormat must be set before initComponents, because both listener setups read it to
        // decide whether to register.
        adFormat = params.getAdUnit().getAdFormat();

        initComponents();

        sessionData = new SessionState();

        // sessionData is created first because the tracker shares it. The mediation config is
        // passed when present, otherwise null.
        trackingManager = new AdUnitInfo(verificationListener, adFormat, mediationParams.getAdUnitInfo().getId(), mediationParams.getMediationParams() != null ? mediationParams.getMediationParams().getConfig() : null, sessionData, false);

        adResult = new AdResult(AdStateResult.UNKNOWN);
    }

    @Override
    public void onAdLoaded(@Nullable Object nativeAdObject) {
        super.onAdLoaded(nativeAdObject);

        if (useWebView) {
            presenter.onVerificationStarted();
        }

        // Tracking starts before the VAST is read. AD_VALIDATED_ON_DISPLAY is passed so that a
        // missing VAST is sent as "not verified" instead of being parsed.
        trackingManager.startTracking();

        adWrapper.onAdLoaded(nativeAdObject);

        String vast = adWrapper.getVastContent();

        processVastContent(nativeAdObject, vast, DirectMediationAdNotVerifyReason.AD_VALIDATED_ON_DISPLAY);
    }

    @Override
    public void onAdReady(@Nullable Object nativeAdObject) {
        super.onAdReady(nativeAdObject);

        adWrapper.onAdLoaded(nativeAdObject);

        // No reason is passed here, so a missing VAST is still parsed
        processVastContent(nativeAdObject, adWrapper.getVastContent(), null);
    }

    @Override
    public VerificationStatus getVerificationStatus() {
        return VerificationStatus.WAIT_FOR_DIAGNOSING;
    }

    @Override
    public AdSdk getAdSdk() {
        return adWrapper.getSdk();
    }

    @Override
    public void refreshAd() {
        adWrapper.refresh();
    }


    public final void initComponents() {
        initDurationListener();
        initClickThresholdListener();
    }

    /**
     * Sends a block to the event reporter with an empty report set, null messages and ad info for
     * no specific view; this is skipped when there is no reporter.
     */
    public final void notifyBlocked(Set<AdBlockReason> blockReasons) {
        if (getAdContext().getEventReporter() != null) {
            getAdContext().getEventReporter().reportAdResult(getAdContext().getAdUnitInfo().getId(), adFormat, adWrapper.getSdk(), adWrapper.getAdInfo(null), adWrapper.getAdUnitId(), getAdContext().getExtras(), blockReasons, new HashSet<>(), null, null);
        }
    }

    /**
     * Registered only for fullscreen formats; otherwise the field stays null and destroy
     * unregisters null.
     */
    public final void initClickThresholdListener() {
        if (adFormat.isFullScreenFormat()) {
            clickThresholdListener = new EventData<>(AdEvent.ON_FULLSCREEN_AD_EXCEEDED_CLICK_THRESHOLD, obj -> onClickThresholdExceeded((ClickThresholdData.ClickThresholdItem) obj));
            getEventDispatcher().register(clickThresholdListener);
        }
    }

    /**
     * Stops tracking, tells the presenter, dispatches ON_AD_BLOCKED and reports
     * APP_EXPERIENCE_CLICKS_THRESHOLD as the only block reason. Returns Unit to fit the listener
     * lambda.
     */
    public Unit onClickThresholdExceeded(ClickThresholdData.ClickThresholdItem clickThresholdItem) {
        trackingManager.stopTracking();
        presenter.onClickThresholdExceeded(clickThresholdItem);
        getEventDispatcher().dispatch(AdEvent.ON_AD_BLOCKED, AdBlockReason.APP_EXPERIENCE_CLICKS_THRESHOLD);
        Set<AdBlockReason> blockReasons = new HashSet<>();
        blockReasons.add(AdBlockReason.APP_EXPERIENCE_CLICKS_THRESHOLD);
        notifyBlocked(blockReasons);
        return Unit.INSTANCE;
    }

    public final void initDurationListener() {
        if (adFormat.isFullScreenFormat()) {
            durationListener = new EventData<>(AdEvent.ON_FULLSCREEN_AD_EXCEEDED_LIMIT_DURATION, obj -> onDurationExceeded((Long) obj));
            getEventDispatcher().register(durationListener);
        }
    }

    /**
     * Same block path as the click threshold, but with APP_EXPERIENCE_FORCE_CLOSE_AD and the
     * duration passed to the presenter.
     */
    public Unit onDurationExceeded(Long duration) {
        trackingManager.stopTracking();
        presenter.onDurationExceeded(duration);
        getEventDispatcher().dispatch(AdEvent.ON_AD_BLOCKED, AdBlockReason.APP_EXPERIENCE_FORCE_CLOSE_AD);
        Set<AdBlockReason> blockReasons = new HashSet<>();
        blockReasons.add(AdBlockReason.APP_EXPERIENCE_FORCE_CLOSE_AD);
        notifyBlocked(blockReasons);
        return Unit.INSTANCE;
    }

    @Override
    public void onStop() {

    }

    /**
     * The request keeps the ad unit's real format in adFormat, while its separate format field is
     * fixed to NATIVE.
     */
    @NonNull
    public final AdContainerRef buildRequest(@NonNull String vastContent) {
        AdContainerRef adRequest = new AdContainerRef(vastContent, adWrapper.getSdk());
        adRequest.setAdFormat(adFormat);
        adRequest.setFormat(AdFormat.NATIVE);
        adRequest.setAdId(adWrapper.getAdId());
        adRequest.setPlacement(adWrapper.getPlacement());
        return adRequest;
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
    }

    /**
     * Releases the presenter, wrapper, tracker and result first. It then unregisters both
     * listeners and clears the rule and message state. presenter must be non-null here.
     */
    @Override
    public void destroy() {
        presenter.destroy();
        adWrapper.release();
        trackingManager.release();
        sessionData = null;

        adResult.releaseResources();

        getEventDispatcher().unregister(durationListener);
        durationListener = null;

        getEventDispatcher().unregister(clickThresholdListener);
        clickThresholdListener = null;

        blockedItem = null;
        reportedItem = null;
        blockMessage = null;
        reportMessage = null;
        super.destroy();
    }

    @Override
    public void attachActivity(@Nullable Activity activity) {
        // The wrapper gets the activity before the superclass does.
        adWrapper.attach(activity);
        super.attachActivity(activity);
    }

    /**
     * The subclass hook runs first. startVerification then creates the presenter, which the other
     * callbacks need.
     */
    public void onAdDataReadyAndTrack(Object adObject, @NonNull MediatorExtraData mediatorExtraData, DataEnricher response) {
        onAdDataReady(adObject, mediatorExtraData);
        startVerification(mediatorExtraData.getVastContent(), response);
    }

    public abstract void onAdDataReady(Object adObject, MediatorExtraData mediatorExtraData);

    /**
     * When VAST is null and a reason is given, the ad is only sent as not verified. In every other
     * case the text is normalized, wrapped in a payload and verified. Parser, IO and JSON errors
     * go to ErrorReporter, and nothing is thrown to the caller.
     */
    public void processVastContent(@Nullable Object adView, @Nullable String vastContent, DirectMediationAdNotVerifyReason adNotVerifyReason) {
        try {

            if (vastContent == null && adNotVerifyReason != null) {
                if (getAdContext().getEventReporter() != null) {
                    getAdContext().getEventReporter().reportNotVerified(getAdContext().getAdUnitInfo().getId(), adFormat, adWrapper.getSdk(), getAdContext().getAdUnitInfo().getSdk(), adNotVerifyReason, getAdContext().getExtras());
                }
            } else {
                String rawVastContent = VastParser.normalize(vastContent);

                JSONObject payload = new JSONObject();
                payload.put("ge_vast_content", rawVastContent);
                presenter.attachData(adView, payload);

                // URLs pulled from the normalized VAST become the set checked one rule per URL.
                verifyAdContent(adView, payload, VastParser.extractUrls(rawVastContent));
            }

        } catch (XmlPullParserException e) {
            ErrorReporter.report(e);
        } catch (IOException e) {
            ErrorReporter.report(e);
        } catch (JSONException e) {
            ErrorReporter.report(e);
        }
    }

    /**
     * Does nothing once a rule has blocked, or when the wrapper has verification off. Reasons are
     * gathered into local sets, added to adResult, and then drive the verified, blocked and
     * reported branches. A final reportBlockReasons call sends whatever was found.
     */
    public final void verifyAdContent(Object nativeAdView, @NonNull JSONObject payload, @NonNull Set<String> clickUrls) {
        if (blockedItem == null) {
            final boolean blockItemExisted = blockedItem != null;
            // This is captured before any rule runs, so a report rule matched by an earlier call
            // is not sent to the presenter again.
            final boolean reportItemExisted = reportedItem != null;
            if (adWrapper.isVerificationEnabled()) {

                try {
                    Set<AdBlockReason> blockReasons = new HashSet<>();
                    Set<AdBlockReason> reportReasons = new HashSet<>();

                    HashSet<String> processedLinks = new HashSet<>();

                    if (getAdContext().getMediationParams() != null && getAdContext().getMediationParams().getConfig() != null) {
                        // The session-level rule runs first with a null URL, so it is always
                        // evaluated and is never deduplicated.
                        evaluateBlockRule(null, processedLinks, sessionData.toBlockRule(getAdContext().getMediationParams().getConfig()), blockReasons, reportReasons);
                    }

                    for (String url : clickUrls) {
                        // If sessionData was cleared by destroy, the method returns at this point,
                        // before anything is added to adResult or dispatched.
                        if (sessionData != null) {
                            BlockRule rule = sessionData.getBlockRule(url);
                            evaluateBlockRule(url, processedLinks, rule, blockReasons, reportReasons);
                        } else {
                            return;
                        }
                    }

                    adResult.blockReasons.addAll(blockReasons);
                    adResult.reportReasons.addAll(reportReasons);

                    // With no block reasons, the ad is marked VERIFIED with reason NONE, even when
                    // report reasons exist; those are handled below.
                    if (blockReasons.isEmpty()) {
                        adResult.changeAdStateIfNeeded(AdStateResult.VERIFIED, AdBlockReason.NONE);
                        if (getAdContext().getEventReporter() != null) {
                            getAdContext().getEventReporter().reportVerified(getAdContext().getAdUnitInfo().getId(), adFormat, adWrapper.getSdk(), getAdContext().getAdUnitInfo().getSdk(), getAdContext().getExtras());
                        }
                    } else {
                        if (!blockItemExisted) {
                            presenter.reportBlocked(nativeAdView, payload, blockedItem, true, false);
                        }
                        // The block path stops playback, marks BLOCKED, closes fullscreen ads and
                        // updates the presenter. It then stops tracking, clears presenter state
                        // and dispatches every block reason.
                        stopPlayback();
                        adResult.changeAdStateIfNeeded(AdStateResult.BLOCKED, null);
                        if (adFormat != null && adFormat.isFullScreenFormat()) {
                            adWrapper.closeAd();
                        }

                        if (useWebView) {
                            presenter.showBlockedState();
                        } else {
                            presenter.setWebView(new WeakReference(trackingManager.getWebView()));
                        }

                        trackingManager.stopTracking();
                        clearPresenterState();


                        getEventDispatcher().dispatch(AdEvent.ON_AD_BLOCKED, blockReasons.toArray(new AdBlockReason[blockReasons.size()]));
                    }

                    if (!reportReasons.isEmpty()) {
                        if (!reportItemExisted) {
                            // The report is sent for the last rule that returned REPORT_AND_SEND.
                            if (reportedItem != null) {
                                presenter.reportBlocked(nativeAdView, payload, reportedItem, false, false);
                            }
                        }
                        // REPORTED is set after any BLOCKED or VERIFIED change;
                        // changeAdStateIfNeeded decides which state wins.
                        adResult.changeAdStateIfNeeded(AdStateResult.REPORTED, null);
                    }

                    reportBlockReasons(nativeAdView, blockReasons, reportReasons, blockMessage, reportMessage);


                } catch (JSONException e) {
                    ErrorReporter.report(e);
                }
            }
        }
    }

    /**
     * A URL already in processedLinks is skipped; a null URL is always evaluated. The rule is
     * initialized with the SDK's priority, then evaluated. Example: a BLOCK rule then a REPORT
     * rule set blockedItem and reportedItem in turn. blockMessage comes from the first rule unless
     * that message is empty. Other outcomes change no state, but the URL is still marked as
     * processed.
     */
    public final void evaluateBlockRule(@Nullable String url, Set<String> processedLinks, BlockRule rule, Set<AdBlockReason> blockReasons, Set<AdBlockReason> reportReasons) {
        if (url == null || !processedLinks.contains(url)) {
            rule.init(SdkManager.getPriority(adWrapper.getSdk()));

            switch (rule.evaluate(false)) {
                case BLOCK_AND_SEND:
                    blockedItem = rule;
                    blockReasons.add(rule.getBlockReason());

                    if (TextUtils.isEmpty(blockMessage)) {
                        blockMessage = rule.getBlockMessage();
                    }
                    if (TextUtils.isEmpty(reportMessage)) {
                        reportMessage = rule.getReportMessage();
                    }
                    break;
                case REPORT_AND_SEND:
                    reportedItem = rule;
                    reportReasons.add(rule.getBlockReason());

                    if (TextUtils.isEmpty(blockMessage)) {
                        blockMessage = rule.getBlockMessage();
                    }
                    if (TextUtils.isEmpty(reportMessage)) {
                        reportMessage = rule.getReportMessage();
                    }
                    break;
            }

            processedLinks.add(url);
        }
    }

    /**
     * Sends only when at least one block or report reason exists; with both sets empty, nothing is
     * reported.
     */
    public final void reportBlockReasons(@NonNull Object nativeAdView, @NonNull Set<AdBlockReason> blockReasons, @NonNull Set<AdBlockReason> reportReasons, @Nullable String blockMessage, @Nullable String reportMessage) {
        if (!(blockReasons.isEmpty() && reportReasons.isEmpty())) {
            if (getAdContext().getEventReporter() != null) {
                getAdContext().getEventReporter().reportAdResult(getAdContext().getAdUnitInfo().getId(), adFormat, adWrapper.getSdk(), adWrapper.getAdInfo(nativeAdView), adWrapper.getAdUnitId(), getAdContext().getExtras(), blockReasons, reportReasons, blockMessage, reportMessage);
            }
        }
    }

    /**
     * The presenter must exist before trackingManager.attach, so the order here is create, start,
     * then attach.
     */
    public final void startVerification(@NonNull String vastContent, DataEnricher response) {
        presenter = new AdPresenter(buildRequest(vastContent), adWrapper, response, adFormat, getAdContext().getAdUnitInfo().getId(), getEventDispatcher(), getAdContext().getConfiguration(), getVerificationData().getOptions(), getAdContext().getAdUnitInfo().getKey());
        presenter.start(vastContent, adWrapper, adWrapper.getVerificationScripts(), response);
        trackingManager.attach(adWrapper, presenter);
    }

    @Override
    public void pauseVerification() {
        presenter.pause();
    }

    @Override
    public AdResult mergeResult() {
        // Combines this adapter's reasons and state with those gathered by the tracker.
        return adResult.merge(trackingManager.getAdResult());
    }
}
