package com.mibefen.sdk;

import com.mibefen.sdk.engine.MibeFen;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.mibefen.sdk.engine.lifecycle.ForegroundActivityManager;

import java.lang.reflect.Field;

import p.haeg.mediation.AdUnitCache;
import p.haeg.mediation.Dependencies;
import p.haeg.mediation.InitState;
import p.haeg.mediation.SdkManager;

/** The ad-quality SDK's state is process-wide: each test starts from a process where it never initialized. */
public final class SdkTestState {
    private SdkTestState() {}

    public static void reset() throws Exception {
        Field initState = SdkManager.class.getDeclaredField("initState");
        initState.setAccessible(true);
        // Marking the SDK uninitialized lets each test's initialization run in full.
        initState.set(null, InitState.NotInitialized);
        // Ad references from an earlier test are dropped.
        SdkManager.INSTANCE.getAdManager().getDirectMediationAdReferences().clear();
        Field context = MibeFen.class.getDeclaredField("context");
        context.setAccessible(true);
        // The previous test's context is dropped.
        context.set(null, null);
        Dependencies.INSTANCE.configProvider().reload(true);
        // the foreground tracking registers with each test's new Application
        Field tracking = ForegroundActivityManager.class.getDeclaredField("tracking");
        tracking.setAccessible(true);
        tracking.set(null, false);
        Field started = ForegroundActivityManager.class.getDeclaredField("started");
        // Without clearing, activities started in earlier tests would still count as started.
        started.setAccessible(true);
        ((java.util.Set<?>) started.get(null)).clear();
        // the dashboard's time-limit test is off, with no outcome
        SdkManager.INSTANCE.setFormatEnabled(AdFormat.REWARDED, false);
        AdUnitCache.INSTANCE.getThirdCache$archery_clash_tournament().clear();
    }
}
