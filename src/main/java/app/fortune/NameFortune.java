/*
 * Scores parts of a Korean name reading and appends the matching Korean explanation to a
 * StringBuilder that the caller supplies. Each append method takes per-character classifications
 * as strings (양/음 or an element hanja), picks one text from the private note tables, appends it
 * and returns a point value. The value runs from 4 for the best case down to 0 for input the
 * method does not recognise; rateSagyeokSuri instead returns a 0–5 score from 길/보/흉 values and
 * appends nothing. loadSuriData fills the static suriData array from an app asset and must run
 * with a Context before suriData is read. elementCombinations groups three-element strings by
 * first element, each group split into lists of eight, eight, eight and one entry.
 */
package app.fortune;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Every method is static, so callers use the class without creating an instance. Among the fields,
 * only assetStream, jsonText and suriData are assigned after class initialisation, and all three
 * only inside loadSuriData.
 */
public class NameFortune {
    /**
     * Holds the stream opened by the latest loadSuriData call and is replaced on each call; the
     * reader built on top of it is closed after a complete read.
     */
    static AssetManager.AssetInputStream assetStream;

    /**
     * Holds the asset text as decoded by loadSuriData. It gets a new builder on each call before
     * reading, and its full contents are then handed to the JSONArray constructor.
     */
    static StringBuilder jsonText;

    /**
     * Holds the array parsed from the 81suri.json asset. It stays null until a loadSuriData call
     * parses successfully, and a failed parse leaves whatever value it had before.
     */
    public static JSONArray suriData;

    // 오행 세 글자 조합을 첫 오행별로 묶은 표
    public static String[][][] elementCombinations = {
            {{"목화토", "목수금", "목목화", "목화화", "목수수", "목목수", "목화목", "목수목"},
                    {"목토수", "목금화", "목목토", "목토토", "목금금", "목목금", "목토목", "목금목"},
                    {"목토화", "목화수", "목금수", "목수화", "목화금", "목토금", "목금토", "목수토"},
                    {"목목목"}},
            {{"화토금", "화목수", "화화토", "화토토", "화목목", "화화목", "화토화", "화목화"},
                    {"화금목", "화수토", "화화금", "화금금", "화수수", "화화수", "화금화", "화수화"},
                    {"화금토", "화토목", "화수목", "화목토", "화토수", "화금수", "화수금", "화목금"},
                    {"화화화"}},
            {{"토금수", "토화목", "토토금", "토금금", "토화화", "토토화", "토금토", "토화토"},
                    {"토수화", "토목금", "토토수", "토수수", "토목목", "토토목", "토수토", "토목토"},
                    {"토수금", "토금화", "토목화", "토화금", "토금목", "토수목", "토목수", "토화수"},
                    {"토토토"}},
            {{"금수목", "금토화", "금금수", "금수수", "금토토", "금금토", "금토금", "금수금"},
                    {"금목토", "금화수", "금금목", "금목목", "금화화", "금금화", "금목금", "금화금"},
                    {"금목수", "금수토", "금화토", "금토수", "금수화", "금목화", "금화목", "금토목"},
                    {"금금금"}},
            {{"수목화", "수금토", "수수목", "수목목", "수금금", "수수금", "수금수", "수목수"},
                    {"수화금", "수토목", "수수화", "수화화", "수토토", "수수토", "수화수", "수토수"},
                    {"수화목", "수목금", "수토금", "수금목", "수목토", "수화토", "수토화", "수금화"},
                    {"수수수"}}};

    /**
     * Pronunciation yin-yang notes, indexed by case: 0 is all 양, 1 is all 음, 2 is a mixed triple
     * whose first and last values match, 3 is a triple whose first and last values differ, and 4
     * is a differing pair. appendYinYangTriple reads 0–3 and appendYinYangPair reads 0, 1 and 4.
     */
    private static final String[] yinYangNotes = {"발음 음양은 이름 전체의 음양의 조화 없이 양의 기운만 가득합니다. " +
            "발음 음양이란 음성 모음과 양성 모음을 적절히 섞어 써야 발음에 생기가 돈다는 이론입니다. " +
            "발음 음양 측면에서는 추천드리기 곤란하나 발음 음양의 중요도는 다른 조건들에 비해 떨어지는 편입니다. " +
            "ㅣ, ㅓ, ㅜ 등 음성 모음을 지닌 한글 이름을 생각해 보시거나 다른 조건들을 고려해 이름을 선택 하세요.",
            "발음 음양은 이름 전체의 음양의 조화 없이 음의 기운만 가득합니다. " +
                    "발음 음양이란 음성 모음과 양성 모음을 적절히 섞어 써야 발음에 생기가 돈다는 이론입니다. " +
                    "발음 음양 측면에서는 추천드리기 곤란하나 발음 음양의 중요도는 다른 조건들에 비해 떨어지는 편입니다. " +
                    "ㅏ, ㅗ, ㅐ 등 양성 모음을 지닌 한글 이름을 생각해 보시거나 다른 조건들을 고려해 이름을 선택 하세요.",
            "발음 음양은 성과 이름의 끝자가 같은 음양으로 이루어져 있지만 전체적으로는 음양이 조화를 이루고 있습니다. 따라서 발음 음양 측면에서 좋은 이름으로 평가할 수 있습니다.",
            "성과 이름의 끝자가 음양의 조화를 이루고 있어 발음 음양 상 매우 좋은 이름으로 평가할 수 있습니다.",
            "발음 음양은 성과 이름자가 음양의 조화를 이루고 있어 발음 음양 상 매우 좋은 이름으로 평가할 수 있습니다."};

    /**
     * Stroke-count yin-yang notes: 0 is all 양, 1 is all 음, 2 is a mixed three-value name (2:1
     * ratio) and 3 is a mixed two-value name (1:1). appendSuriTriple reads 0–2 and appendSuriPair
     * reads 0, 1 and 3.
     */
    private static final String[] suriNotes = {"수리 음양 측면에서 음양의 조화 없이 양의 기운만 가득합니다. " +
            "수리 음양 측면에서는 추천 드리기 곤란하나 수리 음양의 중요도는 과거에 비해 약간 떨어지는 편입니다. " +
            "한자 선택 시 짝수 획수의 한자를 선택하시거나 다른 성명학 조건을 검토하셔서 이름을 선택하세요.",
            "수리 음양 측면에서 음양의 조화 없이 음의 기운만 가득합니다. " +
                    "수리 음양 측면에서는 추천 드리기 곤란하나 수리 음양의 중요도는 과거에 비해 약간 떨어지는 편입니다. " +
                    "한자 선택 시 홀수 획수의 한자를 선택하시거나 다른 성명학 조건을 검토하셔서 이름을 선택하세요.",
            "이름 전체에서 음과 양의 비율이 2:1로 음양의 조화를 이루고 있습니다. 따라서 수리 음양 상 매우 좋은 이름으로 평가할 수 있습니다.",
            "이름 전체에서 음과 양의 비율이 1:1로 음양의 조화를 이루고 있습니다. 따라서 수리 음양 상 매우 좋은 이름으로 평가할 수 있습니다."};

