/*
 * Implements a small in-app browser around a WebView. onCreate binds the views, installs the page
 * and progress callbacks, then runs onEditorAction once so the text field's current content is
 * loaded at start. Typed input becomes a URL or a search URL, each started page writes its URL
 * back into the field, and each finished page is added to HistoryStore. The popup menu offers
 * reload, share, opening in another app and a history dialog that reloads a chosen entry.
 */
package robust.dev.browser;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;

import java.util.ArrayList;

import robust.gcm.library.model.LookupModel;

import ruzgar.lyrics.R;

import unnamed.AppUtils;
import unnamed.Callback;
import unnamed.HistoryStore;
import unnamed.IntentFactory;
import unnamed.Logger;

public class BrowserActivity extends AppCompatActivity implements PopupMenu.OnMenuItemClickListener {
    @Bind(R.id.back) public ImageView back;
    @Bind(R.id.text) public EditText text;
    @Bind(R.id.menu) public ImageView menu;
    @Bind(R.id.progress) public ProgressBar progress;
    @Bind(R.id.webView) public WebView webView;

    /**
     * Back walks the WebView's own history first; only when there is no earlier page does the
     * activity close normally.
     */
    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);
        // Binding must come before setupWebView and the first onEditorAction, which both use
        // webView, text and progress.
        ButterKnife.bind(this);
        setupWebView();
        // A null event is passed because onEditorAction does not read its arguments.
        onEditorAction(text, 0, null);
    }

    @OnClick(R.id.back)
    public void backClick(View view) {
        Logger.log("menuClick");
        webView.goBack();
    }

    @OnClick(R.id.menu)
    public void menuClick(View view) {
        Logger.log("menuClick");
        // The popup is anchored to the tapped menu view and reports choices to onMenuItemClick on
        // this activity.
        PopupMenu popupMenu = new PopupMenu(this, view);
        popupMenu.inflate(R.menu.popup_browser);
        popupMenu.setOnMenuItemClickListener(this);
        popupMenu.show();
    }

    @OnEditorAction(R.id.text)
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        Logger.log("onEditorAction");
        // Input without a .com/.net domain is treated as a search query; the checks ignore case
        String lowered = getQuery().toLowerCase();
        if (lowered.contains(".com") || lowered.contains(".net")) {
            if (!lowered.contains("http://") && !lowered.contains("https://")) {
                text.setText("http://" + getQuery());
            }
        } else {
            text.setText("https://www.google.com.tr/search?q=" + AppUtils.urlEncode(getQuery()));
        }
        // Reads the field again after setText, so the loaded URL is the rewritten, trimmed text.
        webView.loadUrl(getQuery());
        // Returning false leaves the action unconsumed, so the keyboard's default handling still
        // runs.
        return false;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Each branch compares the item id; an unlisted id does nothing, and false is returned in
        // every case.
        if (item.getItemId() == R.id.mnRefresh) {
            webView.reload();
        } else if (item.getItemId() == R.id.mnShare) {
            startActivity(IntentFactory.createShareIntent(webView.getTitle(), webView.getUrl()));
        } else if (item.getItemId() == R.id.mnOpenInAnotherBrowser) {
            // ACTION_VIEW with the current URL lets the system pick another app to show the page.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(webView.getUrl()));
            startActivity(intent);
        } else if (item.getItemId() == R.id.mnHistory) {
            loadHistory();
        }
        return false;
    }

    private void loadHistory() {
        HistoryStore.INSTANCE.loadHistory(new Callback<ArrayList<LookupModel>>() {
            @Override
            public void onResult(Exception e, ArrayList<LookupModel> saved) {
                // A missing or unreadable file shows an empty history.
                final ArrayList<LookupModel> histories = saved == null ? new ArrayList<LookupModel>() : saved;
                // labels and histories share indexes, so the dialog's which maps straight back to
                // the entry whose value is loaded.
                final String[] labels = new String[histories.size()];
                for (int i = 0; i < histories.size(); i++) {
                    labels[i] = histories.get(i).label;
                }

                // The dialog is built inside runOnUiThread, so the callback can be delivered on
                // any thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new AlertDialog.Builder(BrowserActivity.this).setTitle("History").setNegativeButton("close", null)
                                .setItems(labels,
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                webView.loadUrl(histories.get(which).value);
                                            }
                                        }).show();
                    }
                });
            }
        });
    }

    private String getQuery() {
        // Trimmed, so the domain and scheme checks ignore surrounding spaces.
        return text.getText().toString().trim();
    }

    private void setupWebView() {
        // onPageStarted shows the progress bar and writes the loading URL into the field;
        // onPageFinished hides it and records the page's title and URL as a history entry.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Logger.log("onPageStarted");
                progress.setVisibility(View.VISIBLE);
                text.setText(url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Logger.log("onPageFinished");
                progress.setVisibility(View.GONE);
                HistoryStore.INSTANCE.addToHistory(new LookupModel(webView.getTitle(), webView.getUrl()));
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int newProgress) {
                // newProgress is the WebView's load percentage, from 0 to 100.
                progress.setProgress(newProgress);
            }
        });

        webView.getSettings().setJavaScriptEnabled(true);
    }
}
