package p.haeg.mediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import archery.clash.tournament.start.AppStart;
import archery.clash.tournament.start.MibeFenHostExample;
import archery.clash.tournament.start.UnityHostExample;

import com.mibefen.sdk.SdkTestState;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.mibefen.server.MibeFenServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class CrashReporterTest {
    private Activity activity;
    private MibeFenServer server;
    private final MibeFenHostExample.ExampleMediationAdapter mediation = new MibeFenHostExample.ExampleMediationAdapter();

    @Before
    public void setUp() throws Exception {
        activity = AppStart.launch();
        server = MibeFenServer.start();
        SdkTestState.reset();
        MibeFenHostExample.initialize(mediation, activity);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Keeps the /report bodies whose "type" matches; a body that is not JSON fails the test rather
     * than being skipped.
     */
    private List<JSONObject> reports(String type) {
        return server.requests("/report").stream().map(r -> {
            try {
                return new JSONObject(r.body);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }).filter(r -> r.optString("type").equals(type)).collect(Collectors.toList());
    }

    /**
     * join makes the thread's uncaught-exception handling finish before the test reads storage.
     */
    private static void crashOnAThread(Runnable code) throws InterruptedException {
        Thread thread = new Thread(code);
        thread.start();
        thread.join();
    }

    @Test
    public void anSdkExceptionIsReportedOnceADay() throws Exception {
        Exception exception = new IllegalArgumentException("bad value");
        // The same exception reported twice within a day must give one report only.
        for (int i = 0; i < 2; i++) {
            ErrorReporter.report(exception);
        }
        UnityHostExample.waitFor(() -> !reports("SDK_EXCEPTION").isEmpty());
        // An always-false condition just lets 500 ms pass, so a second report would have time to
        // arrive if one were sent.
        UnityHostExample.waitFor(() -> false, 500);
        List<JSONObject> sent = reports("SDK_EXCEPTION");
        assertEquals(1, sent.size());
        assertTrue(sent.get(0).getString("crash_data").contains("bad value"));
        // the server took it: what was saved for it is cleared
        UnityHostExample.waitFor(() -> LocalStorage.getInstance().getString("sdk_exception", null) == null);
        assertNull(LocalStorage.getInstance().getString("sdk_exception", null));
    }

    @Test
    public void crashesAreSavedAndSentAtTheNextInitialize() throws Exception {
        crashOnAThread(() -> {
            throw new IllegalStateException("the app's crash");
        });
        // valueOf with an unknown name throws from SDK code, so it is saved under its own key,
        // apart from the app's crash.
        crashOnAThread(() -> AdFormat.valueOf("POPUP"));
        assertTrue(LocalStorage.getInstance().getString("saved_a_crash", "").contains("the app's crash"));
        assertTrue(LocalStorage.getInstance().getString("saved_exception_crash", "").contains("POPUP"));
        // Crashes are only saved when they happen; nothing is sent before the next initialize.
        assertTrue(reports("APP_CRASH").isEmpty());

        MibeFenHostExample.initialize(mediation, activity);
        UnityHostExample.waitFor(() -> !reports("APP_CRASH").isEmpty() && !reports("SDK_CRASH").isEmpty());
        assertTrue(reports("APP_CRASH").get(0).getString("crash_data").contains("the app's crash"));
        assertTrue(reports("SDK_CRASH").get(0).getString("crash_data").contains("POPUP"));

        // sent once: the next initialize has nothing left to send
        UnityHostExample.waitFor(() -> LocalStorage.getInstance().getString("saved_a_crash", null) == null
                && LocalStorage.getInstance().getString("saved_exception_crash", null) == null);
        // Once storage is cleared, another initialize must not resend: the counts stay at 1.
        MibeFenHostExample.initialize(mediation, activity);
        UnityHostExample.waitFor(() -> false, 500);
        assertEquals(1, reports("APP_CRASH").size());
        assertEquals(1, reports("SDK_CRASH").size());
    }
}
