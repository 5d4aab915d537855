/*
 * Immutable row for the hanja list: the constructor fills all four fields and the class has only
 * getters, so an item never changes after it is built.
 */
package app.naming.adapter;

/**
 * One row of the court dictionary's hanja list.
 */
public class HanjaVerticalItem {
    private String hanja;
    private int strokes;
    private String rootFive;
    private String meaning;

    public HanjaVerticalItem(String hanja, int strokes, String rootFive, String meaning) {
        this.hanja = hanja;
        this.strokes = strokes;
        this.rootFive = rootFive;
        this.meaning = meaning;
    }

    public String getHanja() {
        return hanja;
    }

    public String getMeaning() {
        return meaning;
    }

    public int getStrokes() {
        return strokes;
    }

    public String getRootFive() {
        return rootFive;
    }
}
