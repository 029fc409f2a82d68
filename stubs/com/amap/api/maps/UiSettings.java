/*
 * Stand-in for the AMap 3D map SDK (com.amap.api:3dmap, not served): which map controls and gestures are on.
 */
package com.amap.api.maps;

public class UiSettings {
    private boolean zoomControls = true, zoomGestures = true, tiltGestures = true, compass, myLocationButton;

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControls = enabled;
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        zoomGestures = enabled;
    }

    public void setTiltGesturesEnabled(boolean enabled) {
        tiltGestures = enabled;
    }

    public void setCompassEnabled(boolean enabled) {
        compass = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButton = enabled;
    }
}
