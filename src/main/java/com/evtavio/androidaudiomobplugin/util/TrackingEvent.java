package com.evtavio.androidaudiomobplugin.util;

/**
 * The ad events that can be recorded, indexed by ordinal from C#.
 */
public enum TrackingEvent
{
    /**
     * Ordinals are indexes from C#, so keep the order and add values only at the end.
     */
    impression,
    start,
    firstQuartile,
    midpoint,
    thirdQuartile,
    complete,
    pause,
    resume,
    skipped,
    mute,
    unmute,
    click
}
