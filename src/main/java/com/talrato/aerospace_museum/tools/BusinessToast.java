/*
 * Shows short messages in a custom toast. The constructor inflates the toast layout once, sets its
 * Arial font, bottom placement and short duration, and loads a bottom-up animation. show then puts
 * the text in, starts the animation on the layout and displays the same Toast object each time.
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

public class BusinessToast extends View {
    LayoutInflater inflater;
    Toast ctoast;

    public BusinessToast(Context context) {
        super(context);
        mContext = context;
        inflater = LayoutInflater.from(mContext);
        View layout = inflater.inflate(R.layout.toast_activity, (ViewGroup) findViewById(R.id.toast_layout_root));

        toastLayout = (LinearLayout) layout.findViewById(R.id.toast_layout_roott);
        Toasttxt = (TextView) layout.findViewById(R.id.text);
        Toasttxt.setText("");
        // The font file must exist in assets, otherwise createFromAsset throws and construction
        // fails.
        Typeface font = Typeface.createFromAsset(mContext.getAssets(), "fonts/arial.ttf");
        Toasttxt.setTypeface(font);
        ctoast = new Toast(mContext);
        // FILL_HORIZONTAL stretches the toast across the full screen width at the bottom edge.
        ctoast.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL, 0, 0);
        ctoast.setDuration(Toast.LENGTH_SHORT);
        ctoast.setView(layout);
        try {
            // A missing or bad animation resource is only logged, leaving animation unset.
            animation = AnimationUtils.loadAnimation(mContext, R.anim.bottom_up_anim);
        } catch (Exception s) {
            Log.d("Exc", s.toString());
        }

    }

    LinearLayout toastLayout;
    TextView Toasttxt;
    Animation animation;
    Context mContext;

    public void show(String textToShow) {
        Toasttxt.setText(textToShow);

        toastLayout.startAnimation(animation);

        // All calls share one Toast and one TextView, so a new call replaces the text of any toast
        // still showing.
        ctoast.show();
    }
}
