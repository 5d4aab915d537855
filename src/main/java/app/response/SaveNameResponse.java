package app.response;

/** Reply of SaveNameForUser.jsp. */
public class SaveNameResponse {

    private String result;

    /** "saved" when the names were stored, "error" otherwise. */
    public String getResult() {
        return result;
    }
}
