package app.savedname;

/**
 * One court_hanja row. HanjaDaoImpl fills every field from the column of the same meaning.
 */
public class HanjaEntry {

    public int id;

    public String hangul;

    public String hanja;

    public String mean;

    /**
     * Original-form stroke count used in naming.
     */
    public int stroke;

    /**
     * Element of the reading's initial consonant.
     */
    public String proFive;

    /**
     * Resource element of the hanja itself.
     */
    public String radFive;

    /**
     * 2 = surname, 1 = curated name pool, 0 = the rest of the court name list.
     */
    public int position;

    /**
     * Initial consonant, 1..14 for ㄱ..ㅎ.
     */
    public int chosung;
}
