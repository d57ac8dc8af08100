// Stands in for the AR camera SDK's TypeUtils: a cast that answers null for the wrong type.
package map.baidu.ar.utils;

public class TypeUtils {
    public static <T> T safeCast(Object object, Class<T> type) {
        return type.isInstance(object) ? type.cast(object) : null;
    }
}
