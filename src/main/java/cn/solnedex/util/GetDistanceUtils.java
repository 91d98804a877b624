package cn.solnedex.util;

/**
 * Distances between two points on the earth given by longitude and latitude.
 */
public class GetDistanceUtils {
    private static final double EARTH_RADIUS = 6378137.0;

    /** The great-circle distance as text: "350m" below a kilometre, else "1.25km". */
    public static String getDistanceS(double longitude1, double latitude1, double longitude2, double latitude2) {
        double lat1 = Math.toRadians(latitude1);
        double lat2 = Math.toRadians(latitude2);
        double a = lat1 - lat2;
        double b = Math.toRadians(longitude1) - Math.toRadians(longitude2);
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(b / 2), 2)));
        double meters = s * EARTH_RADIUS;
        if (meters < 1000) {
            return Math.round(meters) + "m";
        }
        return String.format(java.util.Locale.CHINA, "%.2fkm", meters / 1000);
    }
}
