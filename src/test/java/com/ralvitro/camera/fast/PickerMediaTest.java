/*
 * Tests PickerMediaActivity through PickerMediaContract. open builds the Intent from a
 * PickerMediaParameter and passes it through a Parcel. It then starts the activity and waits until
 * all three stored pictures are in the grid. tap clicks grid rows by child position. result parses
 * the finished activity's result code and Intent back through the contract. The tests cover back,
 * a single pick, the max limit and pictures chosen before.
 */
package com.ralvitro.camera.fast;

import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.ralvitro.camera.fast.entity.*;
import com.ralvitro.camera.fast.view.*;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

public class PickerMediaTest extends MediaTestBase {
    PickerMediaContract contract = new PickerMediaContract();
    PickerMediaActivity a;
    RecyclerView grid;

    /**
     * Three 20x20-high pictures, pictures only, with at most max picked.
     */
    void open(int max) throws Exception {
        store(3, 20, 20);
        open(new PickerMediaParameter().picture().max(max));
    }

    /** Opens the picker with the Intent written to a Parcel and read back, as Android hands it on. */
    void open(PickerMediaParameter parameter) throws Exception {
        Parcel parcel = Parcel.obtain();
        contract.createIntent(app(), parameter).writeToParcel(parcel, 0);
        // Rewinds so createFromParcel reads from the start.
        parcel.setDataPosition(0);
        a = Robolectric.buildActivity(PickerMediaActivity.class, Intent.CREATOR.createFromParcel(parcel)).setup().get();
        parcel.recycle();
        grid = a.findViewById(R.id.recycler_media);
        // All three rows must be laid out before tap indexes them by child position.
        until(() -> grid.getChildCount() == 3);
    }

    void tap(int... items) {
        for (int i : items) grid.getChildAt(i).performClick();
    }

    PickerMediaResult result() {
        assertTrue(a.isFinishing());
        // Valid only once the picker has finished.
        return contract.parseResult(shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
    }

    @Test
    public void backGivesNoPickAndWithMaxOneATapReturnsThatPicture() throws Exception {
        open(1);
        a.findViewById(R.id.qmui_topbar_item_left_back).performClick();
        assertFalse(result().isPicker());
        open(1);
        tap(1);
        // With max 1, a single tap returns that picture at once, with no confirm.
        assertEquals(models(paths.subList(1, 2)), result().getResultData());
    }

    @Test
    public void tapsToggleUpToMaxAndConfirmReturnsThem() throws Exception {
        open(2);
        View confirm = find(a.getWindow().getDecorView(), "确定");
        confirm.performClick();
        // Confirm with nothing picked shows a tip and keeps the picker open.
        tip("至少");
        // Taps 0 and 1 fill the max of 2, so tap 2 only shows a tip.
        tap(0, 1, 2);
        tip("最多选择2张图片");
        // Tapping 0 again unticks it, which frees a place for 2, so the result is pictures 1 and
        // 2.
        tap(0, 2);
        assertFalse(a.isFinishing());
        confirm.performClick();
        assertEquals(models(paths.subList(1, 3)), result().getResultData());
    }

    @Test
    public void picturesChosenBeforeComeTickedAndAreReturnedAgain() throws Exception {
        store(3, 20, 20);
        open(new PickerMediaParameter().picture().max(3).requestCode(7).pickerData(models(paths.subList(0, 2))));
        // The request code survives the Parcel round trip inside the PICKER_MEDIA extra.
        assertEquals(7, ((PickerMediaParameter) a.getIntent().getParcelableExtra(PickerMediaParameter.PICKER_MEDIA)).getRequestCode());
        for (int i = 0; i < 3; i++) {
            // Pictures 0 and 1 were passed in as already picked, so only their check marks show.
            assertEquals(i < 2, grid.getChildAt(i).findViewById(R.id.tv_check).getVisibility() == View.VISIBLE);
        }
        find(a.getWindow().getDecorView(), "确定").performClick();
        assertEquals(models(paths.subList(0, 2)), result().getResultData());
    }
}
