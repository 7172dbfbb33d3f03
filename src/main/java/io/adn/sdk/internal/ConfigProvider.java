package io.adn.sdk.internal;

/**
 * Supplies the current ad configuration.
 */
public interface ConfigProvider {
    AdConfig2 getConfig();
}
