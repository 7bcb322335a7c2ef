// Stand-in for the Facebook SDK's com.facebook.login.LoginManager. Facebook's login screen is not rebuilt:
// the login Intent goes out through the app's startActivityForResult and an Instrumentation monitor answers it
// at once with the account the run set (setStandInAccount; none: the user cancelled). The result comes back
// to the app's onActivityResult -> CallbackManager.onActivityResult -> the registered FacebookCallback.
package com.facebook.login;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Instrumentation;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.internal.CallbackManagerImpl;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.UUID;

public class LoginManager {

    static final int LOGIN_REQUEST_CODE = 64206; // the SDK's request code offset for login
    private static final String LOGIN_ACTION = "com.facebook.stand_in.LOGIN";
    private static final String EXTRA_USER_ID = "user_id";
    private static final String EXTRA_TOKEN = "access_token";

    private static LoginManager instance;
    private static JSONObject standInAccount;
    private static Instrumentation watched;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    /** Stand-in only: the Facebook user the next login signs in; id null: no user, the login is cancelled. */
    public static void setStandInAccount(String id, String name, String email) {
        if (id == null) {
            standInAccount = null;
            return;
        }
        try {
            standInAccount = new JSONObject().put("id", id).put("name", name).put("email", email);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Stand-in only: the Graph API data of the stand-in user (keys id, name, email), or null. */
    public static JSONObject getStandInAccount() {
        return standInAccount;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(LOGIN_REQUEST_CODE, new CallbackManagerImpl.Callback() {
            @Override
            public boolean onActivityResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra(EXTRA_USER_ID)) {
                    AccessToken token = new AccessToken(data.getStringExtra(EXTRA_TOKEN), data.getStringExtra(EXTRA_USER_ID));
                    AccessToken.setCurrentAccessToken(token);
                    callback.onSuccess(new LoginResult(token));
                } else {
                    callback.onCancel();
                }
                return true;
            }
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        watchLoginIntents();
        Intent intent = new Intent(LOGIN_ACTION).putStringArrayListExtra("permissions", new ArrayList<>(permissions));
        activity.startActivityForResult(intent, LOGIN_REQUEST_CODE);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    // Facebook's login screen: answers the login Intent with the stand-in account
    private static synchronized void watchLoginIntents() {
        Instrumentation instrumentation = ActivityThread.currentActivityThread().getInstrumentation();
        if (instrumentation == watched) {
            return;
        }
        watched = instrumentation;
        instrumentation.addMonitor(new Instrumentation.ActivityMonitor() {
            @Override
            public Instrumentation.ActivityResult onStartActivity(Intent intent) {
                if (!LOGIN_ACTION.equals(intent.getAction())) {
                    return null;
                }
                JSONObject account = standInAccount;
                if (account == null) {
                    return new Instrumentation.ActivityResult(Activity.RESULT_CANCELED, null);
                }
                Intent data = new Intent()
                        .putExtra(EXTRA_USER_ID, account.optString("id"))
                        .putExtra(EXTRA_TOKEN, UUID.randomUUID().toString());
                return new Instrumentation.ActivityResult(Activity.RESULT_OK, data);
            }
        });
    }
}
