package p.haeg.mediation;

import static org.junit.Assert.assertEquals;

import archery.clash.tournament.start.AppStart;
import archery.clash.tournament.start.UnityHostExample;

import com.mibefen.sdk.SdkTestState;
import com.mibefen.server.MibeFenServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GeoedgeSdkRequestTest {
    private MibeFenServer server;

    @Before
    public void setUp() throws Exception {
        AppStart.launch();
        server = MibeFenServer.start();
        SdkTestState.reset();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theWrapperScriptIsHandedOnAndItsFailureReported() throws Exception {
        List<String> results = new ArrayList<>();
        // results is checked right after send, with no wait, so the callback has to run before
        // send returns.
        HttpRequest.send(new GeoedgeSdkRequest(null, null, (status, body, parsed) -> results.add(status + " " + body)));
        assertEquals(List.of("SUCCESS " + MibeFenServer.SCRIPT), results);
        assertEquals("GET", server.requests("/sdk/v1/sdk.min.js").get(0).method);

        // With 503 from the script endpoint, the callback gets FAILURE with the code and message,
        // and a CONFIG_FAILED report is also filed.
        server.scriptStatus = 503;
        HttpRequest.send(new GeoedgeSdkRequest(null, null, (status, body, parsed) -> results.add(status + " " + body)));
        assertEquals("FAILURE \nError Code: 503, message: unavailable", results.get(1));
        // The report is sent in the background, so it is waited for.
        UnityHostExample.waitFor(() -> server.requests("/report").stream().anyMatch(r -> r.body.contains("Wrapper Failed")));
        JSONObject report = new JSONObject(server.requests("/report").stream()
                .filter(r -> r.body.contains("Wrapper Failed")).findFirst().get().body);
        assertEquals("CONFIG_FAILED", report.getString("type"));
    }
}
