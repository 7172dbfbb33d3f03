package io.adn.sdk.internal;

import android.app.Activity;

import io.adn.sdk.publisher.AdnNativeAd;

/**
 * The SDK module's ad factory: the native ads (NativeAdImpl, built by SdkModule.createNativeAd).
 */
public final class AdFactory {
    public AdnNativeAd createNative(Activity activity) {
        // Reads ControllerHolder.sdkModule on every call, so it uses the module set at that
        // moment.
        return ControllerHolder.sdkModule.createNativeAd(activity);
    }
}
