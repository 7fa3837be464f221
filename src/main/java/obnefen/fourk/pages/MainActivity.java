/*
 * Hosts the main screen: a side menu in two forms (a short seven-row list and the full ten-row
 * list, both built by buildMenuItems) and one fragment container that shows the section named by
 * currentSection. Menu selections flow through onMenuItemSelected into selectSection or
 * showCurrentSection, which reuse a fragment found by the section tag or build a new one, then
 * replace the container and push a back-stack entry. dispatchKeyEvent routes D-pad, back and menu
 * keys among the current fragment, the menu toggle and the flags searchSelected and exitSelected.
 * onCreate wires views and adapters, collapses the menu and shows home, while onAppInfoLoaded and
 * onPlaylistChecked react to account and playlist checks by opening a playlist, going to login or
 * restarting the activity.
 */
package obnefen.fourk.pages;

import app.media.FragmentTransactions;

import app.dialogs.AccountInfoDialog;
import app.dialogs.ConfirmDialogFragment;
import app.dialogs.ForwardingCallback;
import app.dialogs.SelectionCallback2;

import media.MediaTypes;

import app.ui.ActivityCallback;
import app.ui.CategoryRow;
import ui.MenuClickListener;
import ui.MenuFocusTask;
import ui.PlaylistCallback;

import app.channels.CatchUpFragment;

import app.livetv.LiveTvFragment;

import app.livetv.channels.ChannelOverlayFragment;
import app.livetv.channels.LiveChannelBaseFragment;
import app.livetv.channels.PlayerControlsFragment;

import app.vod.detail.MovieDetailFragment;

import obnefen.fourk.search.SearchFragment;

import app.series.player.SeriesDetailFragment;

import app.settings.SettingsFragment;

import android.app.ActivityManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.RefreshCache;
import com.welrovan.UpdateProgress;
import com.welrovan.UpdatePrompt;
import com.zalnevio.login.LoginActivity;
import com.zalnevio.status.AccountBadge;

import http.ContentType;
import http.RequestContent;

import obnefen.fourk.R;
import obnefen.fourk.app.MyApp;
import obnefen.fourk.models.AppInfoModel;
import obnefen.fourk.models.DataRequestBody;
import obnefen.fourk.models.WordModels;
import obnefen.fourk.pages.playlist.PlaylistActivity;

import app.transitions.DialogTransitions;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.regex.Pattern;

import callbacks.CallbackAdapter;

import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

import recycler.AdapterRefresher;

import app.base.BaseActivity;
import base.BaseVodFragment;
import app.base.CategoryStore;
import core.PlaylistLoadListener;

import app.data.AppSettings;
import app.data.ChannelRepository;

import api.ApiClientFactory;

import app.config.AppConfig;

public class MainActivity extends BaseActivity implements PlaylistLoadListener {

    public   ConstraintLayout rootLayout;
    public   RecyclerView menuRecycler;
    public   RecyclerView fullMenuRecycler;
    public   ImageView logoImage;
    public   RelativeLayout exitOverlay;
    public   LinearLayout menuPanel;
    public   LinearLayout clockPanel;
    /**
     * Key of the section on screen; it is also the fragment tag and back-stack name in
     * showCurrentSection, and it sets the highlighted row in both menu adapters.
     */
    public   String currentSection = "home";
    public   ImageView sectionIcon;
    public   ImageView updateBadge;
    public   ImageView accountIcon;
    public   ImageView exitIcon;
    /**
     * Adapter of the collapsed menu, holding the first seven rows; its selectedKey is resynced to
     * currentSection before each refresh.
     */
    public   PlaylistCallback shortMenuAdapter;
    /**
     * Adapter of the expanded menu, holding all ten rows.
     */
    public   PlaylistCallback fullMenuAdapter;
    /**
     * True while the full menu is shown; it starts true so that the toggleMenu call in onCreate
     * collapses it.
     */
    public   boolean menuExpanded;
    /**
     * When true, DPAD_LEFT on a collapsed menu expands it; it starts false and this class never
     * sets it true.
     */
    public   boolean leftNavAllowed;
    /**
     * Set when the focused row is "search"; dispatchKeyEvent then swallows DPAD_UP.
     */
    public   boolean searchSelected;
    /**
     * Set when the focused row is "exit" with the menu expanded, or "settings" with it collapsed;
     * dispatchKeyEvent then swallows DPAD_DOWN.
     */
    public   boolean exitSelected;
    public   WordModels localizedStrings;
    public   ChannelRepository prefsHelper;
    public   RelativeLayout menuToggle;
    public static final int DEFAULT_STATE = 0;
    /**
     * Records that a back key-down was used by atvMobileBack, so the matching key-up is swallowed
     * and the flag cleared.
     */
    private boolean atvMobileBackConsumed;


