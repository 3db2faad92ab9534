// Stand-in for play-services-nearby's Payload, which no registry serves: bytes or a file sent to a
// connected endpoint.
package com.google.android.gms.nearby.connection;

import java.io.File;
import java.io.FileNotFoundException;

public final class Payload {
    private final int type;
    private final byte[] bytes;

    private Payload(int type, byte[] bytes) {
        this.type = type;
        this.bytes = bytes;
    }

    public static Payload fromBytes(byte[] bytes) {
        return new Payload(Type.BYTES, bytes);
    }

    public static Payload fromFile(File file) throws FileNotFoundException {
        if (!file.isFile()) throw new FileNotFoundException(file.getPath());
        return new Payload(Type.FILE, null);
    }

    public int getType() {
        return type;
    }

    /** The bytes of a BYTES payload, else null. */
    public byte[] asBytes() {
        return bytes;
    }

    public @interface Type {
        int BYTES = 1;
        int FILE = 2;
    }
}
