// Stand-in for the OM SDK build com.iab.omid.library.voodooio (not served): a partner's name and version.
package com.iab.omid.library.voodooio.adsession;

public final class Partner {
    final String name;
    final String version;

    private Partner(String name, String version) {
        this.name = name;
        this.version = version;
    }

    /**
     * No check here; the SDK throws on an empty name or version.
     */
    public static Partner createPartner(String name, String version) {
        return new Partner(name, version);
    }
}
