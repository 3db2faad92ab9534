// Stand-in for play-services-nearby's zzi, which no registry serves: the object nested in types 17,
// 20-22, 25 and 26. It holds one string (field 1) and travels as one SafeParcel object, enough for
// ExposureParcelCreator to decode it nested.
package com.google.android.gms.nearby.presence;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.nearby.SafeParcelField;

public final class zzi implements Parcelable {
    public static final Creator<zzi> CREATOR = new Creator<zzi>() {
        @Override
        public zzi createFromParcel(Parcel parcel) {
            return new zzi(SafeParcelField.read(parcel, SafeParcelReader::createString, null));
        }

        @Override
        public zzi[] newArray(int size) {
            return new zzi[size];
        }
    };

    public final String text;

    public zzi(String text) {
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
