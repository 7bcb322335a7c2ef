package com.talrato.aerospace_museum.activities;

import android.os.Bundle;

import com.talrato.aerospace_museum.tools.PrefManager;

/**
 * Exhibit page for an exhibit chosen by id (favourites, exhibits list, push): the callers store the id in the
 * preference e_id. BusinessNoDetectionActivity already shows an exhibit from its id without a beacon.
 */
public class BusinessInfoOnlineActivity extends BusinessNoDetectionActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("sensorIds", "");
        getIntent().putExtra("Exhibitid", new PrefManager(this).getString("e_id"));
        super.onCreate(savedInstanceState);
    }
}
