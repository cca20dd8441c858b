package com.zaldeto.android.amap.cluster;

import com.amap.api.maps.model.LatLng;

/**
 * An item that clustering places on the map by its position.
 */
public interface ClusterItem {
    /**
     * The position clustering uses to place and group the item.
     */
    LatLng getPosition();
}
