/*
 * Computes the great-circle distance in metres between two points with the haversine formula, on a
 * sphere of the WGS-84 equatorial radius. Longitude comes before latitude in the arguments.
 */
package cn.jaldavo.sxz.core.utils.location;

/**
 * 两个经纬度之间的距离(米)
 */
public class GetDistanceUtils {
    private static final double EARTH_RADIUS = 6378137.0;

    public static double getDistanceMeter(double longitude1, double latitude1, double longitude2, double latitude2) {
        double radLat1 = Math.toRadians(latitude1);
        double radLat2 = Math.toRadians(latitude2);
        double a = radLat1 - radLat2;
        double b = Math.toRadians(longitude1) - Math.toRadians(longitude2);
        // s is the central angle in radians; two points one degree of latitude apart give about
        // 0.01745, which times the radius is about 111,319 m.
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        return s * EARTH_RADIUS;
    }
}
