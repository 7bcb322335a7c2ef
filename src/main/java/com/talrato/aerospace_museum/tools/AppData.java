package com.talrato.aerospace_museum.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * All state is static. valuesObj mirrors the JSON string stored under "value" in the "valuesShrd"
 * preferences. The constructor must run first so that context is set.
 */
public class AppData {

    static SharedPreferences valuesShrd;
    static JSONObject valuesObj = new JSONObject();
    static Context context;

    // ***************** This bock will read all the locally saved values in
    // one obj so that it can
    // be used by all the other classes ****//
    public AppData(Context c) {
        context = c;
        try {

            valuesShrd = context.getSharedPreferences("valuesShrd",
                    Context.MODE_PRIVATE);
            String Sh_value = valuesShrd.getString("value", "");
            // If the stored string is empty or cannot be parsed, the existing valuesObj is kept
            // and the error is swallowed.
            if (!Sh_value.equals("")) {
                valuesObj = new JSONObject(Sh_value);
            }
        } catch (Exception e) {

        }

    }

    // ***************This STatic method will store Key value in the
    // valuesObj****** //
    public static Boolean setKeyValue(String key, String value) {
        Boolean st = false;
        try {
            // An empty key or value is not stored and returns false. A null key or value throws
            // inside the try, so it also returns false.
            if (!key.equals(null) && !key.equals("") && !value.equals(null)
                    && !value.equals("")) {
                valuesObj.put(key, value);
                st = true;
                valuesShrd = PreferenceManager.getDefaultSharedPreferences(context);
                // Each store rewrites the whole object as one JSON string. apply() writes it
                // asynchronously.
                valuesShrd = context.getSharedPreferences("valuesShrd", context.MODE_PRIVATE);
                SharedPreferences.Editor editor = valuesShrd.edit();
                editor.putString("value", valuesObj.toString());
                editor.apply();
            }
        } catch (Exception e) {
        }
        return st;
    }

    // ************ This Static method is used to read the given key's value
    // from the valuesObj**//
    public static String getValue(String key) {
        String Value = "";
        try {
            if (valuesObj.has(key)) Value = valuesObj.getString(key);
        } catch (Exception e) {

        }
        // A missing key gives "". Found values are trimmed.
        return Value.trim();
    }

    // *************** This method will check whether String is null and
    // replace it with ""****//
    public static String validString(String status) {
        String msg = "";

        // The literal text "null" is treated like null and gives "".
        if (status != null && !status.equals("") && !status.equals("null")) {
            msg = status.trim();
        }
        return msg;
    }

    // ************ This retuen the appropriate String fromthe JSON obj *******
    // //
    public static String getJSONString(JSONObject jobj, String key,
                                       String def_value) {
        String Value = "";
        try {
            if (jobj.has(key) && !jobj.isNull(key)) {
                Value = jobj.getString(key);
            }
        } catch (Exception e) {

        }
        // An absent key, JSON null, "" or the text "null" all return def_value, which is returned
        // untrimmed.
        if (Value.equals("") || Value.equals(null) || Value.equals("null")) {
            return def_value;
        }
        return Value.trim();
    }

    // ********** This static method checks whether incoming str is JSON or Not
    // ***//
    public static Boolean jsonToken(String jsonToken) {
        Boolean checkBol = false;
        try {
            Object json = new JSONTokener(jsonToken).nextValue();

            // Only a JSON object returns true. Arrays, numbers and strings all return false.
            if (json instanceof JSONObject) {
                checkBol = true;
            } else {
                checkBol = false;
            }
        } catch (Exception e) {
            checkBol = false;
        }
        return checkBol;
    }

    // *********** This method checks whether the incoming beacon is in the
    // stored uuid/major/minor lists ****
    public Boolean ExecuteBeaconCall(String incomingID_uuid,
                                     int incoming_major, int incoming_minor, int incoming_rssi) {

        Boolean isAuthorizedBeacon = false;
        String uuid_list = getValue("uuid_list");
        String major_list = getValue("major_list");
        String minor_list = getValue("minor_list");

        // The lists are stored as text like "[a, b]". Removing brackets and spaces and splitting
        // on commas gives parallel arrays, where index i of each list describes one beacon.
        uuid_list = uuid_list.replace("[", "");
        uuid_list = uuid_list.replace("]", "");
        uuid_list = uuid_list.replace(" ", "");
        major_list = major_list.replace("[", "");
        major_list = major_list.replace("]", "");
        major_list = major_list.replace(" ", "");
        minor_list = minor_list.replace("[", "");
        minor_list = minor_list.replace("]", "");
        minor_list = minor_list.replace(" ", "");


        String[] uuid_arr = uuid_list.split(",");
        String[] major_arr = major_list.split(",");
        String[] minor_arr = minor_list.split(",");

        // A beacon matches only if uuid, major and minor agree at the same index. incoming_rssi is
        // not used. Any index where the uuid matches must also exist in the major and minor lists.
        for (int i = 0; i < uuid_arr.length; i++) {
            if (incomingID_uuid.equals(uuid_arr[i])

                    && (major_arr[i].equals(incoming_major + "") && minor_arr[i]
                    .equals(incoming_minor + ""))) {
                isAuthorizedBeacon = true;

            }
        }
        return isAuthorizedBeacon;
    }


}
