/*
 * Compose content lambda that draws a native ad's main media through NativeAdMediaContent and
 * routes its clicks to the renderer. invoke unboxes the composer and change bits, then hands off
 * to renderMainMedia. The click handler is kept in the composition's remembered slot, so one
 * Function0 instance is reused across recompositions. It is rebuilt only when the renderer
 * instance changes.
 */
package io.adn.sdk.internal;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import io.adn.sdk.publisher.AdnClickElement;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class MainMediaContent implements Function2 {
    public final AbstractNativeAdAsset state;
    public final NativeAdViewRenderer viewModel;

    public MainMediaContent(AbstractNativeAdAsset abstractNativeAdAsset, NativeAdViewRenderer nativeAdViewRenderer) {
        this.state = abstractNativeAdAsset;
        this.viewModel = nativeAdViewRenderer;
    }

    /**
     * Reports a click on the main media to the renderer as the MainMedia element.
     */
    public static final Unit onMainMediaClick(NativeAdViewRenderer viewModel) {
        AdnClickElement.MainMedia media = AdnClickElement.MainMedia.INSTANCE;
        viewModel.onElementClicked(media);
        return Unit.INSTANCE;
    }

    public final void renderMainMedia(Composer composer, int i) {
        // When the low two change bits equal 2 and the composer allows skipping, the previous
        // output of the group is kept and nothing is rerun.
        if ((i & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        // Trace events are emitted only while a trace is running, and each start is paired with
        // the end at the bottom.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1819641770, i, -1, "io.adn.sdk.internal.ui.nativead.NativeAdViewModel.mainMediaView$delegate.<anonymous>.<anonymous>.<anonymous>.<anonymous> (NativeAdViewModel.kt:80)");
        }
        AbstractNativeAdAsset state = this.state;
        NativeAdViewRenderer viewModel = this.viewModel;
        // This group scopes the remembered-lambda slot; its start and end must stay paired.
        composer.startReplaceableGroup(2042771057);
        boolean changedInstance = composer.changedInstance(viewModel);
        Object next = composer.rememberedValue();
        // The Empty sentinel marks first composition. A changed viewModel means the stored lambda
        // would call a stale renderer.
        if (changedInstance || next == Composer.Companion.getEmpty()) {
            next = (Function0) () -> onMainMediaClick(viewModel);
            composer.updateRememberedValue(next);
        }
        composer.endReplaceableGroup();
        NativeAdMediaContentKt.NativeAdMediaContent(state, (Function0) next, composer, 0);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // The change bits arrive boxed as a Number.
        renderMainMedia((Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }
}
