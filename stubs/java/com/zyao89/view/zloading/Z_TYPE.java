// Stands in for ZLoading's Z_TYPE: the kind of loading animation (the app uses one).
package com.zyao89.view.zloading;

public enum Z_TYPE {
    DOUBLE_CIRCLE
}
