/*
 * Stateless composable body shared through its INSTANCE singleton. When it runs it emits no
 * content and only opens and closes a trace section while tracing is active. When the change bits
 * show nothing changed and the composer allows skipping, it skips its group instead.
 */
package io.adn.sdk.internal;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class MetadataAdRendererLambda implements Function2 {
    public static final MetadataAdRendererLambda INSTANCE = new MetadataAdRendererLambda();

    public MetadataAdRendererLambda() {
    }

    @Override
    public final Object invoke(Object rawComposer, Object rawChanged) {
        Composer composer = (Composer) rawComposer;
        int intValue = ((Number) rawChanged).intValue();
        // Runs the body unless the low two change bits equal 2 and skipping is allowed. Because
        // the check is negated, the skip sits in the else branch.
        if ((intValue & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1191390204, intValue, -1, "io.adn.sdk.internal.ui.nativead.ComposableSingletons$MetadataAdRendererKt.lambda-1.<anonymous> (MetadataAdRenderer.kt:50)");
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
