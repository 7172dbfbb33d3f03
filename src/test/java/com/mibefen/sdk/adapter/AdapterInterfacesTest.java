package com.mibefen.sdk.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import archery.clash.tournament.start.AppStart;
import archery.clash.tournament.start.MibeFenHostExample;
import archery.clash.tournament.start.UnityHostExample;

import com.mibefen.sdk.SdkTestState;
import com.mibefen.sdk.configuration.model.AdapterStatus;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.AdStateResult;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.mibefen.sdk.engine.mediators.AdAnalysisParameters;
import com.mibefen.sdk.engine.mediators.AdAnalysisResult;
import com.mibefen.server.MibeFenServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Unit;
import p.haeg.mediation.AdEvent;
import p.haeg.mediation.AdNetworkRegistry;
import p.haeg.mediation.BuildConstantReader;
import p.haeg.mediation.SdkManager;

@RunWith(RobolectricTestRunner.class)
public class AdapterInterfacesTest {
    private Activity activity;
    private MibeFenServer server;
    private final Object ad = new Object();

    @Before
    public void setUp() throws Exception {
        activity = AppStart.launch();
        server = MibeFenServer.start();
        // Each test starts from an SDK that never initialized.
        SdkTestState.reset();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Verifies the shared ad as a Pangle interstitial. Every reason it is not verified is appended
     * to reasons.
     */
    private VerificationStatus verify(CustomMediationAdapter adapter, List<DirectMediationAdNotVerifyReason> reasons) {
        return adapter.verifyAd(ad, AdFormat.INTERSTITIAL, null, AdSdk.PANGLE.getId(), "unit-a", "pangle-1",
                null, null, null, (adObject, reason) -> reasons.add(reason));
    }

    @Test
    public void theMediationAdapterReachesTheAdapterManager() throws Exception {
        CustomMediationAdapter adapter = new MibeFenHostExample.ExampleMediationAdapter();
        List<DirectMediationAdNotVerifyReason> reasons = new ArrayList<>();
        assertEquals(VerificationStatus.DO_NOT_WAIT, verify(adapter, reasons));
        // Before initialization the ad is let through unchecked, with a reason.
        assertEquals(List.of(DirectMediationAdNotVerifyReason.NOT_ANALYZED_SDK_NOT_INITIALIZED), reasons);
        assertFalse(adapter.isMibeFenReady());

        MibeFenHostExample.initialize(adapter, activity);
        assertTrue(adapter.isMibeFenReady());
        DirectMediationAdReferences references = SdkManager.INSTANCE.getAdManager().getDirectMediationAdReferences();
        assertNull("ads handed in before the initialization are dropped", references.get(ad));
        assertEquals(VerificationStatus.DO_NOT_WAIT, verify(adapter, reasons));
        // Index 1, because the reason from before initialization stays in the list.
        assertEquals(DirectMediationAdNotVerifyReason.AD_VALIDATED_ON_DISPLAY, reasons.get(1));

        // Events may arrive off the test thread, so the list is thread-safe and the test waits for
        // all three below.
        List<AdEvent> events = new CopyOnWriteArrayList<>();
        for (AdEvent event : new AdEvent[] {AdEvent.ON_AD_DISPLAYED, AdEvent.ON_AD_CLICKED, AdEvent.ON_AD_CLOSED}) {
            references.get(ad).getEventBus().subscribe(event, data -> {
                // A click carries Boolean.TRUE. Display and close carry the ad itself.
                assertEquals(event == AdEvent.ON_AD_CLICKED ? Boolean.TRUE : ad, data);
                events.add(event);
                return Unit.INSTANCE;
            });
        }
        adapter.onDisplayAd(ad, AdFormat.INTERSTITIAL, null, AdSdk.PANGLE.getId(), "unit-a", null, null, null, null, null);
        adapter.onAdDisplayed(ad, AdFormat.INTERSTITIAL);
        adapter.onAdClicked(ad, AdFormat.INTERSTITIAL);
        adapter.onAdClosed(ad, AdFormat.INTERSTITIAL);
        UnityHostExample.waitFor(() -> events.size() == 3);
        assertEquals(List.of(AdEvent.ON_AD_DISPLAYED, AdEvent.ON_AD_CLICKED, AdEvent.ON_AD_CLOSED), events);
        // The state stays UNKNOWN even after display and close.
        assertEquals(AdStateResult.UNKNOWN, adapter.getAdState(AdFormat.INTERSTITIAL, ad));

        List<AdAnalysisResult> results = new ArrayList<>();
        // An empty network unit id gives MISSING_AD_NETWORK_UNIT_ID. With an id, Pangle is
        // reported unsupported.
        adapter.analyzeAd(new AdAnalysisParameters(ad, AdFormat.INTERSTITIAL, AdSdk.PANGLE, "unit-a", "", null, null, null, null),
                results::add);
        adapter.analyzeAd(new AdAnalysisParameters(ad, AdFormat.INTERSTITIAL, AdSdk.PANGLE, "unit-a", "pangle-1", null, null, null, null),
                results::add);
        // Both results arrive before analyzeAd returns, so no wait is needed.
        assertEquals(List.of(AdAnalysisResult.MISSING_AD_NETWORK_UNIT_ID, AdAnalysisResult.UNSUPPORTED_AD_NETWORK), results);

        adapter.removeAd(ad, AdFormat.INTERSTITIAL);
        // Removing the ad drops its reference.
        assertNull(references.get(ad));
    }

    @Test
    public void theAdNetworkAdapterRegistersItsProtocol() {
        MibeFenHostExample.ExampleAdNetworkAdapter network = new MibeFenHostExample.ExampleAdNetworkAdapter();
        // The adapter registers itself as the protocol for VIBER_EXCHANGE, which also marks that
        // network integrated and supported.
        assertTrue(network.initAdQualityService(network));
        assertSame(network, SdkManager.INSTANCE.getNetworkProtocols().get(AdSdk.VIBER_EXCHANGE));
        assertEquals(AdapterStatus.INTEGRATED, BuildConstantReader.INSTANCE.getAdapterStatus(AdSdk.VIBER_EXCHANGE));
        assertTrue(AdNetworkRegistry.getInstance().isSupported(AdSdk.VIBER_EXCHANGE));

        CustomAdNetworkAdapter none = new CustomAdNetworkAdapter() {
            @Override
            public String getAdapterVersion() {
                return "1";
            }

            @Override
            public AdSdk getCustomAdNetworkAdSdk() {
                return AdSdk.NONE;
            }
        };
        // An adapter for AdSdk.NONE is refused, and nothing is registered under NONE.
        assertFalse(none.initAdQualityService(network));
        assertFalse(SdkManager.INSTANCE.getNetworkProtocols().containsKey(AdSdk.NONE));
    }
}
