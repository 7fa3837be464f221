/*
 * Runs the splash screen that decides where the app starts. onCreate works out the device platform
 * once, then either asks for storage permission or goes straight to prepareApp; the permission
 * callback calls prepareApp whatever the user chose. prepareApp sets language and request options,
 * loads the language list from assets, then calls proceed(). When app info arrives,
 * onAppInfoLoaded checks the expiry date and picks a notice, the login screen or a playlist, and
 * onPlaylistChecked finally routes to the main or playlist screen and closes this activity.
 */
package obnefen.fourk.pages;

import app.media.VariantHolder;

import app.dialogs.ConfirmDialogFragment;

import android.Manifest;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.zalnevio.login.LoginActivity;

import obnefen.fourk.app.MyApp;
import obnefen.fourk.models.AppInfoModel;
import obnefen.fourk.models.DataRequestBody;
import obnefen.fourk.pages.playlist.PlaylistActivity;

import app.transitions.DialogTransitions;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;

import androidx.core.content.ContextCompat;

import pl.droidsonroids.gif.GifImageView;

import app.base.BaseActivity;

import app.data.AppSettings;

import app.config.AppConfig;

public class SplashActivity extends BaseActivity {
    /**
     * Loading animation; its visibility also decides what the back key does in dispatchKeyEvent.
     */
    public GifImageView gifView;
    /**
     * Parsed from assets/languages.json in prepareApp and saved to preferences as JSON.
     */
    public List languages = new ArrayList<>();

    public int selectedIndex = 0;

    public final void hideGif(){
        gifView.setVisibility(View.GONE);
    }

    @Override
    public final void openSelectedPlaylist() {
        // The stored index is used directly to pick from the result list, so a stale index beyond
        // the list throws and is caught below.
        selectedIndex = AppSettings.getSelectedPlaylist(this);
        try {
            if(appInfo != null && appInfo.getResult() != null && !appInfo.getResult().isEmpty()){
                // A first entry with id "0" means there is no real playlist, so it only opens when
                // the device check in AppConfig passes or the first id is something else.
                if(AppConfig.isAmazonDevice() || !appInfo.getResult().get(0).getId().equalsIgnoreCase("0")) {
                    openPlaylist(appInfo.getResult().get(selectedIndex));
                    return;

                }
            }
        }
        catch (Exception ex){}

        // Reached when there is no usable app info, the playlist condition fails or an exception
        // was swallowed; the user lands on the playlist screen instead.
        Intent i = new Intent(SplashActivity.this, PlaylistActivity.class);
        startActivity(i);
        finish();
    }

    public final void showGif(){
        gifView.setVisibility(View.VISIBLE);
    }

    public final void onStartupReady() {

    }

    public final void onRequestPrepared(DataRequestBody requestBody) {

    }

