package adn.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.protobuf.Struct;

import org.json.JSONObject;
import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

public class AdnDataConverterTest {

    @Test
    public void convertsSignalsToAnalyticsData() throws Exception {
        // The input mixes scalars, a long beyond Int range, string lists, nested records, a map,
        // an unknown key, a wrongly typed key and free-form context signals.
        JSONObject json = new JSONObject("{"
                + "\"session_id\": \"s-1\", \"sdk_version\": \"4.31.0-rc1\", \"device_model\": \"Pixel\","
                + "\"volume_level\": 7, \"free_ram\": 5000000000, \"battery\": \"full\","
                + "\"keyboard_lang\": [\"en\", \"fr\"],"
                + "\"last_x_session_desc\": [{\"placement\": \"rv\", \"cpm\": 1.25, \"is_shown\": true},"
                + " {\"ad_network\": \"adn\", \"duration\": 30}],"
                + "\"purchase_since_install\": [{\"id\": \"gems\", \"price\": 4.99, \"currency\": \"EUR\"}],"
                + "\"rev_gen\": {\"fs\": 2, \"rv\": 0.5},"
                + "\"level_reached\": 12,"
                + "\"contextsdk_signals\": {\"hour\": 21, \"place\": \"home\", \"moving\": false,"
                + " \"apps\": [\"a\", 1], \"gps\": null}"
                + "}");

        ProtoConversionResult result = new AdnDataConverter().convertToProto(json);
        Analytics.AnalyticsData data = Analytics.AnalyticsData.parseFrom(result.getProtobufByteArray());

        assertEquals("s-1", data.getSessionId());
        assertEquals("4.31.0-rc1", data.getSdkVersion());
        assertEquals("Pixel", data.getDeviceModel());
        assertEquals(7, data.getVolumeLevel());
        // 5,000,000,000 exceeds Int's 2,147,483,647, so free_ram must convert as a long.
        assertEquals(5000000000L, data.getFreeRam());
        assertEquals(Arrays.asList("en", "fr"), data.getKeyboardLangList());

        assertEquals(2, data.getLastXSessionDescCount());
        Analytics.AdInfo first = data.getLastXSessionDesc(0);
        assertEquals("rv", first.getPlacement());
        assertEquals(1.25, first.getCpm(), 0);
        // A JSON true becomes the integer 1 in the proto.
        assertEquals(1, first.getIsShown());
        // A key absent from the JSON object stays unset in the message.
        assertFalse(first.hasAdNetwork());
        assertEquals("adn", data.getLastXSessionDesc(1).getAdNetwork());
        assertEquals(30, data.getLastXSessionDesc(1).getDuration());

        Analytics.Purchase purchase = data.getPurchaseSinceInstall(0);
        assertEquals("gems", purchase.getId());
        assertEquals(4.99, purchase.getPrice(), 0);
        assertEquals("EUR", purchase.getCurrency());
        // The JSON integer 2 reads back as the double 2.0.
        assertEquals(2.0, data.getRevGen().getFs(), 0);
        assertEquals(0.5, data.getRevGen().getRv(), 0);

        // a key FeatureKey doesn't know goes to the extra signals as JSON
        assertEquals(12, new JSONObject(data.getExtraSignals()).getInt("level_reached"));
        // Only the unknown key lands here; battery, though invalid, does not.
        assertEquals(1, new JSONObject(data.getExtraSignals()).length());

        Struct signals = data.getContextsdkSignals();
        // Struct numbers are doubles, so 21 reads back as 21.0.
        assertEquals(21.0, signals.getFieldsOrThrow("hour").getNumberValue(), 0);
        assertEquals("home", signals.getFieldsOrThrow("place").getStringValue());
        assertFalse(signals.getFieldsOrThrow("moving").getBoolValue());
        // A mixed list keeps each element's own kind.
        assertEquals("a", signals.getFieldsOrThrow("apps").getListValue().getValues(0).getStringValue());
        assertEquals(1.0, signals.getFieldsOrThrow("apps").getListValue().getValues(1).getNumberValue(), 0);
        // A JSON null becomes a Struct null value, not a missing field.
        assertTrue(signals.getFieldsOrThrow("gps").hasNullValue());

        // the wrongly typed field is left out with its error; the rest converted
        assertFalse(data.hasBattery());
        // The error text is matched exactly, so changing its wording breaks this test.
        assertEquals(Collections.singletonList("Proto Error: key 'battery' expected Int, received: full"),
                result.getErrors());
    }

    @Test
    public void leavesExtraSignalsUnsetWhenEveryKeyIsKnown() throws Exception {
        ProtoConversionResult result = new AdnDataConverter().convertToProto(new JSONObject("{\"session_id\": \"s-1\"}"));
        Analytics.AnalyticsData data = Analytics.AnalyticsData.parseFrom(result.getProtobufByteArray());

        assertEquals("s-1", data.getSessionId());
        // With no unknown key, the extra signals stay unset rather than becoming an empty object.
        assertFalse(data.hasExtraSignals());
        assertTrue(result.getErrors().isEmpty());
    }
}
