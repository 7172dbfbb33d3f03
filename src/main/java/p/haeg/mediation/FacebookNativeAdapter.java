/*
 * Adapter for a native ad from the Facebook Audience Network SDK. loadAd wraps the ad in
 * MediatorExtraData tagged FACEBOOK and NATIVE and asks AdHost for a hosted ad. On success it
 * keeps the container's adData and adWrapper. createRequest builds its request from the placement
 * id, and getAdExtras returns null.
 */
package p.haeg.mediation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.facebook.ads.NativeAd;

import org.json.JSONObject;

public class FacebookNativeAdapter extends AdAdapter<NativeAd> {

    public FacebookNativeAdapter(@NonNull MediationParams mediationParams) {
        super(mediationParams);
    }

    @Override
    public AdContainerRef createRequest(@NonNull NativeAd nativeAd, @Nullable JSONObject responseJson) {
        return new AdContainerRef(
                nativeAd.getPlacementId(),
                adWrapper.getSdk()
        );
    }

    @Override
    public void loadAd(@NonNull NativeAd nativeAd) {
        MediatorExtraData mediatorExtraData = new MediatorExtraData(AdSdk.FACEBOOK, nativeAd, AdFormat.NATIVE, mediationParams);
        mediatorExtraData.setAdSdk(AdSdk.FACEBOOK);

        adLoadResult = AdHost.INSTANCE.getHostAd(createAdInstance(nativeAd, mediatorExtraData, "FacebookAdapter"));

        // On a load error, adData and adWrapper keep their earlier values.
        if (hasLoadError(adLoadResult, "FacebookAdapter")) {
            return;
        }

        AdDataContainer adDataContainer = adLoadResult.getResult();
        adData = adDataContainer.getAdData();
        adWrapper = adDataContainer.getAdDataSource();
    }

    @Nullable
    @Override
    public Object getAdExtras() {
        return null;
    }
}
