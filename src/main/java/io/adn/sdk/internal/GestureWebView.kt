/*
 * Builds a WebView on the application context that passes touch events to a lazily created
 * GestureHandler and reports how long a press lasted. setGestureListeners creates the handler once
 * and rewires its callbacks on each call. destroy detaches the view and clears those callbacks and
 * the touch listener before destroying the WebView. The remaining setters change WebSettings
 * flags, mostly in pairs.
 */
package io.adn.sdk.internal

import android.content.Context
import android.view.MotionEvent
import android.view.ViewGroup
import android.webkit.WebView
import androidx.webkit.WebViewClientCompat

internal abstract class GestureWebView(
  context: Context,
) : WebView(context.applicationContext) {

  @JvmField
  var touchTracker: GestureHandler? = null

  fun setGestureListeners(
    onTouch: () -> Unit,
    onClick: (ClickPosition) -> Unit,
    onSwipe: (Double) -> Unit,
  ) {
    // The handler and touch listener are created only on the first call, and later calls replace
    // just the three callbacks.
    if (touchTracker == null) {
      val handler = GestureHandler(context = context)
      setOnTouchListener { _, event -> handleTouch(handler, event) }
      touchTracker = handler
    }
    touchTracker?.apply {
      // onTouch goes to onTap, onClick to onSwipe and onSwipe to onLongPress, which receives
      // seconds from handleTouch.
      this.onTap = onTouch
      this.onSwipe = onClick
      this.onLongPress = onSwipe
    }
  }

  private fun handleTouch(handler: GestureHandler, event: MotionEvent): Boolean {
    handler.gestureDetector.onTouchEvent(event)

    if (event.action == MotionEvent.ACTION_UP &&
      handler.isPressed &&
      handler.pressTime != null
    ) {
      // On release after a tracked press, milliseconds become seconds, so 1500 ms gives 1.5, and
      // clearing pressTime makes each press report once.
      val durationSeconds = (System.currentTimeMillis() - handler.pressTime!!).toDouble() / 1000.0
      handler.onLongPress?.invoke(durationSeconds)
      handler.pressTime = null
    }

    // Returning false leaves the event unconsumed, so the WebView still runs its own touch
    // handling.
    return false
  }

  final override fun destroy() {
    // runCatching keeps a failing cleanup step from skipping super.destroy().
    runCatching {
      (parent as? ViewGroup)?.removeView(this)
      removeAllViews()
      webViewClient = WebViewClientCompat()
      touchTracker?.apply {
        onTap = null
        onSwipe = null
        onLongPress = null
      }
      touchTracker = null
      setOnTouchListener(null)
    }
    super.destroy()
  }

  /** Toggles file and content access together */
  fun setFileAndContentAccessEnabled(enabled: Boolean) {
    settings.apply {
      allowFileAccess = enabled
      allowContentAccess = enabled
    }
  }

  fun setAutoPlayMediaEnabled(enabled: Boolean) {
    // The flag is inverted, so enabling autoplay means playback needs no user gesture.
    settings.mediaPlaybackRequiresUserGesture = !enabled
  }

  fun setZoomEnabled(enabled: Boolean) {
    scrollBarStyle = SCROLLBARS_INSIDE_OVERLAY
    isHorizontalScrollBarEnabled = enabled
    isVerticalScrollBarEnabled = enabled
    isScrollContainer = enabled
    settings.setSupportZoom(enabled)
  }

  /** Toggles JavaScript and DOM storage together */
  fun setJavaScriptEnabled(enabled: Boolean) {
    settings.apply {
      javaScriptEnabled = enabled
      domStorageEnabled = enabled
    }
  }
}
