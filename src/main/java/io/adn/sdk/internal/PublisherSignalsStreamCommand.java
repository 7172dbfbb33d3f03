/*
 * Diagnostic event builder fixed to the PublisherSignalsStream stage.
 */
package io.adn.sdk.internal;

public final class PublisherSignalsStreamCommand extends DiagnosticEventBuilder {
    public PublisherSignalsStreamCommand() {
        super(AdStage.PublisherSignalsStream);
    }
}
