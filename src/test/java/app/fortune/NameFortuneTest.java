/*
 * Checks NameFortune's grading helpers on readings that AppUtils derives from single syllables and
 * stroke numbers: the yin-yang of a vowel, the element of an initial consonant, the element and
 * yin-yang of a suri number, and the count of elements in a saju. Each append helper returns a
 * score and, where the test checks it, writes an explanation into the StringBuilder passed in.
 */
package app.fortune;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The grading rules behind the evaluation report, fed with the readings AppUtils derives from a
 * name the way SajuPrefStore feeds them.
 */
public class NameFortuneTest {

    @Test
    public void pronunciationYinYangGradesByVowels() {
        // 김(ㅣ) 하(ㅏ) 늘(ㅡ): dark, bright, dark
        StringBuilder note = new StringBuilder();
        // The dark-bright-dark mix scores 3, while the all-dark 김민준 below scores only 1.
        assertEquals(3, NameFortune.appendYinYangTriple(AppUtils.hangulYinYang("김"),
                AppUtils.hangulYinYang("하"), AppUtils.hangulYinYang("늘"), note));
        assertTrue(note.length() > 0);
        // 김 민 준: all dark vowels
        assertEquals(1, NameFortune.appendYinYangTriple(AppUtils.hangulYinYang("김"),
                AppUtils.hangulYinYang("민"), AppUtils.hangulYinYang("준"), new StringBuilder()));
        assertEquals(4, NameFortune.appendYinYangPair(AppUtils.hangulYinYang("박"),
                AppUtils.hangulYinYang("준"), new StringBuilder()));
        // A syllable outside Hangul gets an empty reading.
        assertEquals("", AppUtils.hangulYinYang("A"));
    }

    @Test
    public void pronunciationElementsGradeTheirRelation() {
        // 이(ㅇ 土) 수(ㅅ metal) 민(ㅁ 水): each begets the next
        assertEquals("土", AppUtils.hangulElement("이"));
        assertEquals("\uf90a", AppUtils.hangulElement("수"));
        assertEquals("水", AppUtils.hangulElement("민"));
        StringBuilder note = new StringBuilder();
        // Each step begets the next, from 土 to the app's metal character to 水, which gives a score
        // of 4 and a note.
        assertEquals(4, NameFortune.appendElementRelation("土", "\uf90a", "水", "pronounce", note));
        assertTrue(note.length() > 0);
        // a plain 金 is not the app's metal character
        assertEquals(0, NameFortune.appendElementRelation("金", "\uf90a", "水", "pronounce", new StringBuilder()));
    }

    @Test
    public void suriNumbersGiveElementAndYinYangByDigits() {
        // Only the shown cases are pinned: 23 gives 火, 40 gives 水, 8 gives metal, 7 gives 양 and 0
        // gives 음.
        assertEquals("火", AppUtils.digitElement("23"));
        assertEquals("水", AppUtils.digitElement("40"));
        assertEquals("\uf90a", AppUtils.digitElement("8"));
        assertEquals("양", AppUtils.strokeYinYang("7"));
        assertEquals("음", AppUtils.strokeYinYang("0"));
        assertEquals(4, NameFortune.appendSuriTriple(AppUtils.strokeYinYang("8"),
                AppUtils.strokeYinYang("11"), AppUtils.strokeYinYang("12"), new StringBuilder()));
    }

    @Test
    public void sagyeokAndSajuScores() {
        // With a single 흉 the grade depends on where it sits: second place gives 3, first gives 1
        // and last gives 0.
        assertEquals(5, NameFortune.rateSagyeokSuri("길", "길", "길", "길"));
        assertEquals(3, NameFortune.rateSagyeokSuri("길", "흉", "보", "길"));
        assertEquals(1, NameFortune.rateSagyeokSuri("흉", "길", "길", "보"));
        assertEquals(0, NameFortune.rateSagyeokSuri("길", "길", "길", "흉"));

        StringBuilder note = new StringBuilder();
        // Two zero counts, at indices 0 and 3, score 1 and produce a note; with no zero count the
        // score is 4.
        assertEquals(1, NameFortune.appendLackingElement(new int[]{0, 2, 1, 0, 3}, note));
        assertTrue(note.length() > 0);
        assertEquals(4, NameFortune.appendLackingElement(new int[]{1, 2, 1, 1, 3}, new StringBuilder()));
    }
}
