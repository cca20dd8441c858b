/*
 * onPreExecute chooses the target file and shows the dialog on the UI thread. doInBackground
 * streams the body of the first URL into that file in 8 KB chunks and publishes percent progress.
 * onPostExecute or onCancelled closes the dialog and either starts the installer or deletes the
 * file. The file name is fixed, so each run overwrites the previous download.
 */
package com.zaldeto.android.center.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the update APK into the app's files folder, showing progress in the given dialog,
 * then opens the installer through ReleaseFileProvider ("<package>.fileprovider").
 */
public class DownloadTask extends AsyncTask<String, Integer, String> {
    private static final String TAG = "DownloadTask";
    private static final String APK_NAME = "update.apk";

    private final Context context;
    private final ProgressDialog progressDialog;
    /**
     * Set in onPreExecute, which AsyncTask runs before doInBackground, and read by every later
     * step.
     */
    private File apkFile;

    public DownloadTask(Context context, ProgressDialog progressDialog) {
        this.context = context;
        this.progressDialog = progressDialog;
    }

    @Override
    protected void onPreExecute() {
        // Uses the app's external files folder when it is available and the internal one
        // otherwise; the app can write to either without a storage permission.
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        apkFile = new File(dir, APK_NAME);
        progressDialog.show();
    }

    /**
     * Returns null when the whole file was saved, otherwise the reason it was not.
     */
    @Override
    protected String doInBackground(String... urls) {
        HttpURLConnection connection = null;
        try {
            // Only urls[0] is used, so execute() must be given at least one URL.
            connection = (HttpURLConnection) new URL(urls[0]).openConnection();
            connection.connect();
            // HttpURLConnection does not follow redirects between http and https, so such a link
            // ends here with its 3xx code.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "Server returned HTTP " + connection.getResponseCode()
                        + " " + connection.getResponseMessage();
            }
            // This is -1 when the server sends no Content-Length; progress is then never published
            // and the dialog keeps the state it was shown with.
            int fileLength = connection.getContentLength();
            try (InputStream input = connection.getInputStream();
                 OutputStream output = new FileOutputStream(apkFile)) {
                byte[] buffer = new byte[8192];
                long total = 0;
                int count;
                while ((count = input.read(buffer)) != -1) {
                    // Checked once per chunk, so cancel() stops the download within one read;
                    // onCancelled then removes the partial file.
                    if (isCancelled()) {
                        return "cancelled";
                    }
                    total += count;
                    if (fileLength > 0) {
                        // Percent of bytes read so far, worked out in long: 4,096,000 of 8,192,000
                        // bytes gives 50. In int, total * 100 would overflow once total passes
                        // about 21 MB.
                        publishProgress((int) (total * 100 / fileLength));
                    }
                    output.write(buffer, 0, count);
                }
            }
            // Reached only after try-with-resources has closed both streams, so the file is
            // complete when onPostExecute installs it.
            return null;
        } catch (Exception e) {
            // Any failure, such as a bad URL or a write error, becomes its text here, so
            // onPostExecute logs it instead of the task crashing.
            return e.toString();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        // The first update switches the dialog from a spinner to a bar from 0 to 100.
        progressDialog.setIndeterminate(false);
        progressDialog.setMax(100);
        progressDialog.setProgress(progress[0]);
    }

    @Override
    protected void onPostExecute(String result) {
        progressDialog.dismiss();
        if (result != null) {
            LogUtils.e(TAG, "Download error: " + result);
            // Removes a partial or empty file so it is never offered to the installer.
            apkFile.delete();
            return;
        }
        openInstaller();
    }

    @Override
    protected void onCancelled(String result) {
        progressDialog.dismiss();
        apkFile.delete();
    }

    private void openInstaller() {
        // The authority must match a FileProvider declared in the manifest whose paths cover the
        // chosen folder; otherwise getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apkFile);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The read grant lets the installer open the content URI, and NEW_TASK is needed because
        // context may not be an activity.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
