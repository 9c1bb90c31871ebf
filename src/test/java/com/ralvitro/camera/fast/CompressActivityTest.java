/*
 * Runs CompressActivity once for each compression mode. Each round first checks the tip for a
 * missing picture, and in the size mode also the tips for a missing width and height. It then
 * picks three stored pictures, removes the first, chooses a format from the popup and checks the
 * mode's radio button. After the activity finishes, every output must have been media-scanned and
 * must match that round's expected sizes, MIME types and extensions.
 */
package com.ralvitro.camera.fast;

import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.*;
import androidx.recyclerview.widget.RecyclerView;
import com.ralvitro.camera.fast.activity.function.CompressActivity;
import java.io.File;
import java.util.*;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import static com.ralvitro.camera.fast.entity.PickerMediaParameter.RESULT_OK;
import static org.robolectric.Shadows.shadowOf;

public class CompressActivityTest extends MediaTestBase {

    /** Per mode (quality, pixel size, scale): pick 40x30, 50x30, 60x30, remove the first, pick a format, compress. */
    @Test
    public void checksFieldsThenCompressesByQualitySizeScaleToEachFormat() throws Exception {
        shadowOf(app()).grantPermissions(android.Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        String[][] cases = {{"jpg", "[50x30 image/jpeg jpg, 60x30 image/jpeg jpg]"},
                {"jpeg", "[30x20 image/jpeg jpeg, 30x20 image/jpeg jpeg]"}, {"webp", "[25x15 image/webp webp, 30x15 image/webp webp]"}};
        int[] modes = {R.id.rb_type1, R.id.rb_type2, R.id.rb_type3};
        for (int i = 0; i < 3; i++) {
            CompressActivity a = Robolectric.setupActivity(CompressActivity.class);
            View confirm = a.findViewById(R.id.tv_confirm);
            confirm.performClick();
            tip("请选择图片");
            a.findViewById(R.id.ll_picker).performClick();
            // receiveResult hands the picker's result straight back, so the picker screen itself
            // never runs.
            shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, RESULT_OK, picked(store(3, 40, 30)));
            idle();
            ((RecyclerView) a.findViewById(R.id.recycler_picture)).getChildAt(0).findViewById(R.id.iv_item2).performClick();
            a.findViewById(R.id.ll_format).performClick();
            idle();
            View item = find(shadowOf(app()).getLatestPopupWindow().getContentView(), cases[i][0]);
            ((AdapterView<?>) item.getParent()).performItemClick(item, i, 0);
            ((RadioButton) a.findViewById(modes[i])).setChecked(true);
            if (i == 1) {
                confirm.performClick();
                tip("请输入压缩宽");
                ((TextView) a.findViewById(R.id.et_width)).setText("30");
                confirm.performClick();
                tip("请输入压缩高");
                ((TextView) a.findViewById(R.id.et_height)).setText("20");
            }
            confirm.performClick();
            until(a::isFinishing);
            List<String> out = new ArrayList<>();
            for (File f : new File(App.getContext().getPicturesPath()).listFiles()) {
                assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(f.getPath()));
                BitmapFactory.Options o = new BitmapFactory.Options();
                BitmapFactory.decodeFile(f.getPath(), o);
                // Each entry holds width x height, MIME type and the text after the last dot, for
                // example 25x15 image/webp webp.
                out.add(o.outWidth + "x" + o.outHeight + " " + o.outMimeType + " " + f.getName().replaceAll(".*\\.", ""));
                // Outputs are deleted so that the next round lists only its own files.
                f.delete();
            }
            // The entries are sorted because listFiles gives no fixed order.
            Collections.sort(out);
            assertEquals(cases[i][1], out.toString());
        }
    }
}
