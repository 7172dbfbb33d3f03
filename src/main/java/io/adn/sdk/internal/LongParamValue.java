/*
 * Parameter value that wraps one immutable long.
 */
package io.adn.sdk.internal;

public final class LongParamValue implements ParamValue {
    public final long value;

    public LongParamValue(long value) {
        this.value = value;
    }
}
