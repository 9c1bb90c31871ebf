// Stand-in for the magic camera library's camera engine: the camera is a device, so a photo is a plain frame.
package lib.magic.core.engine.camera;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import lib.magic.core.common.listener.TakePhotoListener;
import lib.magic.core.engine.filter.type.FilterType;

public class CameraEngine {
    public interface FocusCallback {
        void onFocusEnd();
    }

    public TakePhotoListener listener;
    public FilterType filter = FilterType.NONE;
    public float ratio = 16f / 9;
    public boolean front;
    private boolean flash;

    public boolean switchFlash(boolean on) {
        return flash = on && !front;
    }

    public void focus(float x, float y, FocusCallback callback) {
        new Handler(Looper.getMainLooper()).postDelayed(callback::onFocusEnd, 300);
    }

    public void takePicture() {
        Bitmap frame = Bitmap.createBitmap(720, Math.round(720 * ratio), Bitmap.Config.ARGB_8888);
        frame.eraseColor(front ? 0xFF8D6E63 : 0xFF607D8B);
        flash = false;
        listener.onTakePhoto(filter.apply(frame));
    }

    public void stopPreview() {
    }

    public void releaseCamera() {
        listener = null;
    }
}
