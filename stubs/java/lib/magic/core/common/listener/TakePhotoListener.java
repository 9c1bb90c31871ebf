// Stand-in for the magic camera library's photo callback.
package lib.magic.core.common.listener;

import android.graphics.Bitmap;

public interface TakePhotoListener {
    void onTakePhoto(Bitmap bitmap);
}
