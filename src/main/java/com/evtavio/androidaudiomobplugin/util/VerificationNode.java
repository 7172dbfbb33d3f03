package com.evtavio.androidaudiomobplugin.util;

/**
 * A verification script that a native ad session loads, as registered from C#.
 */
public class VerificationNode
{
    public final String vendorKey;
    /**
     * Null or empty means the script loads without parameters, and the vendor key goes unused.
     */
    public final String verificationParameters;
    public final String verificationScriptURL;

    public VerificationNode(String vendorKey, String verificationParameters, String verificationScriptURL)
    {
        this.vendorKey = vendorKey;
        this.verificationParameters = verificationParameters;
        this.verificationScriptURL = verificationScriptURL;
    }
}
