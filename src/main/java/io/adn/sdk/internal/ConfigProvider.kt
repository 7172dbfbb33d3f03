package io.adn.sdk.internal

/**
 * Supplies the current ad configuration.
 */
interface ConfigProvider {
    /**
     * Read on each access, so implementations may return a different config over time.
     */
    val config: SceneConfig
}
