/*
 * Stand-in for the AMap 3D map SDK (com.amap.api:3dmap, not served): what a new circle starts with.
 */
package com.amap.api.maps.model;

public class CircleOptions {
    LatLng center;
    double radius;
    int strokeColor;
    int fillColor;
    float strokeWidth;

    public CircleOptions center(LatLng center) {
        this.center = center;
        return this;
    }

    public CircleOptions radius(double radius) {
        this.radius = radius;
        return this;
    }

    public CircleOptions strokeColor(int color) {
        this.strokeColor = color;
        return this;
    }

    public CircleOptions fillColor(int color) {
        this.fillColor = color;
        return this;
    }

    public CircleOptions strokeWidth(float width) {
        this.strokeWidth = width;
        return this;
    }
}
