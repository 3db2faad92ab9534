// Stand-in for play-services-nearby's ExposureConfiguration, which no registry serves: the
// configuration nested in types 11 and 15. It holds one int (field 1) and travels as one SafeParcel
// object, enough for ExposureParcelCreator to decode it nested.
package com.google.android.gms.nearby.exposurenotification;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.nearby.SafeParcelField;

public final class ExposureConfiguration implements Parcelable {
    public static final Creator<ExposureConfiguration> CREATOR = new Creator<ExposureConfiguration>() {
        @Override
        public ExposureConfiguration createFromParcel(Parcel parcel) {
            return new ExposureConfiguration(SafeParcelField.read(parcel, SafeParcelReader::readInt, 0));
        }

        @Override
        public ExposureConfiguration[] newArray(int size) {
            return new ExposureConfiguration[size];
        }
    };

    public final int value;

    public ExposureConfiguration(int value) {
        this.value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        SafeParcelField.write(dest, p -> SafeParcelWriter.writeInt(p, 1, value));
    }
}
