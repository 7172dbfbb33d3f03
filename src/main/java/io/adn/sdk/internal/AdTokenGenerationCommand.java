/*
 * Diagnostic event builder fixed to the AdTokenGeneration stage.
 */
package io.adn.sdk.internal;

public final class AdTokenGenerationCommand extends DiagnosticEventBuilder {
    public AdTokenGenerationCommand() {
        super(AdStage.AdTokenGeneration);
    }
}
