package com.mibefen.sdk.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;

import archery.clash.tournament.start.AppStart;
import archery.clash.tournament.start.UnityHostExample;

import com.mibefen.sdk.SdkTestState;
import com.mibefen.sdk.adapter.DirectMediationAdNotVerifyReason;
import com.mibefen.sdk.configuration.AHSdkConfiguration;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.mibefen.server.MibeFenServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import p.haeg.mediation.InitState;
import p.haeg.mediation.ReportMode;
import p.haeg.mediation.SdkExceptionHandler;
import p.haeg.mediation.SdkManager;

/**
 * Each test gets a fresh server, reset SDK state and direct-mediation mode before it initializes.
 */
@RunWith(RobolectricTestRunner.class)
public class MibeFenTest {
    private Activity activity;
    private MibeFenServer server;

    @Before
    public void setUp() throws Exception {
        activity = AppStart.launch();
        server = MibeFenServer.start();
        SdkTestState.reset();
        MibeFen.useAsDirectMediation();
    }

    @After
    public void tearDown() {
        // JUnit runs this after a failed test too, so the server never outlives its test.
        server.stop();
    }

    @Test
    public void initializeFetchesTheConfigAndCallsBackOnTheMainThread() throws Exception {
        // The INTERNET permission makes the app eligible for the background work checked at the
        // end.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        AtomicReference<Thread> calledOn = new AtomicReference<>();
        MibeFen.initialize(activity, new AHSdkConfiguration("test-key"), () -> calledOn.set(Thread.currentThread()));
        UnityHostExample.waitFor(() -> calledOn.get() != null);
        // The callback must come on the main looper's thread, whatever thread fetched the config.
        assertEquals(Looper.getMainLooper().getThread(), calledOn.get());
        assertTrue(MibeFen.isInitialized());
        // The first /config request carries the app key and the package name as JSON fields.
        JSONObject request = new JSONObject(server.requests("/config").get(0).body);
        assertEquals("test-key", request.getString("app_key"));
        assertEquals(activity.getPackageName(), request.getString("package"));
        // the features and report modes come from the fetched config
        assertTrue(SdkManager.INSTANCE.getClickThreshold().isSupported(AdFormat.INTERSTITIAL));
        assertEquals(ReportMode.REPORT_ALL, SdkManager.getPriority(AdSdk.MAX));
        // The handler is installed asynchronously, so the test waits for it before asserting.
        UnityHostExample.waitFor(() -> Thread.getDefaultUncaughtExceptionHandler() instanceof SdkExceptionHandler);
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof SdkExceptionHandler);
        // an eligible app (the INTERNET permission) gets the background work: the integration report
        UnityHostExample.waitFor(() -> server.requests("/report").stream().anyMatch(r -> r.body.contains("\"PIMP\"")));
        assertTrue(server.requests("/report").stream().anyMatch(r -> r.body.contains("\"PIMP\"")));
    }

    @Test
    public void aFailingConfigServerIsReportedAndTheInitializationFails() throws Exception {
        // The config endpoint answers HTTP 500.
        server.configStatus = 500;
        MibeFen.initialize(activity, new AHSdkConfiguration("test-key"),
                () -> { throw new AssertionError("no success without a config"); });
        // Waits for both the failed state and the report, so neither is read early.
        UnityHostExample.waitFor(() -> SdkManager.INSTANCE.getInitState() == InitState.InitializationFailed
                && !server.requests("/report").isEmpty());
        assertFalse(MibeFen.isInitialized());
        assertEquals(DirectMediationAdNotVerifyReason.NOT_ANALYZED_POLICY_UNAVAILABLE, SdkManager.INSTANCE.getNotVerifyReason());
        JSONObject report = new JSONObject(server.requests("/report").get(0).body);
        assertEquals("CONFIG_FAILED", report.getString("type"));
        // The sample records whether a config was already stored (false after the reset) and the
        // HTTP code.
        assertTrue(report.getString("sample").contains("Config Failed, Already Have Config? false"));
        assertTrue(report.getString("sample").contains("with Code: 500"));
    }
}
