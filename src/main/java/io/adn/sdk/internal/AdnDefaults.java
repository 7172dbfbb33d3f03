/*
 * Shared default presentation settings: card template, simple cross close button, no animation,
 * overlay display mode, keep-all session mode, and the four corner positions.
 */
package io.adn.sdk.internal;

public abstract class AdnDefaults {
    public static final AdTemplate cardStyle = AdTemplate.Card;
    public static final CloseButtonType closeButtonStyle = CloseButtonType.SimpleCross;
    public static final AdAnimation noneMode = AdAnimation.None;
    public static final DisplayMode overlayMode = DisplayMode.Overlay;
    public static final AdSessionParams keepAllMode = AdSessionParams.KeepAll;
    public static final AdPosition cornerTopLeft = AdPosition.TopLeft;
    public static final AdPosition cornerTopRight = AdPosition.TopRight;
    public static final AdPosition cornerBottomLeft = AdPosition.BottomLeft;
    public static final AdPosition cornerBottomRight = AdPosition.BottomRight;
    /**
     * Static fields initialize in textual order, so cornerBottomLeft is already set when this
     * alias copies it; declared above it, the alias would be null.
     */
    public static final AdPosition defaultCorner = cornerBottomLeft;
}
