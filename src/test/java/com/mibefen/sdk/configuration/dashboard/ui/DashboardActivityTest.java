package com.mibefen.sdk.configuration.dashboard.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import archery.clash.tournament.start.AppStart;
import archery.clash.tournament.start.MibeFenHostExample;
import archery.clash.tournament.start.UnityHostExample;

import com.mibefen.sdk.R;
import com.mibefen.sdk.SdkTestState;
import com.mibefen.sdk.adapter.CustomMediationAdapter;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.AdStateResult;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.mibefen.server.MibeFenServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import p.haeg.mediation.AdUnitCache;
import p.haeg.mediation.SdkManager;

/**
 * Each test drives the real activities on Robolectric's main looper, in native graphics mode.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DashboardActivityTest {

    /**
     * Only VISIBLE counts as shown: INVISIBLE and GONE both read as hidden. An id missing from the
     * layout throws a NullPointerException.
     */
    private static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Reads the first row only once the list has laid out a child. Call it after idling the
     * looper, or getChildAt(0) is null.
     */
    private static String firstRowTitle(Activity activity, int id) {
        RecyclerView section = activity.findViewById(id);
        return ((TextView) section.getChildAt(0).findViewById(R.id.debug_item_title)).getText().toString();
    }

    @Test
    public void theTabsShowTheirSectionsAndDoneCloses() throws Exception {
        Activity launcher = AppStart.launch();
        // Robolectric records the started intent instead of starting it, so the dashboard is built
        // from that intent below. The mediation travels as its id under "MEDIATION", with
        // FLAG_ACTIVITY_NEW_TASK set.
        DashboardActivity.Companion.launch(launcher, AdSdk.MAX);
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        assertEquals(AdSdk.MAX.getId(), intent.getIntExtra("MEDIATION", -1));
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        Activity dashboard = Robolectric.buildActivity(DashboardActivity.class, intent).setup().get();
        // Runs the posted work, such as binding the rows, before any row is read.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals("App key", firstRowTitle(dashboard, R.id.rv_general_info_section));

        dashboard.findViewById(R.id.tab_mediations).performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(shown(dashboard, R.id.rv_mediations_section));
        // The Mediations tab hides the general info and the features disclaimer.
        assertTrue(!shown(dashboard, R.id.rv_general_info_section) && !shown(dashboard, R.id.tv_features_test_disclaimer));
        // On Mediations only separator 3 is visible. The Features tab below flips it: separators 1
        // and 2 are visible, 3 is hidden.
        assertTrue(!shown(dashboard, R.id.tab_separator1) && !shown(dashboard, R.id.tab_separator2) && shown(dashboard, R.id.tab_separator3));
        RecyclerView mediations = dashboard.findViewById(R.id.rv_mediations_section);
        assertEquals("MAX", ((TextView) mediations.getChildAt(0).findViewById(R.id.debug_item_value)).getText().toString());

        dashboard.findViewById(R.id.tab_features).performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(shown(dashboard, R.id.rv_features_test_section) && shown(dashboard, R.id.tv_features_test_disclaimer));
        assertTrue(shown(dashboard, R.id.tab_separator1) && shown(dashboard, R.id.tab_separator2) && !shown(dashboard, R.id.tab_separator3));
        assertEquals("INTERSTITIAL", firstRowTitle(dashboard, R.id.rv_features_test_section));

        dashboard.findViewById(R.id.btn_done).performClick();
        // Done finishes the activity at once, with no looper idling needed.
        assertTrue(dashboard.isFinishing());
    }

    @Test
    public void aTapOnTheTimeLimitSwitchTurnsTheTestOnAndTheFeaturesTabShowsItsOutcome() throws Exception {
        Activity launcher = AppStart.launch();
        MibeFenServer server = MibeFenServer.start();
        // SdkManager and AdUnitCache are process-wide objects, so their state is reset before this
        // test's initialize.
        SdkTestState.reset();
        CustomMediationAdapter mediation = new MibeFenHostExample.ExampleMediationAdapter();
        MibeFenHostExample.initialize(mediation, launcher);
        // The switch tap alone turns the rewarded format on.
        MibeFenHostExample.tapTimeLimitTest(launcher, AdFormat.REWARDED);
        assertTrue(SdkManager.INSTANCE.isFormatEnabled(AdFormat.REWARDED));

        Object ad = new Object();
        MibeFenHostExample.closedInTheCountdown(mediation, ad, AdFormat.REWARDED);
        // The countdown's finding lands in the cache off the test thread, so the test polls for
        // it.
        UnityHostExample.waitFor(() -> AdUnitCache.INSTANCE.getThirdCache$archery_clash_tournament().containsKey(AdFormat.REWARDED));
        // a test, not a block
        assertEquals(AdStateResult.UNKNOWN, mediation.getAdState(AdFormat.REWARDED, ad));
        Activity dashboard = MibeFenHostExample.openDashboard(launcher);
        dashboard.findViewById(R.id.tab_features).performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        View outcome = MibeFenHostExample.featuresRow(dashboard, AdFormat.REWARDED, "Time limit");
        assertEquals("Ad activity stopped, found by the countdown, then closed",
                ((TextView) outcome.findViewById(R.id.debug_item_value)).getText().toString());
        server.stop();
    }
}
