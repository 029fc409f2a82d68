/*
 * Stand-in for the AMap 3D map SDK (com.amap.api:3dmap, not served): makes icons from a resource or a bitmap.
 */
package com.amap.api.maps.model;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int resId) {
        Application app = currentApplication();
        return new BitmapDescriptor(app == null ? null : BitmapFactory.decodeResource(app.getResources(), resId));
    }

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return new BitmapDescriptor(bitmap);
    }

    private static Application currentApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
