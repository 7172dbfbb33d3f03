/*
 * Parses JSON text or an object into a result carrying only the "status" flag.
 */
package p.haeg.mediation;

import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpSuccessResult {
    public boolean status;

    @Nullable
    public static HttpSuccessResult parseFromString(@Nullable String data) {
        // Null input and invalid JSON both return null, so a caller cannot tell the two apart.
        if (data == null) return null;
        try {
            JSONObject json = new JSONObject(data);
            return parseFromJson(json);
        } catch (JSONException ignored) {
            return null;
        }
    }

    @Nullable
    public static HttpSuccessResult parseFromJson(@Nullable JSONObject json) {
        if (json == null) return null;
        HttpSuccessResult result = new HttpSuccessResult();
        // A missing "status" key leaves the flag false.
        result.status = json.optBoolean("status", false);
        return result;
    }

    @Override
    public String toString() {
        return "AHHttpDefaultSuccess{status=" + status + "}";
    }
}
