// Stands in for SmartRefreshLayout's SpinnerStyle: how a header or footer moves while pulled.
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Scale
}
