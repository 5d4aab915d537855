package app.response;

/** Reply of VerifyProPurchaseHistory.jsp: whether a pro purchase is still in force, and its dates. */
public class PurchaseVerifyResponse {

    private String result;

    private String purchaseDate;

    private String dueDate;

    /** The self_naming_pro_server_return_value string while the purchase is in force, another word otherwise. */
    public String getResult() {
        return result;
    }

    /** Purchase day as yyyy-MM-dd. */
    public String getPurchaseDate() {
        return purchaseDate;
    }

    /** Last day as yyyy-MM-dd, or the text the app sends for no time limit. */
    public String getDueDate() {
        return dueDate;
    }
}
