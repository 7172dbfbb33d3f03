/*
 * Flattens a ClickData into an ordered map of click-event parameters. It adds the optional asset
 * id and type, then both redirection flags. For non-automatic clicks it adds the clicked element
 * key and the coordinates, and last the time since show.
 */
package io.adn.sdk.internal;

import io.adn.sdk.publisher.AdnClickElement;

import java.util.LinkedHashMap;

public abstract class ClickEventMapper {
    /**
     * A LinkedHashMap keeps keys in insertion order. Null fields are left out rather than stored
     * as null values.
     */
    public static final LinkedHashMap toEventMap(ClickData data) {
        LinkedHashMap params = new LinkedHashMap();

        String value = data.assetId;
        if (value != null) {
            params.put("asset_id", value);
        }

        value = data.assetType;
        if (value != null) {
            params.put("asset_type", value);
        }

        // Both redirection flags are always present, as the strings true or false.
        params.put("automatic_redirection",
                String.valueOf(data.isAutomatic));

        params.put("external_redirection",
                String.valueOf(data.isExternalRedirection));

        // Clicked element and coordinates are only reported for user-initiated clicks
        if (!data.isAutomatic) {

            AdnClickElement element = data.clickedElement;

            if (element != null) {
                params.put("clicked_element",
                        element.getKey());
            }

            ClickCoordinates coordinates = data.clickCoordinates;

            if (coordinates != null) {
                params.put("click_coordinate_x",
                        String.valueOf(coordinates.x));
                params.put("click_coordinate_y",
                        String.valueOf(coordinates.y));
            }
        }

        Number timeSinceShow = data.timeSinceShow;

        if (timeSinceShow != null) {
            // longValue truncates, so a timeSinceShow of 1500.7 is reported as 1500.
            params.put("time_since_show",
                    String.valueOf(timeSinceShow.longValue()));
        }

        return params;
    }
}
