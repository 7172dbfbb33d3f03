/*
 * Diagnostic event builder that is always tagged with the AdRequest stage.
 */
package io.adn.sdk.internal;

public final class AdRequestState extends DiagnosticEventBuilder {
    public AdRequestState() {
        super(AdStage.AdRequest);
    }
}
