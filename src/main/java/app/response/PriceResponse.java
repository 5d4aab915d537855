package app.response;

/** Reply of price.jsp: every product price in won, as digits without separators (e.g. "3300"). */
public class PriceResponse {

    private String oneNamePrice;

    private String threeNamesPrice;

    private String fiveNamesPrice;

    private String sevenNamesPrice;

    private String twoMonthsPrice;

    private String sixMonthsPrice;

    private String oneYearPrice;

    private String noLimitPrice;

    /** Price of one recommended name. */
    public String getOneNamePrice() {
        return oneNamePrice;
    }

    /** Price of three recommended names. */
    public String getThreeNamesPrice() {
        return threeNamesPrice;
    }

    /** Price of five recommended names. */
    public String getFiveNamesPrice() {
        return fiveNamesPrice;
    }

    /** Price of seven recommended names. */
    public String getSevenNamesPrice() {
        return sevenNamesPrice;
    }

    /** Price of two months of pro self-naming. */
    public String getTwoMonthsPrice() {
        return twoMonthsPrice;
    }

    /** Price of six months of pro self-naming. */
    public String getSixMonthsPrice() {
        return sixMonthsPrice;
    }

    /** Price of one year of pro self-naming. */
    public String getOneYearPrice() {
        return oneYearPrice;
    }

    /** Price of pro self-naming without a time limit. */
    public String getNoLimitPrice() {
        return noLimitPrice;
    }
}
