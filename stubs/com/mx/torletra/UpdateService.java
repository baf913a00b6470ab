/*
 * Stand-in for the update check of the com.mx.torletra library, which can't be had here. It asks
 * the update server at system property torletra.url (default http://localhost:8089/) for the newest
 * versionCode of an app key and shows the app_update popup when that is above the installed one.
 */
package com.mx.torletra;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateService {
    static final String TAG = "torletra";
    private final Activity activity;

    private UpdateService(Activity activity) {
        this.activity = activity;
    }

    public static UpdateService getIntance(Activity activity) {
        return new UpdateService(activity);
    }

    public void UpdateControl(final String appKey) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String newest = ask("update?app=" + appKey);
                    int installed = activity.getPackageManager()
                            .getPackageInfo(activity.getPackageName(), 0).versionCode;
                    if (newest != null && !newest.isEmpty() && Integer.parseInt(newest) > installed) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showUpdate();
                            }
                        });
                    }
                } catch (Exception e) {
                    Log.w(TAG, "update check failed: " + e);
                }
            }
        }).start();
    }

    /** The update server's answer to GET path, trimmed, or null when it has none for it (404). */
    static String ask(String path) throws IOException {
        URL url = new URL(System.getProperty("torletra.url", "http://localhost:8089/") + path);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            return body.toString("UTF-8").trim();
        } finally {
            connection.disconnect();
        }
    }

    private void showUpdate() {
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.app_update);
        ((TextView) dialog.findViewById(R.id.txtTitle)).setText("Uygulamanın yeni bir sürümü var.");
        dialog.findViewById(R.id.btnUpdate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + activity.getPackageName())));
            }
        });
        dialog.findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
