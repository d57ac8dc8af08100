// Stands in for the AR camera SDK's ArPoiInfo: a point of interest as the app fills it in.
package map.baidu.ar.model;

public class ArPoiInfo {
    public String name;
    public String postCode;
    public ArLatLng location;
}
