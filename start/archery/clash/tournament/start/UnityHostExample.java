package archery.clash.tournament.start;

import android.app.Activity;

import com.eldedex.sauce.core.net.NetworkMonitorEmbedded;

import io.voodoo.agerange.AgeRangePlugin;
import io.voodoo.agerange.AgeRangeTestScenarios;
import io.voodoo.sauce.debugexport.VoodooSauceVanEventExportShare;

import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileWriter;

/**
 * Plays the game's C# scripts: the calls they make into the Java plug-ins, each call and each callback printed.
 */
public final class UnityHostExample {
    private UnityHostExample() {}

    public static void run(Activity activity) throws Exception {
        networkMonitor(activity);
        ageRange();
        eventExport(activity);
    }

    static void call(String what) {
        System.out.println("[C#] " + what);
    }

    static void callback(String what) {
        System.out.println("[C#]   <- " + what);
    }

    static void networkMonitor(Activity activity) {
        NetworkMonitorEmbedded monitor = new NetworkMonitorEmbedded();
        call("NetworkMonitorEmbedded.start");
        monitor.start(activity, hasNetwork -> callback("onNetworkChange(" + hasNetwork + ")"));
        DeviceHost.networkValidated(activity);
        DeviceHost.networkLost(activity);
        call("NetworkMonitorEmbedded.stop");
        monitor.stop();
    }

    static void ageRange() {
        call("AgeRangePlugin.checkEligibility (Play Store host)");
        AgeRangePlugin.checkEligibility(json -> callback("eligibility " + json));
        for (int scenario : new int[] {AgeRangeTestScenarios.VERIFIED_ADULT,
                AgeRangeTestScenarios.SUPERVISED_APPROVAL_PENDING_WITH_DATE, AgeRangeTestScenarios.NETWORK_ERROR}) {
            call("AgeRangePlugin.enableTesting(" + scenario + ")");
            AgeRangePlugin.enableTesting(scenario);
            call("AgeRangePlugin.checkEligibility");
            AgeRangePlugin.checkEligibility(json -> callback("eligibility " + json));
            call("AgeRangePlugin.requestAgeRange");
            AgeRangePlugin.requestAgeRange("AgeRange", json -> callback("age range " + json));
            ShadowLooper.idleMainLooper();
        }
        call("AgeRangePlugin.disableTesting");
        AgeRangePlugin.disableTesting();
    }

    static void eventExport(Activity activity) throws Exception {
        call("VoodooSauceVanEventExportShare.saveJsonToMediaStoreDownloads");
        String uri = VoodooSauceVanEventExportShare.saveJsonToMediaStoreDownloads(
                "{\"events\":[{\"name\":\"level_start\"}]}", "van_events.json");
        callback("saved " + uri);
        call("VoodooSauceVanEventExportShare.saveJsonToMediaStoreDownloads (empty JSON)");
        callback("saved " + VoodooSauceVanEventExportShare.saveJsonToMediaStoreDownloads("", "empty.json"));
        File file = new File(activity.getCacheDir(), "van_events.json");
        try (FileWriter out = new FileWriter(file)) {
            out.write("{\"events\":[]}");
        }
        call("VoodooSauceVanEventExportShare.shareFile(" + file + ")");
        VoodooSauceVanEventExportShare.shareFile(file.getPath(), "application/json");
        callback("started " + org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity());
        call("VoodooSauceVanEventExportShare.shareFile(missing file)");
        VoodooSauceVanEventExportShare.shareFile(new File(activity.getCacheDir(), "missing.json").getPath(), null);
        callback("started " + org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity());
    }
}
