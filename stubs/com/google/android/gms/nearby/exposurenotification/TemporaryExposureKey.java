// Stand-in for play-services-nearby's TemporaryExposureKey, which no registry serves: the elements
// of type 11's key list. It holds one byte array (field 1) and travels as one SafeParcel object,
// enough for ExposureParcelCreator to decode it nested.
package com.google.android.gms.nearby.exposurenotification;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class TemporaryExposureKey implements Parcelable {
    public static final Creator<TemporaryExposureKey> CREATOR = new Creator<TemporaryExposureKey>() {
        @Override
        public TemporaryExposureKey createFromParcel(Parcel parcel) {
            int end = SafeParcelReader.validateObjectHeader(parcel);
            byte[] data = null;
            while (parcel.dataPosition() < end) {
                int header = SafeParcelReader.readHeader(parcel);
                if (SafeParcelReader.getFieldId(header) == 1) {
                    data = SafeParcelReader.createByteArray(parcel, header);
                } else {
                    SafeParcelReader.skipUnknownField(parcel, header);
                }
            }
            SafeParcelReader.ensureAtEnd(parcel, end);
            return new TemporaryExposureKey(data);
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
        int start = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeByteArray(dest, 1, data, false);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}
