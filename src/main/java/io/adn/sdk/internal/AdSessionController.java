package io.adn.sdk.internal;

import android.app.Activity;

import io.adn.sdk.publisher.AdnClickElement;

import kotlin.coroutines.Continuation;

/**
 * Drives one ad session: launch, show, pause/resume, clicks and dismissal; destroy comes from
 * Destroyable.
 */
public interface AdSessionController extends Destroyable {
    /**
     * Suspending call; the Continuation parameter receives the result.
     */
    Object awaitLaunch(Activity activity, Continuation continuation);

    void clear();

    void dismiss();

    /**
     * The automatic flag separates programmatic clicks from user taps.
     */
    void dispatchClick(ClickPosition clickPosition, AdnClickElement adnClickElement, boolean automatic);

    SceneCloseMetrics getCloseMetrics();

    MainScopeStateHolder getStateHolder();

    AdInstance getScene();

    Payload getPayload();

    void onDismissed();

    void pause();

    void refresh();

    void resume();

    void setMuted(boolean muted);

    void setSceneController(AdSceneController adSceneController);

    void show();

    void start();
}
