/*
 * Plays the video at the video_url extra full screen, in a VideoView built in code with a
 * MediaController attached. It closes at once when the URL is missing or not valid per URLUtil,
 * and when offline it only shows an alert.
 */
package com.talrato.aerospace_museum.activities;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.webkit.URLUtil;
import android.widget.MediaController;
import android.widget.VideoView;

import com.talrato.aerospace_museum.R;
import com.talrato.aerospace_museum.tools.ConnectionDetector;
import com.talrato.aerospace_museum.tools.SingleTonMethods;

/** Plays an exhibit video (extra video_url). */
public class MusicVideoPlayerActivity extends Activity {
    VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        videoView = new VideoView(this);
        setContentView(videoView);

        String video_url = getIntent().getStringExtra("video_url");
        // Finishing and returning here skips all player setup, so the empty VideoView is never
        // started.
        if (video_url == null || !URLUtil.isValidUrl(video_url)) {
            finish();
            return;
        }
        if (!new ConnectionDetector(getApplicationContext()).isConnectingToInternet()) {
            new SingleTonMethods(this).alert(getString(R.string.noInternetConnection), true);
            return;
        }
        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        videoView.setVideoURI(Uri.parse(video_url));
        videoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // videoView is created before any early return in onCreate, so it is set whenever onPause
        // runs.
        videoView.pause();
    }
}
