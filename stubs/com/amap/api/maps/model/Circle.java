/*
 * Stand-in for the AMap 3D map SDK (com.amap.api:3dmap, not served): a circle in metres around a centre.
 */
package com.amap.api.maps.model;

public class Circle {
    private LatLng center;
    private final double radius;

    public Circle(CircleOptions options) {
        this.center = options.center;
        this.radius = options.radius;
    }

    public void setCenter(LatLng center) {
        this.center = center;
    }

    /** Whether the point lies within radius metres of the centre (great-circle distance). */
    public boolean contains(LatLng point) {
        if (center == null || point == null) {
            return false;
        }
        double r = 6371000d;
        double lat1 = Math.toRadians(center.latitude), lat2 = Math.toRadians(point.latitude);
        double dLat = lat2 - lat1, dLng = Math.toRadians(point.longitude - center.longitude);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.min(1, Math.sqrt(a))) <= radius;
    }
}
