/*
 * Stand-in for the AMap 3D map SDK (com.amap.api:3dmap, not served): moves a marker toward a point.
 */
package com.amap.api.maps.model.animation;

import com.amap.api.maps.model.LatLng;

public class TranslateAnimation extends Animation {
    private final LatLng target;

    public TranslateAnimation(LatLng target) {
        this.target = target;
    }
}
