package com.evrovel.sdk;

/**
 * Adds nothing to NAdListener; it only marks a listener meant for banners.
 */
public interface NBannerListener extends NAdListener
{
}
