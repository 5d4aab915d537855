package widget;

import android.content.Context;
import android.view.View;

/**
 * A plain spacer that takes the room its layout params give it and draws nothing.
 */
public class DividerView extends View {

    public DividerView(Context context) {
        super(context);
    }
}
