package app.fortune;

/** Reply of version.jsp: the version code of the newest release of the app. */
public class VersionResponse {

    private int versionCode;

    /** The newest version code; a higher one than the installed app's asks for an update. */
    public int getVersionCode() {
        return versionCode;
    }
}
