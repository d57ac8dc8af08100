// Stands in for the QR scanner's ZBar view: a picture handed to it in place of a camera frame is
// decoded with zxing, and a code found while spotting goes to Delegate.onScanQRCodeSuccess.
package cn.bingoogolapple.qrcode.zbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import cn.bingoogolapple.qrcode.core.QRCodeView;

public class ZBarView extends QRCodeView {
    private boolean dark;

    public ZBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Reads a picture as the camera would see it, while the camera is on: reports a change of
     * ambient brightness, then the code in it if spotting.
     */
    public void decodeQRCode(Bitmap picture) {
        if (!cameraOn || delegate == null) {
            return;
        }
        int width = picture.getWidth(), height = picture.getHeight();
        int[] pixels = new int[width * height];
        picture.getPixels(pixels, 0, width, 0, 0, width, height);
        RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
        long sum = 0;
        for (byte b : source.getMatrix()) {
            sum += b & 0xff;
        }
        boolean isDark = sum < 60L * width * height;
        if (isDark != dark) {
            dark = isDark;
            delegate.onCameraAmbientBrightnessChanged(isDark);
        }
        if (!spotting) {
            return;
        }
        Result result;
        try {
            result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (NotFoundException e) {
            return; // no code in this picture: keep spotting
        }
        spotting = false;
        delegate.onScanQRCodeSuccess(result.getText());
    }
}