    /**
     * The field initializer has already set currentSection to "home" by the time setSection runs
     * here.
     */
    public MainActivity() {
        AccountBadge.setSection(this, currentSection);
        this.menuExpanded = true;
        this.leftNavAllowed = false;
        this.searchSelected = false;
        this.exitSelected = false;
    }

    /**
     * Menu row callback. With bool true it acts on the row: a new key opens its section, the
     * account dialog or the exit dialog, and then an expanded menu is collapsed. With bool false
     * it only updates the search and exit flags, and on TV it does so only while the menu is
     * expanded.
     */
    public static void onMenuItemSelected(MainActivity mainActivity, CategoryRow categoryRow, Boolean bool) {
        if (bool.booleanValue()) {
            if (!mainActivity.currentSection.equals(categoryRow.key)) {
                String str = categoryRow.key;
                // Catch up is refused with a short toast when MyApp.catchUpCategories is empty,
                // leaving currentSection and both flags untouched.
                if (!str.equals("catch_up") || !MyApp.catchUpCategories.isEmpty()) {
                    // Account and exit open dialogs without changing currentSection, so the flags
                    // below are computed from the section already on screen.
                    if (!str.equals("exit")) {
                        if (!str.equals("account")) {
                            mainActivity.currentSection = str;
                            AccountBadge.setSection(mainActivity, str);
                            mainActivity.sectionIcon.setImageResource(str.equals("settings") ? R.drawable.ic_menu_setting_selected : R.drawable.ic_menu_setting_unselected);
                            mainActivity.showCurrentSection();
                        } else {
                            mainActivity.showAccountDialog();
                        }
                    } else {
                        mainActivity.showExitDialog();
                    }
                    // Example: with the menu expanded and currentSection "search", exitSelected
                    // becomes false and searchSelected becomes true.
                    mainActivity.exitSelected = Objects.equals(mainActivity.currentSection, mainActivity.menuExpanded ? "exit" : "settings");
                    mainActivity.searchSelected = Objects.equals(mainActivity.currentSection, "search");
                } else {
                    Toast.makeText(mainActivity, "No Catch up categories", 0).show();
                }
            }
            // This also runs when the key equals currentSection, so choosing the current row again
            // still collapses the menu.
            if (mainActivity.menuExpanded) {
                mainActivity.toggleMenu();
                return;
            }
            return;
        }
        if (AppSettings.isTv(mainActivity) && !mainActivity.menuExpanded) {
            return;
        }
        mainActivity.exitSelected = categoryRow.key.equals(mainActivity.menuExpanded ? "exit" : "settings");
        mainActivity.searchSelected = categoryRow.key.equals("search");
    }

    public final void hideLoading() {
        ((GifImageView) findViewById(R.id.gif_loading)).setVisibility(View.GONE);
    }

    public final void onStartupReady() {
    }

    public final void onRequestPrepared(DataRequestBody dataRequestBody) {
    }

    public final void showLoading() {
        ((GifImageView) findViewById(R.id.gif_loading)).setVisibility(View.VISIBLE);
    }

    @Override 
    public final void openSelectedPlaylist() {
        // Index of the saved playlist. Each of these leads into the catch, which opens
        // PlaylistActivity and closes this screen: a null or empty result list, a first entry with
        // id "0" that AppConfig does not allow, or an index past the end of the list. Example:
        // index 2 with two results makes get throw IndexOutOfBoundsException.
        int index = AppSettings.getSelectedPlaylist(this);
        try {
            AppInfoModel appInfoModel = this.appInfo;
            if (appInfoModel == null || appInfoModel.getResult() == null || this.appInfo.getResult().isEmpty() || (!AppConfig.allowsDefaultPlaylist() && this.appInfo.getResult().get(0).getId().equalsIgnoreCase("0"))) {
                throw new Exception();
            }
            openPlaylist(this.appInfo.getResult().get(index));
        } catch (Exception ignored) {
            startActivity(new Intent(this, PlaylistActivity.class));
            finish();
        }
    }

