/*
 * Wraps a picture's file path as a value. Two models are equal, and hash alike, exactly when their
 * paths match, which lets lists find them. The parcel carries only the path, so models can pass
 * between screens inside intents.
 */
package com.ralvitro.camera.fast.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A picture of the device's media store, known by its file path.
 */
public class MediaModel implements Parcelable {

    private final String path;

    public MediaModel(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    @Override
    public boolean equals(Object o) {
        // The path must not be null, since both equals and hashCode call methods on it.
        return o instanceof MediaModel && path.equals(((MediaModel) o).path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
    }

    public static final Creator<MediaModel> CREATOR = new Creator<MediaModel>() {
        @Override
        public MediaModel createFromParcel(Parcel in) {
            return new MediaModel(in.readString());
        }

        @Override
        public MediaModel[] newArray(int size) {
            return new MediaModel[size];
        }
    };
}
