/*
 * When disable is set and the type is GoToStore, returns a copy whose type is
 * AdnDefaults.closeButtonStyle, with all other fields kept. Otherwise it returns the same object.
 */
package io.adn.sdk.internal;

public abstract class StoreRedirectUtil {
    public static final AdCloseConfig withStoreRedirectDisabled(AdCloseConfig uiConfig, boolean disable) {
        return (disable && uiConfig.getType() == CloseButtonType.GoToStore)
                ? new AdCloseConfig(AdnDefaults.closeButtonStyle, uiConfig.getDelay(), uiConfig.getClickableArea(), uiConfig.getText(), uiConfig.getPosition(), uiConfig.getSize(), uiConfig.getColor())
                : uiConfig;
    }
}
