/*
 * Declares read and write access to a latitude and a longitude as doubles.
 */
package app.map;

public interface GeoPoint {

    double getLatitude();

    double getLongitude();

    void setLatitude(double latitude);

    void setLongitude(double longitude);
}
