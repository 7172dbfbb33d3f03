package io.adn.sdk.internal

/**
 * 将视频预加载调用包装为异步操作。
 *
 * @property request 内容请求
 * @property key 键
 * @property source 视频预加载入口
 */
public class FetchAdLambda(
  private val source: VideoCachePrefetcher,
  private val key: String,
  private val request: VideoFileMetadata,
) {

  /**
   * The outcome is returned as a Result; this wrapper adds no error handling of its own.
   */
  public suspend operator fun invoke(): Result<VideoFileMetadata> = source.prepareVideoUrl(
    key = key,
    request = request,
  )
}
