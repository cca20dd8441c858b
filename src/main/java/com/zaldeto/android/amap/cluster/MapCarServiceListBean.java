package com.zaldeto.android.amap.cluster;

/**
 * The service entry a map item (RegionItem) carries.
 */
public class MapCarServiceListBean {
}
