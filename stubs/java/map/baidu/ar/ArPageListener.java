// Stands in for the AR camera SDK's ArPageListener: how the AR view reports a tapped point.
package map.baidu.ar;

public interface ArPageListener {
    void selectItem(Object item);

    void noPoiInScreen(boolean isExceedDistance);
}