    /**
     * Notes for appendElementRelation in "pronounce" mode: 1 is 상극, 2 is 생극 with fewer 생 pairs, 4
     * is 생극 with more 생 pairs and 5 is 상생. Each repeated element has its own entry: 0 for 木, 3 for
     * 土, 6 for 水, 7 for 火 and 8 for 金.
     */
    private static final String[] soundElementNotes = {"발음 오행은 같은 오행으로 반복되어 있는 상비(相比) 관계를 이루고 있습니다. " +
            "나무와 나무는 서로 부딪히며 하나가 되기 곤란합니다. " +
            "발음 오행 측면에서는 좋지 못하다 평할 수 있습니다. " +
            "ㄴ, ㄷ, ㄹ, ㅌ, ㅁ, ㅂ, ㅍ 초성으로 시작되는 한글 이름을 고려해 보시거나 다른 성명학 조건들을 검토하셔서 이름을 결정하세요.",
            "발음 오행은 이웃하는 글자끼리 서로 대립하는 상극(相克) 관계를 이루고 있습니다. " +
                    "이름끼리 서로 다투고 견제하며 발음이 어려워 활력이 떨어지고 이름을 지닌 사람의 운세가 꺾이는 형상입니다. " +
                    "발음 오행 측면에서는 좋지 못하다 평할 수 있습니다. " +
                    "알기 쉬운 성명학 1.1. 발음 오행을 참고 하셔서 한글 성과 인접한 오행의 한글 이름을 생각해 보시거나 다른 성명학 조건들을 검토하셔서 이름을 결정하세요.",
            "발음 오행은 상생과 상극이 섞여 있는 생극(生克) 관계를 이루고 있습니다. " +
                    "이름의 배열 중 상생의 배열이 상극의 배열보다 적으므로 상극에 더 가깝다고 평가 할 수 있어 발음 오행상 좋은 이름으로 평가하기는 어렵습니다. " +
                    "알기 쉬운 성명학 1.1. 발음 오행을 참고 하셔서 한글 성과 인접한 오행의 한글 이름을 생각해 보시거나 다른 성명학 조건들을 검토하셔서 이름을 결정하세요.",
            "발음 오행은 같은 오행이 반복되는 상비(相比) 관계를 이루고 있습니다. " +
                    "한쪽으로 편중된 느낌은 있지만 흙과 흙은 서로 하나가 될 수 있어 발음 오행 상 좋은 이름으로 평가할 수 있습니다.",
            "발음 오행은 상생과 상극이 섞여 있는 생극(生克) 관계를 이루고 있습니다. " +
                    "이름의 배열에서 상생의 배열이 상극의 배열보다 많으므로 상생에 더 가깝다고 평가 할 수 있으며 발음 오행 상 좋은 이름으로 평가할 수 있습니다.",
            "발음 오행은 이웃하는 이름들이 서로 보완하는 상생(相生) 관계를 이루고 있습니다. " +
                    "각각의 이름이 서로 조화롭고 발음이 편하며 부르는데 있어 활력이 넘쳐 이름을 지닌 사람의 운세가 좋아지고 큰 성공을 이끄는 매우 좋은 이름입니다.",
            "발음 오행은 같은 오행이 반복되는 상비(相比) 관계를 이루고 있습니다. " +
                    "한쪽으로 편중된 느낌은 있지만 물과 물은 서로 하나가 될 수 있어 발음 오행 상 좋은 이름으로 평가할 수 있습니다.",
            "발음 오행은 같은 오행이 반복되는 상비(相比) 관계를 이루고 있습니다. " +
                    "불과 불은 서로 타버리거나 더 큰 불을 일으킵니다. " +
                    "발음 오행 측면에서는 좋지 못하다 평할 수 있습니다. " +
                    "ㄱ, ㅋ, ㅇ, ㅎ의 초성으로 시작되는 한글 이름을 고려해 보시거나 다른 성명학 조건들을 검토하셔서 이름을 결정하세요.",
            "발음 오행은 같은 오행이 반복되는 상비(相比) 관계를 이루고 있습니다. " +
                    "쇠와 쇠는 서로 부딪히며 하나가 되기 곤란합니다. " +
                    "발음 오행 측면에서는 좋지 못하다 평할 수 있습니다. " +
                    "ㅇ, ㅎ, ㅁ, ㅂ, ㅍ의 초성으로 시작되는 한글 이름을 고려해 보시거나 다른 성명학 조건들을 검토하셔서 이름을 결정하세요."};

    /**
     * Notes for "suri" mode, sharing indexes 1, 2, 4 and 5 with soundElementNotes. Repeated
     * elements map to fewer texts: 0 serves both 木 and 金, 3 serves both 土 and 水, and 6 serves 火.
     * That is why this table has seven entries rather than nine.
     */
    private static final String[] suriElementNotes = {"수리 오행은 같은 오행으로 반복되어 있는 상비(相比) 관계를 이루고 있습니다. " +
            "오행이 서로 부딪히며 하나가 되기 곤란하므로 수리 오행 측면에서는 좋은 이름이라 평가 할 수 없습니다. " +
            "수리 오행은 과거 한자를 중시하던 시대에 중요시 하였던 이론으로 현재는 중요도가 약간 떨어지는 편입니다. " +
            "따라서 알기 쉬운 성명학 2.2. 수리 오행을 참고하셔서 다른 한자를 검토하시거나 다른 성명학 조건을 고려해 이름을 결정하세요.",
            "수리 오행은 이웃하는 글자끼리 서로 대립하는 상극(相克) 관계를 이루고 있습니다. " +
                    "이름끼리 서로 다투고 견제하므로 수리 오행 측면에서는 좋은 이름이라 평가 할 수 없습니다. " +
                    "수리 오행은 과거 한자를 중시하던 시대에 중요시 하였던 이론으로 현재는 중요도가 약간 떨어지는 편입니다. " +
                    "따라서 알기 쉬운 성명학 2.2. 수리 오행을 참고하셔서 다른 한자를 검토하시거나 다른 성명학 조건을 고려해 이름을 결정하세요.",
            "수리 오행은 상생과 상극이 섞여 있는 생극(生克) 관계를 이루고 있습니다. " +
                    "이름의 배열 중 상생의 배열이 상극의 배열보다 적으므로 상극에 더 가깝다고 평가 할 수 있어 수리 오행 측면에서는 좋은 이름이라 평가 할 수 없습니다. " +
                    "수리 오행은 과거 한자를 중시하던 시대에 중요시 하였던 이론으로 현재는 중요도가 약간 떨어지는 편입니다. " +
                    "따라서 알기 쉬운 성명학 2.2. 수리 오행을 참고하셔서 다른 한자를 검토하시거나 다른 성명학 조건을 고려해 이름을 결정하세요.",
            "수리 오행은 같은 오행이 반복되는 상비(相比) 관계를 이루고 있습니다. " +
                    "한쪽으로 편중된 느낌은 있지만 두개의 오행은 서로 하나가 될 수 있어 수리 오행 측면에서 좋은 이름으로 평가할 수 있습니다.",
            "수리 오행은 상생과 상극이 섞여 있는 생극(生克) 관계를 이루고 있습니다. " +
                    "이름의 배열 중 상생의 배열이 상극의 배열보다 많으므로 상생에 더 가깝다고 평가 할 수 있으며 수리 오행 측면에서 좋은 이름으로 평가할 수 있습니다.",
            "수리 오행은 이웃하는 글자끼리 서로 보완하는 상생(相生) 관계를 이루고 있습니다. " +
                    "각각의 이름끼리의 수리가 조화로와 이름을 지닌 사람의 운세가 좋아지는 매우 좋은 이름입니다.",
            "수리 오행은 같은 오행이 반복되는 상비(相比) 관계를 이루고 있습니다. " +
                    "불과 불은 서로 타버리거나 더 큰 불을 일으키므로 수리 오행 측면에서는 좋은 이름이라 평가 할 수 없습니다. " +
                    "수리 오행은 과거 한자를 중시하던 시대에 중요시 하였던 이론으로 현재는 중요도가 약간 떨어지는 편입니다. " +
                    "따라서 알기 쉬운 성명학 2.2. 수리 오행을 참고하셔서 다른 한자를 검토하시거나 다른 성명학 조건을 고려해 이름을 결정하세요."};

