package io.adn.sdk.internal

/** The in-app browser's web view started loading the URL. */
internal data class PageStartedEvent(val url: String?) : BrowserEvent

/** The in-app browser's web view finished loading the URL. */
internal data class PageFinishedEvent(val url: String?) : BrowserEvent

/** The in-app browser went on to another URL. */
internal data class UrlChangedEvent(val url: String?) : BrowserEvent

/** Where the in-app browser's page load stands. */
internal enum class LoadState { None, Started, Loaded, Failed }
