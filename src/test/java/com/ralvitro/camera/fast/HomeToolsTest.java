/*
 * Checks that the home tab's tool buttons in MainActivity go through the storage permission and
 * the media picker. The first tap on the filter button only requests READ_EXTERNAL_STORAGE. Once
 * that is granted, each of the five tools opens the picker, and the picker's result opens the tool
 * with the picked path in its imagePath extra. The compress button comes last and starts
 * CompressActivity without a picker.
 */
package com.ralvitro.camera.fast;

import android.content.Intent;
import com.ralvitro.camera.fast.activity.function.*;
import com.ralvitro.camera.fast.entity.PickerMediaParameter;
import com.ralvitro.camera.fast.view.PickerMediaActivity;
import java.util.*;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import static android.Manifest.permission.*;
import static org.robolectric.Shadows.shadowOf;

public class HomeToolsTest extends MediaTestBase {

    @Test
    public void toolsAskStorageThenPickThenOpenWithPathCompressOpensDirectly() {
        shadowOf(app()).grantPermissions(MANAGE_EXTERNAL_STORAGE, CAMERA);
        MainActivity m = Robolectric.setupActivity(MainActivity.class);
        ShadowActivity s = shadowOf(m);
        idle();
        m.findViewById(R.id.qib_filter).performClick();
        ShadowActivity.PermissionsRequest ask = s.getLastRequestedPermission();
        assertEquals(READ_EXTERNAL_STORAGE, ask.requestedPermissions[0]);
        assertNull(s.getNextStartedActivityForResult().intent.getComponent()); // the ask, no picker yet
        shadowOf(app()).grantPermissions(ask.requestedPermissions);
        // Replays the permission answer; it starts the filter picker, so the loop's first round
        // clicks nothing, and buttons[0] is a placeholder 0.
        m.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{0, 0});
        int[] buttons = {0, R.id.qib_graffiti, R.id.qib_mosaic, R.id.qib_text, R.id.qib_crop};
        Class<?>[] tools = {FilterActivity.class, GraffitiActivity.class, MosaicActivity.class, TextActivity.class,
                CropImgActivity.class};
        for (int i = 0; i < 5; i++) {
            if (i > 0) m.findViewById(buttons[i]).performClick();
            idle();
            Intent pick = s.getNextStartedActivityForResult().intent;
            assertEquals(PickerMediaActivity.class.getName(), pick.getComponent().getClassName());
            // Returns the path "/i" as the picked picture, so each tool's imagePath shows which
            // round opened it.
            s.receiveResult(pick, PickerMediaParameter.RESULT_OK, picked(Arrays.asList("/" + i)));
            Intent tool = s.getNextStartedActivity();
            assertEquals(tools[i].getName(), tool.getComponent().getClassName());
            assertEquals("/" + i, tool.getStringExtra("imagePath"));
        }
        m.findViewById(R.id.qib_compress).performClick();
        idle();
        assertEquals(CompressActivity.class.getName(), s.getNextStartedActivity().getComponent().getClassName());
    }
}
