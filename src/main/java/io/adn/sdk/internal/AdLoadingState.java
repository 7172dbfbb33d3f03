/*
 * Diagnostic event builder that is always tagged with the AdLoading stage.
 */
package io.adn.sdk.internal;

public final class AdLoadingState extends DiagnosticEventBuilder {
    public AdLoadingState() {
        super(AdStage.AdLoading);
    }
}
