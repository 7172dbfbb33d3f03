/*
 * Callback that receives the age range JSON string built by AgeRangePlugin.requestAgeRange.
 */
package io.voodoo.agerange;

public interface IAgeRangeCallback {
    void onResult(String jsonResult);
}
