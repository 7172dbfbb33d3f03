package io.adn.sdk.internal;

import kotlinx.serialization.KSerializer;

/** The companion that the serialization plug-in gives a serializable class: it hands out RegsExtDto's serializer. */
public final class RegsExtDto$Companion {
    /**
     * Always returns the same shared serializer instance, never a new one.
     */
    public KSerializer<RegsExtDto> serializer() {
        return RegsExtDtoSerializer.INSTANCE;
    }
}
