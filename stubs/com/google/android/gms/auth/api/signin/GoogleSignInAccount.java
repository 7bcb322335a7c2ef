// Stand-in for Google Play services' com.google.android.gms.auth.api.signin.GoogleSignInAccount.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

public class GoogleSignInAccount {

    private final String id;
    private final String displayName;
    private final String email;

    GoogleSignInAccount(String id, String displayName, String email) {
        this.id = id;
        this.displayName = displayName;
        this.email = email;
    }

    public String getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    /**
     * This stub derives the given name by splitting displayName at its first space; Play services
     * supplies it from the account data instead.
     */
    public String getGivenName() {
        return displayName == null ? null : displayName.trim().split(" ", 2)[0];
    }

    public String getFamilyName() {
        String[] names = displayName == null ? new String[0] : displayName.trim().split(" ", 2);
        return names.length > 1 ? names[1].trim() : null;
    }

    public Uri getPhotoUrl() {
        return null; // stand-in accounts have no photo
    }
}
