/*
 * Stand-in for the AMap 3D map SDK (com.amap.api:3dmap, not served): screen pixels to map points and back (Web Mercator, 256 px
 * tiles, the camera target at the centre of the map view).
 */
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class Projection {
    private final CameraPosition camera;
    private final int width;
    private final int height;

    Projection(CameraPosition camera, int width, int height) {
        this.camera = camera;
        this.width = width;
        this.height = height;
    }

    private double scale() {
        return 256d * Math.pow(2, camera.zoom);
    }

    private static double x(double lng) {
        return (lng + 180d) / 360d;
    }

    private static double y(double lat) {
        double s = Math.sin(Math.toRadians(lat));
        return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
    }

    public Point toScreenLocation(LatLng latLng) {
        double s = scale();
        int px = (int) Math.round((x(latLng.longitude) - x(camera.target.longitude)) * s + width / 2d);
        int py = (int) Math.round((y(latLng.latitude) - y(camera.target.latitude)) * s + height / 2d);
        return new Point(px, py);
    }

    public LatLng fromScreenLocation(Point point) {
        double s = scale();
        double mx = x(camera.target.longitude) + (point.x - width / 2d) / s;
        double my = y(camera.target.latitude) + (point.y - height / 2d) / s;
        double lng = mx * 360d - 180d;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * my))));
        return new LatLng(lat, lng);
    }
}
