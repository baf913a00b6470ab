/*
 * Stand-in for the news popup of the com.mx.torletra library, which can't be had here. It asks the
 * update server (see UpdateService) for the news page of an app key and shows it in the app_news
 * popup.
 */
package com.mx.torletra;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class NewsService {
    private final Activity activity;

    private NewsService(Activity activity) {
        this.activity = activity;
    }

    public static NewsService getIntance(Activity activity) {
        return new NewsService(activity);
    }

    public void NewsControl(final String appKey) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String page = UpdateService.ask("news?app=" + appKey);
                    if (page != null && !page.isEmpty()) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showNews(page);
                            }
                        });
                    }
                } catch (Exception e) {
                    Log.w(UpdateService.TAG, "news check failed: " + e);
                }
            }
        }).start();
    }

    private void showNews(String page) {
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.app_news);
        final View loading = dialog.findViewById(R.id.imgLoading);
        WebView webView = (WebView) dialog.findViewById(R.id.webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                loading.setVisibility(View.GONE);
            }
        });
        webView.loadUrl(page);
        dialog.findViewById(R.id.popUpArea).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
