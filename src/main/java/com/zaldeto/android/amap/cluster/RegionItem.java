/*
 * Pairs a map coordinate with a MapCarServiceListBean so each entry can be grouped by clustering
 * code through the ClusterItem interface. getPosition and getmLatLng both return the same stored
 * LatLng.
 */
package com.zaldeto.android.amap.cluster;

import com.amap.api.maps.model.LatLng;

public class RegionItem implements ClusterItem {
    private LatLng mLatLng;
    private MapCarServiceListBean mapCarServiceListBean;

    public RegionItem(LatLng latLng , MapCarServiceListBean mapCarServiceListBean) {
        mLatLng = latLng;
        this.mapCarServiceListBean = mapCarServiceListBean;
    }

    public LatLng getmLatLng() {
        return mLatLng;
    }

    /**
     * Changing the position here also changes what getPosition reports, because both read this one
     * field.
     */
    public void setmLatLng(LatLng mLatLng) {
        this.mLatLng = mLatLng;
    }

    public MapCarServiceListBean getMapCarServiceListBean() {
        return mapCarServiceListBean;
    }

    public void setMapCarServiceListBean(MapCarServiceListBean mapCarServiceListBean) {
        this.mapCarServiceListBean = mapCarServiceListBean;
    }

    @Override
    public String toString() {
        return "RegionItem{" +
                "mLatLng=" + mLatLng +
                ", MapCarServiceListBean=" + mapCarServiceListBean +
                '}';
    }

    @Override
    public LatLng getPosition() {
        return mLatLng;
    }
}
