package z5;

/** MRZ text helpers. */
public final class m_2 {
    private m_2() {
    }

    /** Turns the MRZ filler '<' into spaces; callers trim. */
    public static String d(String mrz) {
        return mrz.replace('<', ' ');
    }
}
