/*
 * Runs the app's main screen. It shows a home page of horizontal video rows filled from the
 * Dailymotion API and a BrowserManager fragment that opens addresses or search queries from the
 * search bar, an incoming intent or a returned activity result. A bottom bar and a drawer switch
 * between the browser and a Downloads fragment: each switch first removes the three overlay
 * fragments found by tag, then adds or re-shows content, and advances a shared counter that
 * schedules interstitial ads. Back presses go to the callback stored in
 * VDApp.instance.exitCallback, which onDestroy clears; otherwise they reach one exit dialog that
 * is built once and reused. Every handler relies on views bound in onCreate.
 */
package com.fenratro.allinonedownloadreels.videodownloadersocialmedia;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.kikt.view.CustomRatingBar;
import com.fenratro.allinonedownloadreels.videodownloadersocialmedia.model.ListArray;
import com.fenratro.allinonedownloadreels.videodownloadersocialmedia.model.Video_Item;

import video.downloader.app.core.RatingNegativeClickListener;
import video.downloader.app.core.RatingPositiveClickListener;
import video.downloader.app.core.RatingStarListener;
import video.downloader.app.core.SearchTextWatcher;
import video.downloader.app.core.adapter.VideoListAdapter;
import video.downloader.app.core.adapter.VideoSitesAdapter;
import video.downloader.app.core.ads.AdsManager;
import video.downloader.app.core.ads.ExitCancelClickListener;
import video.downloader.app.core.ads.ExitConfirmClickListener;
import video.downloader.app.core.ads.ExitDialog;
import video.downloader.app.core.browser.AdBlocker;
import video.downloader.app.core.browser.AdFilterUpdater;
import video.downloader.app.core.browser.BrowserManager;
import video.downloader.app.core.ui.fragment.DownloadsFragment;
import video.downloader.app.core.ui.fragment.MainContainerFragment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class MainActivity extends AppCompatActivity implements View.OnClickListener, TextView.OnEditorActionListener, NavigationView.OnNavigationItemSelectedListener {
    /**
     * Request code checked in onActivityResult; a RESULT_CANCELED result carrying it opens an exit
     * confirmation dialog.
     */
    private static final int DELETE_CODE = 1552;
    public ImageView backButton;
    public FrameLayout bannerContainer;

    public EditText searchBar;
    public ImageView searchCancelButton;
    public ImageView downloadIcon;
    public ImageView browserIcon;
    public ImageView galleryIcon;
    public LinearLayout downloadLayout;
    public LinearLayout browserLayout;
    public TextView downloadText;
    public TextView browserText;
    public LinearLayout galleryLayout;
    public TextView galleryText;
    public ImageView searchButton;
    public DrawerLayout drawerLayout;
    public NavigationView navigationView;
    public Toolbar toolbar;
    public RecyclerView trendingList;
    public RecyclerView sportsList;
    public RecyclerView fashionList;
    public RecyclerView musicList;

    /**
     * Each URL asks the API for 30 videos with the title, url and thumbnail_180_url fields;
     * onCreate hands each one to loadVideoList together with the row it fills.
     */
    public String trendingUrl =
            "https://api.dailymotion.com/videos?fields=title,url,thumbnail_180_url," +
                    "&sort=trending" +
                    "&limit=30";

    public String musicUrl =
            "https://api.dailymotion.com/videos?fields=title,url,thumbnail_180_url," +
                    "&channel=music" +
                    "&limit=30";
    public String sportsUrl =
            "https://api.dailymotion.com/videos?fields=title,url,thumbnail_180_url," +
                    "&channel=sport" +
                    "&limit=30";
    /**
     * Combines a channel filter with a search term, so the API applies both to the same 30-result
     * query.
     */
    public String fashionUrl =
            "https://api.dailymotion.com/videos?fields=title,url,thumbnail_180_url," +
                    "&channel=music" +
                    "&limit=30" +
                    "&search=Fashion";

    public RelativeLayout topBarIcons;
    public RelativeLayout homeContent;
    public Uri intentUri;
    /**
     * Reused from the fragment manager under tag "BM" when one exists, so a recreated activity
     * keeps the restored instance instead of adding a second.
     */
    public BrowserManager browserFragment;

    public FragmentManager fragmentManager;
    public SharedPreferences prefs;
    /**
     * Receives every result passed to onRequestPermissionsResult; it is dereferenced there without
     * a null check, so it has to be assigned before any permission request returns.
     */
    public ActivityCompat.OnRequestPermissionsResultCallback permissionHandler;

    /**
     * Built on the first showExitDialog call and kept, so later calls only show the same dialog
     * again.
     */
    public Dialog exitDialog;

    /**
     * Cycles 3, 1, 2, 3 inside showCounterToast; starting at 3 makes the first tab switch show an
     * interstitial, which the load at the end of onCreate prepares.
     */
    public int adCounter = 3;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is added, so this call precedes
        // setContentView; the fullscreen flags then hide the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.navigation_drawer_layout);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        homeContent = findViewById(R.id.home_content);
        prefs = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
        viewAllButton = findViewById(R.id.btnViewAll);
        trendingList = findViewById(R.id.rvDailymotion);
        sportsList = findViewById(R.id.rvDailymotio_sports);
        fashionList = findViewById(R.id.rvDailymotio_fasion);
        musicList = findViewById(R.id.rvDailymotio_music);
        browserIcon = findViewById(R.id.btnBrowser);
        browserLayout = findViewById(R.id.btnBrowserll);
        browserText = findViewById(R.id.btnBrowsertxt);
        downloadLayout = findViewById(R.id.btnPrgressDownloadll);
        downloadIcon = findViewById(R.id.btnPrgressDownload);
        downloadText = findViewById(R.id.btnPrgressDownloadtxt);
        galleryIcon = findViewById(R.id.btnGalleryDownloaded);
        galleryLayout = findViewById(R.id.btnGalleryDownloadedll);
        galleryText = findViewById(R.id.btnGalleryDownloadedtxt);
        backButton = findViewById(R.id.btn_nav_back);

        // Added on the first onCreate only; a recreated activity gets the restored one back.
        if (savedInstanceState == null) {
            getSupportFragmentManager().
                    beginTransaction().setReorderingAllowed(true).add(R.id.fragment_container_view,
                            MainContainerFragment.class, null).commit();
        }


        topBarIcons = findViewById(R.id.top_bar_icons);
        // Read once here; onStart opens it on the next start only, so returning to the activity
        // keeps the current page.
        intentUri = getIntent().getData();

        fragmentManager = this.getSupportFragmentManager();
        // Checked first because after a configuration change the fragment manager has already
        // restored the tagged BrowserManager.
        browserFragment = (BrowserManager) getSupportFragmentManager().findFragmentByTag("BM");
        if (browserFragment == null) {
            browserFragment = new BrowserManager();
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // Container id 0 attaches the fragment without placing it in any container view of
            // this layout.
            ft.add(0, browserFragment, "BM");
            ft.commit();
        }

        searchCancelButton = findViewById(R.id.btn_search_cancel);
        searchCancelButton.setOnClickListener(this);
        searchButton = findViewById(R.id.btn_search);
        searchBar = findViewById(R.id.et_search_bar);
        // Keeps the soft keyboard closed when the screen opens, even though the search bar is an
        // editable field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        searchBar.addTextChangedListener(new SearchTextWatcher(this));
        searchBar.setOnEditorActionListener(this);
        searchButton.setOnClickListener(this);

        // Four independent requests; each row fills whenever its own response arrives, in any
        // order, and a failed one leaves its row empty.
        loadVideoList(trendingUrl, trendingList);
        loadVideoList(musicUrl, musicList);
        loadVideoList(sportsUrl, sportsList);
        loadVideoList(fashionUrl, fashionList);

        RecyclerView videoSitesList = findViewById(R.id.rvVideoSitesList);
        videoSitesList.setLayoutManager(new LinearLayoutManager(MainActivity.this, LinearLayoutManager.HORIZONTAL, false));
        videoSitesList.setAdapter(new VideoSitesAdapter(this));

        drawerLayout = findViewById(R.id.drawer_layout);
        // The toggle ties the toolbar's navigation icon to the drawer; syncState sets the icon to
        // match whether the drawer is currently open.
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout,
                toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();

        navigationView = findViewById(R.id.navigation_drawer);
        navigationView.setNavigationItemSelectedListener(this);

        bannerContainer = findViewById(R.id.main_banner_container);
        AdsManager.loadBanner(this, bannerContainer);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Shows the toolbar first, since selectProgressTab itself never changes toolbar
        // visibility.
        downloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toolbar.setVisibility(View.VISIBLE);
                selectProgressTab();
            }
        });
        browserLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showToolbar();
                selectBrowserTab();
            }
        });
        // Same steps as selectProgressTab, except that the gallery item is highlighted and
        // "download" rather than "progress" is stored under "action"; both add a DownloadsFragment
        // under tag "Downloads", so the stored value is what tells them apart.
        galleryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                browserIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_home_purple));
                browserIcon.setColorFilter(ContextCompat.getColor(MainActivity.this, R.color.grey_40), PorterDuff.Mode.SRC_IN);
                browserText.setTextColor(getResources().getColor(R.color.grey_40));
                downloadIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_downloads));
                downloadIcon.setColorFilter(ContextCompat.getColor(MainActivity.this, R.color.grey_40), PorterDuff.Mode.SRC_IN);
                downloadText.setTextColor(getResources().getColor(R.color.grey_40));
                galleryIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_cloud_download));
                galleryIcon.setColorFilter(ContextCompat.getColor(MainActivity.this, R.color.nav_bottom_bar_option_select_Color), PorterDuff.Mode.SRC_IN);
                galleryText.setTextColor(getResources().getColor(R.color.nav_bottom_bar_option_select_Color));

                // Removal comes first so the add below does not stack a second fragment under
                // "Downloads"; the transactions are queued and run in commit order.
                removeDownloadsFragment();
                removeHistoryFragment();
                removeWhatsappFragment();

                SharedPreferences.Editor edt = prefs.edit();
                edt.putString("action", "download");
                edt.apply();
                Log.d("downloadClicked: ", "inside download click after null");
                browserFragment.hideBrowser();
                browserFragment.hideCurrentWindow();
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.add(R.id.main_content, new DownloadsFragment(), "Downloads");
                ft.commit();
                showCounterToast();
            }
        });

        // Returning false reports every toolbar menu item as not handled by this listener.
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                return false;
            }
        });
        // Preloads an interstitial so one is ready for the first showCounterToast call, which
        // shows one at once because the counter starts at 3.
        AdsManager.getInstance(this).loadInterstitial(this);

    }

    /**
     * Called from loadVideoList's response listener with the parsed items, on the main thread
     * where Volley delivers responses.
     */
    public void setupList(ArrayList<Video_Item> videoList, RecyclerView recyclerView) {
        // Replaces the row's adapter on each call.
        recyclerView.setLayoutManager(new LinearLayoutManager(MainActivity.this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(new VideoListAdapter(MainActivity.this, videoList));

    }
    /**
     * Stored in VDApp.instance.exitCallback; when one is set, onBackPressed calls onExit instead
     * of showing the exit dialog.
     */
    public interface ExitCallback {
        public void onExit();

    }
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.nav_home:

                showToolbar();
                searchBar.getText().clear();
                getBrowserFragment().goHome();
                // getBrowserFragment has just hidden the top icons, and runOnUiThread runs that
                // inline on the main thread, so this line shows them again after goHome.
                topBarIcons.setVisibility(View.VISIBLE);
                break;
            case R.id.nav_share:
                String text = getString(R.string.share_msg);
                // The share text gets the app's store listing address, built from the package
                // name, on a new line.
                final String uri = "https://play.google.com/store/apps/details?id=" + getPackageName();
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_TEXT, text + "\n" + uri);
                shareIntent.setType("text/plain");
                startActivity(shareIntent);
                break;
            case R.id.nav_rate:
                // Back and outside touches do not close this dialog; the two button listeners
                // receive it so they can act on it.
                Dialog dialog = new Dialog(MainActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.rating_dialog_layout);
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.getWindow().setBackgroundDrawable(
                        new ColorDrawable(android.graphics.Color.TRANSPARENT));
                TextView yesButton = dialog.findViewById(R.id.dialog_rating_button_positive);
                TextView noButton = dialog.findViewById(R.id.dialog_rating_button_negative);
                CustomRatingBar ratingBar = dialog.findViewById(R.id.dialog_rating_rating_bar);
                ratingBar.setOnStarChangeListener(new RatingStarListener(this));
                yesButton.setOnClickListener(new RatingPositiveClickListener(this, dialog));
                noButton.setOnClickListener(new RatingNegativeClickListener(this, dialog));
                dialog.show();
                break;
            case R.id.nav_exit:
                showExitDialog();
                break;
            case R.id.nav_video_progress:
                toolbar.setVisibility(View.VISIBLE);
                selectProgressTab();
                break;
            default:
                break;
        }
        // Returning false leaves the tapped item unhighlighted.
        drawerLayout.closeDrawer(Gravity.START);
        return false;
    }

    /**
     * Does nothing when no fragment has the tag; commit is asynchronous, so findFragmentByTag can
     * still return the fragment until the queued transaction runs.
     */
    public final void removeDownloadsFragment() {
        Fragment videoFragment = fragmentManager.findFragmentByTag("Downloads");
        if (videoFragment != null) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.remove(videoFragment);
            ft.commit();
        }
    }

    public final void removeHistoryFragment() {
        Fragment videoHistoryFragment = fragmentManager.findFragmentByTag("History");
        if (videoHistoryFragment != null) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.remove(videoHistoryFragment);
            ft.commit();
        }
    }

    public final void removeWhatsappFragment() {
        Fragment videoWhatsappFragment = fragmentManager.findFragmentByTag("Whatsapp");
        if (videoWhatsappFragment != null) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.remove(videoWhatsappFragment);
            ft.commit();
        }
    }

    @Override
    public void onBackPressed() {
        topBarIcons.setVisibility(View.VISIBLE);
        // With an overlay fragment present, back runs the exit callback and then returns to the
        // browser tab, whose setup removes all three overlays by tag.
        if (fragmentManager.findFragmentByTag("Downloads") != null ||
                fragmentManager.findFragmentByTag("History") != null ||
                fragmentManager.findFragmentByTag("Whatsapp") != null) {
            VDApp.instance.exitCallback.onExit();
            if (browserFragment.showCurrentWindow() == 0) topBarIcons.setVisibility(View.VISIBLE);
            selectBrowserTab();
        } else if (fragmentManager.findFragmentByTag("Settings") != null) {
            VDApp.instance.exitCallback.onExit();
            browserFragment.showCurrentWindow();
        } else {
            // On the plain home screen a stored callback takes the back press, and only when none
            // is stored does the exit dialog appear, so no branch finishes the activity directly.
            ExitCallback exitCallback = VDApp.instance.exitCallback;
            if (exitCallback != null) {
                exitCallback.onExit();
                topBarIcons.setVisibility(View.VISIBLE);
            }else {
                showExitDialog();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_search:
                String url = searchBar.getText().toString();
                if (Patterns.WEB_URL.matcher(url).matches()) {
                    // An address without http:// or https:// gets http://.
                    if (!url.startsWith("http://") && !url.startsWith("https://")) {
                        url = "http://" + url;
                    }
                } else {
                    url = "https://google.com/search?q=" + Uri.encode(url);
                }
                // Goes through getBrowserFragment, which also hides the top bar icons as the page
                // opens.
                getBrowserFragment().openUrl(url);
                break;
            case R.id.btn_search_cancel:
                searchBar.getText().clear();
                break;
        }
    }

    public ImageView viewAllButton;


    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Same address rules as the search button, triggered by the keyboard's Go key; other IME
        // actions are ignored, and returning false leaves the editor's default handling to run as
        // well.
        if (actionId == EditorInfo.IME_ACTION_GO) {
            String url = searchBar.getText().toString();
            if (Patterns.WEB_URL.matcher(url).matches()) {
                if (!url.startsWith("http://") && !url.startsWith("https://")) {
                    url = "http://" + url;
                }
            } else {
                url = "https://google.com/search?q=" + Uri.encode(url);
            }
            getBrowserFragment().openUrl(url);
        }
        return false;
    }

    @Override
    public void onStart() {

        super.onStart();

        if (intentUri != null) {
            browserFragment.openUrl(intentUri.toString());
            intentUri = null;
        }

        // Refresh the ad filters when they were last updated on another day
        AdBlocker adBlocker = browserFragment.adBlocker;
        Context context = browserFragment.getActivity();
        SharedPreferences settings = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        // The key uses the "dd MM yyyy" pattern and is compared as a string with the key stored in
        // the "settings" file of this activity, the browser fragment's host; with nothing stored
        // the comparison fails, so the first start always runs an update.
        String today = new SimpleDateFormat("dd MM yyyy", Locale.getDefault()).format(new Date());
        Log.d("VDDebug",
                "update: " + today + " "
                        + settings.getString(context.getString(R.string.adFiltersLastUpdated), ""));
        if (!today.equals(settings.getString(context.getString(R.string.adFiltersLastUpdated), ""))) {
            // The updater receives the preferences and today's key; this method never writes the
            // stored key itself, so later starts on the same day skip the update only if the
            // updater saves it.
            new AdFilterUpdater(adBlocker, context, settings, today).start();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Back callbacks belong to this activity's fragments, destroyed with it.
        VDApp.instance.exitCallback = null;

    }

    /**
     * Each call hides the top bar icons as a side effect: runOnUiThread runs the Runnable
     * immediately on the main thread and posts it from any other thread.
     */
    public BrowserManager getBrowserFragment() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                topBarIcons.setVisibility(View.GONE);
            }
        });
        return browserFragment;

    }


    public void showToolbar() {
        toolbar.setVisibility(View.VISIBLE);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled DELETE_CODE result reuses the delete-video layout as an exit confirmation:
        // the delete button is relabelled "Exit" and finishes the activity, while close only
        // dismisses the dialog.
        if (requestCode == DELETE_CODE && resultCode == RESULT_CANCELED) {

            final Dialog dialog = new Dialog(MainActivity.this);
            dialog.setContentView(R.layout.dialog_delete_video);
            ImageView icon = dialog.findViewById(R.id.icon);
            TextView message = dialog.findViewById(R.id.content);
            Button close = dialog.findViewById(R.id.bt_close);
            Button delete = dialog.findViewById(R.id.bt_delete);
            delete.setText("Exit");
            icon.setImageResource(R.drawable.ic_smile_icon);
            message.setText(R.string.exit_app_text);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();

                    finish();
                }
            });


            dialog.show();

        }
        // Request code 123 returns an address in the "uri" extra, which fills the search bar and
        // is opened in the browser.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 123:
                    EditText urlBar = findViewById(R.id.et_search_bar);
                    urlBar.setText(data.getStringExtra("uri"));
                    getBrowserFragment().openUrl(data.getStringExtra("uri"));
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows the top bar icons whenever the screen returns to the foreground, undoing any hide
        // left by getBrowserFragment.
        topBarIcons.setVisibility(View.VISIBLE);

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        permissionHandler.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    public void showExitDialog() {
        if (exitDialog == null) {
            // An empty anonymous ExitDialog implementation, handed to both button listeners.
            ExitDialog exitActions = new ExitDialog() {
            };
            View dialogView = LayoutInflater.from(MainActivity.this).inflate(R.layout.all_downloader_exit_dialog, null);
            Dialog dialog = new Dialog(MainActivity.this, android.R.style.Theme_Translucent_NoTitleBar);
            WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();

            wmlp.gravity = Gravity.CENTER;

            // Clears the dimming behind the dialog and sizes it to the full window.
            wmlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
            wmlp.height = WindowManager.LayoutParams.MATCH_PARENT;
            // Cancelable, so the back key closes it without either button.
            dialog.setCancelable(true);

            dialog.setContentView(dialogView);

            // The native ad loads only when the dialog is first built; later calls re-show the
            // same dialog with whatever that load produced.
            AdsManager.loadNativeAd(this, dialogView.findViewById(R.id.framlayoutAds));
            dialogView.findViewById(R.id.btnCancle).setOnClickListener(new ExitCancelClickListener(dialog, exitActions));
            dialogView.findViewById(R.id.btnOk).setOnClickListener(new ExitConfirmClickListener(dialog, exitActions));

            exitDialog = dialog;
            dialog.show();
        } else if (!exitDialog.isShowing()) {
            exitDialog.show();
        }

    }

    public final void loadVideoList(String urlWs, final RecyclerView list) {
        // A fresh list for each call, captured by the listener, so the four rows never share
        // items.
        final ArrayList<Video_Item> videoList = new ArrayList<>();

        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // A body that holds no list leaves the row empty, as a failed request does.
                ListArray listArray;
                try {
                    listArray = new Gson().fromJson(response, ListArray.class);
                } catch (JsonSyntaxException e) {
                    return;
                }
                if (listArray == null || listArray.getList() == null) {
                    return;
                }
                // Items are copied in response order; Volley delivers this listener on the main
                // thread, so setupList can set the adapter directly.
                for (int i = 0; i < listArray.getList().size(); i++) {
                    Video_Item item = listArray.getList().get(i);
                    videoList.add(item);
                }
                setupList(videoList, list);
            }
        };
        // A GET request whose error listener does nothing.
        Request<String> stringRequest = new StringRequest(
                Request.Method.GET,
                urlWs,
                listener,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }
        );
        // The queue lives on the application object, so every call and every activity instance
        // shares one started queue and its disk cache in the "volley" subdirectory of the app
        // cache directory.
        VDApp app = VDApp.instance;
        // Create the shared request queue on first use
        if (app.requestQueue == null) {
            Context applicationContext = app.getApplicationContext();
            BasicNetwork network = new BasicNetwork(new HurlStack());
            File cacheDir = new File(applicationContext.getCacheDir(), "volley");
            RequestQueue queue = new RequestQueue(new DiskBasedCache(cacheDir), network);
            queue.start();
            app.requestQueue = queue;
        }
        // Responses can be served from the DiskBasedCache when the server's cache headers allow
        // it.
        app.requestQueue.add(stringRequest);
    }

    /**
     * Highlights the browser item, brings back the browser and its current window, removes every
     * overlay fragment and returns the browser to its home page with an empty search bar.
     */
    public final void selectBrowserTab() {
        browserIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_home_purple));
        browserIcon.setColorFilter(ContextCompat.getColor(MainActivity.this, R.color.nav_bottom_bar_option_select_Color), PorterDuff.Mode.SRC_IN);
        browserText.setTextColor(getResources().getColor(R.color.nav_bottom_bar_option_select_Color));
        downloadIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_downloads));
        downloadIcon.setColorFilter(ContextCompat.getColor(MainActivity.this, R.color.grey_40), PorterDuff.Mode.SRC_IN);
        downloadText.setTextColor(getResources().getColor(R.color.grey_40));
        galleryIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_cloud_download));
        galleryIcon.setColorFilter(ContextCompat.getColor(MainActivity.this, R.color.grey_40), PorterDuff.Mode.SRC_IN);
        galleryText.setTextColor(getResources().getColor(R.color.grey_40));
        browserFragment.showBrowser();
        browserFragment.showCurrentWindow();
        removeDownloadsFragment();
        removeHistoryFragment();
        removeWhatsappFragment();
        showToolbar();
        searchBar.getText().clear();
        getBrowserFragment().goHome();
        // Undoes the hide that getBrowserFragment performed inline on the previous line.
        topBarIcons.setVisibility(View.VISIBLE);
        showCounterToast();
    }

    /**
     * Highlights the progress item, removes existing overlays, stores "progress" under "action",
     * hides the browser and its current window, then adds a new DownloadsFragment into
     * main_content.
     */
    public final void selectProgressTab() {
        browserIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_home_purple));
        browserIcon.setColorFilter(ContextCompat.getColor(MainActivity.this, R.color.grey_40), PorterDuff.Mode.SRC_IN);
        browserText.setTextColor(getResources().getColor(R.color.grey_40));
        downloadIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_downloads));
        downloadIcon.setColorFilter(ContextCompat.getColor(MainActivity.this, R.color.nav_bottom_bar_option_select_Color), PorterDuff.Mode.SRC_IN);
        downloadText.setTextColor(getResources().getColor(R.color.nav_bottom_bar_option_select_Color));
        galleryIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_cloud_download));
        galleryIcon.setColorFilter(ContextCompat.getColor(MainActivity.this, R.color.grey_40), PorterDuff.Mode.SRC_IN);
        galleryText.setTextColor(getResources().getColor(R.color.grey_40));
        removeDownloadsFragment();
        removeHistoryFragment();
        removeWhatsappFragment();
        SharedPreferences.Editor edt = prefs.edit();
        edt.putString("action", "progress");
        edt.apply();
        Log.d("downloadClicked: ", "inside download click after null");
        browserFragment.hideBrowser();
        browserFragment.hideCurrentWindow();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(R.id.main_content, new DownloadsFragment(), "Downloads");
        ft.commit();
        showCounterToast();
    }

    // Shows an interstitial on every third call and preloads one on the call before
    public final void showCounterToast() {
        Toast.makeText(this, adCounter + "", Toast.LENGTH_SHORT).show();
        // Trace from the initial 3: this call shows an ad and sets 1; the next raises it to 2; the
        // next preloads an ad and sets 3; the fourth shows one again. The toast displays the value
        // before it changes.
        if (adCounter == 3) {
            AdsManager.showInterstitial(this);
            adCounter = 1;
        } else if (adCounter == 2) {
            AdsManager.getInstance(this).loadInterstitial(this);
            adCounter = 3;
        } else {
            adCounter++;
        }
    }

}