    /**
     * The entries follow rateSagyeokSuri's scores: entry n describes the case that method scores
     * n. Entry 0 covers a poor overall fortune and entry 5 covers all four fortunes being good.
     */
    public static String[] sagyeokNotes = {"전체운이 나쁜 편이므로 사격 수리 측면에서 좋은 이름이라 평가 할 수 없습니다. " +
            "알기 쉬운 성명학 2.1. 사격수리를 참고하셔서 원격(초년운), 형격(청년운), 이격(장년운), 정격(전체운)이 좋은 한자 이름을 검토 하시거나 다른 성명학 조건을 고려해 이름을 결정하세요.",
            "전체운이 좋은 편이 아니며 나머지 초년운, 청년운, 장년운 또한 좋지 못한 수리가 포함되어 있어 사격 수리 측면에서 좋은 이름이라 평가 할 수 없습니다. " +
                    "알기 쉬운 성명학 2.1. 사격수리를 참고하셔서  원격(초년운), 형격(청년운), 이격(장년운), 정격(전체운)이 좋은 한자 이름을 검토 하시거나 다른 성명학 조건을 고려해 이름을 결정하세요.",
            "초년운, 청년운, 장년운이 좋거나 무난한 편이지만 전체운이 좋은 편이 아니므로 사격 수리 측면에서는 좋은 이름이라 평가 할 수 없습니다. " +
                    "알기 쉬운 성명학 2.1. 사격수리를 참고하셔서  원격(초년운), 형격(청년운), 이격(장년운), 정격(전체운)이 좋은 한자 이름을 검토 하시거나 다른 성명학 조건을 고려해 이름을 결정하세요.",
            "전체운은 매우 좋으나 초년운, 청년운, 장년운 가운데 안좋은 운세가 존재하므로 한자 이름을 선택하는데 있어 신중을 기해야 합니다." +
                    "알기 쉬운 성명학 2.1. 사격수리를 참고하셔서 안좋은 사격을 좋게 만들 수 있는 한자를 찾아 보시거나 다른 성명학 조건을 고려해 이름을 결정하세요.",
            "전체운이 매우 좋으며 초년운, 청년운, 장년운도 좋거나 무난한 편이므로 사격 수리 측면에서 좋은 이름으로 평가할 수 있습니다.",
            "초년운, 청년운, 장년운, 전체운의 4가지 운세가 모두 좋아 사격 수리 측면에서 더할 나위 없이 좋은 이름입니다."};

    // jaSuri는 정격(전체운), 나머지는 원격·형격·이격의 길/보/흉 판정
    public static int rateSagyeokSuri(String faSuri, String haSuri, String reSuri, String jaSuri) {
        // The score is decided by jaSuri first. With 길, the result is 5 when the other three are
        // all 길, 4 when they are only 길 or 보 with at least one 보, and 3 when at least one is 흉.
        // With 보, the result is 2 with no 흉 and 1 with any 흉; any other jaSuri gives 0. The lists
        // spell out all 27 combinations of 길/보/흉, so any other word among the first three leaves
        // points at 0 even when jaSuri is 길. For example 길, 보, 흉 with jaSuri 길 scores 3.
        int points = 0;
        // jaSuri is always the first receiver of equals, so a null jaSuri throws
        // NullPointerException before anything else is checked.
        if (jaSuri.equals("길")) {
            if (faSuri.equals("길") && haSuri.equals("길") && reSuri.equals("길")) {
                points = 5;
            } else if (faSuri.equals("보") && haSuri.equals("길") && reSuri.equals("길")
                    || faSuri.equals("길") && haSuri.equals("보") && reSuri.equals("길")
                    || faSuri.equals("길") && haSuri.equals("길") && reSuri.equals("보")
                    || faSuri.equals("보") && haSuri.equals("보") && reSuri.equals("길")
                    || faSuri.equals("보") && haSuri.equals("길") && reSuri.equals("보")
                    || faSuri.equals("길") && haSuri.equals("보") && reSuri.equals("보")
                    || faSuri.equals("보") && haSuri.equals("보") && reSuri.equals("보")) {
                // These are the seven mixes of 길 and 보 other than all 길, which the branch above
                // has already taken.
                points = 4;
            } else if (faSuri.equals("길") && haSuri.equals("길") && reSuri.equals("흉")
                    || faSuri.equals("길") && haSuri.equals("흉") && reSuri.equals("길")
                    || faSuri.equals("흉") && haSuri.equals("길") && reSuri.equals("길")
                    || faSuri.equals("흉") && haSuri.equals("흉") && reSuri.equals("길")
                    || faSuri.equals("흉") && haSuri.equals("길") && reSuri.equals("흉")
                    || faSuri.equals("길") && haSuri.equals("흉") && reSuri.equals("흉")
                    || faSuri.equals("흉") && haSuri.equals("흉") && reSuri.equals("흉")
                    || faSuri.equals("보") && haSuri.equals("흉") && reSuri.equals("길")
                    || faSuri.equals("보") && haSuri.equals("길") && reSuri.equals("흉")
                    || faSuri.equals("길") && haSuri.equals("보") && reSuri.equals("흉")
                    || faSuri.equals("흉") && haSuri.equals("보") && reSuri.equals("길")
                    || faSuri.equals("길") && haSuri.equals("흉") && reSuri.equals("보")
                    || faSuri.equals("흉") && haSuri.equals("길") && reSuri.equals("보")
                    || faSuri.equals("보") && haSuri.equals("보") && reSuri.equals("흉")
                    || faSuri.equals("보") && haSuri.equals("흉") && reSuri.equals("보")
                    || faSuri.equals("흉") && haSuri.equals("보") && reSuri.equals("보")
                    || faSuri.equals("흉") && haSuri.equals("흉") && reSuri.equals("보")
                    || faSuri.equals("흉") && haSuri.equals("보") && reSuri.equals("흉")
                    || faSuri.equals("보") && haSuri.equals("흉") && reSuri.equals("흉")) {
                // Each of the 19 combinations containing at least one 흉 lands here. So a 흉 among
                // the first three lowers a 길 overall fortune by one step rather than to zero.
                points = 3;
            }
        } else if (jaSuri.equals("보")) {
            // With jaSuri 보, all three 길 is grouped with the other seven mixes that have no 흉, so
            // 2 is the highest score this branch can give.
            if (faSuri.equals("길") && haSuri.equals("길") && reSuri.equals("길")
                    || faSuri.equals("보") && haSuri.equals("길") && reSuri.equals("길")
                    || faSuri.equals("길") && haSuri.equals("보") && reSuri.equals("길")
                    || faSuri.equals("길") && haSuri.equals("길") && reSuri.equals("보")
                    || faSuri.equals("보") && haSuri.equals("보") && reSuri.equals("길")
                    || faSuri.equals("보") && haSuri.equals("길") && reSuri.equals("보")
                    || faSuri.equals("길") && haSuri.equals("보") && reSuri.equals("보")
                    || faSuri.equals("보") && haSuri.equals("보") && reSuri.equals("보")) {
                points = 2;
            } else if (faSuri.equals("길") && haSuri.equals("길") && reSuri.equals("흉")
                    || faSuri.equals("길") && haSuri.equals("흉") && reSuri.equals("길")
                    || faSuri.equals("흉") && haSuri.equals("길") && reSuri.equals("길")
                    || faSuri.equals("흉") && haSuri.equals("흉") && reSuri.equals("길")
                    || faSuri.equals("흉") && haSuri.equals("길") && reSuri.equals("흉")
                    || faSuri.equals("길") && haSuri.equals("흉") && reSuri.equals("흉")
                    || faSuri.equals("흉") && haSuri.equals("흉") && reSuri.equals("흉")
                    || faSuri.equals("보") && haSuri.equals("흉") && reSuri.equals("길")
                    || faSuri.equals("보") && haSuri.equals("길") && reSuri.equals("흉")
                    || faSuri.equals("길") && haSuri.equals("보") && reSuri.equals("흉")
                    || faSuri.equals("흉") && haSuri.equals("보") && reSuri.equals("길")
                    || faSuri.equals("길") && haSuri.equals("흉") && reSuri.equals("보")
                    || faSuri.equals("흉") && haSuri.equals("길") && reSuri.equals("보")
                    || faSuri.equals("보") && haSuri.equals("보") && reSuri.equals("흉")
                    || faSuri.equals("보") && haSuri.equals("흉") && reSuri.equals("보")
                    || faSuri.equals("흉") && haSuri.equals("보") && reSuri.equals("보")
                    || faSuri.equals("흉") && haSuri.equals("흉") && reSuri.equals("보")
                    || faSuri.equals("흉") && haSuri.equals("보") && reSuri.equals("흉")
                    || faSuri.equals("보") && haSuri.equals("흉") && reSuri.equals("흉")) {
                // Any 흉 among the first three drops the 보 case to 1, which is still above the 0
                // given when jaSuri is 흉 or unrecognised.
                points = 1;
            }
        }
        // Stays 0 when no list matched, including when jaSuri is 흉.
        return points;
    }

