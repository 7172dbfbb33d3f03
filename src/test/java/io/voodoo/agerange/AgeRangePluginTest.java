package io.voodoo.agerange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import archery.clash.tournament.start.AppStart;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AgeRangePluginTest {

    @After
    public void tearDown() {
        // The testing scenario is static, so it is cleared after each test to keep it from
        // reaching the next.
        AgeRangePlugin.disableTesting();
    }

    /**
     * Runs one age-range request under the scenario and returns its single JSON answer.
     */
    private static JSONObject ageRange(int scenario) throws Exception {
        AgeRangePlugin.enableTesting(scenario);
        List<String> answers = new ArrayList<>();
        AgeRangePlugin.requestAgeRange("AgeRange", answers::add);
        // The answer is posted to the main looper; idling delivers it, and exactly one answer must
        // arrive.
        ShadowLooper.idleMainLooper();
        assertEquals(1, answers.size());
        return new JSONObject(answers.get(0));
    }

    private static JSONObject eligibility(int scenario) throws Exception {
        AgeRangePlugin.enableTesting(scenario);
        List<String> answers = new ArrayList<>();
        AgeRangePlugin.checkEligibility(answers::add);
        ShadowLooper.idleMainLooper();
        assertEquals(1, answers.size());
        return new JSONObject(answers.get(0));
    }

    @Test
    public void answersTheScenarioAsJson() throws Exception {
        AppStart.launch();
        JSONObject range = ageRange(AgeRangeTestScenarios.SUPERVISED_APPROVAL_PENDING_WITH_DATE);
        assertTrue(range.getBoolean("isSuccess"));
        // A supervised user pending approval answers the range 13 to 17 with status 2.
        assertEquals(13, range.getInt("lowerBound"));
        assertEquals(17, range.getInt("upperBound"));
        assertEquals(2, range.getInt("userStatus"));
        assertEquals("fake_install_id", range.getString("installId"));
        assertEquals(0, range.getInt("errorCode"));
        assertTrue(eligibility(AgeRangeTestScenarios.VERIFIED_ADULT).getBoolean("isEligible"));
    }

    @Test
    public void mapsStatusesAndErrors() throws Exception {
        JSONObject adult = ageRange(AgeRangeTestScenarios.VERIFIED_ADULT);
        assertFalse(adult.getBoolean("hasUpperBound"));
        // With no upper bound and no approval date, the date comes back as an empty string, not as
        // a missing key.
        assertEquals("", adult.getString("mostRecentApprovalDate"));
        // An unknown status maps to 4, a null status to 6, and a null status is also not eligible.
        assertEquals(4, ageRange(AgeRangeTestScenarios.UNKNOWN_STATUS).getInt("userStatus"));
        assertEquals(6, ageRange(AgeRangeTestScenarios.NULL_STATUS).getInt("userStatus"));
        assertFalse(eligibility(AgeRangeTestScenarios.NULL_STATUS).getBoolean("isEligible"));

        JSONObject failed = ageRange(AgeRangeTestScenarios.NETWORK_ERROR);
        assertFalse(failed.getBoolean("isSuccess"));
        // A network error answers code 210 with status 6, in both kinds of request.
        assertEquals(210, failed.getInt("errorCode"));
        assertEquals(6, failed.getInt("userStatus"));
        assertEquals(210, eligibility(AgeRangeTestScenarios.NETWORK_ERROR).getInt("errorCode"));
    }

    @Test
    public void withoutTheUnityActivityAnswersError2() throws Exception {
        // With no Unity activity, both requests answer at once without idling the looper, with
        // error 2.
        UnityPlayer.currentActivity = null;
        List<String> answers = new ArrayList<>();
        AgeRangePlugin.requestAgeRange("AgeRange", answers::add);
        AgeRangePlugin.checkEligibility(answers::add);
        assertEquals(2, new JSONObject(answers.get(0)).getInt("errorCode"));
        assertEquals("Unity activity is null", new JSONObject(answers.get(1)).getString("errorMessage"));
    }
}
