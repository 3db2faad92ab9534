// Stand-in for play-services-nearby's TemporaryExposureKey, which no registry serves: the elements
// of type 11's key list. It holds one byte array (field 1) and travels as one SafeParcel object,
// enough for ExposureParcelCreator to decode it nested.
package com.google.android.gms.nearby.exposurenotification;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.nearby.SafeParcelField;

public final class TemporaryExposureKey implements Parcelable {
    public static final Creator<TemporaryExposureKey> CREATOR = new Creator<TemporaryExposureKey>() {
        @Override
        public TemporaryExposureKey createFromParcel(Parcel parcel) {
            return new TemporaryExposureKey(SafeParcelField.read(parcel, SafeParcelReader::createByteArray, null));
        }

        @Override
        public TemporaryExposureKey[] newArray(int size) {
            return new TemporaryExposureKey[size];
        }
    };

    public final byte[] data;

    public TemporaryExposureKey(byte[] data) {
        this.data = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        SafeParcelField.write(dest, p -> SafeParcelWriter.writeByteArray(p, 1, data, false));
    }
}
