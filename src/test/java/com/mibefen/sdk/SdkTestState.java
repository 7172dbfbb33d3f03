package com.mibefen.sdk;

import com.mibefen.sdk.engine.MibeFen;
import com.mibefen.sdk.engine.lifecycle.ForegroundActivityManager;

import java.lang.reflect.Field;

import p.haeg.mediation.Dependencies;
import p.haeg.mediation.InitState;
import p.haeg.mediation.SdkManager;

/** The ad-quality SDK's state is process-wide: each test starts from a process where it never initialized. */
public final class SdkTestState {
    private SdkTestState() {}

    public static void reset() throws Exception {
        Field initState = SdkManager.class.getDeclaredField("initState");
        initState.setAccessible(true);
        initState.set(null, InitState.NotInitialized);
        SdkManager.INSTANCE.getAdManager().getDirectMediationAdReferences().clear();
        Field context = MibeFen.class.getDeclaredField("context");
        context.setAccessible(true);
        context.set(null, null);
        Dependencies.INSTANCE.configProvider().reload(true);
        // the foreground tracking registers with each test's new Application
        for (String name : new String[] {"tracking", "started"}) {
            Field field = ForegroundActivityManager.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, name.equals("tracking") ? (Object) false : (Object) 0);
        }
    }
}
