// Stand-in for play-services-nearby's zzz, which no registry serves: the object nested at field 3
// of type 27. It holds one string (field 1) and travels as one SafeParcel object, enough for
// ExposureParcelCreator to decode it nested.
package com.google.android.gms.nearby.connection;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class zzz implements Parcelable {
    public static final Creator<zzz> CREATOR = new Creator<zzz>() {
        @Override
        public zzz createFromParcel(Parcel parcel) {
            int end = SafeParcelReader.validateObjectHeader(parcel);
            String text = null;
            while (parcel.dataPosition() < end) {
                int header = SafeParcelReader.readHeader(parcel);
                if (SafeParcelReader.getFieldId(header) == 1) {
                    text = SafeParcelReader.createString(parcel, header);
                } else {
                    SafeParcelReader.skipUnknownField(parcel, header);
                }
            }
            SafeParcelReader.ensureAtEnd(parcel, end);
            return new zzz(text);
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
        int start = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeString(dest, 1, text, false);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}
