// Part of the play-services-nearby stand-ins (no registry serves that library): what each
// parcelable stand-in shares, one SafeParcel object that carries one value as field 1.
package com.google.android.gms.nearby;

import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class SafeParcelField {
    private SafeParcelField() {
    }

    public interface Reader<T> {
        T read(Parcel parcel, int header);
    }

    public interface Writer {
        void write(Parcel parcel);
    }

    /** Reads one object and returns its field 1, or absent when it has none; other ids are skipped. */
    public static <T> T read(Parcel parcel, Reader<T> reader, T absent) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        T value = absent;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            if (SafeParcelReader.getFieldId(header) == 1) {
                value = reader.read(parcel, header);
            } else {
                SafeParcelReader.skipUnknownField(parcel, header);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return value;
    }

    public static void write(Parcel dest, Writer field1) {
        int start = SafeParcelWriter.beginObjectHeader(dest);
        field1.write(dest);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}
