/*
 * Stand-in for the AMap 3D map SDK (com.amap.api:3dmap, not served): told of touches on the map.
 */
package com.amap.api.maps.model;

public interface AMapGestureListener {
    void onDoubleTap(float x, float y);

    void onSingleTap(float x, float y);

    void onFling(float velocityX, float velocityY);

    void onScroll(float distanceX, float distanceY);

    void onLongPress(float x, float y);

    void onDown(float x, float y);

    void onUp(float x, float y);

    void onMapStable();
}
