package app.response;

/**
 * Reply of GetSavedNameForUser.jsp. Each list holds one value per saved name, comma-separated,
 * in the order and under the field names that SaveNameForUser.jsp was sent.
 */
public class SavedNameResponse {

    private String result;

    private String nameId;

    private String isRec;

    private String surnameHangul;

    private String firstHangul;

    private String secondHangul;

    private String surnameHanja;

    private String firstHanja;

    private String secondHanja;

    private String sex;

    private String year;

    private String month;

    private String day;

    private String hour;

    private String minute;

    private String province;

    private String isFavorite;

    /** "ok" when the server holds saved names for the email, another word otherwise. */
    public String getResult() {
        return result;
    }

    /** The row ids of the saved names (nameId), comma-separated. */
    public String getNameId() {
        return nameId;
    }

    /** The recommended-name flags (isRec), comma-separated. */
    public String getIsRec() {
        return isRec;
    }

    /** The surnames in hangul (surnameHangul), comma-separated. */
    public String getSurnameHangul() {
        return surnameHangul;
    }

    /** The first syllables in hangul (firstHangul), comma-separated. */
    public String getFirstHangul() {
        return firstHangul;
    }

    /** The second syllables in hangul (secondHangul), comma-separated. */
    public String getSecondHangul() {
        return secondHangul;
    }

    /** The surnames in hanja (surnameHanja), comma-separated. */
    public String getSurnameHanja() {
        return surnameHanja;
    }

    /** The first characters in hanja (firstHanja), comma-separated. */
    public String getFirstHanja() {
        return firstHanja;
    }

    /** The second characters in hanja (secondHanja), comma-separated. */
    public String getSecondHanja() {
        return secondHanja;
    }

    /** The sexes (sex), comma-separated. */
    public String getSex() {
        return sex;
    }

    /** The birth years (year), comma-separated. */
    public String getYear() {
        return year;
    }

    /** The birth months (month), comma-separated. */
    public String getMonth() {
        return month;
    }

    /** The birth days (day), comma-separated. */
    public String getDay() {
        return day;
    }

    /** The birth hours (hour), comma-separated. */
    public String getHour() {
        return hour;
    }

    /** The birth minutes (minute), comma-separated. */
    public String getMinute() {
        return minute;
    }

    /** The birth provinces (province), comma-separated. */
    public String getProvince() {
        return province;
    }

    /** The favourite flags (isFavorite), comma-separated. */
    public String getIsFavorite() {
        return isFavorite;
    }
}
