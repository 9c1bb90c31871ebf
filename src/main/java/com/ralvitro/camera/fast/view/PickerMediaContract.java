/*
 * Builds the intent that opens the picker with its parameter. It turns the picker's answer into a
 * PickerMediaResult labelled with the request code from the last intent created.
 */
package com.ralvitro.camera.fast.view;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;

import com.ralvitro.camera.fast.entity.PickerMediaParameter;
import com.ralvitro.camera.fast.entity.PickerMediaResult;

/**
 * Opens PickerMediaActivity with a PickerMediaParameter; the result carries the picked pictures,
 * or isPicker false when the picker was left without picking.
 */
public class PickerMediaContract extends ActivityResultContract<PickerMediaParameter, PickerMediaResult> {

    private int requestCode = PickerMediaParameter.DEFAULT_REQUEST_CODE;

    @Override
    public Intent createIntent(Context context, PickerMediaParameter input) {
        // The request code is kept in the contract between createIntent and parseResult, so one
        // instance labels only one pending launch correctly.
        requestCode = input.getRequestCode();
        return new Intent(context, PickerMediaActivity.class).putExtra(PickerMediaParameter.PICKER_MEDIA, input);
    }

    @Override
    public PickerMediaResult parseResult(int resultCode, Intent intent) {
        PickerMediaResult result = new PickerMediaResult(requestCode);
        if (resultCode == PickerMediaParameter.RESULT_OK && intent != null) {
            // Data is added only for an OK result that carries an intent; a cancel returns an
            // empty result.
            result.addData(intent.getParcelableArrayListExtra(PickerMediaParameter.PICKER_MEDIA_DATA));
        }
        return result;
    }
}
