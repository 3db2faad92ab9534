// Stand-in for play-services-nearby's DiagnosisKeysDataMapping, which no registry serves: the
// mapping nested in type 14's params. It holds one int (field 1) and travels as one SafeParcel
// object, enough for ExposureParcelCreator to decode it nested.
package com.google.android.gms.nearby.exposurenotification;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.nearby.SafeParcelField;

public final class DiagnosisKeysDataMapping implements Parcelable {
    public static final Creator<DiagnosisKeysDataMapping> CREATOR = new Creator<DiagnosisKeysDataMapping>() {
        @Override
        public DiagnosisKeysDataMapping createFromParcel(Parcel parcel) {
            return new DiagnosisKeysDataMapping(SafeParcelField.read(parcel, SafeParcelReader::readInt, 0));
        }

        @Override
        public DiagnosisKeysDataMapping[] newArray(int size) {
            return new DiagnosisKeysDataMapping[size];
        }
    };

    public final int value;

    public DiagnosisKeysDataMapping(int value) {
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
