// Stand-in for play-services-nearby's DailySummariesConfig, which no registry serves: the config
// nested in type 1's params. It holds one int (field 1) and travels as one SafeParcel object,
// enough for ExposureParcelCreator to decode it nested.
package com.google.android.gms.nearby.exposurenotification;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.nearby.SafeParcelField;

public final class DailySummariesConfig implements Parcelable {
    public static final Creator<DailySummariesConfig> CREATOR = new Creator<DailySummariesConfig>() {
        @Override
        public DailySummariesConfig createFromParcel(Parcel parcel) {
            return new DailySummariesConfig(SafeParcelField.read(parcel, SafeParcelReader::readInt, 0));
        }

        @Override
        public DailySummariesConfig[] newArray(int size) {
            return new DailySummariesConfig[size];
        }
    };

    public final int value;

    public DailySummariesConfig(int value) {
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
