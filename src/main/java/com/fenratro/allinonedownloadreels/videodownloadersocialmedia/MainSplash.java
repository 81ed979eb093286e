package com.fenratro.allinonedownloadreels.videodownloadersocialmedia;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

public class MainSplash extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_splash);
        // Shows the splash layout for 2000 ms, then hands over to SplashActivity. finish() keeps
        // this screen out of the back stack.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(MainSplash.this, SplashActivity.class));
                finish();
            }
        }, 2000);
    }


}
