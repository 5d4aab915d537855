package app.response;

/** Reply of LogIn.jsp: how many names the server holds for the surname and has given to the device. */
public class LoginResponse {

    private String serverNameCount;

    private String userNameCount;

    private String deviceId;

    /** Number of names the server can recommend for the surname, as decimal text. */
    public String getServerNameCount() {
        return serverNameCount;
    }

    /** Number of those names already given to this device, as decimal text. */
    public String getUserNameCount() {
        return userNameCount;
    }

    /** The device id the request was made with. */
    public String getDeviceId() {
        return deviceId;
    }
}
