// Stand-in for Firebase Instance ID (com.google.firebase.iid.FirebaseInstanceId): an id made once
// from random bytes and kept in the app's shared preferences.
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.google.firebase.FirebaseApp;

import java.security.SecureRandom;

public class FirebaseInstanceId {
    private final FirebaseApp app;

    private FirebaseInstanceId(FirebaseApp app) {
        this.app = app;
    }

    public static FirebaseInstanceId getInstance() {
        // Unlike the SDK, which keeps one instance per app, this stub makes a new object on each
        // call.
        return new FirebaseInstanceId(FirebaseApp.getInstance());
    }

    public String getId() {
        SharedPreferences prefs = app.getApplicationContext()
                .getSharedPreferences("com.google.firebase.iid.stub", Context.MODE_PRIVATE);
        synchronized (FirebaseInstanceId.class) {
            String id = prefs.getString("id", null);
            if (id == null) {
                byte[] bytes = new byte[8];
                new SecureRandom().nextBytes(bytes);
                id = Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
                prefs.edit().putString("id", id).commit();
            }
            return id;
        }
    }
}
