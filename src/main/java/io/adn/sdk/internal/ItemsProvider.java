/*
 * Supplies a raw, untyped list of items.
 */
package io.adn.sdk.internal;

import java.util.List;

public interface ItemsProvider {
    List getItems();
}
