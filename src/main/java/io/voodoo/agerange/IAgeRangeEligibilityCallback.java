/*
 * Callback that receives the eligibility JSON string built by AgeRangePlugin.checkEligibility.
 */
package io.voodoo.agerange;

public interface IAgeRangeEligibilityCallback {
    void onResult(String jsonResult);
}
