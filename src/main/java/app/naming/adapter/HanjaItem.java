/*
 * Holds one hanja entry and has no setters. It carries the character, its meaning, its stroke
 * count, a rootFive string and three display flags that HanjaListAdapter reads.
 */
package app.naming.adapter;

public class HanjaItem {
    private String hanja;
    private String meaning;
    private String rootFive;
    private int strokes;
    private boolean thumbsUp;
    private boolean pro;
    private boolean exclamationMark;

    /**
     * The argument order differs from the field order: strokes comes before rootFive, and
     * exclamationMark comes before pro, so positional calls must follow this signature.
     */
    public HanjaItem(String hanja, String meaning, int strokes, String rootFive, boolean thumbsUp, boolean exclamationMark, boolean pro) {
        this.hanja = hanja;
        this.meaning = meaning;
        this.strokes = strokes;
        this.rootFive = rootFive;
        this.thumbsUp = thumbsUp;
        this.exclamationMark = exclamationMark;
        this.pro =pro;
    }


    public boolean isExclamationMark() {
        return exclamationMark;
    }

    public boolean isThumbsUp() {
        return thumbsUp;
    }

    public String getHanja() {
        return hanja;
    }

    public String getMeaning() {
        return meaning;
    }

    public String getRootFive() {
        return rootFive;
    }

    public int getStrokes() {
        return strokes;
    }

    public boolean isPro() { return pro;}

}
