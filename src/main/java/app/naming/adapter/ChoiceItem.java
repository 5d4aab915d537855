/*
 * Holds one text label with a selected flag. The constructor takes the flag before the text, and
 * only the flag can change afterwards.
 */
package app.naming.adapter;

public class ChoiceItem {
    private String text;
    private boolean selected;

    public ChoiceItem(boolean isSelected, String text) {
        this.selected = isSelected;
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
