// Stands in for the AR camera SDK's ArLatLng: a latitude and longitude.
package map.baidu.ar.model;

public class ArLatLng {
    public final double latitude;
    public final double longitude;

    public ArLatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
