/*
 * Opens MainActivity and finishes at once, so this screen shows nothing of its own and is not left
 * in the back stack.
 */
package com.fenratro.allinonedownloadreels.videodownloadersocialmedia;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class SplashActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(SplashActivity.this, MainActivity.class));
        finish();
    }
}
