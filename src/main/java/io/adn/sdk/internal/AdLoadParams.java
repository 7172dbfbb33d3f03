/*
 * Mutable holder for the inputs of one ad load request. Every field starts null, and nothing here
 * checks or requires any of them.
 */
package io.adn.sdk.internal;

import io.adn.sdk.publisher.AdnAdPlacement;

public final class AdLoadParams {
    public String adId;
    public String adUnit;
    public AdnAdPlacement placement;
    public String requestId;
    public String bidToken;
    public Integer maxWidth;
    public BidExtra config;
    public String startTimestamp;
    public String sessionId;
    public String environment;
}
