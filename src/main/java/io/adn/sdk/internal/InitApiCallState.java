/*
 * Diagnostic event builder that is always tagged with the InitApiCall stage.
 */
package io.adn.sdk.internal;

public final class InitApiCallState extends DiagnosticEventBuilder {
    public InitApiCallState() {
        super(AdStage.InitApiCall);
    }
}
