/*
 * Parameter value that wraps one immutable int.
 */
package io.adn.sdk.internal;

public final class IntParamValue implements ParamValue {
    public final int value;

    public IntParamValue(int value) {
        this.value = value;
    }
}
