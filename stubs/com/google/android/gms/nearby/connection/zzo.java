// Stand-in for play-services-nearby's zzo, which no registry serves: the object nested in types 17,
// 20-22 and 25-28 and the default. It holds one string (field 1) and travels as one SafeParcel
// object, enough for ExposureParcelCreator to decode it nested.
package com.google.android.gms.nearby.connection;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.nearby.SafeParcelField;

public final class zzo implements Parcelable {
    public static final Creator<zzo> CREATOR = new Creator<zzo>() {
        @Override
        public zzo createFromParcel(Parcel parcel) {
            return new zzo(SafeParcelField.read(parcel, SafeParcelReader::createString, null));
        }

        @Override
        public zzo[] newArray(int size) {
            return new zzo[size];
        }
    };

    public final String text;

    public zzo(String text) {
        this.text = text;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        SafeParcelField.write(dest, p -> SafeParcelWriter.writeString(p, 1, text, false));
    }
}
