// Stand-in for play-services-nearby's zzz, which no registry serves: the object nested at field 3
// of type 27. It holds one string (field 1) and travels as one SafeParcel object, enough for
// ExposureParcelCreator to decode it nested.
package com.google.android.gms.nearby.connection;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.nearby.SafeParcelField;

public final class zzz implements Parcelable {
    public static final Creator<zzz> CREATOR = new Creator<zzz>() {
        @Override
        public zzz createFromParcel(Parcel parcel) {
            return new zzz(SafeParcelField.read(parcel, SafeParcelReader::createString, null));
        }

        @Override
        public zzz[] newArray(int size) {
            return new zzz[size];
        }
    };

    public final String text;

    public zzz(String text) {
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
