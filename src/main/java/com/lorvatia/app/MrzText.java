package com.lorvatia.app;

/** MRZ text helpers. */
public final class MrzText {
    private MrzText() {
    }

    /** Turns the MRZ filler '<' into spaces; callers trim. */
    public static String fillersToSpaces(String mrz) {
        return mrz.replace('<', ' ');
    }
}