    // elementCounts: 목, 화, 토, 금, 수 순서의 사주 오행 개수
    public static int appendLackingElement(int[] elementCounts, StringBuilder noteBuilder) {
        // elementCounts needs at least five entries, in 목 화 토 금 수 order, and only indexes 0–4 are
        // read. The score is 4 when none is zero and 1 when one to four are zero; in that case one
        // note names the missing elements. When all five are zero, the score is also 1 but nothing
        // is appended. For example, {0, 2, 1, 0, 3} has two zeros, appends the 목/금 note and scores
        // 1.
        int points = 0;
        // Only entries exactly equal to zero count as missing, so a negative count is treated as
        // present.
        int missingCount=0;

        for (int i = 0; i <5; i++) {
            if (elementCounts[i]==0)
                missingCount=missingCount+1;
        }

        // missingCount can only be 0 to 5, so cases 0–4 and the default cover every outcome. Each
        // case's if-chain tests only combinations with exactly that many zeros.
        switch (missingCount){
            // With nothing missing, a note is still appended, praising the balance; this is the
            // only case that scores 4.
            case 0:
                points = 4;
                noteBuilder.append( "사주에 부족한 기운이 없거나 부족한 기운을 한자 이름의 자원 오행으로 보강해 사주 오행 상 부족함이 없는 매우 좋은 이름입니다.");
                break;
            // Exactly one entry is zero here, so the single test that finds it, checked in 목, 화,
            // 토, 금, 수 order, is the only one that can match.
            case 1:
                points = 1;
                if (elementCounts[0]==0){
                    noteBuilder.append("사주에서 목의 기운이 없어 전체적으로 균형을 이루고 있지 못합니다. 따라서 이름자에 목을 자원 오행으로 하는 한자를 넣어줘 사주의 부족한 기운을 보강하는 것이 좋습니다.");
                }
                else if (elementCounts[1]==0){
                    noteBuilder.append("사주에서 화의 기운이 없어 전체적으로 균형을 이루고 있지 못합니다. 따라서 이름자에 화를 자원 오행으로 하는 한자를 넣어줘 사주의 부족한 기운을 보강하는 것이 좋습니다.");
            }
                else if (elementCounts[2]==0){
                    noteBuilder.append("사주에서 토의 기운이 없어 전체적으로 균형을 이루고 있지 못합니다. 따라서 이름자에 토를 자원 오행으로 하는 한자를 넣어줘 사주의 부족한 기운을 보강하는 것이 좋습니다.");
            }
                else if (elementCounts[3]==0){
                    noteBuilder.append("사주에서 금의 기운이 없어 전체적으로 균형을 이루고 있지 못합니다. 따라서 이름자에 금을 자원 오행으로 하는 한자를 넣어줘 사주의 부족한 기운을 보강하는 것이 좋습니다.");
            }
                else if (elementCounts[4]==0){
                    noteBuilder.append("사주에서 수의 기운이 없어 전체적으로 균형을 이루고 있지 못합니다. 따라서 이름자에 수를 자원 오행으로 하는 한자를 넣어줘 사주의 부족한 기운을 보강하는 것이 좋습니다.");
            }

                break;

            // The ten tests cover every pair of the five indexes. With exactly two zeros, just one
            // pair matches; for example, zeros at indexes 1 and 4 reach the 화와 수 note.
            case 2:
                points = 1;
                if ((elementCounts[0]==0) && (elementCounts[1]==0)){
                    noteBuilder.append("사주에서 목과 화의 기운이 없어 전체적으로 균형을 이루고 있지 못합니다. 따라서 이름자에 목과 화를 자원 오행으로 하는 한자를 넣어줘 사주의 부족한 기운을 보강하는 것이 좋습니다.");
                }
                else if ((elementCounts[0]==0) && (elementCounts[2]==0)){
                    noteBuilder.append("사주에서 목과 토의 기운이 없어 전체적으로 균형을 이루고 있지 못합니다. 따라서 이름자에 목과 토를 자원 오행으로 하는 한자를 넣어줘 사주의 부족한 기운을 보강하는 것이 좋습니다.");
            }
                else if ((elementCounts[0]==0) && (elementCounts[3]==0)){
                    noteBuilder.append("사주에서 목과 금의 기운이 없어 전체적으로 균형을 이루고 있지 못합니다. 따라서 이름자에 목과 금을 자원 오행으로 하는 한자를 넣어줘 사주의 부족한 기운을 보강하는 것이 좋습니다.");
            }
                else if ((elementCounts[0]==0) && (elementCounts[4]==0)){
                    noteBuilder.append("사주에서 목과 수의 기운이 없어 전체적으로 균형을 이루고 있지 못합니다. 따라서 이름자에 목과 수를 자원 오행으로 하는 한자를 넣어줘 사주의 부족한 기운을 보강하는 것이 좋습니다.");
            }
                else if ((elementCounts[1]==0) && (elementCounts[2]==0)){
                    noteBuilder.append("사주에서 화와 토의 기운이 없어 전체적으로 균형을 이루고 있지 못합니다. 따라서 이름자에 화와 토를 자원 오행으로 하는 한자를 넣어줘 사주의 부족한 기운을 보강하는 것이 좋습니다.");
            }
                else if ((elementCounts[1]==0) && (elementCounts[3]==0)){
                    noteBuilder.append("사주에서 화와 금의 기운이 없어 전체적으로 균형을 이루고 있지 못합니다. 따라서 이름자에 화와 금을 자원 오행으로 하는 한자를 넣어줘 사주의 부족한 기운을 보강하는 것이 좋습니다.");
            }
                else if ((elementCounts[1]==0) && (elementCounts[4]==0)){
                    noteBuilder.append("사주에서 화와 수의 기운이 없어 전체적으로 균형을 이루고 있지 못합니다. 따라서 이름자에 화와 수를 자원 오행으로 하는 한자를 넣어줘 사주의 부족한 기운을 보강하는 것이 좋습니다.");
            }
                else if ((elementCounts[2]==0) && (elementCounts[3]==0)){
                    noteBuilder.append("사주에서 토와 금의 기운이 없어 전체적으로 균형을 이루고 있지 못합니다. 따라서 이름자에 토와 금을 자원 오행으로 하는 한자를 넣어줘 사주의 부족한 기운을 보강하는 것이 좋습니다.");
            }
                else if ((elementCounts[2]==0) && (elementCounts[4]==0)){
                    noteBuilder.append("사주에서 토와 수의 기운이 없어 전체적으로 균형을 이루고 있지 못합니다. 따라서 이름자에 토와 수를 자원 오행으로 하는 한자를 넣어줘 사주의 부족한 기운을 보강하는 것이 좋습니다.");
            }
                else if ((elementCounts[3]==0) && (elementCounts[4]==0)){
                    noteBuilder.append("사주에서 금과 수의 기운이 없어 전체적으로 균형을 이루고 있지 못합니다. 따라서 이름자에 금과 수를 자원 오행으로 하는 한자를 넣어줘 사주의 부족한 기운을 보강하는 것이 좋습니다.");
            }
                break;
            // The ten triples are listed with lower indexes first, and exactly one of them matches
            // when three entries are zero.
            case 3:
                points = 1;
                if ( (elementCounts[0]==0) && (elementCounts[1]==0) && (elementCounts[2]==0) ){
                    noteBuilder.append("사주에서 목, 화, 토의 기운이 없어 전체적으로 균형을 이루고 있지 못합니다. 따라서 이름자에 목, 화, 토를 자원 오행으로 갖고 있는 한자를 넣어줘 사주의 부족한 기운을 보강하는 것이 좋습니다.");
                }
                else if ( (elementCounts[0]==0) && (elementCounts[1]==0) && (elementCounts[3]==0) ){
                    noteBuilder.append("사주에서 목, 화, 금의 기운이 없어 전체적으로 균형을 이루고 있지 못합니다. 따라서 이름자에 목, 화, 금을 자원 오행으로 갖고 있는 한자를 넣어줘 사주의 부족한 기운을 보강하는 것이 좋습니다.");
            }
                else if ( (elementCounts[0]==0) && (elementCounts[1]==0) && (elementCounts[4]==0) ){
                    noteBuilder.append("사주에서 목, 화, 수의 기운이 없어 전체적으로 균형을 이루고 있지 못합니다. 따라서 이름자에 목, 화, 수를 자원 오행으로 갖고 있는 한자를 넣어줘 사주의 부족한 기운을 보강하는 것이 좋습니다.");
            }
                else if ( (elementCounts[0]==0) && (elementCounts[2]==0) && (elementCounts[3]==0) ){
                    noteBuilder.append("사주에서 목, 토, 금의 기운이 없어 전체적으로 균형을 이루고 있지 못합니다. 따라서 이름자에 목, 토, 금을 자원 오행으로 갖고 있는 한자를 넣어줘 사주의 부족한 기운을 보강하는 것이 좋습니다.");
            }
                else if ( (elementCounts[0]==0) && (elementCounts[2]==0) && (elementCounts[4]==0) ){
                    noteBuilder.append("사주에서 목, 토, 수의 기운이 없어 전체적으로 균형을 이루고 있지 못합니다. 따라서 이름자에 목, 토, 수를 자원 오행으로 갖고 있는 한자를 넣어줘 사주의 부족한 기운을 보강하는 것이 좋습니다.");
            }
                else if ( (elementCounts[0]==0) && (elementCounts[3]==0) && (elementCounts[4]==0) ){
                    noteBuilder.append("사주에서 목, 금, 수의 기운이 없어 전체적으로 균형을 이루고 있지 못합니다. 따라서 이름자에 목, 금, 수를 자원 오행으로 갖고 있는 한자를 넣어줘 사주의 부족한 기운을 보강하는 것이 좋습니다.");
            }
                else if ( (elementCounts[1]==0) && (elementCounts[2]==0) && (elementCounts[3]==0) ){
                    noteBuilder.append("사주에서 화, 토, 금의 기운이 없어 전체적으로 균형을 이루고 있지 못합니다. 따라서 이름자에 화, 토, 금을 자원 오행으로 갖고 있는 한자를 넣어줘 사주의 부족한 기운을 보강하는 것이 좋습니다.");
            }
                else if ( (elementCounts[1]==0) && (elementCounts[2]==0) && (elementCounts[4]==0) ){
                    noteBuilder.append("사주에서 화, 토, 수의 기운이 없어 전체적으로 균형을 이루고 있지 못합니다. 따라서 이름자에 화, 토, 수를 자원 오행으로 갖고 있는 한자를 넣어줘 사주의 부족한 기운을 보강하는 것이 좋습니다.");
            }
                else if ( (elementCounts[1]==0) && (elementCounts[3]==0) && (elementCounts[4]==0) ){
                    noteBuilder.append("사주에서 화, 금, 수의 기운이 없어 전체적으로 균형을 이루고 있지 못합니다. 따라서 이름자에 화, 금, 수를 자원 오행으로 갖고 있는 한자를 넣어줘 사주의 부족한 기운을 보강하는 것이 좋습니다.");
            }
                else if ((elementCounts[2]==0) && (elementCounts[3]==0) && (elementCounts[4]==0)){
                    noteBuilder.append("사주에서 토, 금, 수의 기운이 없어 전체적으로 균형을 이루고 있지 못합니다. 따라서 이름자에 토, 금, 수를 자원 오행으로 갖고 있는 한자를 넣어줘 사주의 부족한 기운을 보강하는 것이 좋습니다.");
            }
                break;
            // With four zeros, the chain looks for the single nonzero entry and appends the note
            // naming the other four. For {0, 0, 3, 0, 0} that is the 목, 화, 금, 수 note.
            case 4:
                points = 1;
                if (elementCounts[0]!=0){
                    noteBuilder.append("사주에서 화, 토, 금, 수의 기운이 없어 전체적으로 균형을 이루고 있지 못합니다. 따라서 이름자에 화, 토, 금, 수를 자원 오행으로 갖고 있는 한자를 넣어줘 사주의 부족한 기운을 보강하는 것이 좋습니다.");
                }
                else if (elementCounts[1]!=0){
                    noteBuilder.append("사주에서 목, 토, 금, 수의 기운이 없어 전체적으로 균형을 이루고 있지 못합니다. 따라서 이름자에 목, 토, 금, 수를 자원 오행으로 갖고 있는 한자를 넣어줘 사주의 부족한 기운을 보강하는 것이 좋습니다.");
                }
                else if (elementCounts[2]!=0){
                    noteBuilder.append("사주에서 목, 화, 금, 수의 기운이 없어 전체적으로 균형을 이루고 있지 못합니다. 따라서 이름자에 목, 화, 금, 수를 자원 오행으로 갖고 있는 한자를 넣어줘 사주의 부족한 기운을 보강하는 것이 좋습니다.");
                }
                else if (elementCounts[3]!=0){
                    noteBuilder.append("사주에서 목, 화, 토, 수의 기운이 없어 전체적으로 균형을 이루고 있지 못합니다. 따라서 이름자에 목, 화, 토, 수를 자원 오행으로 갖고 있는 한자를 넣어줘 사주의 부족한 기운을 보강하는 것이 좋습니다.");
                }
                else if (elementCounts[4]!=0){
                    noteBuilder.append("사주에서 목, 화, 토, 금의 기운이 없어 전체적으로 균형을 이루고 있지 못합니다. 따라서 이름자에 목, 화, 토, 금을 자원 오행으로 갖고 있는 한자를 넣어줘 사주의 부족한 기운을 보강하는 것이 좋습니다.");
                }
                break;
            default:
                points = 1;
                break;
        }

        return points;
    }

