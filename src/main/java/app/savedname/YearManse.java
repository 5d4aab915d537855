/*
 * Mutable holder of an id and three strings, each defaulting to empty rather than null.
 */
package app.savedname;

public class YearManse {

    public int id;

    public String hangul = "";

    public String hanja = "";

    public String threshold = "";
}
