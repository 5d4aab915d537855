package app.naming.adapter;

/**
 * One recommended name: the whole name in hangul and in hanja, and each syllable of both.
 */
public class RecommendItem implements java.io.Serializable {
    private String hangulName;
    private String hanjaName;
    private String surnameHangul;
    private String firstHangul;
    private String secondHangul;
    private String surnameHanja;
    private String firstHanja;
    private String secondHanja;

    public RecommendItem(String hangulName, String hanjaName, String surnameHangul, String firstHangul, String secondHangul,
                         String surnameHanja, String firstHanja, String secondHanja) {
        this.hangulName = hangulName;
        this.hanjaName = hanjaName;
        this.surnameHangul = surnameHangul;
        this.firstHangul = firstHangul;
        this.secondHangul = secondHangul;
        this.surnameHanja = surnameHanja;
        this.firstHanja = firstHanja;
        this.secondHanja = secondHanja;
    }

    public String getHangulName() {
        return hangulName;
    }

    public String getHanjaName() {
        return hanjaName;
    }

    /**
     * The surname in hangul.
     */
    public String getSurnameHangul() {
        return surnameHangul;
    }

    /**
     * The first syllable of the given name in hangul.
     */
    public String getFirstHangul() {
        return firstHangul;
    }

    /**
     * The second syllable of the given name in hangul.
     */
    public String getSecondHangul() {
        return secondHangul;
    }

    /**
     * The surname in hanja.
     */
    public String getSurnameHanja() {
        return surnameHanja;
    }

    /**
     * The first syllable of the given name in hanja.
     */
    public String getFirstHanja() {
        return firstHanja;
    }

    /**
     * The second syllable of the given name in hanja.
     */
    public String getSecondHanja() {
        return secondHanja;
    }
}