    public static void loadSuriData(Context context) { // 81수리 데이터를 불러오는 메소드
        // The file is opened by its plain name from the root of the assets reached through the
        // given Context.
        AssetManager am = context.getAssets();
        try {
            assetStream = (AssetManager.AssetInputStream) am.open("81suri.json");
            // The bytes are decoded as EUC-KR, so the asset must be stored in that encoding for
            // its Korean text to come through intact; the BufferedReader buffers reads over the
            // decoder.
            Reader jsonFile = new BufferedReader(new InputStreamReader(assetStream, "EUC-KR"));
            jsonText = new StringBuilder();
            // The char buffer holds 1,048,576 chars, and the loop reads in as many passes as the
            // file needs.
            char[] buffer = new char[1024 * 1024];
            int length;

            // read returns -1 only at the end of the stream, which ends the loop.
            while ((length = jsonFile.read(buffer)) != -1) {
                // A read that fills the buffer appends the whole array at once. A shorter read
                // appends only the first length chars, because the rest of the buffer still holds
                // chars from an earlier pass. For a 1,048,600-char file read in full on the first
                // pass, the second pass returns 24 and only those 24 are appended.
                if (length == 1024 * 1024)
                    jsonText.append(buffer);
                else
                    for (int i = 0; i < length; i++) {
                        jsonText.append(buffer[i]);
                    }
            }
            // Closing the reader also closes the InputStreamReader and assetStream beneath it.
            jsonFile.close();
        } catch (IOException io) {
            // An I/O failure is only printed, and execution goes on to the parse below with
            // whatever text was gathered.
            io.printStackTrace();
        }
        try {
            // The whole text must form one top-level JSON array, which is parsed in a single
            // constructor call.
            suriData = new JSONArray(jsonText.toString());
        } catch (JSONException e) {
            // A parse failure is printed, and because the constructor throws before the
            // assignment, suriData keeps its previous value.
            e.printStackTrace();
        }
    }

