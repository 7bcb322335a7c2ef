// Stand-in for the Facebook SDK's com.facebook.GraphRequest, "me" request only: it answers from the
// stand-in account (com.facebook.login.LoginManager.setStandInAccount) that the access token belongs to.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.login.LoginManager;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JSONObject me = null;
                String error = "no user for this access token";
                JSONObject account = LoginManager.getStandInAccount();
                // Only the user id is matched and the token string is never checked, unlike the
                // Graph API, which rejects an invalid token.
                if (account != null && accessToken != null && account.optString("id").equals(accessToken.getUserId())) {
                    try {
                        me = new JSONObject();
                        // the Graph API answers only the fields asked for ("id,name" when none are)
                        for (String field : parameters.getString("fields", "id,name").split(",")) {
                            if (account.has(field.trim())) {
                                me.put(field.trim(), account.get(field.trim()));
                            }
                        }
                        error = null;
                    } catch (JSONException e) {
                        me = null;
                        error = e.toString();
                    }
                }
                callback.onCompleted(me, new GraphResponse(me, error));
            }
        });
    }
}
