// Stands in for the QR scanner's camera view. There is no camera here: the camera calls keep the
// view's state (camera on, spotting, scan box shown) and a subclass reports what it reads to the
// Delegate.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

public class QRCodeView extends FrameLayout {
    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }

    protected Delegate delegate;
    protected boolean cameraOn;
    /** Whether a code read now is reported; a report turns it off until startSpot. */
    protected boolean spotting;
    private final ScanBoxView scanBoxView;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scanBoxView = new ScanBoxView(context);
        scanBoxView.setVisibility(GONE);
        addView(scanBoxView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public ScanBoxView getScanBoxView() {
        return scanBoxView;
    }

    public void startCamera() {
        cameraOn = true;
    }

    /** Closes the camera, stops spotting and hides the scan box. */
    public void stopCamera() {
        cameraOn = false;
        spotting = false;
        scanBoxView.setVisibility(GONE);
    }

    public void startSpot() {
        spotting = true;
    }

    public void startSpotAndShowRect() {
        startSpot();
        showScanRect();
    }

    public void showScanRect() {
        scanBoxView.setVisibility(VISIBLE);
    }

    public void onDestroy() {
        stopCamera();
        delegate = null;
    }
}
