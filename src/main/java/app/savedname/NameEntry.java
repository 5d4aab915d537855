package app.savedname;

/**
 * One saved_name_list row, as SavedNameDaoImpl binds and reads it. A one-syllable name stores " "
 * as its second hangul and hanja.
 */
public class NameEntry {

    /**
     * 0 for a new row, so the database chooses the id.
     */
    public int nameId;

    /**
     * 0 self-named, 1 recommended.
     */
    public int isRec;

    public String surnameHangul;

    public String firstHangul;

    public String secondHangul;

    public String surnameHanja;

    public String firstHanja;

    public String secondHanja;

    public String sex;

    public String year;

    public String month;

    public String day;

    public String hour;

    public String minute;

    public String province;

    public int isFavorite;
}
