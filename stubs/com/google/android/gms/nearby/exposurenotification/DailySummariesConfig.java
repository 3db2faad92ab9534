// Stand-in for play-services-nearby's DailySummariesConfig, which no registry serves: the config
// nested in type 1's params. It holds one int (field 1) and travels as one SafeParcel object,
// enough for ExposureParcelCreator to decode it nested.
package com.google.android.gms.nearby.exposurenotification;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class DailySummariesConfig implements Parcelable {
    public static final Creator<DailySummariesConfig> CREATOR = new Creator<DailySummariesConfig>() {
        @Override
        public DailySummariesConfig createFromParcel(Parcel parcel) {
            int end = SafeParcelReader.validateObjectHeader(parcel);
            int value = 0;
            while (parcel.dataPosition() < end) {
                int header = SafeParcelReader.readHeader(parcel);
                if (SafeParcelReader.getFieldId(header) == 1) {
                    value = SafeParcelReader.readInt(parcel, header);
                } else {
                    SafeParcelReader.skipUnknownField(parcel, header);
                }
            }
            SafeParcelReader.ensureAtEnd(parcel, end);
            return new DailySummariesConfig(value);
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
        int start = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeInt(dest, 1, value);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}
