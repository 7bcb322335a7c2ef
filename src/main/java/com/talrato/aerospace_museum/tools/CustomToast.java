/*
 * Shows a long-duration toast pinned to the top of the screen across its full width, using an
 * inflated custom layout and the Poppins font. The constructor builds the view, toast and slide
 * animation once; each show call swaps in the text, restarts the animation on the inner layout and
 * shows the same Toast object.
 */
package com.talrato.aerospace_museum.tools;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrato.aerospace_museum.R;

public class CustomToast extends View {

    LinearLayout toastLayout;
    TextView Toasttxt;
    Animation animation;
    Toast ctoast;
    LayoutInflater inflater;
    Context mContext;

    public CustomToast(Context context) {
        super(context);
        mContext = context;
        inflater = LayoutInflater.from(context);
        // This freshly created View has no children, so findViewById finds nothing and the layout
        // is inflated without a parent.
        View layout = inflater.inflate(R.layout.toast_activity, (ViewGroup) findViewById(R.id.toast_layout_root));
        toastLayout = (LinearLayout) layout.findViewById(R.id.toast_layout_roott);
        Toasttxt = (TextView) layout.findViewById(R.id.text);
        Toasttxt.setText("");

        Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/" + "PoppinsRegular.ttf");
        Toasttxt.setTypeface(typeface);

        ctoast = new Toast(mContext);
        ctoast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, 0);
        ctoast.setDuration(Toast.LENGTH_LONG);

        ctoast.setView(layout);
        try {
            // If loading fails, the error is only logged and animation stays null for show().
            animation = AnimationUtils
                    .loadAnimation(mContext, R.anim.left2right);
        } catch (Exception e) {
            Log.d("Exc", e.toString());
        }
    }

    /**
     * Reuses the single Toast built in the constructor, so each call replaces the text shown.
     */
    public void show(String text) {
        Toasttxt.setText(text);
        toastLayout.startAnimation(animation);
        ctoast.show();
    }
}
