// Stands in for QMUI arch's init (com.qmuiteam.qmui:arch, not served), called minified as g_2.d(Application):
// keeps track of the activities that are alive.
package com.qmuiteam.qmui.arch;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class g_2 implements Application.ActivityLifecycleCallbacks {
    static final List<Activity> activities = new ArrayList<>();

    public static void d(Application application) {
        application.registerActivityLifecycleCallbacks(new g_2());
    }

    @Override public void onActivityCreated(Activity activity, Bundle state) { activities.add(activity); }
    @Override public void onActivityDestroyed(Activity activity) { activities.remove(activity); }
    @Override public void onActivityStarted(Activity activity) { }
    @Override public void onActivityResumed(Activity activity) { }
    @Override public void onActivityPaused(Activity activity) { }
    @Override public void onActivityStopped(Activity activity) { }
    @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
}