    /**
     * Shows the given live fragment under section str. When that fragment is null or already
     * added, it falls back to showCurrentSection for the same section.
     */
    public final void selectSection(String str, LiveChannelBaseFragment liveChannelBaseFragment) {
        this.currentSection = str;
        AccountBadge.setSection(this, str);
        // The short menu highlight is resynced only when it differs, which avoids a needless
        // refresh.
        if (!str.equals((String) this.shortMenuAdapter.selectedKey)) {
            PlaylistCallback playlistCallback = this.shortMenuAdapter;
            playlistCallback.selectedKey = this.currentSection;
            ((AdapterRefresher) playlistCallback).refresh();
        }
        // attachFragment returns true only after it commits a transaction, so the usual section
        // lookup is skipped.
        if (attachFragment(liveChannelBaseFragment)) {
            return;
        }
        showCurrentSection();
    }

    /**
     * Replaces the container with baseVodFragment and pushes a back-stack entry named by
     * currentSection. For a null or already added fragment it returns false with no transaction.
     * The fragment is added with no tag, so the tag lookup in showCurrentSection will not find it.
     */
    public final boolean attachFragment(BaseVodFragment baseVodFragment) {
        if (baseVodFragment == null || baseVodFragment.isAdded()) {
            return false;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fragment_container, baseVodFragment, null);
        transaction.addToBackStack(this.currentSection);
        transaction.commit();
        return true;
    }

