package io.adn.sdk.internal

/** What a VAST `<Ad>` holds: an [InlineWrapper] (`<InLine>`) or a [Wrapper] (`<Wrapper>`). */
internal sealed interface WrapperContract : Flagged
