/*
 * Holds process-wide repositories for publisher signals and SDK config, each created on first
 * read, plus a PayloadParser built eagerly.
 */
package io.adn.sdk.internal

internal object SdkProviders {

    public val moduleFactory: PayloadParser = PayloadParser()

    /**
     * Kotlin's lazy is synchronized by default, so each value is built once, even when several
     * threads read it first at the same time.
     */
    private val publisherSignalsEventFactoryLazy: Lazy<SdkRepositories> = lazy { createPublisherSignalsEventFactory() }
    val publisherSignalsEventFactory: SdkRepositories by publisherSignalsEventFactoryLazy

    private val publisherSignalsRepositoryLazy: Lazy<PayloadHolder> = lazy { createPublisherSignalsRepository() }
    val publisherSignalsRepository: PayloadHolder by publisherSignalsRepositoryLazy

    private val sdkConfigRepositoryLazy: Lazy<AdDataSourceHolder> = lazy { createSdkConfigRepository() }
    val sdkConfigRepository: AdDataSourceHolder by sdkConfigRepositoryLazy

    /**
     * Reading publisherSignalsEventFactory forces publisherSignalsRepository to be created first, and
     * needs ControllerHolder.sdkModule to be ready.
     */
    private fun createPublisherSignalsEventFactory(): SdkRepositories {
        return SdkRepositories(publisherSignalsRepository, ControllerHolder.sdkModule.repositoryModule.sdkSessionRepository.value)
    }

    private fun createPublisherSignalsRepository(): PayloadHolder {
        // Unchecked cast: this throws ClassCastException if the factory's value is of another
        // type.
        return PayloadHolder(ObjectFactories.paramsLazy.value as StringParams)
    }

    private fun createSdkConfigRepository(): AdDataSourceHolder {
        // The same cast rule applies here with SdkState.
        return AdDataSourceHolder(ObjectFactories.helperLazy.value as SdkState)
    }
}
