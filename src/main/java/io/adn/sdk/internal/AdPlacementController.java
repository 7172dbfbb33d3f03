/*
 * Contract for a controller that loads, requests and shows ads for one placement. Each step
 * carries a DiagnosticEventBuilder. loadAd, requestAdWithCallback and showAd also take a callback
 * that receives that builder, while requestAd takes an AdException instead.
 */
package io.adn.sdk.internal;

import io.adn.sdk.publisher.AdnAdPlacement;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface AdPlacementController {
    void loadAd(DiagnosticEventBuilder diagnosticEventBuilder, Function1<? super DiagnosticEventBuilder, Unit> function1);
    void requestAdWithCallback(DiagnosticEventBuilder event, Function1<? super DiagnosticEventBuilder, Unit> function1);
    void requestAd(DiagnosticEventBuilder event, AdException error);
    void showAd(DiagnosticEventBuilder event, Function1<? super DiagnosticEventBuilder, Unit> callback);
    void setListener(BidResponse listener);
    void setSkipOffset(int duration);
    void setPlacement(AdnAdPlacement placement);
    void reset();
}
