package io.adn.sdk.internal;

import android.app.Activity;

import io.adn.sdk.publisher.AdnNativeAd;

/**
 * The SDK module's ad factory. The native ad chain (NativeAdImpl) is not in the build yet: null
 * lets AdnSdk answer with its NoOpFullscreenAd.
 */
public final class Stub {
    public AdnNativeAd createNative(Activity activity) {
        return null;
    }
}
