// Stand-in for the OM SDK build com.iab.omid.library.voodooio (not served): the VAST properties of a media ad.
package com.iab.omid.library.voodooio.adsession.media;

public final class VastProperties {
    private final String description;

    private VastProperties(String description) {
        this.description = description;
    }

    public static VastProperties createVastPropertiesForNonSkippableMedia(boolean isAutoPlay, Position position) {
        return new VastProperties("non-skippable " + isAutoPlay + " " + position);
    }

    @Override
    public String toString() {
        return description;
    }
}
