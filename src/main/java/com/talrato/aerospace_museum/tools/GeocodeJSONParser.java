/*
 * Turns a geocoding response into one map per entry of the "results" array, in that order; an
 * empty array gives an empty list.
 */
package com.talrato.aerospace_museum.tools;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/* Reads the places of a Google Geocoding API answer: keys "formatted_address", "lat", "lng". */
public class GeocodeJSONParser {

    public List<HashMap<String, String>> parse(JSONObject jObject) throws JSONException {
        List<HashMap<String, String>> places = new ArrayList<HashMap<String, String>>();
        // A missing "results" array, geometry or location throws JSONException, so one malformed
        // result fails the whole parse.
        JSONArray results = jObject.getJSONArray("results");
        for (int i = 0; i < results.length(); i++) {
            JSONObject result = results.getJSONObject(i);
            JSONObject location = result.getJSONObject("geometry").getJSONObject("location");
            HashMap<String, String> place = new HashMap<String, String>();
            // optString gives an empty string when the address is absent, whereas lat and lng must
            // be present.
            place.put("formatted_address", result.optString("formatted_address"));
            place.put("lat", location.getString("lat"));
            place.put("lng", location.getString("lng"));
            places.add(place);
        }
        return places;
    }
}
