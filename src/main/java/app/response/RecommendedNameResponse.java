package app.response;

/** One name of the RecNames.jsp reply, one syllable per field in hangul and in hanja. */
public class RecommendedNameResponse {

    private String surnameHangul;

    private String firstHangul;

    private String secondHangul;

    private String surnameHanja;

    private String firstHanja;

    private String secondHanja;

    /** The surname in hangul. */
    public String getSurnameHangul() {
        return surnameHangul;
    }

    /** The first syllable of the given name in hangul. */
    public String getFirstHangul() {
        return firstHangul;
    }

    /** The second syllable of the given name in hangul. */
    public String getSecondHangul() {
        return secondHangul;
    }

    /** The surname in hanja. */
    public String getSurnameHanja() {
        return surnameHanja;
    }

    /** The first character of the given name in hanja. */
    public String getFirstHanja() {
        return firstHanja;
    }

    /** The second character of the given name in hanja. */
    public String getSecondHanja() {
        return secondHanja;
    }
}
