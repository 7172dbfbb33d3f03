/*
 * Applies node setup to Compose UI nodes. The measure policy is written through the first composer
 * and the resolved composition locals through the second. The composite-key-hash setter is
 * returned so the caller can apply it next.
 */
package io.adn.sdk.internal;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;

import kotlin.jvm.functions.Function2;

public abstract class ComposeNodeUpdater {
    public static Function2 updateNode(ComposeUiNode.Companion companion, Composer composer, MeasurePolicy policy, Composer composer2, CompositionLocalMap localMap) {
        Updater.set_impl(composer, policy, companion.getSetMeasurePolicy());
        Updater.set_impl(composer2, localMap, companion.getSetResolvedCompositionLocals());
        // The hash setter is not applied here; the caller must use the returned function to finish
        // updating the node.
        return companion.getSetCompositeKeyHash();
    }
}