    // mode는 "pronounce"(발음 오행) 또는 "suri"(수리 오행)
    // 金은 호환용 한자(U+F90A)로 비교한다.
    public static int appendElementRelation(String lastText, String faSuri,
                                            String haSuri, String mode,
                                            StringBuilder noteBuilder) {
        // A null lastText makes this String switch throw NullPointerException. Within each element
        // case, the (faSuri, haSuri) pair is tested against five groups in turn: 4 points with the
        // 상생 note, 3 for 생극 leaning to 생, 2 for 생극 leaning to 극, 1 for 상극, and last the pair that
        // repeats lastText. When all three arguments are among 木, 火, 土, U+F90A and 水, these groups
        // cover all 25 pairs in every case.
        switch (lastText) {
            // For example, lastText 土 with faSuri 火 and haSuri 木 matches this first group, appends
            // entry 5 of the mode's table and returns 4.
            case "土":
                if (faSuri.equals("\uf90a") && haSuri.equals("水") || faSuri.equals("火") && haSuri.equals("木")
                        || faSuri.equals("土") && haSuri.equals("\uf90a") || faSuri.equals("\uf90a") && haSuri.equals("\uf90a")
                        || faSuri.equals("火") && haSuri.equals("火") || faSuri.equals("土") && haSuri.equals("火")
                        || faSuri.equals("\uf90a") && haSuri.equals("土") || faSuri.equals("火") && haSuri.equals("土")) {
                    // mode only picks which table supplies the text. Any mode other than
                    // "pronounce" or "suri" appends nothing but still returns the group's score.
                    if (mode.equals("pronounce")) {
                        noteBuilder.append(soundElementNotes[5]);
                    } else if (mode.equals("suri")) {
                        noteBuilder.append(suriElementNotes[5]);
                    }
                    // Returning here skips the later groups. Within a case the groups share no
                    // pair, so their order does not change the result.
                    return 4;
                }
                // In each case, four pairs lean to 생 and four lean to 극. Together with the eight
                // 상생 pairs, the eight 상극 pairs and the one repeat, they make 25.
                if (faSuri.equals("水") && haSuri.equals("\uf90a") || faSuri.equals("\uf90a") && haSuri.equals("火")
                        || faSuri.equals("木") && haSuri.equals("火") || faSuri.equals("火") && haSuri.equals("\uf90a")) {
                    if (mode.equals("pronounce")) {
                        noteBuilder.append(soundElementNotes[4]);
                    } else if (mode.equals("suri")) {
                        noteBuilder.append(suriElementNotes[4]);
                    }
                    return 3;
                }
                // Entry 2 of either table, the 생극 text with fewer 생 pairs, scores 2.
                if (faSuri.equals("\uf90a") && haSuri.equals("木") || faSuri.equals("水") && haSuri.equals("木")
                        || faSuri.equals("木") && haSuri.equals("水") || faSuri.equals("火") && haSuri.equals("水")) {
                    if (mode.equals("pronounce")) {
                        noteBuilder.append(soundElementNotes[2]);
                    } else if (mode.equals("suri")) {
                        noteBuilder.append(suriElementNotes[2]);
                    }
                    return 2;
                }
                // These eight pairs mark 상극 and score 1, the lowest score a matched pair gets.
                if (faSuri.equals("水") && haSuri.equals("火") || faSuri.equals("木") && haSuri.equals("\uf90a")
                        || faSuri.equals("土") && haSuri.equals("水") || faSuri.equals("水") && haSuri.equals("水")
                        || faSuri.equals("木") && haSuri.equals("木") || faSuri.equals("土") && haSuri.equals("木")
                        || faSuri.equals("水") && haSuri.equals("土") || faSuri.equals("木") && haSuri.equals("土")) {
                    if (mode.equals("pronounce")) {
                        noteBuilder.append(soundElementNotes[1]);
                    } else if (mode.equals("suri")) {
                        noteBuilder.append(suriElementNotes[1]);
                    }
                    return 1;
                }
                // All three 土 counts as an acceptable repetition: it scores 3 and uses entry 3 in
                // both tables.
                if (faSuri.equals("土") && haSuri.equals("土")) {
                    if (mode.equals("pronounce")) {
                        noteBuilder.append(soundElementNotes[3]);
                    } else if (mode.equals("suri")) {
                        noteBuilder.append(suriElementNotes[3]);
                    }
                    return 3;
                }
                break;
            case "木":
                if (faSuri.equals("火") && haSuri.equals("土") || faSuri.equals("水") && haSuri.equals("\uf90a")
                        || faSuri.equals("木") && haSuri.equals("火") || faSuri.equals("火") && haSuri.equals("火")
                        || faSuri.equals("水") && haSuri.equals("水") || faSuri.equals("木") && haSuri.equals("水")
                        || faSuri.equals("火") && haSuri.equals("木") || faSuri.equals("水") && haSuri.equals("木")) {
                    if (mode.equals("pronounce")) {
                        noteBuilder.append(soundElementNotes[5]);
                    } else if (mode.equals("suri")) {
                        noteBuilder.append(suriElementNotes[5]);
                    }
                    return 4;
                }
                if (faSuri.equals("土") && haSuri.equals("火") || faSuri.equals("火") && haSuri.equals("水")
                        || faSuri.equals("\uf90a") && haSuri.equals("水") || faSuri.equals("水") && haSuri.equals("火")) {
                    if (mode.equals("pronounce")) {
                        noteBuilder.append(soundElementNotes[4]);
                    } else if (mode.equals("suri")) {
                        noteBuilder.append(suriElementNotes[4]);
                    }
                    return 3;
                }
                if (faSuri.equals("火") && haSuri.equals("\uf90a") || faSuri.equals("土") && haSuri.equals("\uf90a")
                        || faSuri.equals("\uf90a") && haSuri.equals("土") || faSuri.equals("水") && haSuri.equals("土")) {
                    if (mode.equals("pronounce")) {
                        noteBuilder.append(soundElementNotes[2]);
                    } else if (mode.equals("suri")) {
                        noteBuilder.append(suriElementNotes[2]);
                    }
                    return 2;
                }
                if (faSuri.equals("土") && haSuri.equals("水") || faSuri.equals("\uf90a") && haSuri.equals("火")
                        || faSuri.equals("木") && haSuri.equals("土") || faSuri.equals("土") && haSuri.equals("土")
                        || faSuri.equals("\uf90a") && haSuri.equals("\uf90a") || faSuri.equals("木") && haSuri.equals("\uf90a")
                        || faSuri.equals("土") && haSuri.equals("木") || faSuri.equals("\uf90a") && haSuri.equals("木")) {
                    if (mode.equals("pronounce")) {
                        noteBuilder.append(soundElementNotes[1]);
                    } else if (mode.equals("suri")) {
                        noteBuilder.append(suriElementNotes[1]);
                    }
                    return 1;
                }
                // All three 木 scores only 1, using entry 0 of whichever table the mode selects.
                if (faSuri.equals("木") && haSuri.equals("木")) {
                    if (mode.equals("pronounce")) {
                        noteBuilder.append(soundElementNotes[0]);
                    } else if (mode.equals("suri")) {
                        noteBuilder.append(suriElementNotes[0]);
                    }
                    return 1;
                }
                break;
            case "水":
                if (faSuri.equals("木") && haSuri.equals("火") || faSuri.equals("\uf90a") && haSuri.equals("土")
                        || faSuri.equals("水") && haSuri.equals("木") || faSuri.equals("木") && haSuri.equals("木")
                        || faSuri.equals("\uf90a") && haSuri.equals("\uf90a") || faSuri.equals("水") && haSuri.equals("\uf90a")
                        || faSuri.equals("\uf90a") && haSuri.equals("水") || faSuri.equals("木") && haSuri.equals("水")) {
                    if (mode.equals("pronounce")) {
                        noteBuilder.append(soundElementNotes[5]);
                    } else if (mode.equals("suri")) {
                        noteBuilder.append(suriElementNotes[5]);
                    }
                    return 4;
                }
                if (faSuri.equals("火") && haSuri.equals("木") || faSuri.equals("木") && haSuri.equals("\uf90a")
                        || faSuri.equals("土") && haSuri.equals("\uf90a") || faSuri.equals("\uf90a") && haSuri.equals("木")) {
                    if (mode.equals("pronounce")) {
                        noteBuilder.append(soundElementNotes[4]);
                    } else if (mode.equals("suri")) {
                        noteBuilder.append(suriElementNotes[4]);
                    }
                    return 3;
                }
                if (faSuri.equals("木") && haSuri.equals("土") || faSuri.equals("火") && haSuri.equals("土")
                        || faSuri.equals("土") && haSuri.equals("火") || faSuri.equals("\uf90a") && haSuri.equals("火")) {
                    if (mode.equals("pronounce")) {
                        noteBuilder.append(soundElementNotes[2]);
                    } else if (mode.equals("suri")) {
                        noteBuilder.append(suriElementNotes[2]);
                    }
                    return 2;
                }
                if (faSuri.equals("火") && haSuri.equals("\uf90a") || faSuri.equals("土") && haSuri.equals("木")
                        || faSuri.equals("水") && haSuri.equals("火") || faSuri.equals("火") && haSuri.equals("火")
                        || faSuri.equals("土") && haSuri.equals("土") || faSuri.equals("水") && haSuri.equals("土")
                        || faSuri.equals("火") && haSuri.equals("水") || faSuri.equals("土") && haSuri.equals("水")) {
                    if (mode.equals("pronounce")) {
                        noteBuilder.append(soundElementNotes[1]);
                    } else if (mode.equals("suri")) {
                        noteBuilder.append(suriElementNotes[1]);
                    }
                    return 1;
                }
                // All three 水 scores 3 like 土. In pronounce mode it has its own note (entry 6),
                // while suri mode shares entry 3 with 土.
                if (faSuri.equals("水") && haSuri.equals("水")) {
                    if (mode.equals("pronounce")) {
                        noteBuilder.append(soundElementNotes[6]);
                    } else if (mode.equals("suri")) {
                        noteBuilder.append(suriElementNotes[3]);
                    }
                    return 3;
                }
                break;
            case "火":
                if (faSuri.equals("土") && haSuri.equals("\uf90a") || faSuri.equals("木") && haSuri.equals("水")
                        || faSuri.equals("火") && haSuri.equals("土") || faSuri.equals("土") && haSuri.equals("土")
                        || faSuri.equals("木") && haSuri.equals("木") || faSuri.equals("火") && haSuri.equals("木")
                        || faSuri.equals("土") && haSuri.equals("火") || faSuri.equals("木") && haSuri.equals("火")) {
                    if (mode.equals("pronounce")) {
                        noteBuilder.append(soundElementNotes[5]);
                    } else if (mode.equals("suri")) {
                        noteBuilder.append(suriElementNotes[5]);
                    }
                    return 4;
                }
                if (faSuri.equals("\uf90a") && haSuri.equals("土") || faSuri.equals("土") && haSuri.equals("木")
                        || faSuri.equals("水") && haSuri.equals("木") || faSuri.equals("木") && haSuri.equals("土")) {
                    if (mode.equals("pronounce")) {
                        noteBuilder.append(soundElementNotes[4]);
                    } else if (mode.equals("suri")) {
                        noteBuilder.append(suriElementNotes[4]);
                    }
                    return 3;
                }
                if (faSuri.equals("土") && haSuri.equals("水") || faSuri.equals("\uf90a") && haSuri.equals("水")
                        || faSuri.equals("水") && haSuri.equals("\uf90a") || faSuri.equals("木") && haSuri.equals("\uf90a")) {
                    if (mode.equals("pronounce")) {
                        noteBuilder.append(soundElementNotes[2]);
                    } else if (mode.equals("suri")) {
                        noteBuilder.append(suriElementNotes[2]);
                    }
                    return 2;
                }
                if (faSuri.equals("\uf90a") && haSuri.equals("木") || faSuri.equals("水") && haSuri.equals("土")
                        || faSuri.equals("火") && haSuri.equals("\uf90a") || faSuri.equals("\uf90a") && haSuri.equals("\uf90a")
                        || faSuri.equals("水") && haSuri.equals("水") || faSuri.equals("火") && haSuri.equals("水")
                        || faSuri.equals("\uf90a") && haSuri.equals("火") || faSuri.equals("水") && haSuri.equals("火")) {
                    if (mode.equals("pronounce")) {
                        noteBuilder.append(soundElementNotes[1]);
                    } else if (mode.equals("suri")) {
                        noteBuilder.append(suriElementNotes[1]);
                    }
                    return 1;
                }
                // All three 火 scores 1, using entry 7 in pronounce mode or entry 6 in suri mode.
                if (faSuri.equals("火") && haSuri.equals("火")) {
                    if (mode.equals("pronounce")) {
                        noteBuilder.append(soundElementNotes[7]);
                    } else if (mode.equals("suri")) {
                        noteBuilder.append(suriElementNotes[6]);
                    }
                    return 1;
                }
                break;
            case "\uf90a":
                if (faSuri.equals("水") && haSuri.equals("木") || faSuri.equals("土") && haSuri.equals("火")
                        || faSuri.equals("\uf90a") && haSuri.equals("水") || faSuri.equals("水") && haSuri.equals("水")
                        || faSuri.equals("土") && haSuri.equals("土") || faSuri.equals("\uf90a") && haSuri.equals("土")
                        || faSuri.equals("土") && haSuri.equals("\uf90a") || faSuri.equals("水") && haSuri.equals("\uf90a")) {
                    if (mode.equals("pronounce")) {
                        noteBuilder.append(soundElementNotes[5]);
                    } else if (mode.equals("suri")) {
                        noteBuilder.append(suriElementNotes[5]);
                    }
                    return 4;
                }
                if (faSuri.equals("木") && haSuri.equals("水") || faSuri.equals("水") && haSuri.equals("土")
                        || faSuri.equals("火") && haSuri.equals("土") || faSuri.equals("土") && haSuri.equals("水")) {
                    if (mode.equals("pronounce")) {
                        noteBuilder.append(soundElementNotes[4]);
                    } else if (mode.equals("suri")) {
                        noteBuilder.append(suriElementNotes[4]);
                    }
                    return 3;
                }
                if (faSuri.equals("水") && haSuri.equals("火") || faSuri.equals("木") && haSuri.equals("火")
                        || faSuri.equals("火") && haSuri.equals("木") || faSuri.equals("土") && haSuri.equals("木")) {
                    if (mode.equals("pronounce")) {
                        noteBuilder.append(soundElementNotes[2]);
                    } else if (mode.equals("suri")) {
                        noteBuilder.append(suriElementNotes[2]);
                    }
                    return 2;
                }
                if (faSuri.equals("木") && haSuri.equals("土") || faSuri.equals("火") && haSuri.equals("水")
                        || faSuri.equals("\uf90a") && haSuri.equals("木") || faSuri.equals("木") && haSuri.equals("木")
                        || faSuri.equals("火") && haSuri.equals("火") || faSuri.equals("\uf90a") && haSuri.equals("火")
                        || faSuri.equals("木") && haSuri.equals("\uf90a") || faSuri.equals("火") && haSuri.equals("\uf90a")) {
                    if (mode.equals("pronounce")) {
                        noteBuilder.append(soundElementNotes[1]);
                    } else if (mode.equals("suri")) {
                        noteBuilder.append(suriElementNotes[1]);
                    }
                    return 1;
                }
                // All three 金 scores 1. Pronounce mode uses entry 8, and suri mode shares entry 0
                // with 木.
                if (faSuri.equals("\uf90a") && haSuri.equals("\uf90a")) {
                    if (mode.equals("pronounce")) {
                        noteBuilder.append(soundElementNotes[8]);
                    } else if (mode.equals("suri")) {
                        noteBuilder.append(suriElementNotes[0]);
                    }
                    return 1;
                }
                break;
            // Any other lastText, including the ordinary 金 character rather than U+F90A, returns 0
            // without appending anything.
            default:
                return 0;
        }
        // This is reached only when lastText is one of the five cases but faSuri or haSuri is not
        // one of the five element characters. The score is 0, and this English marker is appended
        // to the same text in place of a note.
        noteBuilder.append("No FE Combination!!");
        return 0;
    }

