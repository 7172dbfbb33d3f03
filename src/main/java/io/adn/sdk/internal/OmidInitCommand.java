/*
 * Diagnostic event builder fixed to the OmidInit stage.
 */
package io.adn.sdk.internal;

public final class OmidInitCommand extends DiagnosticEventBuilder {
    public OmidInitCommand() {
        super(AdStage.OmidInit);
    }
}
