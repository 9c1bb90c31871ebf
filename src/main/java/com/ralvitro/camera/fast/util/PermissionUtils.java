package com.ralvitro.camera.fast.util;

import android.app.Activity;

import java.util.List;

import f.c.a.d_2;
import f.c.a.j_2;

/**
 * Asks for runtime permissions; the callback runs only once all of them are granted.
 */
public class PermissionUtils {

    public static void request(Activity activity, PermissionCallback callback, String... permissions) {
        j_2.m(activity).g(permissions).h(new d_2() {
            @Override
            public void a(List<String> granted, boolean all) {
                if (all) callback.onGranted();
            }

            @Override
            public void b(List<String> denied, boolean never) {
            }
        });
    }

    public interface PermissionCallback {
        void onGranted();
    }
}
