/*
 * Downloads the file at the first URL passed to execute into a fixed-name APK, then starts a VIEW
 * intent so it can be installed. onPreExecute shows a progress dialog on the main thread, and
 * doInBackground streams the response to apkFile on a worker thread while publishing percentages.
 * onProgressUpdate switches the dialog to a 0–100 bar, and onPostExecute dismisses it, then shows
 * a failure toast or opens the file. apkFile is set in the background step and read in the post
 * step, carrying the result between the two.
 */
package app.settings;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.widget.Toast;

import androidx.core.content.FileProvider;


import obnefen.fourk.app.MyApp;


import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Set;

/**
 * Downloads the update APK and then opens the package installer for it.
 */
public final class UpdateDownloader extends AsyncTask {
   public ProgressDialog progressDialog;
   public File apkFile;
   public final SettingsFragment fragment;

   public UpdateDownloader(SettingsFragment fragment) {
      this.fragment = fragment;
   }

   /** Returns null on success or when cancelled, otherwise the error text. */
   @Override
   public final Object doInBackground(Object[] params) {
      // Only the first element is used. An empty array throws inside the try, so its text comes
      // back as the error result.
      String[] urls = (String[]) params;
      HttpURLConnection connection = null;
      InputStream input = null;
      OutputStream output = null;
      try {
         connection = (HttpURLConnection) new URL(urls[0]).openConnection();
         connection.setConnectTimeout(60000);
         connection.connect();
         // Is -1 when the server sends no length. In that case no progress is published, and the
         // dialog stays indeterminate.
         int contentLength = connection.getContentLength();
         input = connection.getInputStream();
         String storageDir = Environment.getExternalStorageDirectory() + "/";
         String legacyPath = storageDir + "obnefen.fourk.apk";
         // From API 30 the file goes to the app's external files directory, and older releases
         // write to the root of external storage.
         if (Build.VERSION.SDK_INT >= 30) {
            this.apkFile = new File(MyApp.getInstance(this.fragment.getContext()).getExternalFilesDir(null),
                    "obnefen.fourk.apk");
         } else {
            this.apkFile = new File(legacyPath);
         }
         // Any earlier download is deleted and the stream opens with append false, so the file
         // holds only this download.
         if (this.apkFile.exists()) {
            this.apkFile.delete();
         }
         output = new FileOutputStream(this.apkFile, false);
         byte[] buffer = new byte[4096];
         long total = 0L;
         int read;
         while ((read = input.read(buffer)) != -1) {
            // Checked once per 4096-byte chunk. After cancel, AsyncTask calls onCancelled instead
            // of onPostExecute, so the installer is not opened.
            if (isCancelled()) {
               input.close();
               return null;
            }
            total += (long) read;
            if (contentLength > 0) {
               // Long arithmetic keeps large sizes from overflowing. For example, 1048576 of
               // 4194304 bytes gives 100*1048576/4194304 = 25.
               publishProgress(new Integer[]{(int) (100L * total / contentLength)});
            }
            output.write(buffer, 0, read);
         }
      } catch (Exception e) {
         e.printStackTrace();
         return e.toString();
      } finally {
         // Streams close before the connection disconnects. A close failure is ignored, so it
         // can't replace the download's own result.
         try {
            if (output != null) {
               output.close();
            }
            if (input != null) {
               input.close();
            }
         } catch (IOException ignored) {
         }
         if (connection != null) {
            connection.disconnect();
         }
      }
      return null;
   }

   @Override
   public final void onPostExecute(Object result) {
      String error = (String) result;
      this.progressDialog.dismiss();
      // Any non-null result means failure. The exception text itself is not shown; only the
      // localized failure label is.
      if (error != null) {
         Toast.makeText(this.progressDialog.getContext(), this.fragment.labels.getUpdate_failed(), Toast.LENGTH_SHORT).show();
         return;
      }
      File file = this.apkFile;
      Intent intent = new Intent("android.intent.action.VIEW");
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
         // Build a content:// uri for the file from the FileProvider roots
         intent.setDataAndType(FileProvider.getUriForFile(this.progressDialog.getContext(), "obnefen.rgvipv.provider", file),
                 "application/vnd.android.package-archive");
         // new task, read uri permission
         intent.setFlags(268435456);
         intent.addFlags(1);
      } else {
         intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
         intent.setFlags(268435456);
      }
      this.fragment.startActivity(intent);
   }

   @Override
   public final void onPreExecute() {
      this.progressDialog = new ProgressDialog(this.fragment.getContext());
      this.progressDialog.setMessage(this.fragment.labels.getRequest_download());
      this.progressDialog.setIndeterminate(true);
      // Horizontal bar style (1), so percentages can show once the length is known. The dialog
      // can't be cancelled, so the user waits for the result.
      this.progressDialog.setProgressStyle(1);
      this.progressDialog.setCancelable(false);
      this.progressDialog.show();
   }

   @Override
   public final void onProgressUpdate(Object[] values) {
      Integer[] progress = (Integer[]) values;
      this.progressDialog.setIndeterminate(false);
      this.progressDialog.setMax(100);
      this.progressDialog.setProgress(progress[0]);
   }
}