    public final void prepareApp(){

        // set language
        if(repository.getLanguage() != null){
            repository.getLanguage();
        }
        else {
            // First run only: the device's two-letter code, e.g. "en", becomes the stored
            // language.
            String current = Locale.getDefault().getLanguage();

            repository.setLanguage(current);

        }

        // Options are only added in mode 0, and the settings flag chooses exactly one of the two
        // base options.
        if(repository.getMode() == 0) {
            if (AppSettings.useAlternateOption(this)) {
                repository.addOption(46);
            }
            else {
                repository.addOption(12);
            }

            if (AppConfig.isAmazonDevice()) {
                repository.addOption(35);
            }
        }

        // initiate static classes
        List initList = MyApp.sharedItems;
        // Statics are set up again here after the language and options above are in place.
        MyApp.initStatics();
        ((MyApp) getApplicationContext()).initialize();


        // extract language list
        try {
            Gson gson = new Gson();

            languages = new ArrayList<>();
            String jStr = "";
            try {
                InputStream is = getAssets().open("languages.json");

                // The whole asset is read in one go, sized by available() on the freshly opened
                // stream.
                int size = is.available();

                byte[] buffer = new byte[size];

                is.read(buffer);

                is.close();

                jStr = new String(buffer, StandardCharsets.UTF_8);
            } catch (IOException ex) {
                ex.printStackTrace();
            }

            // LanguageListToken supplies the generic list type Gson needs to build the list.
            languages = gson.fromJson(jStr, new LanguageListToken().getType());

            // save to preferences
            SharedPreferences.Editor editor = repository.preferences.edit();
            editor.putString("language_model", repository.gson.toJson(languages));
            editor.apply();

        }
        catch(Exception ex){}

        // Called even if parsing or saving failed, because the surrounding catch swallows every
        // exception.
        proceed();
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down events are handled here, so one back press is not acted on twice by its
        // key-up.
        if (event.getAction() != KeyEvent.ACTION_DOWN)
            return super.dispatchKeyEvent(event);

        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:

                // While the animation shows, back skips the exit dialog and jumps straight to the
                // playlist screen.
                if(gifView.getVisibility() == View.VISIBLE) {
                    exiting = true;
                    Intent i = new Intent(SplashActivity.this, PlaylistActivity.class);
                    startActivity(i);
                    finish();
                    return true;
                }
                exiting = true;
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                // loads the previous fragment
                Fragment prev = fm.findFragmentByTag("fragment_exit");

                // A second back press while the exit dialog is open removes that dialog instead of
                // stacking another.
                if (prev != null) {
                    DialogTransitions.removeExisting(ft, prev, null,false);
                    return true;
                }

                ConfirmDialogFragment dialogFragment = ConfirmDialogFragment.newInstance(
                        strings.getExit(),
                        strings.getExit_description(),
                        strings.getStr_yes(),
                        strings.getNo());
                // The holder carries the dialog's yes/no answer back to this activity.
                dialogFragment.callback = new VariantHolder(5, this);
                dialogFragment.show(fm, "fragment_exit");


                return true;
            default:

                break;
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(obnefen.fourk.R.layout.activity_splash);

        // Must run before the device checks below, which query AppConfig.
        AppConfig.init(this);

        gifView = (GifImageView) findViewById(obnefen.fourk.R.id.gifView);

        TextView txtView = (TextView) findViewById(obnefen.fourk.R.id.txtDesc);

        txtView.setText("");

        // find if tv or mobile
        if(repository.getPlatform() == null) {
            boolean isMobile = false;
            // pre configure app depending if tv or mobile
            UiModeManager uiModeManager = (UiModeManager) this.getSystemService(Context.UI_MODE_SERVICE);
            if (uiModeManager != null && uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION) {
                isMobile = false;
            } else {
                // check for hdmi
                File hdmiIn = new File("/sys/devices/virtual/switch/hdmi/state");
                if (!hdmiIn.exists())
                    hdmiIn = new File("/sys/class/switch/hdmi/state");
                try {
                    Scanner in = new Scanner(hdmiIn);
                    int c;
                    c = in.nextInt();
                    in.close();
                    // The HDMI switch file holds a number; 1 means connected, so isMobile becomes
                    // false, while 0 or less marks it mobile.
                    isMobile = c <= 0;
                } catch (Exception ex) {

                    // not exist or not accessible
                    isMobile = true;
                }

                if (isMobile) {
                    if (!AppConfig.isAmazonDevice()) {
                        // Defaults back to not mobile; only the camera and input checks below can
                        // restore it.
                        isMobile = false;
                        // try to see if it has a camera
                        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        boolean hasCamera = getPackageManager().queryIntentActivities(cameraIntent, 0).size() > 0;
                        if (hasCamera) {
                            // detect mouse or touchscreen

                            if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_USB_HOST) || !getPackageManager().hasSystemFeature(PackageManager.FEATURE_ETHERNET) || getResources().getConfiguration().touchscreen != Configuration.TOUCHSCREEN_NOTOUCH) {
                                repository.setPlatform("mobile");
                                isMobile = true;
                            }
                        }
                    }
                    else
                        isMobile = false;
                }
            }
            // Any device not judged mobile becomes "tv", or the third platform string when the
            // AppConfig device check passes.
            if (!isMobile){
                if(!AppConfig.isAmazonDevice())
                    repository.setPlatform("tv");
                else
                    repository.setPlatform("amazon");
            }
        }

        // initiate static classes
        List initList = MyApp.sharedItems;
        MyApp.initStatics();
        ((MyApp) getApplicationContext()).initialize();

        boolean reasonToShow = true;
        ArrayList<String> missingPer = new ArrayList();
        ArrayList<String> perToRequest = new ArrayList();
        // Only write-storage permission is checked; when it is granted the list stays empty and
        // prepareApp runs at once.
        if(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            perToRequest.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            reasonToShow = shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if(!reasonToShow)
            missingPer.add("READ / WRITE SD CARD");

        if(!perToRequest.isEmpty()) {
            String[] requests = new String[perToRequest.size()];
            perToRequest.toArray(requests);
            // The app continues from onRequestPermissionsResult once the user answers.
            requestPermissions(requests, 124);
        }
        else{
            prepareApp();
        }

    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // prepareApp runs whether or not the permission was granted, so startup never stalls on a
        // refusal.
        prepareApp();

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public final void onAppInfoLoaded(AppInfoModel appInfo) {

        this.strings = AppSettings.getWords(this);

        retryCount = 0;

        long expiredLong = 0;

        boolean passedExpiration = false;

        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // A missing or badly formatted date leaves expiredLong at 0, which makes diff negative
            // and sends the user to login below.
            expiredLong = formatter.parse(appInfo.getExpiredDate()).getTime();
        } catch (Exception e) {

        }

        long diff = expiredLong - (new Date()).getTime();
        // 7 * 24 * 3600 * 1000 is 604,800,000 ms, one week; anything under a week, including
        // already expired, counts as passed unless AppConfig exempts this app info.
        if(diff < 7 * 24 * 3600 * 1000 && !AppConfig.skipsExpiryCheck(appInfo))
            passedExpiration = true;

        if(passedExpiration){
            diff = expiredLong - (new Date()).getTime();
            if(diff > 0 && diff < 7 * 24 * 3600 * 1000){
                // less than a week left
                int days = (int)(diff / 1000 / 3600 / 24);
                String msg = strings.getSub_remaining() + " " + days + " " + strings.getDays();
                // The second line depends on whether a real playlist exists, using the same id "0"
                // test as openSelectedPlaylist.
                String smg = (appInfo.getResult().isEmpty() || appInfo.getResult().get(0).getId().equalsIgnoreCase("0"))? strings.getNo_playlist_description(): strings.getTo_add_manage();

                // Still valid but ending soon, so the user is warned rather than blocked.
                showNotice(msg, appInfo.getResult().size(), smg);
            }
            else {
                // Expired, or no date could be read: the user is sent to the login screen.
                Intent i = new Intent(SplashActivity.this, LoginActivity.class);
                startActivity(i);
                finish();
            }
        }
        else {
            // select first playlist or show add playlist page
            if(!appInfo.getResult().isEmpty()){
                // Uses the app info held by the base activity, not this method's parameter.
                openSelectedPlaylist();
            }
            else {
                showNotice("", 0, strings.getNo_playlist_description());
            }


        }

    }

    @Override
    public final void onPlaylistChecked(boolean isValid) {
        hideGif();
        if(isValid) {

            // set last updated on preferences
            long now = System.currentTimeMillis() / 1000;
            // Stored in seconds, not milliseconds, as the time of the last good playlist check.
            SharedPreferences.Editor editor = repository.preferences.edit();
            editor.putLong("last_playlist_date", now);
            editor.apply();

            Intent i = new Intent(SplashActivity.this, MainActivity.class);
            startActivity(i);
        }
        else{
            gifView.setVisibility(View.GONE);

            Toast.makeText(this, strings.getPlaylist_is_not_working(), Toast.LENGTH_SHORT).show();
            Intent i = new Intent(SplashActivity.this, PlaylistActivity.class);
            startActivity(i);
        }
        // Both outcomes leave the splash, so back from the next screen does not return here.
        finish();
    }

}
