package com.evtavio.androidaudiomobplugin.util;

/**
 * Where an ad is verified, indexed by ordinal from C#: audio ads are verified natively with the
 * registered verification nodes, html ads by the scripts in their web view page.
 */
public enum VerificationType
{
    /**
     * Only audio's ordinal is checked, to enable media events.
     */
    audio,
    html
}
