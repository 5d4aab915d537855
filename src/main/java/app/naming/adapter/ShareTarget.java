/*
 * Holds one share destination: the package name, the icon resource id from the resolve result, and
 * the ActivityInfo that the adapters use to address the send intent directly.
 */
package app.naming.adapter;

import android.content.pm.ActivityInfo;

public class ShareTarget {
    private String packageName;
    private int icon;
    private ActivityInfo activityInfo;

    public ShareTarget(String packageName, int icon, ActivityInfo activityInfo) {
        this.packageName = packageName;
        this.icon = icon;
        this.activityInfo = activityInfo;
    }

    public ActivityInfo getActivityInfo() {
        return activityInfo;
    }

    public String getPackageName() {
        return packageName;
    }
}
