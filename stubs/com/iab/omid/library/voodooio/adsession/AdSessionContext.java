// Stand-in for the OM SDK build com.iab.omid.library.voodooio (not served): a native session's context (its
// verification scripts).
package com.iab.omid.library.voodooio.adsession;

import java.util.List;

public final class AdSessionContext {
    final String description;

    private AdSessionContext(String description) {
        this.description = description;
    }

    public static AdSessionContext createNativeAdSessionContext(Partner partner, String omidJsScriptContent,
            List<VerificationScriptResource> resources, String contentUrl, String customReferenceData) {
        if (omidJsScriptContent == null || omidJsScriptContent.isEmpty()) {
            throw new IllegalArgumentException("OM SDK JS script content is empty");
        }
        // Drops contentUrl and customReferenceData, which the SDK keeps.
        return new AdSessionContext("native " + partner.name + " " + partner.version + " " + resources);
    }
}
