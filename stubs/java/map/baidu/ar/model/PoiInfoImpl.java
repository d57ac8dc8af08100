// Stands in for the AR camera SDK's PoiInfoImpl: the holder of a point that the AR view shows.
package map.baidu.ar.model;

public class PoiInfoImpl {
    private ArPoiInfo poiInfo;

    public ArPoiInfo getPoiInfo() {
        return poiInfo;
    }

    public void setPoiInfo(ArPoiInfo poiInfo) {
        this.poiInfo = poiInfo;
    }
}
