/*
 * Shows the splash layout and registers a repeating alarm for AlarmReceiver. After two seconds it
 * opens either the dashboard or the get-started pages, then finishes.
 */
package com.talrato.aerospace_museum.activities;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.talrato.aerospace_museum.R;
import com.talrato.aerospace_museum.tools.AlarmReceiver;
import com.talrato.aerospace_museum.tools.PrefManager;

public class SplashActivity extends AppCompatActivity {

    private static final int SPLASH_TIME_OUT = 2000;

    /**
     * Each launch registers the alarm again: request code 0 with FLAG_UPDATE_CURRENT yields the
     * same PendingIntent, so AlarmManager replaces the earlier alarm. The first broadcast is due
     * at once, then roughly every fifteen minutes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_activity);

        //Repeating alarm for AlarmReceiver, which starts the campaign notification service
        PendingIntent campaignAlarm = PendingIntent.getBroadcast(this, 0, new Intent(this, AlarmReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
        ((AlarmManager) getSystemService(ALARM_SERVICE)).setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), AlarmManager.INTERVAL_FIFTEEN_MINUTES, campaignAlarm);

        final PrefManager prefManager = new PrefManager(this);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //Get started pages until the user has gone through them, then the dashboard
                Class<?> next = prefManager.getBoolean("isgetstartedscreen") ? DashBoardActivity.class : GetStartedActivity.class;
                // finish() removes the splash screen so that back does not return to it.
                startActivity(new Intent(SplashActivity.this, next));
                finish();
            }
        }, SPLASH_TIME_OUT);
    }
}