    public static int appendYinYangTriple(String faYinYang, String haYinYang, String reYinYang,
                                          StringBuilder noteBuilder) {
        int yinYangTriPoint = 0;
        // The first test matches when the first and last values differ (양양음, 양음음, 음음양, 음양양),
        // scoring 4. A different middle value with matching ends (양음양, 음양음) scores 3, and a
        // uniform triple scores 1. For 양, 음, 음 the first test matches, appending yinYangNotes[3]
        // and returning 4. Each argument reaching equals must be non-null.
        if(faYinYang.equals("양") && haYinYang.equals("양") && reYinYang.equals("음") ||
                faYinYang.equals("양") && haYinYang.equals("음") && reYinYang.equals("음") ||
                faYinYang.equals("음") && haYinYang.equals("음") && reYinYang.equals("양") ||
                faYinYang.equals("음") && haYinYang.equals("양") && reYinYang.equals("양")) {
            yinYangTriPoint = 4;
            noteBuilder.append(yinYangNotes[3]);
        } else if(faYinYang.equals("양") && haYinYang.equals("음") && reYinYang.equals("양") ||
                faYinYang.equals("음") && haYinYang.equals("양") && reYinYang.equals("음")) {
            yinYangTriPoint = 3;
            noteBuilder.append(yinYangNotes[2]);
        } else if(faYinYang.equals("양") && haYinYang.equals("양") && reYinYang.equals("양") ){
            yinYangTriPoint = 1;
            noteBuilder.append(yinYangNotes[0]);
        } else if(faYinYang.equals("음") && haYinYang.equals("음") && reYinYang.equals("음")) {
            yinYangTriPoint = 1;
            noteBuilder.append(yinYangNotes[1]);
        } else {
            // Any value other than 양 or 음 lands here, scoring 0 and leaving noteBuilder unchanged.
            yinYangTriPoint = 0;
        }
        return yinYangTriPoint;
    }

