package com.eldedex.sauce.core.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;

import archery.clash.tournament.start.AppStart;
import archery.clash.tournament.start.DeviceHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NetworkMonitorEmbeddedTest {

    @Test
    public void reportsNetworkChangesUntilStopped() throws Exception {
        Activity activity = AppStart.launch();
        List<Boolean> reports = new ArrayList<>();
        NetworkMonitorEmbedded monitor = new NetworkMonitorEmbedded();

        monitor.start(activity, reports::add);
        DeviceHost.networkValidated(activity);
        DeviceHost.networkLost(activity);
        monitor.stop();
        // A second stop must do nothing rather than fail.
        monitor.stop();
        // This arrives after stop, so it must not add a fourth report.
        DeviceHost.networkValidated(activity);

        // the first report is the state at start: Robolectric's default network is not validated
        assertEquals(Arrays.asList(false, true, false), reports);
        // Stopping unregisters the monitor's callback from the connectivity service.
        assertTrue(shadowOf(activity.getSystemService(ConnectivityManager.class)).getNetworkCallbacks().isEmpty());
    }
}
