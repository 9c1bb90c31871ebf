/*
 * A Parcelable set of options for a media pick: the kind of media, the minimum and maximum counts,
 * a request code and a preset list of items. Each chained setter changes one field and returns the
 * same object, so an expression like new PickerMediaParameter().picture().max(9) builds all the
 * options at once. writeToParcel and the Parcel constructor must keep the same field order,
 * because the parcel carries no field names.
 */
package com.ralvitro.camera.fast.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class PickerMediaParameter implements Parcelable {

    public static final String PICKER_MEDIA = "PickerMediaOptions";
    public static final String PICKER_MEDIA_DATA = "PickerMedia";
    public static final int RESULT_OK = 1000;
    public static final int DEFAULT_REQUEST_CODE = 1001;

    public static final int TYPE_PICTURE = 1;
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_AUDIO = 3;

    /**
     * The defaults give a single-picture pick: type 1, min 1, max 1 and request code 1001, with an
     * empty preset list.
     */
    private int type = TYPE_PICTURE;
    private int min = 1;
    private int max = 1;
    private int requestCode = DEFAULT_REQUEST_CODE;

    /**
     * The field is final, so the list object never changes, and pickerData(...) and readTypedList
     * fill it in place.
     */
    private final ArrayList<MediaModel> pickerData = new ArrayList<>();

    public PickerMediaParameter() {
    }

    /**
     * Reads in the same order writeToParcel writes: type, min, max, requestCode, then pickerData.
     */
    protected PickerMediaParameter(Parcel in) {
        type = in.readInt();
        min = in.readInt();
        max = in.readInt();
        requestCode = in.readInt();
        in.readTypedList(pickerData, MediaModel.CREATOR);
    }

    public static final Creator<PickerMediaParameter> CREATOR = new Creator<PickerMediaParameter>() {
        @Override
        public PickerMediaParameter createFromParcel(Parcel in) {
            return new PickerMediaParameter(in);
        }

        @Override
        public PickerMediaParameter[] newArray(int size) {
            return new PickerMediaParameter[size];
        }
    };

    public int getType() {
        return type;
    }

    public int getMax() {
        return max;
    }

    public int getMin() {
        return min;
    }

    public int getRequestCode() {
        return requestCode;
    }

    /**
     * Returns the live list, so changes the caller makes show up in this object and in what it
     * later writes to a parcel.
     */
    public ArrayList<MediaModel> getPickerData() {
        return pickerData;
    }

    /**
     * 设置选择图片
     */
    public PickerMediaParameter picture() {
        this.type = TYPE_PICTURE;
        return this;
    }

    /**
     * 设置选择视频
     */
    public PickerMediaParameter video() {
        this.type = TYPE_VIDEO;
        return this;
    }

    /**
     * 设置选择音频
     */
    public PickerMediaParameter audio() {
        this.type = TYPE_AUDIO;
        return this;
    }

    /**
     * 设置最小选择数
     */
    public PickerMediaParameter min(int min) {
        this.min = min;
        return this;
    }

    /**
     * 设置最大选择数
     */
    public PickerMediaParameter max(int max) {
        this.max = max;
        return this;
    }

    /**
     * 设置请求码
     */
    public PickerMediaParameter requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    /**
     * 设置指定的数据
     */
    public PickerMediaParameter pickerData(List<MediaModel> pickerData) {
        // Clearing first makes this a replace rather than an append, and a null or empty argument
        // leaves the list empty.
        this.pickerData.clear();
        if (pickerData != null && !pickerData.isEmpty()) this.pickerData.addAll(pickerData);
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeInt(min);
        dest.writeInt(max);
        dest.writeInt(requestCode);
        dest.writeTypedList(pickerData);
    }

}
