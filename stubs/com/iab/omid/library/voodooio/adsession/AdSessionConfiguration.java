// Stand-in for the OM SDK build com.iab.omid.library.voodooio (not served): what a session measures and who reports it.
package com.iab.omid.library.voodooio.adsession;

public final class AdSessionConfiguration {
    final String description;

    private AdSessionConfiguration(String description) {
        this.description = description;
    }

    /**
     * Ignores isolateVerificationScripts; the SDK also rejects a NONE impression owner.
     */
    public static AdSessionConfiguration createAdSessionConfiguration(CreativeType creativeType, ImpressionType impressionType,
            Owner impressionOwner, Owner mediaEventsOwner, boolean isolateVerificationScripts) {
        return new AdSessionConfiguration(creativeType + " " + impressionType + " " + impressionOwner + " " + mediaEventsOwner);
    }
}
