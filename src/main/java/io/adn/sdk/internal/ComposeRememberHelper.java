/*
 * Stores the int (boxed) as the composer's remembered value, then asks the composer to apply the
 * given function to the current node with the second int.
 */
package io.adn.sdk.internal;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

public abstract class ComposeRememberHelper {
    public static void rememberAndApply(int value, Composer composer, int skipToGroup, Function2 skipToGroupEnd) {
        composer.updateRememberedValue(value);
        composer.apply(skipToGroup, skipToGroupEnd);
    }
}