    /**
     * Puts the fragment for currentSection into the container. A fragment still registered under
     * that tag is reused; otherwise a new one is built from the section key, and "home" or any
     * unknown key falls to the default case. Every path except "reload" pushes a back-stack entry
     * named after the section, which onBackPressed later pops.
     */
    public final void showCurrentSection() {
        if (!this.currentSection.equals((String) this.shortMenuAdapter.selectedKey)) {
            PlaylistCallback playlistCallback = this.shortMenuAdapter;
            playlistCallback.selectedKey = this.currentSection;
            ((AdapterRefresher) playlistCallback).refresh();
        }
        // "reload" builds no fragment; onPlaylistChecked later restarts the activity.
        if (Objects.equals(this.currentSection, "reload")) {
            UpdateProgress.show(this);
            SharedPreferences.Editor editor = getSharedPreferences("PREF", 0).edit();
            // Zeroing the stored date makes the last playlist load count as stale before
            // reloadPlaylist runs.
            editor.putLong("last_playlist_date", 0L);
            editor.commit();
            reloadPlaylist();
            return;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        String str = this.currentSection;
        BaseVodFragment existingFragment = (BaseVodFragment) fragmentManager.findFragmentByTag(str);
        if (existingFragment != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.fragment_container, existingFragment, this.currentSection);
            transaction.addToBackStack(this.currentSection);
            transaction.commit();
        } else {
            BaseVodFragment baseVodFragment;
            // Each case passes the section key as the "tag" argument and sets the fragment's back
            // reference to this activity before it is attached.
            switch (str) {
                case "search": {
                    String tag = this.currentSection;
                    SearchFragment searchFragment = new SearchFragment();
                    baseVodFragment = searchFragment;
                    Bundle bundle = new Bundle();
                    bundle.putString("tag", tag);
                    bundle.putString("search_key", "");
                    searchFragment.mainActivity = this;
                    baseVodFragment.setArguments(bundle);
                    break;
                }
                case "series": {
                    String tag = this.currentSection;
                    SeriesDetailFragment seriesFragment = new SeriesDetailFragment();
                    baseVodFragment = seriesFragment;
                    Bundle bundle = new Bundle();
                    bundle.putString("tag", tag);
                    seriesFragment.activity = this;
                    baseVodFragment.setArguments(bundle);
                    break;
                }
                case "catch_up": {
                    String tag = this.currentSection;
                    CatchUpFragment catchUpFragment = new CatchUpFragment();
                    baseVodFragment = catchUpFragment;
                    Bundle bundle = new Bundle();
                    bundle.putString("tag", tag);
                    catchUpFragment.activity = this;
                    baseVodFragment.setArguments(bundle);
                    break;
                }
                case "films": {
                    String tag = this.currentSection;
                    MovieDetailFragment movieFragment = new MovieDetailFragment();
                    baseVodFragment = movieFragment;
                    Bundle bundle = new Bundle();
                    bundle.putString("tag", tag);
                    movieFragment.activity = this;
                    baseVodFragment.setArguments(bundle);
                    break;
                }
                case "live_tv": {
                    LiveChannelBaseFragment liveFragment;
                    // Live TV uses ChannelOverlayFragment on TV devices and PlayerControlsFragment
                    // elsewhere, and both start with is_full false.
                    if (AppSettings.isTv(this)) {
                        String tag = this.currentSection;
                        liveFragment = new ChannelOverlayFragment();
                        liveFragment.mainActivity = this;
                        Bundle bundle = new Bundle();
                        bundle.putString("tag", tag);
                        bundle.putBoolean("is_full", false);
                        liveFragment.setArguments(bundle);
                    } else {
                        String tag = this.currentSection;
                        liveFragment = new PlayerControlsFragment();
                        liveFragment.mainActivity = this;
                        Bundle bundle = new Bundle();
                        bundle.putString("tag", tag);
                        bundle.putBoolean("is_full", false);
                        liveFragment.setArguments(bundle);
                    }
                    baseVodFragment = liveFragment;
                    break;
                }
                case "settings": {
                    String tag = this.currentSection;
                    SettingsFragment settingsFragment = new SettingsFragment();
                    baseVodFragment = settingsFragment;
                    Bundle bundle = new Bundle();
                    bundle.putString("tag", tag);
                    settingsFragment.mainActivity = this;
                    baseVodFragment.setArguments(bundle);
                    break;
                }
                default: {
                    String tag = this.currentSection;
                    LiveTvFragment homeFragment = new LiveTvFragment();
                    baseVodFragment = homeFragment;
                    Bundle bundle = new Bundle();
                    bundle.putString("tag", tag);
                    homeFragment.activity = this;
                    baseVodFragment.setArguments(bundle);
                    break;
                }
            }
            if (!baseVodFragment.isAdded()) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.fragment_container, baseVodFragment, this.currentSection);
                transaction.addToBackStack(this.currentSection);
                transaction.commit();
            }
        }
        // The settings icon shows its selected form only while settings is the section on screen.
        this.sectionIcon.setImageResource(Objects.equals(this.currentSection, "settings") ? R.drawable.ic_menu_setting_selected : R.drawable.ic_menu_setting_unselected);
    }

    /**
     * Toggles the account dialog. If a fragment is already registered under "fragment_account", it
     * is handed to DialogTransitions.removeExisting and nothing new is shown; otherwise a new
     * AccountInfoDialog is shown with an ActivityCallback back to this activity.
     */
    public final void showAccountDialog() {
        this.accountIcon.setImageResource(R.drawable.ic_menu_account_selected);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment existing = fragmentManager.findFragmentByTag("fragment_account");
        if (existing != null) {
            DialogTransitions.removeExisting(transaction, existing, null, false);
            return;
        }
        AccountInfoDialog accountInfoDialog = new AccountInfoDialog();
        accountInfoDialog.activity = this;
        accountInfoDialog.homeHolder = new ActivityCallback(this);
        accountInfoDialog.show(fragmentManager, "fragment_account");
    }

    /**
     * Uses the same toggle pattern for the exit confirmation under "fragment_exit". Its texts come
     * from localizedStrings, so that must be loaded first, as onCreate does.
     */
    public final void showExitDialog() {
        this.exitIcon.setImageResource(R.drawable.ic_menu_exit_selected);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment existing = fragmentManager.findFragmentByTag("fragment_exit");
        if (existing != null) {
            DialogTransitions.removeExisting(transaction, existing, null, false);
            return;
        }
        ConfirmDialogFragment exitDialog = ConfirmDialogFragment.newInstance(this.localizedStrings.getExit(), this.localizedStrings.getExit_description(), this.localizedStrings.getStr_yes(), this.localizedStrings.getNo());
        exitDialog.callback = new ActivityCallback(this);
        exitDialog.show(fragmentManager, "fragment_exit");
    }

    /**
     * Flips menuExpanded. Collapsing resyncs the short adapter, posts MenuFocusTask mode 0 to run
     * 100 ms later, and calls onMenuCollapsed only on a fragment that is added and tagged with
     * currentSection. Expanding resyncs the full adapter and posts MenuFocusTask mode 1.
     */
    public final void toggleMenu() {
        if (this.menuExpanded) {
            this.menuExpanded = false;
            String str = this.currentSection;
            if (str != null && !str.equals((String) this.shortMenuAdapter.selectedKey)) {
                PlaylistCallback playlistCallback = this.shortMenuAdapter;
                playlistCallback.selectedKey = this.currentSection;
                ((AdapterRefresher) playlistCallback).refresh();
            }
            new Handler().postDelayed(new MenuFocusTask(this, 0), 100L);
            // When onCreate collapses the menu, the container is still empty, so this returns
            // early.
            BaseVodFragment fragment = currentFragment();
            if (fragment == null || !fragment.isAdded() || !fragment.tag.equals(this.currentSection)) {
                return;
            }
            fragment.onMenuCollapsed();
            return;
        }
        this.menuExpanded = true;
        String str2 = this.currentSection;
        if (str2 != null && !str2.equals((String) this.fullMenuAdapter.selectedKey)) {
            PlaylistCallback playlistCallback2 = this.fullMenuAdapter;
            playlistCallback2.selectedKey = this.currentSection;
            ((AdapterRefresher) playlistCallback2).refresh();
        }
        new Handler().postDelayed(new MenuFocusTask(this, 1), 100L);
    }

    // On non-TV devices, back first leaves live TV fullscreen instead of navigating.
    public final boolean atvMobileBack() {
        if (!AppSettings.isTv(this)) {
            BaseVodFragment fragment = currentFragment();
            if (fragment instanceof LiveChannelBaseFragment) {
                LiveChannelBaseFragment liveFragment = (LiveChannelBaseFragment) fragment;
                if (liveFragment.fullscreen) {
                    // Leaving fullscreen also collapses an expanded menu, and returning true tells
                    // the caller that the back press is used up.
                    liveFragment.setFullscreen(false);
                    if (this.menuExpanded) {
                        toggleMenu();
                    }
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent keyEvent) {
        // Swallow the key-up of a back press that was already handled on key-down.
        if (keyEvent.getKeyCode() == 4) {
            // Key code 4 is KEYCODE_BACK and action 0 is ACTION_DOWN.
            if (keyEvent.getAction() == 0) {
                if (atvMobileBack()) {
                    this.atvMobileBackConsumed = true;
                    return true;
                }
            } else if (this.atvMobileBackConsumed) {
                this.atvMobileBackConsumed = false;
                return true;
            }
        }
        // Only key-down events are routed from here on; with the menu collapsed, the current
        // fragment handles the key first.
        if (keyEvent.getAction() == 0) {
            if (!this.menuExpanded && currentFragment().isAdded() && currentFragment().handleKeyEvent(keyEvent)) {
                return true;
            }
            int keyCode = keyEvent.getKeyCode();
            // Back (4) and menu (82) both toggle the menu instead of popping fragments.
            if (keyCode == 4 || keyCode == 82) {
                toggleMenu();
                return true;
            }
            // DPAD_UP (19) is swallowed at the search row and DPAD_DOWN (20) at the row flagged by
            // exitSelected.
            if (keyCode == 19) {
                if (this.searchSelected) {
                    return true;
                }
            } else if (keyCode == 20) {
                if (this.exitSelected) {
                    return true;
                }
            } else if (keyCode == 21) {
                // DPAD_LEFT (21), when the fragment is not using navigation, expands a collapsed
                // menu if leftNavAllowed is set, and is swallowed while the menu is already
                // expanded.
                if (!currentFragment().isConsumingNavigation()) {
                    if (this.leftNavAllowed && !this.menuExpanded) {
                        toggleMenu();
                        return true;
                    }
                    if (this.menuExpanded) {
                        return true;
                    }
                }
            } else if (keyCode == 22) {
                // DPAD_RIGHT (22) collapses an expanded menu unless the fragment is consuming
                // navigation.
                if (!currentFragment().isConsumingNavigation() && this.menuExpanded) {
                    toggleMenu();
                    return true;
                }
            }
        }
        // Every other case, including all key-up events not swallowed above, goes to the default
        // dispatch.
        return super.dispatchKeyEvent(keyEvent);
    }

    @Override 
    public final void onBackPressed() {
        if (atvMobileBack()) {
            return;
        }
        int backStackSize = getSupportFragmentManager().getBackStackEntryCount();
        int last = backStackSize - 1;
        // A back stack of size 1 gives last 0, so the press is ignored; this method never pops the
        // final entry, which keeps the container from being emptied.
        if (last < 1) {
            return;
        }
        super.onBackPressed();
    }

    @Override 
    public final void onCreate(Bundle bundle) {
        RelativeLayout relativeLayout;

        super.onCreate(bundle);
        setContentView(R.layout.activity_main);
        // prefsHelper must exist before the category stores are filled and before show_clock is
        // read at the end of onCreate.
        this.prefsHelper = new ChannelRepository(this, 0);

        CategoryStore.setLiveCategories(this, prefsHelper.getLiveCategories());
        CategoryStore.setSeriesCategories(this, prefsHelper.getSeriesCategories());
        CategoryStore.setMovieCategories(this, prefsHelper.getVodCategories());
        
        this.localizedStrings = AppSettings.getWords(this);
        this.currentSection = "home";
        AccountBadge.setSection(this, currentSection);

        TextView textView = findViewById(R.id.tv_clock2);
        Locale locale = Locale.getDefault();
        // Sets the date once, in the pattern dd - MMM -yyyy with the default locale; nothing here
        // updates it later.
        textView.setText(new SimpleDateFormat("dd - MMM -yyyy", locale).format(Calendar.getInstance().getTime()));
        this.clockPanel = findViewById(R.id.llClockLive);
        this.menuPanel = findViewById(R.id.menu_panel);
        this.fullMenuRecycler = findViewById(R.id.recycler_menu_full);
        this.rootLayout = findViewById(R.id.root_layout);
        this.logoImage = findViewById(R.id.logo_image);
        this.menuRecycler = findViewById(R.id.recycler_menu);
        this.exitOverlay = findViewById(R.id.exit_overlay);
        this.sectionIcon = findViewById(R.id.section_icon);
        this.updateBadge = findViewById(R.id.update_badge);
        this.menuToggle = findViewById(R.id.menu_toggle_row);
        // With an update available, the badge is shown, a long toast announces it and UpdatePrompt
        // opens. In both branches relativeLayout ends up as menuToggle, which gets the click
        // listener below.
        if (AppConfig.hasUpdate(this.appInfo)) {
            this.updateBadge.setVisibility(View.VISIBLE);
            Toast.makeText(this, this.localizedStrings.getNew_software_update_available(), 1).show();
            UpdatePrompt.show(this, this.appInfo);
            relativeLayout = this.menuToggle;
        } else {
            this.updateBadge.setVisibility(View.GONE);
            relativeLayout = this.menuToggle;
        }
        this.accountIcon = findViewById(R.id.account_icon);
        this.exitIcon = findViewById(R.id.exit_icon);
        // localizedStrings is already set, as buildMenuItems needs. Both adapters are still null
        // at this point, so the call only returns the list.
        ArrayList menuItems = buildMenuItems();
        this.menuRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // The short menu drops the last three rows (account, settings, exit); with the 10 rows from
        // buildMenuItems it shows 7.
        List shortItems = menuItems.subList(0, menuItems.size() - 3);
        SelectionCallback2 shortCallback = new SelectionCallback2(1, this);
        PlaylistCallback shortAdapter = new PlaylistCallback(1);
        // Both adapters start by highlighting "home", which matches currentSection.
        shortAdapter.selectedKey = "home";
        shortAdapter.items = shortItems;
        shortAdapter.callback = shortCallback;
        this.shortMenuAdapter = shortAdapter;
        this.menuRecycler.setAdapter(shortAdapter);
        this.fullMenuRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        SelectionCallback2 fullCallback = new SelectionCallback2(1, this);
        PlaylistCallback fullAdapter = new PlaylistCallback(0);
        fullAdapter.selectedKey = "home";
        fullAdapter.items = menuItems;
        fullAdapter.callback = fullCallback;
        this.fullMenuAdapter = fullAdapter;
        this.fullMenuRecycler.setAdapter(fullAdapter);
        // On TV the toggle row is neither focusable nor clickable and the exit icon is hidden.
        // Elsewhere the exit icon and the toggle row get MenuClickListener modes 0 and 1.
        if (AppSettings.isTv(this)) {
            this.menuToggle.setFocusable(false);
            this.menuToggle.setClickable(false);
            this.exitIcon.setVisibility(View.GONE);
        } else {
            this.exitIcon.setVisibility(View.VISIBLE);
            this.exitIcon.setOnClickListener(new MenuClickListener(this, 0));
            relativeLayout.setOnClickListener(new MenuClickListener(this, 1));
        }
        this.accountIcon.setOnClickListener(new MenuClickListener(this, 2));
        // Collapses the menu, because the constructor left menuExpanded true.
        toggleMenu();
        // Window flag 1024 is FLAG_FULLSCREEN and 128 keeps the screen on; 4098 combines
        // SYSTEM_UI_FLAG_HIDE_NAVIGATION and SYSTEM_UI_FLAG_IMMERSIVE.
        getWindow().setFlags(1024, 1024);
        getWindow().addFlags(128);
        getWindow().getDecorView().setSystemUiVisibility(4098);
        // Attaches the home fragment as the first back-stack entry.
        showCurrentSection();
        // Posts the stored username and password as JSON to apiPath with the stored auth token.
        // The response reaches loginCallback through CallbackAdapter, and any exception while
        // building the request calls loginCallback.commit(null) at once.
        ForwardingCallback loginCallback = new ForwardingCallback(1, this);
        String username = CategoryStore.username;
        String password = CategoryStore.password;
        HashMap map = new HashMap<>();
        map.put("username", username);
        map.put("password", password);
        JSONObject object = new JSONObject(map);
        String apiPath = CategoryStore.apiPath;
        String authToken = CategoryStore.authToken;
        try {
            Pattern typePattern = ContentType.PATTERN;
            RequestContent body = RequestContent.create(MediaTypes.parse("application/json; charset=utf-8"), object.toString());
            ApiClientFactory.create("https://service.example/").post(apiPath, body, authToken, "PostmanRuntime/7.33.0").enqueue(new CallbackAdapter(22, loginCallback));
        } catch (Exception e) {
            loginCallback.commit(null);
        }
        LinearLayout linearLayout = this.clockPanel;
        if (linearLayout != null) {
            // show_clock defaults to true, so the clock panel shows unless the preference was
            // saved as false.
            if (((SharedPreferences) this.prefsHelper.preferences).getBoolean("show_clock", true)) {
                linearLayout.setVisibility(View.VISIBLE);
            } else {
                linearLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Routes on the account expiry date (yyyy-MM-dd), and an unparsable date becomes 0, which
     * counts as expired. With the expiry check active, an expired account goes to LoginActivity
     * and one expiring within seven days (604800000 ms) still opens the playlist. Otherwise a
     * non-empty result list opens the playlist and an empty one shows the no-playlist notice.
     */
    public final void onAppInfoLoaded(AppInfoModel appInfoModel) {
        long date;
        this.localizedStrings = AppSettings.getWords(this);
        this.retryCount = 0;
        DateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            date = simpleDateFormat.parse(appInfoModel.getExpiredDate()).getTime();
        } catch (Exception ignored) {
            date = 0;
        }
        // Example: an expiry three days ahead gives about 259200000 ms, which is under the limit
        // and above 0, so openSelectedPlaylist runs.
        if (date - new Date().getTime() < 604800000 && !AppConfig.skipsExpiryCheck(appInfoModel)) {
            if (date - new Date().getTime() <= 0 || date - new Date().getTime() >= 604800000) {
                startActivity(new Intent(this, (Class<?>) LoginActivity.class));
                finish();
                return;
            } else {
                openSelectedPlaylist();
                return;
            }
        }
        if (!appInfoModel.getResult().isEmpty()) {
            openSelectedPlaylist();
        } else {
            showNotice("", 0, this.localizedStrings.getNo_playlist_description());
        }
    }

    @Override 
    public final void onPlaylistChecked(boolean reloaded) {
        hideLoading();
        if (Objects.equals(this.currentSection, "reload")) {
            RefreshCache.clear(this);
            UpdateProgress.markReady() ;
            UpdateProgress.hide();
            Intent intent = new Intent(this, MainActivity.class);

            intent.addFlags(67108864);
            startActivity(intent) ;
            finish();
            overridePendingTransition(0, 0);
            return;
        }
        this.currentSection = "home";
        AccountBadge.setSection(this, currentSection);
        showCurrentSection() ;
    }

    /**
     * Returns the fragment now in the container; the cast assumes that every fragment placed there
     * extends BaseVodFragment.
     */
    public final BaseVodFragment currentFragment() {
        return (BaseVodFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /**
     * Builds the ten menu rows in display order, and the short menu uses the first seven, search
     * through reload. The account and exit rows use fixed labels. When the adapters already exist,
     * each gets the new list and refreshes, the short one through subList(0, size - 3).
     */
    public final ArrayList buildMenuItems() {
        ArrayList arrayList = new ArrayList();

        String search= this.localizedStrings.getSearch();

        arrayList.add(new CategoryRow( R.drawable.ic_menu_search_unselected, R.drawable.ic_menu_search_selected, search, "search"));

          String home = this.localizedStrings.getHome();
       arrayList.add(new CategoryRow(R.drawable.ic_menu_home_unselected, R.drawable.ic_menu_home_selected, home, "home"));

         String live_tv = this.localizedStrings.getLive_tv() ;
         arrayList.add(new CategoryRow(R.drawable.ic_menu_live_tv_unselected, R.drawable.ic_menu_live_tv_selected, live_tv, "live_tv"));

         String catch_up = this.localizedStrings.getCatch_up() ;
         arrayList.add(new CategoryRow(R.drawable.ic_menu_catch_up_unselected, R.drawable.ic_menu_catch_up_selected, catch_up, "catch_up"));

         String movies = this.localizedStrings.getMovies() ;
         arrayList.add(new CategoryRow(R.drawable.ic_menu_movies_unselected, R.drawable.ic_menu_movies_selected, movies, "films"));

        String series = this.localizedStrings.getSeries() ;
        arrayList.add(new CategoryRow(R.drawable.ic_menu_series_unselected, R.drawable.ic_menu_series_selected, series, "series"));

         String reload_portal = this.localizedStrings.getReload_portal() ;
         arrayList.add(new CategoryRow(R.drawable.ic_menu_reload_unselected, R.drawable.ic_menu_reload_selected, reload_portal, "reload"));

         this.localizedStrings.getAccount() ;
         arrayList.add(new CategoryRow(R.drawable.ic_menu_account_unselected, R.drawable.ic_menu_account_selected, "Cuenta", "account"));

         String settings = this.localizedStrings.getSettings() ;
         arrayList.add(new CategoryRow(R.drawable.ic_menu_setting_unselected, R.drawable.ic_menu_setting_selected, settings, "settings"));

         this.localizedStrings.getExit() ;
        arrayList.add(new CategoryRow(R.drawable.ic_menu_exit_unselected, R.drawable.ic_menu_exit_selected, "Salida", "exit"));

        PlaylistCallback playlistCallback = this.fullMenuAdapter;
        if (playlistCallback != null) {
            playlistCallback.items = arrayList;
            ((AdapterRefresher) playlistCallback).refresh();
        }
        PlaylistCallback playlistCallback2 = this.shortMenuAdapter;
        if (playlistCallback2 != null) {
            // subList is a view of arrayList, so both adapters share the same row objects.
            playlistCallback2.items = arrayList.subList(0, arrayList.size() - 3);
            ((AdapterRefresher) playlistCallback2).refresh();
        }
        return arrayList;
    }

    /**
     * Hides the first app task from recents, then finishes and removes the task before ending the
     * process with System.exit.
     */
    public final void exitApp() {
        ActivityManager activityManager = (ActivityManager) getSystemService("activity");
        if (activityManager != null) {
            List<ActivityManager.AppTask> appTasks = activityManager.getAppTasks();
            if (appTasks != null && !appTasks.isEmpty()) {
                appTasks.get(0).setExcludeFromRecents(true);
            }
        }
        finishAndRemoveTask();
        System.exit(0);
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
