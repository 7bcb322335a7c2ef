/*
 * Runs as a sticky service that binds to the AltBeacon BeaconManager in onCreate and, once
 * onBeaconServiceConnect is called, ranges every nearby beacon. Each ranged beacon becomes a key
 * (lower-case UUID, then major and minor), which PrefManager.getSensorIDList maps to a sensor id.
 * Each new sensor id is sent through getExhibitData. Campaigns in an assigned_success reply become
 * notifications that open DashBoardActivity with the campaign's extras, and the ids of campaigns
 * already notified are kept in the notified_campaigns preference. askedSensorIds is shared by the
 * ranging callback and the request callbacks and decides which sensors are asked again.
 */
package com.talrato.aerospace_museum.activities;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;

import com.talrato.aerospace_museum.api.ApiClient;
import com.talrato.aerospace_museum.api.ApiInterface;
import com.talrato.aerospace_museum.models.items.CampaignItem;
import com.talrato.aerospace_museum.models.pojo.request.ExhibitDataRequest;
import com.talrato.aerospace_museum.models.pojo.response.ExhibitDataResponse;
import com.talrato.aerospace_museum.tools.Config;
import com.talrato.aerospace_museum.tools.ConnectionDetector;
import com.talrato.aerospace_museum.tools.NotificationUtils;
import com.talrato.aerospace_museum.tools.PrefManager;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconConsumer;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.BeaconParser;
import org.altbeacon.beacon.RangeNotifier;
import org.altbeacon.beacon.Region;

import java.util.ArrayList;
import java.util.Collection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Background campaign notifications: ranges the museum's beacons like ExploreActivity, asks sensor_assigned for the
 * campaigns of each sensor found and posts a notification for each campaign not shown before.
 */
public class NotifyCampaigns extends Service implements BeaconConsumer {
    BeaconManager beaconManager;
    PrefManager prefManager;
    RangeNotifier rangeNotifier;
    /**
     * Sensor ids asked during this service's life. An id leaves the list only when offline or
     * after a failed call, so any reply, even one with no campaigns, stops further requests for
     * that sensor.
     */
    ArrayList<String> askedSensorIds = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        prefManager = new PrefManager(this);
        beaconManager = BeaconManager.getInstanceForApplication(this);
        BeaconParser parser = new BeaconParser().setBeaconLayout("m:2-3=0215,i:4-19,i:20-21,i:22-23,p:24-24");
        // Adds the parser only when getBeaconParsers() does not already contain it, since the
        // BeaconManager instance is shared across the application.
        if (!beaconManager.getBeaconParsers().contains(parser)) {
            beaconManager.getBeaconParsers().add(parser);
        }
        // API levels above 23 use the NOUGAT_ periods from Config; the same pair of values applies
        // to foreground and background scanning.
        long betweenScan = Build.VERSION.SDK_INT > 23 ? Config.NOUGAT_TIMEBETWEENSCANS : Config.TIMEBETWEENSCANS;
        long scanPeriod = Build.VERSION.SDK_INT > 23 ? Config.NOUGAT_TIMESCANPERIOD : Config.TIMESCANPERIOD;
        beaconManager.setForegroundBetweenScanPeriod(betweenScan);
        beaconManager.setForegroundScanPeriod(scanPeriod);
        beaconManager.setBackgroundBetweenScanPeriod(betweenScan);
        beaconManager.setBackgroundScanPeriod(scanPeriod);
        // bind leads to onBeaconServiceConnect, which is where ranging starts; nothing is ranged
        // before that.
        beaconManager.bind(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to restart the service after it has been killed.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onBeaconServiceConnect() {
        rangeNotifier = new RangeNotifier() {
            @Override
            public void didRangeBeaconsInRegion(Collection<Beacon> beacons, Region region) {
                for (Beacon beacon : beacons) {
                    // The key is the lower-case UUID followed by major and minor as integers, with
                    // no separator; e.g. major 5 and minor 12 append "512". A blank result means
                    // the beacon maps to no sensor.
                    String sensor_id = prefManager.getSensorIDList(beacon.getId1().toString().toLowerCase()
                            + beacon.getId2().toInt() + beacon.getId3().toInt()).trim();
                    if (!sensor_id.equals("") && !askedSensorIds.contains(sensor_id)) {
                        // Added before the request so that later ranging passes skip this sensor
                        // while the call is in flight.
                        askedSensorIds.add(sensor_id);
                        getCampaigns(sensor_id);
                    }
                }
            }
        };
        beaconManager.addRangeNotifier(rangeNotifier);
        try {
            // A region whose ids are all null matches every beacon.
            beaconManager.startRangingBeaconsInRegion(new Region("myRangingUniqueId", null, null, null));
        } catch (RemoteException e) {
        }
    }

    private void getCampaigns(final String sensor_id) {
        if (!new ConnectionDetector(getApplicationContext()).isConnectingToInternet()) {
            // Offline: the id is removed so that the next sighting tries again.
            askedSensorIds.remove(sensor_id);
            return;
        }
        Call<ExhibitDataResponse> call = ApiClient.getClient().create(ApiInterface.class).getExhibitData(
                new ExhibitDataRequest(prefManager.getUserId(), "1", sensor_id, "", prefManager.getDeviceId()));
        call.enqueue(new Callback<ExhibitDataResponse>() {
            @Override
            public void onResponse(Call<ExhibitDataResponse> call, Response<ExhibitDataResponse> response) {
                ExhibitDataResponse exData = response.body();
                if (response.code() != 200 || exData == null || exData.getStatus() == null
                        || !exData.getStatus().toLowerCase().equals("assigned_success") || exData.getCampaigns() == null) {
                    return;
                }
                for (CampaignItem campaign : exData.getCampaigns()) {
                    // Read again for each campaign so that ids stored earlier in this loop are
                    // seen. The list is wrapped in commas: empty becomes ",7,", then ",7,9,", and
                    // checking for ",id," keeps id 1 from matching 17.
                    String shown = prefManager.getString("notified_campaigns");
                    if (shown.contains("," + campaign.getCampaign_id() + ",")) {
                        continue;
                    }
                    prefManager.setString("notified_campaigns", (shown.isEmpty() ? "," : shown) + campaign.getCampaign_id() + ",");
                    // DashBoardActivity shows the campaign popup from these extras (as for a pushed campaign)
                    Intent intent = new Intent(getApplicationContext(), DashBoardActivity.class);
                    intent.putExtra("name", campaign.getCampaign_name());
                    intent.putExtra("content_type", campaign.getCampaign_type());
                    intent.putExtra("description", campaign.getDescription());
                    intent.putExtra("content", campaign.getCampaign_content());
                    intent.putExtra("id", campaign.getCampaign_id());
                    // If DashBoardActivity is already in the task, the activities above it are
                    // closed when the notification opens it.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    new NotificationUtils(getApplicationContext()).showNotificationMessage(
                            campaign.getCampaign_name(), campaign.getDescription(), intent);
                }
            }

            @Override
            public void onFailure(Call<ExhibitDataResponse> call, Throwable t) {
                // A failed call removes the id, so the sensor is asked again the next time it is
                // ranged.
                askedSensorIds.remove(sensor_id);
            }
        });
    }

    @Override
    public void onDestroy() {
        // The notifier exists only if onBeaconServiceConnect has run; unbind then releases the
        // BeaconManager binding.
        if (rangeNotifier != null) {
            beaconManager.removeRangeNotifier(rangeNotifier);
        }
        beaconManager.unbind(this);
        super.onDestroy();
    }
}
