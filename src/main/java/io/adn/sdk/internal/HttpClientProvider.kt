/*
 * Builds one shared Ktor HttpClient the first time client is read, and creates the engine and user
 * agent lazily at that point too. Reading client.value first creates the engine and then runs the
 * configuration block. That block installs UserAgent with the agent string read from the SDK
 * context, and JSON content negotiation that ignores unknown keys. It also sets a 30-second
 * request and socket timeout.
 */
package io.adn.sdk.internal

import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.UserAgent
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder

/**
 * HttpClient 提供者：
 * - 延迟获取 UA
 * - 创建并缓存 HttpClientEngine
 * - 根据 engine 与 userAgent 生成最终 HttpClient
 */
public class HttpClientProvider {

  /**
   * The default lazy is synchronized, so concurrent first reads compute the user agent only once.
   */
  private val userAgent: Lazy<String> = lazy {
    getUserAgent()
  }

  private val engine: Lazy<HttpClientEngine> = lazy {
    createEngine()
  }

  /**
   * Passes this provider so the companion helpers can reach its private lazy engine and user
   * agent.
   */
  public val client: Lazy<HttpClient> = lazy {
    createHttpClient(this)
  }

  private companion object {
    // 通过 SDK 模块读取 UA
    private fun getUserAgent(): String = HttpEngineFactory.getUserAgent(ControllerHolder.sdkModule.providerModule.context)

    private fun createEngine(): HttpClientEngine = HttpEngineFactory.createHttpClientEngine()

    private fun createHttpClient(
      provider: HttpClientProvider
    ): HttpClient = HttpClient(provider.engine.value) {
      configureClient(
        provider = provider,
        config = this,
      )
    }

    private fun configureClient(
      provider: HttpClientProvider,
      config: HttpClientConfig<*>
    ) {
      config.install(UserAgent) {
        configureUserAgent(
          provider = provider,
          config = this,
        )
      }
      config.install(ContentNegotiation) {
        configureContentNegotiation(config = this)
      }
      config.install(HttpTimeout) {
        configureTimeouts(config = this)
      }
    }

    private fun configureUserAgent(
      provider: HttpClientProvider,
      config: UserAgent.Config,
    ) {
      // The first read here runs getUserAgent, which reads ControllerHolder.sdkModule at that
      // moment.
      config.agent = provider.userAgent.value
    }

    private val HTTP_TIMEOUT_MILLIS: Long = 30000

    private fun configureTimeouts(
      config: HttpTimeout.HttpTimeoutCapabilityConfiguration,
    ) {
      config.requestTimeoutMillis = HTTP_TIMEOUT_MILLIS
      config.socketTimeoutMillis = HTTP_TIMEOUT_MILLIS
    }

    private fun configureContentNegotiation(
      config: ContentNegotiation.Config,
    ) {
      config.json(
        json = Json {
          configureJson(builder = this)
        })
    }

    private fun configureJson(
      builder: JsonBuilder,
    ) {
      // Lets responses carry fields the DTOs don't declare without failing deserialization.
      builder.ignoreUnknownKeys = true
    }
  }
}
