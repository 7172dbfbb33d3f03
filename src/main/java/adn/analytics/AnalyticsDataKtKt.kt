/*
 * Adds a builder entry point and a copy function for AnalyticsData through its Dsl. It also adds
 * nullable views of six of its message fields, each returning null when its field is unset.
 */
package adn.analytics

@kotlin.jvm.JvmName("_initializeanalyticsData")
@kotlin.jvm.JvmSynthetic
public inline fun analyticsData(block: adn.analytics.AnalyticsDataKt.Dsl.() -> kotlin.Unit): adn.analytics.Analytics.AnalyticsData =
  adn.analytics.AnalyticsDataKt.Dsl._create(adn.analytics.Analytics.AnalyticsData.newBuilder()).apply { block() }._build()
/**
 * toBuilder copies the receiver, so the original message is left as it is and any field the block
 * does not assign keeps its old value.
 */
@kotlin.jvm.JvmSynthetic
public inline fun adn.analytics.Analytics.AnalyticsData.copy(block: adn.analytics.AnalyticsDataKt.Dsl.() -> kotlin.Unit): adn.analytics.Analytics.AnalyticsData =
  adn.analytics.AnalyticsDataKt.Dsl._create(this.toBuilder()).apply { block() }._build()

/**
 * These are declared on the OrBuilder interface, so they work on both messages and builders.
 * Without the has check, the plain getter would return the default instance, never null.
 */
val adn.analytics.Analytics.AnalyticsDataOrBuilder.revGenOrNull: adn.analytics.Analytics.RevenueGeneration?
  get() = if (hasRevGen()) revGen else null

val adn.analytics.Analytics.AnalyticsDataOrBuilder.revGenSinceInstallOrNull: adn.analytics.Analytics.RevenueGeneration?
  get() = if (hasRevGenSinceInstall()) revGenSinceInstall else null

val adn.analytics.Analytics.AnalyticsDataOrBuilder.perfMetricsOrNull: adn.analytics.Analytics.PerformanceMetrics?
  get() = if (hasPerfMetrics()) perfMetrics else null

/**
 * The field itself is named hasLastClick, which is why its presence check is hasHasLastClick.
 */
val adn.analytics.Analytics.AnalyticsDataOrBuilder.hasLastClickOrNull: adn.analytics.Analytics.LastClick?
  get() = if (hasHasLastClick()) hasLastClick else null

val adn.analytics.Analytics.AnalyticsDataOrBuilder.contextsdkSignalsOrNull: com.google.protobuf.Struct?
  get() = if (hasContextsdkSignals()) contextsdkSignals else null

val adn.analytics.Analytics.AnalyticsDataOrBuilder.attributionOrNull: adn.analytics.Analytics.Attribution?
  get() = if (hasAttribution()) attribution else null
