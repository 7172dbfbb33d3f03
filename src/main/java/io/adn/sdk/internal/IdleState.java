package io.adn.sdk.internal;

/**
 * Single shared idle state.
 */
public final class IdleState extends BaseState {
    public static final IdleState INSTANCE = new IdleState();
}
