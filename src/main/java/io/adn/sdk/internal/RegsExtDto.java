/*
 * Serializable DTO holding one int named lat. It has a plain constructor and one used by
 * deserialization that enforces the field's presence.
 */
package io.adn.sdk.internal;

import kotlinx.serialization.KSerializer;

import kotlinx.serialization.internal.PluginExceptionsKt;

public final class RegsExtDto {

    public static final RegsExtDto$Companion Companion = new RegsExtDto$Companion();
    public final int lat;

    public RegsExtDto(int lat) {
        this.lat = lat;
    }

    // Used by deserialization; bit 0 of seen0 marks that lat was present.
    public RegsExtDto(int seen0, int lat) {
        // For example, seen0=0 throws a missing-field exception, while seen0=1 or any odd mask
        // keeps lat.
        if (1 != (seen0 & 1)) {
            PluginExceptionsKt.throwMissingFieldException(seen0, 1, RegsExtDtoSerializer.INSTANCE.getDescriptor());
        }
        this.lat = lat;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RegsExtDto)) {
            return false;
        }
        RegsExtDto other2 = (RegsExtDto) other;
        return this.lat == other2.lat;
    }

    @Override
    public final int hashCode() {
        // The hash depends only on lat, matching equals, which compares only lat.
        return Integer.hashCode(this.lat);
    }

    @Override
    public final String toString() {
        return "RegsExtDto(lat=" + this.lat + ")";
    }
}
