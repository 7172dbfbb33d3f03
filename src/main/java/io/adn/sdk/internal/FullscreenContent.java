/*
 * Compose content for the fullscreen ad screen. It draws the scene controller's screen and
 * installs an enabled back handler whose callback does nothing. It is invoked as a composable
 * lambda with the composer and change flags.
 */
package io.adn.sdk.internal;

import androidx.activity.compose.BackHandlerKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class FullscreenContent implements Function2 {
    public final AdSceneController callback;

    public FullscreenContent(AdSceneController sceneController) {
        this.callback = sceneController;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        content((Composer) obj, ((Number) obj2).intValue());
        return Unit.INSTANCE;
    }

    public final void content(Composer composer, int changed) {
        // The low two bits equal to 2 mean the inputs are unchanged, so the composer can skip this
        // whole group when it allows skipping.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1310036074, changed, -1, "io.adn.sdk.internal.ui.fullscreen.FullscreenAdActivity.onCreate.<anonymous>.<anonymous>.<anonymous> (FullscreenAdActivity.kt:43)");
        }
        // Only the controller is passed. Null and the default mask 2 leave the second parameter at
        // its default.
        FullscreenAdScreenKt.FullscreenAdScreen(this.callback, null, composer, 0, 2);
        // The no-op lambda is remembered inside its own group, so later recompositions pass the
        // same instance to BackHandler instead of creating a new one each time.
        composer.startReplaceableGroup(-972277310);
        Object it = composer.rememberedValue();
        if (it == Composer.Companion.getEmpty()) {
            it = (Function0) FullscreenContent::noOp;
            composer.updateRememberedValue(it);
        }
        Function0 onBack = (Function0) it;
        composer.endReplaceableGroup();
        // Back presses are consumed and ignored while the ad is shown.
        BackHandlerKt.BackHandler(true, onBack, composer, 54, 0);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }

    public static final Unit noOp() {
        return Unit.INSTANCE;
    }
}
