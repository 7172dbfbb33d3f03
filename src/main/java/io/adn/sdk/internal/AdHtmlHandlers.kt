package io.adn.sdk.internal

/** The HTML scene's page is displayed. */
internal typealias AdDisplayHandler = () -> Unit

/** The HTML scene's page asked to close. */
internal typealias AdCloseHandler = () -> Unit

/** A click through the HTML scene's page. */
internal typealias AdClickHandler = (ClickThrough) -> Unit
