/*
 * Wraps one private SharedPreferences file, "valuesShrd", with typed getters and setters, so the
 * app keeps state such as the user id, device ids, flags and sensor definitions in one place
 * through a single shared editor. Most setters commit synchronously through that editor, while
 * getData and sensorIdsList use apply. Several string getters fall back to getData when the direct
 * key is empty; getData takes a key out of a JSON blob stored under "value". Beacon and GPS
 * sensors are flattened into index-suffixed keys plus a count: setBeaconsList writes them, and
 * getBeaconsList and getLocationsList read them back. sensorIdsList stores lookup maps as JSON
 * strings, which the lookup getters parse again on every call.
 */
package com.talrato.aerospace_museum.tools;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.talrato.aerospace_museum.activities.SplashActivity;
import com.talrato.aerospace_museum.models.items.BeaconItem;
import com.talrato.aerospace_museum.models.items.LastBeaconItem;
import com.talrato.aerospace_museum.models.pojo.response.GetUniqueBeaconse;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PrefManager {

    @SerializedName("pref")
    SharedPreferences pref;
    @SerializedName("editor")
    SharedPreferences.Editor editor;
    @SerializedName("mContext")
    Context mContext;
    @SerializedName("PREF_NAME")
    private static final String PREF_NAME = "valuesShrd";

    private int PRIVATE_MODE;

    Gson gson;
    /**
     * Opens the preferences once and creates one editor that every setter reuses, so pending puts
     * from any method are flushed by whichever commit or apply runs next.
     */
    public PrefManager(@NonNull Context context) {
        this.mContext = context;
        PRIVATE_MODE = Context.MODE_PRIVATE;
        gson = new Gson();
        pref = mContext.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    @SerializedName("setString")
    public boolean setString(@NonNull String key, @NonNull String value) {

        // An empty key or an empty value is refused with false and nothing is written.
        if (!key.isEmpty() && !value.isEmpty()) {
            editor.putString(key, value);
            editor.commit();
            return true;
        }
        return false;

    }

    @SerializedName("setInt")
    public boolean setInt(@NonNull String key, int value) {

        // Only the key is checked; zero and negative values are stored as given.
        if (!key.isEmpty()) {
            editor.putInt(key, value);
            editor.commit();
            return true;
        }
        return false;

    }

    @SerializedName("setLong")
    public boolean setLong(@NonNull String key, long value) {

        if (!key.isEmpty()) {
            editor.putLong(key, value);
            editor.commit();
            return true;
        }
        return false;

    }

    @SerializedName("setBoolean")
    public boolean setBoolean(@NonNull String key, @NonNull Boolean value) {

        if (!key.isEmpty()) {
            editor.putBoolean(key, value);
            editor.commit();
            return true;
        }
        return false;

    }

    @SerializedName("getString")
    public String getString(@NonNull String key) {
        // An empty stored string counts as absent, so the lookup moves to getData, which returns
        // "" when the key is not in the "value" JSON either; a fallback value is handed out only
        // once, because getData drops it afterwards.
        String value = pref.getString(key, "");
        if (value.isEmpty()) {
            value = getData(key);
            return value;
        }
        return value;
    }

    @SerializedName("getInt")
    public int getInt(@NonNull String key) {
        // A missing key and a stored 0 both return 0.
        return pref.getInt(key, 0);
    }

    @SerializedName("getLong")
    public long getLong(@NonNull String key) {
        return pref.getLong(key, 0);
    }

    @SerializedName("getBoolean")
    public boolean getBoolean(@NonNull String key) {
        return pref.getBoolean(key, false);
    }

    @SerializedName("getUserId")
    public String getUserId() {
        // Same fallback as getString, with "user_id" used both as the preference key and as the
        // JSON key.
        String value = pref.getString("user_id", "");
        if (value.isEmpty()) {
            value = getData("user_id");
            return value;
        }

        return value;
    }

    @SerializedName("setUserId")
    public void setUserId(String value) {
        // The value is trimmed before storing, so " abc " is read back as "abc"; a null value
        // throws here.
        editor.putString("user_id", value.trim());
        editor.commit();
    }

    @SerializedName("getBeaconsSize")
    public int getBeaconsSize() {
        // Number of valid iBeacon slots (uuid0 up to uuid(N-1)) that setBeaconsList last wrote.
        return pref.getInt("beaconsSize", 0);
    }

    @SerializedName("getBeaconsSize")
    public void setBeaconsSize(int value) {
        editor.putInt("beaconsSize", value);
        editor.commit();
    }

    @SerializedName("getGpsSize")
    public int getGpsSize() {
        return pref.getInt("GpsSize", 0);
    }

    @SerializedName("getGpsSize")
    public void setGpsSize(int value) {
        editor.putInt("GpsSize", value);
        editor.commit();
    }

    @SerializedName("getBeaconsList")
    public ArrayList<BeaconItem> getBeaconsList() {
        ArrayList<BeaconItem> beaconItemArrayList = new ArrayList<>();
        // The stored count bounds the loop, so slots left over from a longer earlier list are
        // ignored; any missing slot field reads as "".
        for (int index = 0; index < getBeaconsSize(); index++) {
            String uuid = pref.getString("uuid" + index,
                    "");
            String major = pref.getString("major" + index,
                    "");
            String minor = pref.getString("minor" + index,
                    "");
            String sensorId = pref.getString("sensor_id" + index,
                    "");
            // Only the sensor id and the uuid, major and minor positions are filled; every other
            // constructor position gets "".
            beaconItemArrayList.add(new BeaconItem(sensorId, uuid, major, minor, "", "", "", ""));
        }
        return beaconItemArrayList;
    }

    @SerializedName("getLocationsList")
    public ArrayList<BeaconItem> getLocationsList() {
        ArrayList<BeaconItem> beaconItemArrayList = new ArrayList<>();
        // Reads the GPS slots under the pref_ key prefix, bounded by the GpsSize count.
        for (int index = 0; index < getGpsSize(); index++) {
            String lat = pref.getString("pref_lat" + index, "");
            String mLong = pref.getString("pref_long" + index, "");
            String mRange = pref.getString("pref_range" + index, "");
            String sensorId = pref.getString("pref_sensor_id" + index,
                    "");
            // Uses the same item type as beacons, but fills only the id and the latitude,
            // longitude and range positions.
            beaconItemArrayList.add(new BeaconItem(sensorId, "", "", "", "", lat, mLong, mRange));
        }
        return beaconItemArrayList;
    }

    public void sensorIdsList(GetUniqueBeaconse uniqueBeaconse) {


        try {
            // The first map goes from the lowercased UUID-major-minor string to the sensor id; the
            // business-name and assigned-type maps are keyed by sensor id.
            Map hmap = new HashMap();
            Map buildingNames = new HashMap();
            Map businessNames = new HashMap();
            Map assignedType = new HashMap();
            Map buildingIds = new HashMap();

            for (int index = 0; index < uniqueBeaconse.getData().size(); index++) {
                // The key is lowercased and trimmed, so callers of getSensorIDList must pass the
                // same normalised form; when a key repeats, the last sensor id wins.
                String uuidMajorMinor = uniqueBeaconse.getData().get(index).getUUIDMajorMinor().toLowerCase().trim();
                String sensorIds = uniqueBeaconse.getData().get(index).getSensor_id();
                hmap.put(uuidMajorMinor, sensorIds);

                String type = uniqueBeaconse.getData().get(index).getAssigned_type();
                // A failure here, such as a null exhibit name, drops only this item's name and
                // type entries; its id mapping above is already in place.
                try {
                    if (type != null && type.equals("exhibit")) {
                        String exhibit_name = uniqueBeaconse.getData().get(index).getExhibit_name().trim();
                        businessNames.put(sensorIds, exhibit_name);
                        assignedType.put(sensorIds, "exhibit");
                    } else {
                        assignedType.put(sensorIds, "");
                    }
                } catch (Exception Ex) {
                }

            }
            // Serialising starts only after the whole loop, so an exception in the outer body (for
            // example a null data list) writes none of the five maps and is only logged.
            String uuidList = gson.toJson(hmap);
            String allbuildingNames = gson.toJson(buildingNames);
            String allbusinesslist = gson.toJson(businessNames);
            String assinglist = gson.toJson(assignedType);
            String buildngidlist = gson.toJson(buildingIds);

            // Each map gets its own editor and an asynchronous apply, separate from the shared
            // editor.
            pref.edit().putString("uniquebeaconslist", uuidList).apply();
            pref.edit().putString("buildingnameslist", allbuildingNames).apply();
            pref.edit().putString("businessnameslist", allbusinesslist).apply();
            pref.edit().putString("assingedtypelist", assinglist).apply();
            pref.edit().putString("buildingidslist", buildngidlist).apply();

        } catch (Exception e) {
            Log.d("EXc", e.toString());
        }


    }

    public String getSensorIDList(String Key) {

        String value = "";
        try {
            // The default is not a JSON object, so until sensorIdsList has run, parsing fails and
            // the catch returns "".
            String myJson = pref.getString("uniquebeaconslist", "oopsDintWork");

            Type type = new TypeToken<HashMap<String, String>>() {
            }.getType();

            HashMap<String, String> hmap = gson.fromJson(myJson, type);

            // The lookup is exact and case-sensitive; an unknown key gives null, which is turned
            // into "" below.
            value = hmap.get(Key);

            if (value == null) {
                value = "";
            }
        } catch (Exception e) {
            value = "";
        }

        return value;


    }

    public String getAssignedType(String Key) {

        String value = "";
        try {
            // Values are "exhibit" or "" per sensor id, as written by sensorIdsList; a sensor id
            // that was never stored also gives "".
            String myJson = pref.getString("assingedtypelist", "oopsDintWork");

            Type type = new TypeToken<HashMap<String, String>>() {
            }.getType();

            HashMap<String, String> hmap = gson.fromJson(myJson, type);

            value = hmap.get(Key);

            if (value == null) {
                value = "";
            }
        } catch (Exception e) {
            value = "";
        }

        return value;


    }

    public String getBuildingName(String Key) {

        String value = "";
        try {
            // Same parse-and-look-up steps as getSensorIDList, applied to the "buildingnameslist"
            // JSON.
            String myJson = pref.getString("buildingnameslist", "oopsDintWork");

            Type type = new TypeToken<HashMap<String, String>>() {
            }.getType();

            HashMap<String, String> hmap = gson.fromJson(myJson, type);

            value = hmap.get(Key);

            if (value == null) {
                value = "";
            }
        } catch (Exception e) {
            value = "";
        }

        return value;


    }

    public String getBuildingIDs(String Key) {

        String value = "";
        try {
            // Same parse-and-look-up steps as getSensorIDList, applied to the "buildingidslist"
            // JSON.
            String myJson = pref.getString("buildingidslist", "oopsDintWork");

            Type type = new TypeToken<HashMap<String, String>>() {
            }.getType();

            HashMap<String, String> hmap = gson.fromJson(myJson, type);

            value = hmap.get(Key);

            if (value == null) {
                value = "";
            }
        } catch (Exception e) {
            value = "";
        }

        return value;


    }

    public String getBusinessName(String Key) {

        String value = "";
        try {
            // Looks up the trimmed exhibit name that sensorIdsList stored for this sensor id;
            // non-exhibit sensors give "".
            String myJson = pref.getString("businessnameslist", "oopsDintWork");

            Type type = new TypeToken<HashMap<String, String>>() {
            }.getType();

            HashMap<String, String> hmap = gson.fromJson(myJson, type);

            value = hmap.get(Key);

            if (value == null) {
                value = "";
            }
        } catch (Exception e) {
            value = "";
        }

        return value;


    }

    @SerializedName("setBeaconsList")
    public void setBeaconsList(ArrayList<BeaconItem> allBeacons) {
        // Two independent counters give beacons and GPS points their own dense index ranges,
        // whatever their order in the input. Example: [iBeacon, GPS, iBeacon] writes uuid0,
        // pref_lat0 and uuid1, then stores the sizes 2 and 1.
        int beaconCounter = 0;
        int locationCounter = 0;

        for (int index = 0; index < allBeacons.size(); index++) {
            BeaconItem item = allBeacons.get(index);
            // The type match ignores case, so "IBEACON" counts; items of any other type are
            // skipped and take no slot.
            if (item.getSensor_type().toLowerCase().equals("ibeacon")) {
                editor.putString("uuid" + beaconCounter, item.getUuid());
                editor.putString("major" + beaconCounter, item.getMajor());
                editor.putString("minor" + beaconCounter, item.getMinor());
                editor.putString("sensor_type" + beaconCounter, item.getSensor_type());
                editor.putString("sensor_id" + beaconCounter, item.getSensor_id());
                editor.commit();

                beaconCounter++;
            } else if (item.getSensor_type().toLowerCase().equals("gps")) {
                editor.putString("pref_lat" + locationCounter, item.getLatitude());
                editor.putString("pref_long" + locationCounter, item.getLongitude());
                editor.putString("pref_range" + locationCounter, item.getGps_range());
                editor.putString("pref_sensor_type" + locationCounter, item.getSensor_type());
                editor.putString("pref_sensor_id" + locationCounter, item.getSensor_id());
                editor.commit();
                locationCounter++;
            }

        }
        // The counts are stored last, so they cover only slots that are already committed.
        setBeaconsSize(beaconCounter);
        setGpsSize(locationCounter);
    }

    @SerializedName("getIsFirstTime")
    public Boolean getIsFirstTime(String prefName) {
        // Reads from a separate preferences file named by the caller, and returns true until
        // setIsFirstTime stores false there.
        return mContext.getSharedPreferences(prefName, PRIVATE_MODE).getBoolean("isFirstRun", true);
    }

    @SerializedName("setIsFirstTime")
    public void setIsFirstTime(String prefName, Boolean isFirstRun) {
        // A local editor on that other file; it does not touch the shared editor of valuesShrd.
        SharedPreferences.Editor editor = mContext.getSharedPreferences(prefName, PRIVATE_MODE).edit();
        editor.putBoolean("isFirstRun", isFirstRun);
        editor.apply();
    }

    @SerializedName("getDeviceRegId")
    public String getDeviceRegId() {
        // Falls back to the JSON key "device_id", not to "deviceRegId".
        String value = pref.getString("deviceRegId", "");
        if (value.isEmpty()) {
            value = getData("device_id");
            return value;
        }
        return value;
    }

    @SerializedName("setDeviceRegId")
    public void setDeviceRegId(String value) {
        editor.putString("deviceRegId", value);
        editor.commit();
    }

    @SerializedName("getDeviceId")
    public String getDeviceId() {
        String value = pref.getString("deviceId", "");
        if (value.isEmpty()) {
            value = getData("deviceId");
            return value;
        }
        return value;
    }

    @SerializedName("setDeviceId")
    public void setDeviceId(String value) {
        editor.putString("deviceId", value);
        editor.commit();
    }

    @SerializedName("getRegType")
    public String getRegType() {
        String value = pref.getString("reg_type", "");
        if (value.isEmpty()) {
            value = getData("reg_type");
            return value;
        }

        return value;
    }

    @SerializedName("setRegType")
    public void setRegType(String value) {
        editor.putString("reg_type", value);
        editor.commit();
    }

    @SerializedName("setSkipped")
    public void setSkipped(Boolean isSkipped) {
        editor.putBoolean("isSkipped", isSkipped);
        editor.commit();
    }

    @SerializedName("isSkipped")
    public Boolean isSkipped() {
        return pref.getBoolean("isSkipped", false);
    }

    @SerializedName("setSignUp")
    public void setSignUp(Boolean isSignUp) {
        editor.putBoolean("isSignUp", isSignUp);
        editor.commit();
    }

    @SerializedName("isSignUp")
    public Boolean isSignUp() {
        return pref.getBoolean("isSignUp", false);
    }




    @SerializedName("setLastBeacon")
    public void setLastBeacon(LastBeaconItem lastBeaconItem) {
        // These keys carry no index, so they stay separate from the uuid0, major0 and other slots
        // of setBeaconsList.
        editor.putString("uuid", lastBeaconItem.getUuid());
        editor.putString("major", lastBeaconItem.getMajor());
        editor.putString("minor", lastBeaconItem.getMinor());
        editor.putString("sensorId", lastBeaconItem.getSensorID());
        editor.putString("exhibitId", lastBeaconItem.getExhibitID());
        editor.commit();
    }

    @SerializedName("getLastBeacon")
    public LastBeaconItem getLastBeacon() {
        String uuid = pref.getString("uuid", "");
        // Major and minor default to "0" while the ids default to "", so an unset last beacon
        // reads back as an empty uuid with major and minor 0.
        String major = pref.getString("major", "0");
        String minor = pref.getString("minor", "0");
        String sensorId = pref.getString("sensorId","");
        String exhibitId = pref.getString("exhibitId","");
        return new LastBeaconItem(uuid, major, minor,sensorId,exhibitId);
    }

    // Reads a key from the JSON stored under "value", then removes that key from it.
    @SerializedName("getData")
    private String getData(String type) {
        String value = "";

        try {
            // An empty or absent blob skips parsing and returns "".
            String shrd = pref.getString("value", "");

            if (!shrd.equals("")) {
                JSONObject jsonObject = new JSONObject(shrd);

                // getString throws when the key is absent; the exception lands in the empty catch,
                // so "" is returned and the blob is left unchanged.
                value = jsonObject.getString(type);

                // After this the key is gone, so a second fallback for the same key returns "".
                jsonObject.put(type, null);

                // The blob is written back with apply through the shared editor, so this also
                // flushes any pending puts from other methods.
                editor.putString("value", jsonObject.toString());
                editor.apply();
            }
        } catch (Exception e) {
        }


        return value;
    }

    private void updateAppStatus() {

    }

    @SerializedName("logoutUser")
    public void logoutUser() {

        updateAppStatus();

        // The user id is blanked first; the clear below then empties the whole valuesShrd file,
        // including device ids and sensor slots.
        setUserId("");
        Intent i = new Intent(mContext, SplashActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mContext.startActivity(i);
        // clear and commit run after the activity start; commit is synchronous, so the file is
        // written before the process is killed.
        editor.clear();
        editor.commit();
        // Ends the process right after that commit, so no caller code after logoutUser runs.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(1);
    }

    @SerializedName("getAppVersion")
    public int getAppVersion() {
        // Defaults to 1 when no version was stored.
        return pref.getInt("appVersion", 1);
    }

    @SerializedName("setAppVersion")
    public void setAppVersion(int versionCode) {
        editor.putInt("appVersion", versionCode);
        editor.commit();
    }


}
