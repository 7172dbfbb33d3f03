// Stand-in for the OM SDK build com.iab.omid.library.voodooio (not served): a verification script to load.
package com.iab.omid.library.voodooio.adsession;

import java.net.URL;

public final class VerificationScriptResource {
    final String vendorKey;
    final URL url;
    final String parameters;

    private VerificationScriptResource(String vendorKey, URL url, String parameters) {
        this.vendorKey = vendorKey;
        this.url = url;
        this.parameters = parameters;
    }

    /**
     * No checks here; the SDK throws on an empty vendorKey or parameters, or a null url.
     */
    public static VerificationScriptResource createVerificationScriptResourceWithParameters(String vendorKey, URL url, String parameters) {
        return new VerificationScriptResource(vendorKey, url, parameters);
    }

    public static VerificationScriptResource createVerificationScriptResourceWithoutParameters(URL url) {
        return new VerificationScriptResource(null, url, null);
    }

    @Override
    public String toString() {
        return vendorKey + " " + url + (parameters != null ? " " + parameters : "");
    }
}
