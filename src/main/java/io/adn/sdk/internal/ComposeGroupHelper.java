/*
 * Runs the given skippable updater with the value, composer and change flags, then opens a
 * replaceable group under the given key. The caller must end that group later.
 */
package io.adn.sdk.internal;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.SkippableUpdater;

import kotlin.jvm.functions.Function3;

public abstract class ComposeGroupHelper {
    public static void invokeAndStartGroup(int changed, Function3 skippableUpdaterFn, SkippableUpdater skippableUpdaterValue, Composer composer, int startGroupCode) {
        skippableUpdaterFn.invoke(skippableUpdaterValue, composer, changed);
        composer.startReplaceableGroup(startGroupCode);
    }
}
