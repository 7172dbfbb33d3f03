/*
 * Defines a request whose loader issues a GET for a fixed script URL and relays the outcome to the
 * optional callback. Readiness is always true, and it supplies no callback function or ad class.
 */
package p.haeg.mediation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kotlin.jvm.functions.Function1;

public class GeoedgeSdkRequest extends BaseCallbackRequest<Object> {

    public GeoedgeSdkRequest(@Nullable AdContainerRef adContainer, @Nullable Class<Object> adClass, @Nullable RequestParams<Object> callback) {
        super(adContainer, adClass, callback);
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    @NonNull
    public HttpRequest<Object> createLoader() {
        return new HttpRequest<>(HttpMethod.GET, "https://rumcdn.geoedge.be/sdk/v1/sdk.min.js", new HttpCallback<Object>() {

            @Override
            public void onError(String endpoint, int responseCode, @Nullable String error) {
                // The failure is logged before the callback check, so it is logged even when no
                // callback is set.
                logConfigFailure("Wrapper", "ge_sdk_w_exist", responseCode, error);
                if (getCallback() != null) {
                    // A 404 with the error "Not Found" yields the message "\nError Code: 404,
                    // message: Not Found", passed with null data.
                    getCallback().onResult(RequestResult.FAILURE, "\nError Code: " + responseCode + ", message: " + error, null);
                }
            }

            @Override
            public void onSuccess(@NonNull String responseBody, @NonNull String endpoint, @Nullable Object parsedData) {
                if (getCallback() != null) {
                    // The raw body and the parsed data are passed through unchanged.
                    getCallback().onResult(RequestResult.SUCCESS, responseBody, parsedData);
                }
            }
        });
    }

    @Override
    @Nullable
    public Function1 getCallbackFunction() {
        return null;
    }

    @Override
    @Nullable
    public Class<Object> getAdClass() {
        return null;
    }
}
