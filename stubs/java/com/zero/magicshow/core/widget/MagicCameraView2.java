// Stand-in for the magic library's camera preview view; the camera itself is a device (see CameraEngine).
package com.zero.magicshow.core.widget;

import android.content.Context;
import android.view.SurfaceView;

import lib.magic.core.common.listener.TakePhotoListener;
import lib.magic.core.engine.camera.CameraEngine;
import lib.magic.core.engine.filter.type.FilterType;

public class MagicCameraView2 extends SurfaceView {
    public final CameraEngine cameraEngine2 = new CameraEngine();

    public MagicCameraView2(Context context) {
        super(context);
    }

    public void setTakePhotoListener(TakePhotoListener listener) {
        cameraEngine2.listener = listener;
    }

    public void switchCamera() {
        cameraEngine2.front = !cameraEngine2.front;
    }

    public void setRatio(float ratio) {
        cameraEngine2.ratio = ratio;
    }

    public void setFilter(FilterType type) {
        cameraEngine2.filter = type;
    }
}
