// Stands in for the runtime-permission library, called minified as f.c.a.j_2: asks the system for the
// permissions not yet held (through the activity's ActivityResultRegistry) and answers from what it holds afterwards.
package f.c.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class j_2 implements ActivityResultCallback<Map<String, Boolean>> {
    private static final AtomicInteger requests = new AtomicInteger();
    private static boolean debug;
    private final ComponentActivity activity;
    private final List<String> permissions = new ArrayList<>();
    private d_2 callback;
    private ActivityResultLauncher<String[]> launcher;

    private j_2(ComponentActivity activity) {
        this.activity = activity;
    }

    /** Logs each request when on. */
    public static void i(boolean debug) {
        j_2.debug = debug;
    }

    public static j_2 m(Context context) {
        return new j_2((ComponentActivity) context);
    }

    public static boolean d(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    /** Opens the app's screen in the system settings, where its permissions can be granted. */
    public static void l(Activity activity, String... permissions) {
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null)));
    }

    public j_2 g(String... permissions) {
        Collections.addAll(this.permissions, permissions);
        return this;
    }

    public void h(d_2 callback) {
        this.callback = callback;
        String[] asked = permissions.toArray(new String[0]);
        if (debug) Log.d("j_2", "request " + permissions);
        if (d(activity, asked)) {
            onActivityResult(null);
            return;
        }
        launcher = activity.getActivityResultRegistry().register("j_2#" + requests.getAndIncrement(),
                new ActivityResultContracts.RequestMultiplePermissions(), this);
        launcher.launch(asked);
    }

    @Override
    public void onActivityResult(Map<String, Boolean> result) {
        if (launcher != null) launcher.unregister();
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        boolean never = false;
        for (String permission : permissions) {
            if (d(activity, permission)) {
                granted.add(permission);
            } else {
                denied.add(permission);
                never |= !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
            }
        }
        if (!granted.isEmpty()) callback.a(granted, denied.isEmpty());
        if (!denied.isEmpty()) callback.b(denied, never);
    }
}
