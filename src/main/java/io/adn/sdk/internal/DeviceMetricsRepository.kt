package io.adn.sdk.internal

/** Device state read into the bid token and the diagnostics (see [ThermalStatusProvider]). */
interface DeviceMetricsRepository
