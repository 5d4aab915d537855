/*
 * Lists installed apps that accept a plain-text send, taken from a fixed allow-list of package
 * names and, for two packages, specific activity classes. Tapping an app's icon builds an
 * off-screen layout from a header image, one column per label with a numbered image and the label
 * text, and a footer image. That layout is rendered to a bitmap of fixed pixel size, saved as a
 * JPEG on external storage and sent straight to the chosen activity, after which the host activity
 * finishes. The click handler fills the bitmap size fields that renderViewToBitmap reads, so they
 * must be set before saveViewAsImage runs. Row sizes come from a screen scale computed once in the
 * constructor.
 */
package app.naming.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.lantavan.usooprj2_4.R;

import widget.DividerView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class ShareAdapter extends RecyclerView.Adapter<ShareAdapter.ShareViewHolder> {
    private ArrayList<ShareTarget> targets;
    private Activity activity;
    /**
     * Texts for the columns of the rendered image, one 248-pixel-wide column per entry.
     */
    private ArrayList<String> labels;

    /**
     * Pixel size of the bitmap that renderViewToBitmap creates; the click handler sets both just
     * before rendering, and they keep their last values between taps.
     */
    private int bitmapWidth;
    private int bitmapHeight;

    /**
     * Ratios of the real screen size to a 360 by 640 reference, used to size each row in
     * onCreateViewHolder.
     */
    private float scaleX;
    private float scaleY;

    public ShareAdapter(Activity activity, ArrayList<String> labels) {
        this.activity = activity;
        this.labels = labels;

        // Computed before any row is created, because onCreateViewHolder reads these scales.
        computeScreenScale(activity);

        targets = new ArrayList<>();

        final Intent queryIntent = new Intent(Intent.ACTION_SEND);
        queryIntent.setType("text/plain");

        List<ResolveInfo> resInfo = activity.getPackageManager().queryIntentActivities(queryIntent, 0);
        // With no matches, targets stays empty and no rows are shown.
        if(!resInfo.isEmpty()) {
            for(ResolveInfo info : resInfo) {
                String strPackageName = info.activityInfo.packageName;
                if("com.facebook.katana".equals(strPackageName)) {
                    targets.add(new ShareTarget(strPackageName, info.icon, info.activityInfo));
                }

                else if("com.kakao.talk".equals(strPackageName) && info.activityInfo.name.equals("com.kakao.talk.activity.SplashConnectActivity")) {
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

                else if("com.twitter.android".equals(strPackageName) && info.activityInfo.name.equals("com.twitter.composer.ComposerActivity")) {
                    targets.add(new ShareTarget(strPackageName, info.icon, info.activityInfo));
                }

                else if("com.nhn.android.band".equals(strPackageName)) {
                    targets.add(new ShareTarget(strPackageName, info.icon, info.activityInfo));
                }
            }
        }
    }

    /**
     * Creates an empty bitmap at bitmapWidth by bitmapHeight, forces the view to exactly that size
     * with EXACTLY measure specs, lays it out at the origin and copies the view's drawing cache
     * onto the bitmap. The view is never attached to a window, so this explicit measure and layout
     * is what gives it a size; without them it would have zero size and no drawing cache to copy.
     */
    private Bitmap renderViewToBitmap(View view) {
        // ARGB_8888 uses 4 bytes per pixel, so the 1240 by 648 image built by the click handler
        // takes 1240 × 648 × 4 = 3,214,080 bytes, about 3.2 MB.
        Bitmap returnedBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);

        view.setDrawingCacheEnabled(true);
        view.measure(View.MeasureSpec.makeMeasureSpec(canvas.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(canvas.getHeight(), View.MeasureSpec.EXACTLY));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

        Bitmap viewBitmap = view.getDrawingCache();
        canvas.drawBitmap(viewBitmap, 0, 0, new Paint());

        return returnedBitmap;
    }

    /**
     * Writes the rendered view to NameYourBaby/share.jpg on external storage, overwriting any
     * earlier file. Returns null when the directory cannot be created or the write fails; a failed
     * write is also logged.
     */
    private File saveViewAsImage(View view)
    {
        Bitmap bitmap = renderViewToBitmap(view);
        /* make directory if path not exist */
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+"NameYourBaby");
        if(!dir.exists()) {
            if(!dir.mkdirs())
                return null;
        }

        // The fixed name means each tap replaces the previous share image.
        File file = new File(dir.getPath()+File.separator+"share.jpg");

        /* save image as */
        try
        {
            FileOutputStream stream = new FileOutputStream(file);
            // JPEG quality 90 out of 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
            stream.close();
        }
        catch (FileNotFoundException e)
        {
            Log.d("", "File not found: " + e.getMessage());
            file = null;
        }
        catch (IOException e)
        {
            Log.d("", "Error accessing file: " + e.getMessage());
            file = null;
        }

        // The in-memory bitmap is released once the write has been attempted, whether or not it
        // succeeded; only the file remains.
        bitmap.recycle();

        return file;
    }


    /**
     * Looked up again inside the click handler with the position captured at bind time.
     */
    public ShareTarget getTarget(int position) {
        return  targets.get(position);
    }

    @Override
    public void onBindViewHolder(final ShareAdapter.ShareViewHolder holder, final int position) {
        try {
            // Icon and label are read from the installed package; if it cannot be found, the catch
            // at the end logs it and this binding ends before a click listener is set.
            Drawable icon = activity.getPackageManager().getApplicationIcon(targets.get(position).getPackageName());
            String name = (String) activity.getPackageManager().getApplicationLabel(activity.getPackageManager().getApplicationInfo(targets.get(position).getPackageName(), PackageManager.MATCH_UNINSTALLED_PACKAGES));

            holder.icon.setImageDrawable(icon);
            holder.name.setText(name);

            holder.icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    /* inflate view */
                    DisplayMetrics dm = new DisplayMetrics();
                    activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

                    LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    // Inflated with no parent, so the root's own layout attributes are ignored and
                    // the view stays detached; renderViewToBitmap later gives it an explicit size.
                    LinearLayout inflatedView = (LinearLayout)inflater.inflate(R.layout.activity_comment_share, null);

                    ImageView imageView = new ImageView(activity);
                    Bitmap bm = BitmapFactory.decodeResource(activity.getResources(),R.drawable.naming_and_purchase_ask_top);
                    // The header box is set in raw pixels, not scaled units, so the saved image
                    // has the same pixel size on every device.
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(1240, 168);
                    params.gravity = Gravity.CENTER;
                    imageView.setLayoutParams(params);
                    imageView.setImageBitmap(bm);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    inflatedView.addView(imageView);

                    // The height is reassigned to 168 on every tap, so repeated taps do not
                    // accumulate: 168 for the header + 384 for the column row + 96 for the footer
                    // gives a 1240 by 648 image each time.
                    bitmapWidth = 1240;
                    bitmapHeight = 168;

                    LinearLayout gridLayout = new LinearLayout(activity);
                    gridLayout.setGravity(Gravity.CENTER);
                    // 384 equals the sum of one column's fixed child heights: 104 + 72 + 64 + 64 +
                    // 80.
                    LinearLayout.LayoutParams gridLayoutParams = new LinearLayout.LayoutParams(1240, 384);
                    gridLayout.setLayoutParams(gridLayoutParams);
                    gridLayout.setOrientation(LinearLayout.HORIZONTAL);
                    gridLayout.setGravity(Gravity.CENTER);

                    bitmapHeight += 384;

                    // Five columns of 1240/5 = 248 pixels fill the 1240-pixel row exactly; with
                    // fewer labels the centre gravity splits the leftover width evenly on both
                    // sides.
                    for(int i=0; i<labels.size(); i++) {
                        LinearLayout listItemLayout = new LinearLayout(activity);
                        listItemLayout.setOrientation(LinearLayout.VERTICAL);
                        listItemLayout.setGravity(Gravity.CENTER);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(1240/5, ViewGroup.LayoutParams.WRAP_CONTENT);
                        listItemLayout.setLayoutParams(layoutParams);

                        // DividerView entries serve as fixed-height spacers: 104 pixels above the
                        // image, 64 between image and text, and 80 below the text.
                        View view = new DividerView(activity);
                        LinearLayout.LayoutParams layoutParams_ = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 104);
                        view.setLayoutParams(layoutParams_);
                        listItemLayout.addView(view);

                        // Picks the numbered image for columns 0 to 4; for a sixth or later label
                        // no case matches, and bm keeps the image decoded for the previous column.
                        switch(i) {
                            case 0 :
                                bm = BitmapFactory.decodeResource(activity.getResources(),R.drawable.naming_and_purchase_ask_1);
                                break;

                            case 1 :
                                bm = BitmapFactory.decodeResource(activity.getResources(),R.drawable.naming_and_purchase_ask_2);
                                break;

                            case 2 :
                                bm = BitmapFactory.decodeResource(activity.getResources(),R.drawable.naming_and_purchase_ask_3);
                                break;

                            case 3 :
                                bm = BitmapFactory.decodeResource(activity.getResources(),R.drawable.naming_and_purchase_ask_4);
                                break;

                            case 4 :
                                bm = BitmapFactory.decodeResource(activity.getResources(),R.drawable.naming_and_purchase_ask_5);
                                break;
                        }

                        imageView = new ImageView(activity);
                        LinearLayout.LayoutParams params_ = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 72);
                        params_.gravity = Gravity.CENTER;
                        imageView.setLayoutParams(params_);
                        imageView.setImageBitmap(bm);
                        listItemLayout.addView(imageView);

                        view = new DividerView(activity);
                        layoutParams_ = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 64);
                        view.setLayoutParams(layoutParams_);
                        listItemLayout.addView(view);

                        TextView textView = new TextView(activity);
                        layoutParams_ = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 64);
                        textView.setLayoutParams(layoutParams_);
                        textView.setText(labels.get(i));
                        textView.setTextColor(Color.parseColor("#414141"));
                        textView.setGravity(Gravity.CENTER);
                        // The text size is in dp, so it scales with screen density while its cell
                        // stays a fixed 64 pixels high.
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                        listItemLayout.addView(textView);

                        view = new DividerView(activity);
                        layoutParams_ = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 80);
                        view.setLayoutParams(layoutParams_);
                        listItemLayout.addView(view);

                        gridLayout.addView(listItemLayout);
                    }

                    inflatedView.addView(gridLayout);

                    imageView = new ImageView(activity);
                    bm = BitmapFactory.decodeResource(activity.getResources(),R.drawable.naming_and_purchase_ask_bottom);
                    // The footer keeps the full 1240-pixel width and is 96 pixels high.
                    params = new FrameLayout.LayoutParams(1240, 96);
                    imageView.setLayoutParams(params);
                    imageView.setImageBitmap(bm);
                    inflatedView.addView(imageView);

                    bitmapHeight += 96;


                    // Renders at the 1240 by 648 size set above and writes the file.
                    File imagePath = saveViewAsImage(inflatedView);
                    // A null file means the directory could not be created or the write failed;
                    // the tap then does nothing and the activity stays open.
                    if (imagePath == null)
                        return;

                    /* share to app */
                    Uri fileUri = null;

                    // Below API 24 a plain file Uri is sent. From API 24 the platform throws when
                    // an app targeting that level exposes a file Uri in an intent, so a
                    // FileProvider content Uri with the package-plus-".provider" authority is used
                    // instead.
                    if (Build.VERSION.SDK_INT < 24)
                        fileUri = Uri.fromFile(imagePath);
                    else {
                        fileUri = FileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName() + ".provider", imagePath);
                    }

                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/jpg");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
                    // Sends directly to the stored activity with no chooser; finish below then
                    // closes the host activity.
                    shareIntent.setClassName(getTarget(position).getActivityInfo().packageName, getTarget(position).getActivityInfo().name);
                    activity.startActivity(shareIntent);

                    activity.finish();
                }
            });
        }

        catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public ShareAdapter.ShareViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View parentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.share_list_item, parent, false);
        // Each row is 74 by 85 reference units scaled to the screen: on a 1080 by 1920 screen both
        // scales are 3, giving 222 by 255 pixels.
        parentView.setLayoutParams(new RecyclerView.LayoutParams((int)(74 * scaleX), (int)(85 * scaleY)));
        return new ShareAdapter.ShareViewHolder(parentView);
    }

    /**
     * Reads the display size without subtracting window decor through a reflective call to
     * Display.getRealSize, then divides it by 360 and 640. If the call throws, the error is
     * logged, the point stays at 0,0 and both scales become 0.
     */
    public void computeScreenScale(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point screenSize = new Point();

        try {
            Method getRealSize = Display.class.getMethod("getRealSize", Point.class);
            getRealSize.invoke(display, screenSize);
        } catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
            e.printStackTrace();
        }

        scaleX = screenSize.x / 360f;
        scaleY = screenSize.y / 640f;
    }

    @Override
    public int getItemCount() {
        return targets.size();
    }

    /**
     * Non-static inner class holding the icon and label views of one row.
     */
    class ShareViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView name;

        public ShareViewHolder(View itemView) {
            super(itemView);

            icon = itemView.findViewById(R.id.share_list_item_icon);
            name = itemView.findViewById(R.id.share_list_item_name);
        }
    }
}
