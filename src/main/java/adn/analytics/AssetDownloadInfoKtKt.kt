/*
 * assetDownloadInfo builds from an empty builder, so unassigned fields stay unset. copy edits a
 * toBuilder copy and leaves the original message unchanged.
 */
package adn.analytics

@kotlin.jvm.JvmName("_initializeassetDownloadInfo")
@kotlin.jvm.JvmSynthetic
public inline fun assetDownloadInfo(block: adn.analytics.AssetDownloadInfoKt.Dsl.() -> kotlin.Unit): adn.analytics.Analytics.AssetDownloadInfo =
  adn.analytics.AssetDownloadInfoKt.Dsl._create(adn.analytics.Analytics.AssetDownloadInfo.newBuilder()).apply { block() }._build()
/**
 * Fields the block leaves alone keep the receiver's values.
 */
@kotlin.jvm.JvmSynthetic
public inline fun adn.analytics.Analytics.AssetDownloadInfo.copy(block: adn.analytics.AssetDownloadInfoKt.Dsl.() -> kotlin.Unit): adn.analytics.Analytics.AssetDownloadInfo =
  adn.analytics.AssetDownloadInfoKt.Dsl._create(this.toBuilder()).apply { block() }._build()
