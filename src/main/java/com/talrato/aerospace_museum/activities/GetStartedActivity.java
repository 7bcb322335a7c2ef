/*
 * Shows a swipeable onboarding pager with one indicator dot per page, plus a Lets go button that
 * replaces the dots on the page at index 3. onCreate binds the views and the font. setReference
 * then attaches the adapter and this activity as page listener, and setUiPageViewController builds
 * the dots. onPageSelected keeps the dot highlight and button visibility in step with the current
 * page. Tapping the button opens the dashboard, records in PrefManager that onboarding was seen
 * and finishes this screen.
 */
package com.talrato.aerospace_museum.activities;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.talrato.aerospace_museum.R;
import com.talrato.aerospace_museum.adapters.GetStartedAdapter;
import com.talrato.aerospace_museum.tools.PrefManager;
import com.talrato.aerospace_museum.tools.SingleTonMethods;

import java.util.ArrayList;

public class GetStartedActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener{

    GetStartedAdapter getstartedadapter;
    ViewPager getstarted_viewpager;
    LinearLayout viewPagerCountDots;
    private int dotsCount;
    private ArrayList<ImageView> dots;
    TextView letsgo_img;
    TextView bluetooth_btn;
    TextView loc_btn;
    PrefManager prefManager;
    Context mcontext = this;
    Context context = this;
    SingleTonMethods singleTonMethods;
    private BluetoothAdapter mBTAdapter;
    private static final int REQUEST_ENABLE_BT = 1234;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.get_started_activity);

        getstarted_viewpager = (ViewPager) findViewById(R.id.getstarted_viewpager);
        viewPagerCountDots = (LinearLayout) findViewById(R.id.viewPagerCountDots);
        letsgo_img = (TextView) findViewById(R.id.letsgo_img);

        prefManager = new PrefManager(mcontext);
        Typeface poppinsRegular = Typeface.createFromAsset(context.getAssets(),"fonts/PoppinsRegular.ttf");
        letsgo_img.setTypeface(poppinsRegular, Typeface.BOLD);

        letsgo_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is stored under "isgetstartedscreen" after the dashboard starts, and
                // finish removes this screen from the back stack.
                Intent getstarted = new Intent(GetStartedActivity.this, DashBoardActivity.class);
                startActivity(getstarted);
                prefManager.setBoolean("isgetstartedscreen", true);
                finish();
            }
        });

        setReference();
    }

    //Set up the pager adapter and the dots
    public void setReference() {
        getstartedadapter = new GetStartedAdapter(this);
        getstarted_viewpager.setAdapter(getstartedadapter);
        // The adapter has to be set before setUiPageViewController runs, since that method sizes
        // the dots from the adapter's count.
        getstarted_viewpager.setCurrentItem(0);
        getstarted_viewpager.setOnPageChangeListener(this);
        setUiPageViewController();
    }

    //Show dots in viewpager
    private void setUiPageViewController() {
        // Old dots are cleared so a rebuild does not duplicate them; one ImageView is then made
        // per adapter page.
        viewPagerCountDots.removeAllViews();
        dotsCount = 0;
        dotsCount = getstartedadapter.getCount();
        dots = new ArrayList<ImageView>();
        dots.clear();

        ImageView imageView;
        for (int i = 0; i < dotsCount; i++) {

            // These are set inside the loop, so the dots show and the button hides only when the
            // adapter has at least one page.
            viewPagerCountDots.setVisibility(View.VISIBLE);
            letsgo_img.setVisibility(View.GONE);
            
            imageView = new ImageView(this);
            dots.add(imageView);
            dots.get(i).setImageDrawable(getResources().getDrawable(R.drawable.nonselecteditem_dot));

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            // Margins are in pixels, 3 on each side of every dot.
            params.setMargins(3, 0, 3, 0);
            viewPagerCountDots.addView(dots.get(i), params);
        }

        // The first dot starts highlighted, matching the current item 0 set in setReference.
        dots.get(0).setImageDrawable(getResources().getDrawable(R.drawable.selecteditem_dot));
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    //Highlight the current dot; on page 3 hide the dots and show the Lets go button
    @Override
    public void onPageSelected(int i) {
        // Index 3 is the fourth page, and only there are the dots hidden and the button shown;
        // swiping back to index 2 restores the dots.
        if (i == 3) {
            viewPagerCountDots.setVisibility(View.GONE);
            letsgo_img.setVisibility(View.VISIBLE);
        } else {
            viewPagerCountDots.setVisibility(View.VISIBLE);
            letsgo_img.setVisibility(View.GONE);
            // All dots are reset before the selected one is highlighted; for example, moving from
            // page 0 to 1 greys dot 0 and highlights dot 1.
            for (int j = 0; j < dotsCount; j++) {
                dots.get(j).setImageDrawable(getResources().getDrawable(R.drawable.nonselecteditem_dot));
            }
            dots.get(i).setImageDrawable(getResources().getDrawable(R.drawable.selecteditem_dot));
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }
}
