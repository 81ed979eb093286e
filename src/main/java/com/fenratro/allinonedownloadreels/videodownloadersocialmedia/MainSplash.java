/*
 * Shows the splash layout for 2000 ms, then starts SplashActivity and finishes itself; the pending
 * step sits on a main-looper Handler, so onStop can cancel it and onRestart can schedule it again.
 */
package com.fenratro.allinonedownloadreels.videodownloadersocialmedia;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

public class MainSplash extends AppCompatActivity {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable openNext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_splash);
        openNext = new Runnable() {
            @Override
            public void run() {
                // finish removes this splash from the back stack, so going back from
                // SplashActivity does not return here.
                startActivity(new Intent(MainSplash.this, SplashActivity.class));
                finish();
            }
        };
        handler.postDelayed(openNext, 2000);
    }

    // Leaving during the delay cancels the hand-over; coming back waits the 2000 ms again.
    @Override
    public void onStop() {
        super.onStop();
        handler.removeCallbacks(openNext);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        handler.postDelayed(openNext, 2000);
    }
}
