/*
 * Builds fake Age Signals managers for the plugin's test mode, each primed with one canned result
 * or exception chosen by a scenario number. AgeRangePlugin calls createManager with the number
 * stored by enableTesting, so the public constants are the values callers pass there. Scenario
 * numbers are not user statuses: SUPERVISED_APPROVAL_PENDING_WITH_DATE is 4 but yields status 2.
 */
package io.voodoo.agerange;

import com.google.android.play.agesignals.AgeSignalsException;
import com.google.android.play.agesignals.AgeSignalsManager;
import com.google.android.play.agesignals.AgeSignalsResult;
import com.google.android.play.agesignals.testing.FakeAgeSignalsManager;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.Date;

public final class AgeRangeTestScenarios {

    /**
     * The install id shared by the supervised and custom-range results. Scenarios that leave it
     * unset or null produce an empty installId in the plugin's JSON.
     */
    private static final String FAKE_INSTALL_ID = "fake_install_id";

    public static final int VERIFIED_ADULT = 0;
    public static final int SUPERVISED_MINOR = 1;
    public static final int DECLARED_CUSTOM_RANGE = 2;
    public static final int SUPERVISED_APPROVAL_PENDING = 3;
    public static final int SUPERVISED_APPROVAL_PENDING_WITH_DATE = 4;
    public static final int SUPERVISED_APPROVAL_DENIED = 5;
    public static final int UNKNOWN_STATUS = 6;
    public static final int NULL_STATUS = 7;
    public static final int NETWORK_ERROR = 8;

    /**
     * Declared-range results with status 5 and a null install id and approval date, so the plugin
     * writes empty strings for both.
     */
    public static final int BRAZIL_DECLARED_CHILD = 9;
    public static final int BRAZIL_DECLARED_YOUNG_TEEN = 10;
    public static final int BRAZIL_DECLARED_OLDER_TEEN = 11;
    public static final int BRAZIL_DECLARED_ADULT = 12;
    public static final int BRAZIL_UNKNOWN = 13;
    public static final int BRAZIL_NULL_STATUS = 14;

    private AgeRangeTestScenarios() {
    }

    /**
     * A new fake is made on each call and primed with only the next response, so every request in
     * test mode builds its own manager.
     */
    public static AgeSignalsManager createManager(int scenario) {
        FakeAgeSignalsManager manager = new FakeAgeSignalsManager();

        if (scenario == NETWORK_ERROR) {
            // Error code -3 reaches the plugin's failure listener and is mapped to 210.
            manager.setNextAgeSignalsException(new AgeSignalsException(-3));
        } else {
            manager.setNextAgeSignalsResult(buildTestResult(scenario));
        }

        return manager;
    }

    /**
     * Unlisted scenario numbers fall through to the default, which matches VERIFIED_ADULT.
     */
    private static AgeSignalsResult buildTestResult(int scenario) {
        switch (scenario) {
            case VERIFIED_ADULT:
                return AgeSignalsResult.builder()
                        .setUserStatus(0)
                        .setAgeLower(18)
                        .build();

            case SUPERVISED_MINOR:
                return AgeSignalsResult.builder()
                        .setUserStatus(1)
                        .setAgeLower(13)
                        .setAgeUpper(17)
                        .setInstallId(FAKE_INSTALL_ID)
                        .build();

            case DECLARED_CUSTOM_RANGE:
                return AgeSignalsResult.builder()
                        .setUserStatus(5)
                        .setAgeLower(13)
                        .setAgeUpper(15)
                        .setInstallId(FAKE_INSTALL_ID)
                        .build();

            case SUPERVISED_APPROVAL_PENDING:
                return AgeSignalsResult.builder()
                        .setUserStatus(2)
                        .setAgeLower(13)
                        .setAgeUpper(17)
                        .setInstallId(FAKE_INSTALL_ID)
                        .build();

            // The approval date is built at the start of a UTC day and the plugin formats in UTC,
            // so the reported yyyy-MM-dd string names that same day whatever the device zone.
            case SUPERVISED_APPROVAL_PENDING_WITH_DATE:
                return AgeSignalsResult.builder()
                        .setUserStatus(2)
                        .setAgeLower(13)
                        .setAgeUpper(17)
                        .setMostRecentApprovalDate(Date.from(
                                LocalDate.of(2025, 2, 1).atStartOfDay(ZoneOffset.UTC).toInstant()
                        ))
                        .setInstallId(FAKE_INSTALL_ID)
                        .build();

            case SUPERVISED_APPROVAL_DENIED:
                return AgeSignalsResult.builder()
                        .setUserStatus(3)
                        .setAgeLower(13)
                        .setAgeUpper(17)
                        .setMostRecentApprovalDate(Date.from(
                                LocalDate.of(2025, 2, 1).atStartOfDay(ZoneOffset.UTC).toInstant()
                        ))
                        .setInstallId(FAKE_INSTALL_ID)
                        .build();

            // Status 4 comes out as 4 through the default branch of the plugin's mapping. No
            // bounds are set, so both has flags are false.
            case UNKNOWN_STATUS:
                return AgeSignalsResult.builder()
                        .setUserStatus(4)
                        .build();

            // A null status makes checkEligibility report not eligible and requestAgeRange report
            // userStatus 6.
            case NULL_STATUS:
                return AgeSignalsResult.builder()
                        .setUserStatus(null)
                        .build();

            case BRAZIL_DECLARED_CHILD:
                return AgeSignalsResult.builder()
                        .setUserStatus(5)
                        .setAgeLower(0)
                        .setAgeUpper(12)
                        .setMostRecentApprovalDate(null)
                        .setInstallId(null)
                        .build();

            case BRAZIL_DECLARED_YOUNG_TEEN:
                return AgeSignalsResult.builder()
                        .setUserStatus(5)
                        .setAgeLower(13)
                        .setAgeUpper(15)
                        .setMostRecentApprovalDate(null)
                        .setInstallId(null)
                        .build();

            case BRAZIL_DECLARED_OLDER_TEEN:
                return AgeSignalsResult.builder()
                        .setUserStatus(5)
                        .setAgeLower(16)
                        .setAgeUpper(17)
                        .setMostRecentApprovalDate(null)
                        .setInstallId(null)
                        .build();

            // No upper bound is set, so hasUpperBound comes out false.
            case BRAZIL_DECLARED_ADULT:
                return AgeSignalsResult.builder()
                        .setUserStatus(5)
                        .setAgeLower(18)
                        .setMostRecentApprovalDate(null)
                        .setInstallId(null)
                        .build();

            case BRAZIL_UNKNOWN:
                return AgeSignalsResult.builder()
                        .setUserStatus(4)
                        .setAgeLower(null)
                        .setAgeUpper(null)
                        .setMostRecentApprovalDate(null)
                        .setInstallId(null)
                        .build();

            case BRAZIL_NULL_STATUS:
                return AgeSignalsResult.builder()
                        .setUserStatus(null)
                        .setAgeLower(null)
                        .setAgeUpper(null)
                        .setMostRecentApprovalDate(null)
                        .setInstallId(null)
                        .build();

            default:
                return AgeSignalsResult.builder()
                        .setUserStatus(0)
                        .setAgeLower(18)
                        .build();
        }
    }
}
