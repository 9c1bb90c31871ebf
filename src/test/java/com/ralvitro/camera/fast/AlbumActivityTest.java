/*
 * Drives AlbumActivity through one permission and media flow under Robolectric. A denied request
 * leads to an empty view whose button opens the app's settings page. Granting and restarting with
 * no pictures shows the empty text. Restarting with two pictures fills a four-column grid, and
 * tapping an item opens ImageActivity with that picture's path.
 */
package com.ralvitro.camera.fast;

import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;
import androidx.recyclerview.widget.*;
import com.ralvitro.camera.fast.activity.*;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import static org.robolectric.Shadows.shadowOf;

public class AlbumActivityTest extends MediaTestBase {

    @Test
    public void promptOpensSettingsThenOnReturnEmptyStateThenGridOpensViewer() throws Exception {
        ActivityController<AlbumActivity> c = Robolectric.buildActivity(AlbumActivity.class).setup();
        AlbumActivity a = c.get();
        ShadowActivity s = shadowOf(a);
        ShadowActivity.PermissionsRequest ask = s.getLastRequestedPermission();
        // A grant result of -1 is PERMISSION_DENIED, so the activity takes its denied path.
        a.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{-1});
        TextView title = a.findViewById(R.id.empty_view_title);
        until(() -> title.getText().toString().startsWith("未授予"));
        a.findViewById(R.id.empty_view_button).performClick();
        Intent next = s.getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, next.getAction());
        assertEquals("package:" + a.getPackageName(), next.getDataString());

        shadowOf(app()).grantPermissions(ask.requestedPermissions);
        store(0, 1, 1);
        // The restart step runs onRestart, so BaseActivity calls refresh before the screen
        // resumes, and the screen then sees the new grant and store contents.
        c.pause().stop().restart().start().resume();
        until(() -> title.getText().toString().startsWith("暂无"));

        store(2, 40, 30);
        c.pause().stop().restart().start().resume();
        RecyclerView grid = a.findViewById(R.id.recycler_album);
        until(() -> grid.getChildCount() == 2);
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        grid.getChildAt(1).performClick();
        next = s.getNextStartedActivity();
        assertEquals(ImageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(paths.get(1), next.getStringExtra("PATH"));
    }
}
