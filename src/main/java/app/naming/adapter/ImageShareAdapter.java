/*
 * Lists installed apps whose package is on a fixed allow-list and that accept a plain-text send,
 * and lets a tap on an app's icon share a bitmap given at construction. The constructor filters
 * the package manager's results into targets, and binding shows each target's icon and label. The
 * click handler writes the bitmap as a JPEG into the cache directory, wraps it in a FileProvider
 * content Uri and sends it straight to the chosen activity. The hosting activity is finished after
 * the send starts.
 */
package app.naming.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.lantavan.usooprj2_4.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;


public class ImageShareAdapter extends RecyclerView.Adapter<ImageShareAdapter.ImageShareViewHolder> {
    private final Activity activity;
    /**
     * The one image shared by every row; it is compressed again on each tap.
     */
    private final Bitmap bitmap;
    /**
     * Share targets in the order the package manager returned them, indexed by adapter position; a
     * listed package with several matching send activities contributes one entry per activity.
     */
    private final ArrayList<ShareTarget> targets;

    public class ImageShareViewHolder extends RecyclerView.ViewHolder {
        protected ImageView icon;
        protected TextView name;

        public ImageShareViewHolder(View view) {
            super(view);

            icon = view.findViewById(R.id.share_list_item_icon);
            name = view.findViewById(R.id.share_list_item_name);
        }
    }

    public ImageShareAdapter(Activity activity, ArrayList<String> names, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
        targets = new ArrayList<>();

        // The query asks for activities that handle a plain-text send; their ActivityInfo is
        // reused later to address the image send.
        final Intent queryIntent = new Intent(Intent.ACTION_SEND);
        queryIntent.setType("text/plain");

        List<ResolveInfo> resInfo = activity.getPackageManager().queryIntentActivities(queryIntent, 0);
        // With no matches, targets stays empty and the list shows no rows.
        if(!resInfo.isEmpty()) {
            // Every branch of the chain adds the same kind of entry; a resolved activity whose
            // package is not on the list is skipped.
            for(ResolveInfo info : resInfo) {
                String strPackageName = info.activityInfo.packageName;
                if("com.facebook.katana".equals(strPackageName)) {
                    targets.add(new ShareTarget(strPackageName, info.icon, info.activityInfo));
                }

                else if("com.kakao.talk".equals(strPackageName)) {
                    targets.add(new ShareTarget(strPackageName, info.icon, info.activityInfo));
                }

                else if("com.kakao.story".equals(strPackageName)) {
                    targets.add(new ShareTarget(strPackageName, info.icon, info.activityInfo));
                }

                else if("com.google.android.gm".equals(strPackageName)) {
                    targets.add(new ShareTarget(strPackageName, info.icon, info.activityInfo));
                }

                else if("com.android.email".equals(strPackageName)) {
                    targets.add(new ShareTarget(strPackageName, info.icon, info.activityInfo));
                }

                else if("com.google.android.apps.plus".equals(strPackageName)) {
                    targets.add(new ShareTarget(strPackageName, info.icon, info.activityInfo));
                }

                else if("com.daybe".equals(strPackageName)) {
                    targets.add(new ShareTarget(strPackageName, info.icon, info.activityInfo));
                }

                else if("com.twitter.android".equals(strPackageName)) {
                    targets.add(new ShareTarget(strPackageName, info.icon, info.activityInfo));
                }

                else if("com.nhn.android.band".equals(strPackageName)) {
                    targets.add(new ShareTarget(strPackageName, info.icon, info.activityInfo));
                }

                //텔레그램
                else if("org.telegram.messenger".equals(strPackageName)) {
                    targets.add(new ShareTarget(strPackageName, info.icon, info.activityInfo));
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return targets.size();
    }

    public ShareTarget getTarget(int position) {
        return  targets.get(position);
    }

    @Override
    public void onBindViewHolder(final ImageShareViewHolder holder, final int position) {
        try {
            // Icon and label are read from the package's application info, not from the
            // ResolveInfo; if the package cannot be found, the catch at the end logs it and this
            // binding ends before a click listener is set.
            Drawable icon = activity.getPackageManager().getApplicationIcon(targets.get(position).getPackageName());
            // MATCH_UNINSTALLED_PACKAGES lets the lookup also find packages that were uninstalled
            // but kept their data.
            String name = (String)activity.getPackageManager().getApplicationLabel(activity.getPackageManager().getApplicationInfo(targets.get(position).getPackageName(), PackageManager.MATCH_UNINSTALLED_PACKAGES));

            holder.icon.setImageDrawable(icon);
            holder.name.setText(name);

            holder.icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Declared outside the try so the finally block can close the stream on every
                    // path.
                    FileOutputStream fileOutputStream = null;
                    Uri fileUri = null;
                    try {
                        // getUriForFile below throws if the provider's configured paths do not
                        // cover this cache folder, and the catch then drops the tap without
                        // sharing.
                        File cachePath = new File(activity.getCacheDir() + File.separator + "My Temp Files");

                        if(!cachePath.exists())
                            cachePath.mkdir();

                        // Every tap writes the same file name, so each share overwrites the
                        // previous image.
                        File imagePath = new File(cachePath.getPath(), "img.jpg");
                        fileOutputStream = new FileOutputStream(imagePath);

                        //비트맵을 JPEG 형식으로 캐시 디렉토리에 저장
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);

                        // The authority is the app's own package name plus ".provider"; a content
                        // Uri lets the receiving app read the file through the provider.
                        fileUri = FileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName() + ".provider", imagePath);
                    }

                    catch(Exception e) {
                        // Any failure while creating the folder, writing the JPEG or building the
                        // Uri ends the tap without sharing; the finally block still closes the
                        // stream.
                        return;
                    }

                    finally {
                        try {
                            // Closing happens before the intent is built, on both the success path
                            // and the early-return path.
                            if (fileOutputStream != null)
                                fileOutputStream.close();
                        } catch(IOException e) {
                            e.printStackTrace();
                        }
                    }

                    //저장한 이미지를 지정한 플랫폼으로 보내기
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    // The type describes the JPEG written above, unlike the text type used for the
                    // query.
                    shareIntent.setType("image/jpg");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
                    // Naming the exact package and activity class sends the intent directly to
                    // that target with no chooser; position is the one captured at bind time.
                    shareIntent.setClassName(getTarget(position).getActivityInfo().packageName, getTarget(position).getActivityInfo().name);
                    activity.startActivity(shareIntent);
                    // Finishing the host right after startActivity closes the share screen once
                    // the target app has been launched.
                    activity.finish();
                }
            });
        }
        catch(PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public ImageShareViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows keep the size from the layout file; no size is forced on them here.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ask_opinion_platform, parent, false);
        return new ImageShareViewHolder(view);
    }
}
