/*
 * Callbacks an ad view raises when attached, shown, clicked, opening a URL, failing or closed.
 */
package io.adn.sdk.internal;

import android.view.View;

public interface AdViewCallbacks {
    void onAdShown();

    void onViewAttached(View view);

    void onError(String message);

    void onAdClicked();

    void onUrlOpened(String url);

    void onAdClosed();
}
