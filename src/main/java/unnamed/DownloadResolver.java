/*
 * Must be started on the main thread, because it creates and drives a WebView. Cookies and
 * JavaScript are turned on and the app's user agent is set before loading. The first of three
 * events ends the attempt: a console message carrying the link, a download the page starts, or a
 * load error. Each ending releases the WebView and nulls the shared webView field. The
 * page-finished and error handlers check that field, so they ignore events after release.
 */
package unnamed;

import android.graphics.Bitmap;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import robust.shared.SongModel;

// Loads the song's page in an off-screen WebView and reports the download link it yields.
public class DownloadResolver {
    private WebView webView;
    private static String TAG = DownloadResolver.class.getSimpleName();

    public void resolveDownloadUrl(SongModel song, final Callback<String> callback) {
        CookieManager.getInstance().setAcceptCookie(true);
        webView = new WebView(AppContext.context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUserAgentString(AppUtils.getUserAgent());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Logger.log(TAG, "pageStarted: " + url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Logger.log(TAG, "pageFinished: " + url);
                // Only a finished page whose URL contains "conversion" gets the script. The script
                // logs the href of the element with id "download" so that onConsoleMessage can
                // pick it up.
                if (webView == null || !url.contains("conversion")) return;
                String js = "javascript: console.log(document.getElementById('download').href);";
                webView.loadUrl(js);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Logger.log(TAG, "error: " + description + " " + failingUrl);
                // A page that fails to load yields no link, so the error is reported instead.
                if (webView == null) return;
                releaseWebView();
                callback.onResult(new Exception(description), null);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            public boolean onConsoleMessage(ConsoleMessage cm) {
                Logger.log(TAG,
                        "js: " + cm.sourceId() + "|" + cm.lineNumber() + "|" + cm.message());
                // Any console message whose text contains "download" is taken as the link. It is
                // passed to the callback before the WebView is released.
                if (cm.message().contains("download")) {
                    callback.onResult(null, cm.message());
                    releaseWebView();
                }
                return true;
            }
        });
        webView.setDownloadListener(new DownloadListener() {
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype, long contentLength) {
                Logger.log(TAG, "ua: " + userAgent);
                Logger.log(TAG, "onDownload: " + url);
                releaseWebView();
                // The URL the page tried to download is itself reported as the result.
                callback.onResult(null, url);
            }
        });
        // The song id fills the placeholder in the decrypted searchUrlFormat.
        webView.loadUrl(String.format(AppUtils.searchUrlFormat, song.id));
    }

    private void releaseWebView() {
        // Stops loading and destroys the view. Nulling the field is what the handlers' null checks
        // rely on.
        webView.stopLoading();
        webView.removeAllViews();
        webView.destroy();
        webView = null;
    }
}