    public static int appendYinYangPair(String faYinYang, String haYinYang, StringBuilder noteBuilder) {
        int yinYangPairPoint = 0;
        // In the two-value form, differing values earn 4 with yinYangNotes[4]. Matching values
        // earn 1 with the all-양 or all-음 note, and anything else earns 0 with no text.
        if(faYinYang.equals("양") && haYinYang.equals("음") ||
                faYinYang.equals("음") && haYinYang.equals("양")) {
            yinYangPairPoint = 4;
            noteBuilder.append(yinYangNotes[4]);
        } else if(faYinYang.equals("양") && haYinYang.equals("양")){
            yinYangPairPoint = 1;
            noteBuilder.append(yinYangNotes[0]);
        } else if(faYinYang.equals("음") && haYinYang.equals("음")) {
            yinYangPairPoint = 1;
            noteBuilder.append(yinYangNotes[1]);
        } else {
            // An unrecognised value appends nothing, so the caller's text is left as it was.
            yinYangPairPoint = 0;
        }
        return yinYangPairPoint;
    }

    public static int appendSuriTriple(String faSuri, String haSuri, String reSuri, StringBuilder noteBuilder) {
        // Unlike appendYinYangTriple, every mixed pattern here scores 4 with suriNotes[2],
        // including 양음양 and 음양음. For 음, 양, 음 this first test matches and returns 4.
        if (faSuri.equals("양") && haSuri.equals("양") && reSuri.equals("음") ||
                faSuri.equals("양") && haSuri.equals("음") && reSuri.equals("음") ||
                faSuri.equals("음") && haSuri.equals("음") && reSuri.equals("양") ||
                faSuri.equals("음") && haSuri.equals("양") && reSuri.equals("양") ||
                faSuri.equals("양") && haSuri.equals("음") && reSuri.equals("양") ||
                faSuri.equals("음") && haSuri.equals("양") && reSuri.equals("음")) {
            noteBuilder.append(suriNotes[2]);
            return 4;
        }
        // Only a uniform triple scores 1, with the all-양 or all-음 note.
        if (faSuri.equals("양") && haSuri.equals("양") && reSuri.equals("양") ) {
            noteBuilder.append(suriNotes[0]);
            return 1;
        }
        if (faSuri.equals("음") && haSuri.equals("음") && reSuri.equals("음") ) {
            noteBuilder.append(suriNotes[1]);
            return 1;
        }
        // Any value other than 양 or 음 returns 0 and appends nothing.
        return 0;
    }

    public static int appendSuriPair(String faSuri, String haSuri, StringBuilder noteBuilder) {
        // A 양/음 mix in either order scores 4 with suriNotes[3], the 1:1 text. A repeated value
        // scores 1, and unrecognised values score 0 without text.
        if (faSuri.equals("양") && haSuri.equals("음") ||
                faSuri.equals("음") && haSuri.equals("양")) {
            noteBuilder.append(suriNotes[3]);
            return 4;
        }
        if (faSuri.equals("양") && haSuri.equals("양")) {
            noteBuilder.append(suriNotes[0]);
            return 1;
        }
        if (faSuri.equals("음") && haSuri.equals("음")) {
            noteBuilder.append(suriNotes[1]);
            return 1;
        }
        return 0;
    }
}
