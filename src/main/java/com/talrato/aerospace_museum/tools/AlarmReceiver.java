/*
 * Starts the campaign notification service each time a broadcast arrives. It can also decide
 * whether that service should run, by checking on a background task whether the app's own process
 * is in the foreground. onReceive stores the context that checkAppForeground later reuses, so
 * onReceive must run on the same instance first. When the app is in front the service is stopped;
 * otherwise it is started.
 */
package com.talrato.aerospace_museum.tools;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.talrato.aerospace_museum.activities.NotifyCampaigns;

import java.util.List;

public class AlarmReceiver extends BroadcastReceiver {

    /**
     * Set only in onReceive and null until then; checkAppForeground depends on it.
     */
    Context mContext;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Start the campaign notification service.
        mContext = context;
        Intent updateServiceIntent = new Intent(mContext,
                NotifyCampaigns.class);
        mContext.startService(updateServiceIntent);
    }

    public void checkAppForeground() {
        Intent updateServiceIntent = new Intent(mContext, NotifyCampaigns.class);
        try {
            ForegroundCheckTask foregroundCheckTask = new ForegroundCheckTask();
            // get() blocks the calling thread until doInBackground returns, turning the async
            // check into a synchronous answer; an interruption or a failed task lands in the catch
            // below.
            boolean isInForeground = foregroundCheckTask.execute(mContext).get();
            if (isInForeground == true) {
                Log.d("AppIn", "foregroud " + isInForeground);
                mContext.stopService(updateServiceIntent);
            } else {
                Log.d("AppIn", "foregroud " + isInForeground);
                mContext.startService(updateServiceIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    class ForegroundCheckTask extends AsyncTask<Context, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Context... params) {
            final Context context = params[0].getApplicationContext();
            return isAppOnForeground(context);
        }

        private boolean isAppOnForeground(Context context) {
            ActivityManager activityManager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                    .getRunningAppProcesses();
            // getRunningAppProcesses can return null, which is treated as not being in the
            // foreground.
            if (appProcesses == null) {
                return false;
            }
            final String packageName = context.getPackageName();
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                // Only a process whose name equals the package name counts, so a separate process
                // such as "package:remote" in the foreground returns false.
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && appProcess.processName.equals(packageName)) {
                    return true;
                }
            }
            return false;
        }
    }
}
