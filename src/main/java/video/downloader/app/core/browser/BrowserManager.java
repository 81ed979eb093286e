/*
 * Keeps a list of WebView windows inside MainContainerFragment's view and treats the last one as
 * current. openUrl makes a window when needed, loads the url, hides MainActivity's home content
 * and registers exitCallback in VDApp so Back comes here. goHome destroys that window, shows home
 * content again and unregisters the callback only if it is still the registered one. Each window
 * drops requests to hosts that AdBlocker lists and hands page downloads to DownloadManager.
 * adBlocker is only set in onCreate, so openUrl must not run before it.
 */
package video.downloader.app.core.browser;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.fenratro.allinonedownloadreels.videodownloadersocialmedia.MainActivity;
import com.fenratro.allinonedownloadreels.videodownloadersocialmedia.R;
import com.fenratro.allinonedownloadreels.videodownloadersocialmedia.VDApp;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

/**
 * The browser: its windows are WebViews shown in MainContainerFragment's view. While a window is
 * open, Back goes back in the page's history and, with none left, closes the window.
 */
public class BrowserManager extends Fragment {
    /**
     * Read by shouldInterceptRequest on the WebView's request thread for every resource a page
     * loads.
     */
    public AdBlocker adBlocker;
    /**
     * The last element is the current window. openUrl only makes a window when this list is empty,
     * so it never holds more than one.
     */
    private final ArrayList<WebView> windows = new ArrayList<>();
    private final MainActivity.ExitCallback exitCallback = new MainActivity.ExitCallback() {
        @Override
        public void onExit() {
            WebView window = currentWindow();
            // With history left, Back stays in the page; without it, the window is closed.
            if (window != null && window.canGoBack()) {
                window.goBack();
            } else {
                // goHome also unregisters this callback, so the next Back no longer reaches it.
                goHome();
                // Handed back by a screen that closed after the window did: Back is at home.
                if (window == null) {
                    ((MainActivity) requireActivity()).showExitDialog();
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the saved filter file on the main thread. A missing or unreadable file leaves the
        // blocker empty, so nothing is blocked until a list is loaded.
        adBlocker = new AdBlocker(requireContext());
    }

    /** Shows the page in the current window, made when none is open, instead of the home content. */
    public void openUrl(String url) {
        WebView window = currentWindow();
        if (window == null) {
            window = newWindow();
        }
        window.loadUrl(url);
        window.setVisibility(View.VISIBLE);
        // hideBrowser may have hidden the whole area, and a visible window alone would not show
        // inside a hidden parent.
        showBrowser();
        ((MainActivity) requireActivity()).homeContent.setVisibility(View.GONE);
        // Set on every open, so Back comes back here even if another screen installed its own
        // callback since.
        VDApp.instance.exitCallback = exitCallback;
    }

    /** Closes the open window and shows the home content again. */
    public void goHome() {
        WebView window = currentWindow();
        if (window != null) {
            // Taken out of the list before destroy, so currentWindow never returns a destroyed
            // WebView.
            windows.remove(window);
            browserArea().removeView(window);
            window.destroy();
        }
        // Compared by identity, so a callback that another screen registered later stays in place.
        if (VDApp.instance.exitCallback == exitCallback) {
            VDApp.instance.exitCallback = null;
        }
        ((MainActivity) requireActivity()).homeContent.setVisibility(View.VISIBLE);
    }

    public void showBrowser() {
        browserArea().setVisibility(View.VISIBLE);
    }

    public void hideBrowser() {
        browserArea().setVisibility(View.GONE);
    }

    public void hideCurrentWindow() {
        WebView window = currentWindow();
        if (window != null) {
            window.setVisibility(View.GONE);
        }
    }

    /** Shows the current window, if any, and returns how many windows are open. */
    public int showCurrentWindow() {
        WebView window = currentWindow();
        if (window != null) {
            window.setVisibility(View.VISIBLE);
        }
        // Returns 0 when no window is open, and otherwise 1.
        return windows.size();
    }

    private WebView currentWindow() {
        return windows.isEmpty() ? null : windows.get(windows.size() - 1);
    }

    private ViewGroup browserArea() {
        // This is the FrameLayout that MainContainerFragment returns; requireView throws if that
        // fragment has no view yet.
        return (ViewGroup) getParentFragmentManager()
                .findFragmentById(R.id.fragment_container_view).requireView();
    }

    private WebView newWindow() {
        final Context context = requireContext();
        WebView window = new WebView(context);
        window.getSettings().setJavaScriptEnabled(true);
        window.setWebViewClient(new WebViewClient() {
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // An empty text/plain body answers a blocked ad request, so the page sees a
                // finished empty load instead of a network fetch.
                if (adBlocker.isAd(url)) {
                    return new WebResourceResponse("text/plain", "utf-8", new ByteArrayInputStream(new byte[0]));
                }
                return super.shouldInterceptRequest(view, url);
            }
        });
        // A file that a page starts to download goes to DownloadManager, into the app's download folder.
        window.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                        String mimetype, long contentLength) {
                String name = URLUtil.guessFileName(url, contentDisposition, mimetype);
                // Saved under the app's external Downloads folder, the folder that
                // DownloadsFragment lists; the notification stays after completion.
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url))
                        .setTitle(name)
                        .setMimeType(mimetype)
                        .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                        .setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, name);
                ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
            }
        });
        // Added to the list before the view, so currentWindow sees it at once; MATCH_PARENT fills
        // the container.
        windows.add(window);
        browserArea().addView(window, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return window;
    }
}
