// Stand-in for play-services-nearby's Payload, which no registry serves: bytes or a file sent to a
// connected endpoint.
package com.google.android.gms.nearby.connection;

import java.io.FileNotFoundException;

public final class Payload {
    private final int type;
    private final byte[] bytes;
    private final File file;

    private Payload(int type, byte[] bytes, File file) {
        this.type = type;
        this.bytes = bytes;
        this.file = file;
    }

    public static Payload fromBytes(byte[] bytes) {
        return new Payload(Type.BYTES, bytes, null);
    }

    public static Payload fromFile(java.io.File file) throws FileNotFoundException {
        if (!file.isFile()) throw new FileNotFoundException(file.getPath());
        return new Payload(Type.FILE, null, new File(file));
    }

    public int getType() {
        return type;
    }

    /** The bytes of a BYTES payload, else null. */
    public byte[] asBytes() {
        return bytes;
    }

    /** The file of a FILE payload, else null. */
    public File asFile() {
        return file;
    }

    public static final class File {
        private final java.io.File javaFile;

        File(java.io.File javaFile) {
            this.javaFile = javaFile;
        }

        public java.io.File asJavaFile() {
            return javaFile;
        }
    }

    public @interface Type {
        int BYTES = 1;
        int FILE = 2;
    }
}
