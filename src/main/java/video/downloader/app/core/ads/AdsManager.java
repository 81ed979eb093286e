/*
 * Stand-in for the ad network, which can't be reached here: banners, native ads and interstitials
 * are plain placeholders marked "Ad".
 */
package video.downloader.app.core.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenratro.allinonedownloadreels.videodownloadersocialmedia.R;

public class AdsManager {
    private static AdsManager instance;
    private boolean interstitialReady;

    public static AdsManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdsManager();
        }
        return instance;
    }

    public static void loadBanner(Activity activity, FrameLayout container) {
        container.addView(adLabel(activity));
    }

    public static void loadNativeAd(Activity activity, FrameLayout container) {
        container.addView(adLabel(activity));
    }

    /** Readies one interstitial for the next showInterstitial. */
    public void loadInterstitial(Activity activity) {
        interstitialReady = true;
    }

    /** Shows the readied interstitial, if any; a tap or Back closes it. The next one needs a new load. */
    public static void showInterstitial(Activity activity) {
        AdsManager ads = getInstance(activity);
        if (!ads.interstitialReady) {
            return;
        }
        ads.interstitialReady = false;
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        TextView label = adLabel(activity);
        label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(label);
        dialog.show();
    }

    private static TextView adLabel(Context context) {
        TextView label = new TextView(context);
        label.setText(R.string.ad);
        label.setGravity(Gravity.CENTER);
        label.setPadding(16, 16, 16, 16);
        return label;
    }
}
