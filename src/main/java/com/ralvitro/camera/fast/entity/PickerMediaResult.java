/*
 * Outcome of a media pick for one request code; isPicker stays false and the list stays empty
 * until addData runs.
 */
package com.ralvitro.camera.fast.entity;

import java.util.ArrayList;

public class PickerMediaResult {

    private final int requestCode;

    /**
     * 数据
     */
    private final ArrayList<MediaModel> resultData = new ArrayList<>();
    private boolean isPicker = false;


    public PickerMediaResult(int requestCode) {
        this.requestCode = requestCode;
    }

    /**
     * Replaces any earlier items and marks the result as picked; data must not be null, because
     * addAll rejects null.
     */
    public void addData(ArrayList<MediaModel> data) {
        this.isPicker = true;
        resultData.clear();
        resultData.addAll(data);
    }

    public int getRequestCode() {
        return requestCode;
    }

    public ArrayList<MediaModel> getResultData() {
        return resultData;
    }

    public boolean isPicker() {
        return isPicker;
    }
}
