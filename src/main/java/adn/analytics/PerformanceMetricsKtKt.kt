@file:kotlin.jvm.JvmName("PerformanceMetricsKtKt")

package adn.analytics

/**
 * An instance of [adn.analytics.Analytics.PerformanceMetrics] can be initialized in either of the following ways:
 *
 *  - an instance of the builder [adn.analytics.Analytics.PerformanceMetrics.Builder]:
 * ```
 * val performanceMetrics: PerformanceMetrics = PerformanceMetrics.newBuilder().build()
 * ```
 *
 *  - using a DSL function:
 * ```
 * val performanceMetrics: PerformanceMetrics = performanceMetrics {}
 * ```
 *
 */
@kotlin.jvm.JvmName("-initializeperformanceMetrics")
public inline fun performanceMetrics(block: adn.analytics.PerformanceMetricsKt.Dsl.() -> kotlin.Unit): adn.analytics.Analytics.PerformanceMetrics =
  adn.analytics.PerformanceMetricsKt.Dsl._create(adn.analytics.Analytics.PerformanceMetrics.newBuilder()).apply {
    // Fields the block never sets stay absent and read as 0.
    block()
  }._build()

/**
 * Copies every field of this message first, then applies the block, so unset fields keep their
 * current values.
 */
public inline fun adn.analytics.Analytics.PerformanceMetrics.copy(block: adn.analytics.PerformanceMetricsKt.Dsl.() -> kotlin.Unit): adn.analytics.Analytics.PerformanceMetrics =
  adn.analytics.PerformanceMetricsKt.Dsl._create(this.toBuilder()).apply { block() }._build()
