/*
 * Holds one ad event: its enabled flag, reference type and data are fixed at construction, while
 * the payload alone stays mutable.
 */
package p.haeg.mediation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class AdEventHolder {
    public final boolean enabled;
    public @NonNull
    final AdRefId type;
    /**
     * The only non-final field. It starts as null and is filled later through setPayload, so
     * readers must expect null until then.
     */
    public @Nullable
    Object payload;
    public @NonNull
    final Object data;

    public AdEventHolder(
            boolean enabled,
            @NonNull AdRefId type,
            @NonNull Object data
    ) {
        this.enabled = enabled;
        this.type = type;
        this.data = data;
    }

    @NonNull
    public Object getData() {
        return data;
    }

    public void setPayload(@Nullable Object payload) {
        this.payload = payload;
    }

    @Nullable
    public Object getPayload() {
        return payload;
    }

    public boolean isEnabled() {
        return enabled;
    }

}
