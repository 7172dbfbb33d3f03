package com.evtavio.androidaudiomobplugin.util;

/**
 * The formats of the ads that are measured, indexed by ordinal from C#.
 */
public enum AdFormat
{
    /**
     * This has ordinal 0. Reordering values changes what C# indexes.
     */
    audio
}
