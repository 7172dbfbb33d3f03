package io.adn.sdk.internal
