package com.fenratro.allinonedownloadreels.videodownloadersocialmedia;

import android.app.Application;

import com.android.volley.RequestQueue;

public class VDApp extends Application {
    public static VDApp instance;
    // Called by MainActivity.onBackPressed; registered by the screen that handles Back.
    public MainActivity.ExitCallback exitCallback;
    // Created by MainActivity on first use.
    public RequestQueue requestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
