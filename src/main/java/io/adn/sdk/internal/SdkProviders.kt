package io.adn.sdk.internal

/**
 * The three providers are created lazily on first access and then shared for the life of the
 * process.
 */
internal object SdkProviders {

    public val moduleFactory: PayloadParser = PayloadParser()

    private val primaryLazy: Lazy<SdkRepositories> = lazy { createSdkContext() }
    val primary: SdkRepositories by primaryLazy

    private val secondaryLazy: Lazy<PayloadHolder> = lazy { createAdRepository() }
    val secondary: PayloadHolder by secondaryLazy

    private val tertiaryLazy: Lazy<AdDataSourceHolder> = lazy { createAdCache() }
    val tertiary: AdDataSourceHolder by tertiaryLazy

    /**
     * Reading primary forces secondary to be created first, and needs ControllerHolder.sdkModule
     * to be ready.
     */
    private fun createSdkContext(): SdkRepositories {
        return SdkRepositories(secondary, ControllerHolder.sdkModule.repositoryModule.sdkSessionRepository.value)
    }

    private fun createAdRepository(): PayloadHolder {
        return PayloadHolder(ObjectFactories.paramsLazy.value as StringParams)
    }

    private fun createAdCache(): AdDataSourceHolder {
        return AdDataSourceHolder(ObjectFactories.helperLazy.value as SdkState)
    }
}
