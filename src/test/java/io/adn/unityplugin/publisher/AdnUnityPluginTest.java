package io.adn.unityplugin.publisher;

import static org.junit.Assert.assertEquals;

import archery.clash.tournament.start.AppStart;

import io.adn.sdk.internal.AdnSdkState;
import io.adn.sdk.internal.SdkProviders;
import io.adn.sdk.publisher.AdnInitializationStatus;
import io.adn.standin.AdnStandInServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AdnUnityPluginTest {

    @Test
    public void relaysToTheSdkAndSendsItsEventsBack() throws Exception {
        AppStart.launch();
        AdnStandInServer server = AdnStandInServer.start();
        AdnSdkState.initState.statusRef.set(AdnInitializationStatus.NotInitialized);
        List<String> events = new ArrayList<>();
        AdnUnityPlugin.initialize(events::add);
        // initialize delivers its event before returning, so exactly one is there already.
        assertEquals(1, events.size());
        JSONObject event = new JSONObject(events.get(0));
        assertEquals("OnSdkInitializedEvent", event.getString("name"));
        assertEquals(true, event.getBoolean("isSuccessfullyInitialized"));

        // Values are typed from their text: "3" becomes an Integer, "3.5" a Float, "true" a
        // Boolean, while "True" stays a String.
        AdnUnityPlugin.setPublisherSignal("lives", "3");
        AdnUnityPlugin.setPublisherSignal("ratio", "3.5");
        AdnUnityPlugin.setPublisherSignal("vip", "true");
        AdnUnityPlugin.setPublisherSignal("name", "True");
        Map<String, Object> extras = SdkProviders.INSTANCE.getPublisherSignalsRepository().getDataSource().extras;
        assertEquals(3, extras.get("lives"));
        assertEquals(3.5f, extras.get("ratio"));
        assertEquals(true, extras.get("vip"));
        assertEquals("True", extras.get("name"));
        server.stop();
    }
}
