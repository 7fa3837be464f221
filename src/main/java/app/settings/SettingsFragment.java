/*
 * Shows the settings screen: a two-row, sideways-scrolling grid of menu entries, device details
 * and a payment button. onCreate must run first, because it creates prefs and appInfo, which
 * onCreateView, bindText and buildItems all read. onCreateView then calls bindText, which fills
 * items before the adapter is built from that list. The adapter reports selections to a
 * SelectionCallback2 bound to this fragment. The clear-history and hide-category helpers open
 * child dialogs found by tag. Key handling keeps D-pad focus inside the list.
 */
package app.settings;

import app.media.FragmentTransactions;

import app.dialogs.AddPlaylistFragment;
import app.dialogs.ClearHistoryDialog;
import app.dialogs.CategoryVisibilityFragment;
import app.dialogs.CategoryResultTarget;
import app.dialogs.SelectionCallback2;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;

import obnefen.fourk.models.AppInfoModel;
import obnefen.fourk.models.WordModels;
import obnefen.fourk.pages.MainActivity;

import app.transitions.DialogTransitions;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import base.BaseVodFragment;
import app.base.MenuEntry;

import app.data.ChannelRepository;
import app.data.AppSettings;

import app.databinding.SettingsFragmentBinding;

import app.adapters.MenuAdapter;

import app.config.AppConfig;

public class SettingsFragment extends BaseVodFragment implements View.OnClickListener {
   public SettingsFragmentBinding binding;
   public AddPlaylistFragment helper;
   /**
    * Replaced by bindText on every call. The adapter is given this same list, and handleKeyEvent
    * reads its size.
    */
   public ArrayList items;
   public MainActivity mainActivity;
   public MenuAdapter adapter;
   public AppInfoModel appInfo;
   public ChannelRepository prefs;
   public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
   /**
    * Position scrolled to when the view is built or focus is restored. It starts at 0, and nothing
    * here changes it.
    */
   public int selectedIndex = 0;
   /**
    * Epoch milliseconds of appInfo's expiry date, or 0 when that date can't be parsed.
    */
   public long expiryMillis = 0L;

   /**
    * Also sets the title and pay-button text, so binding and appInfo must already exist. The clock
    * entry is always present and only its label follows show_clock (default true). The update-now
    * entry appears only when AppConfig.hasUpdate is true, so later entries shift: allow_protocol
    * is at index 13 without it and at 14 with it.
    */
   public final ArrayList buildItems(WordModels words) {
      this.binding.titleText.setText(words.getSettings());
      // If getPrice returns "9.99", the button shows the pay label followed by "($9.99)".
      this.binding.payButton.setText(words.getPay_with_google_pay() + "($" + this.appInfo.getPrice() + ")");
      ArrayList entries = new ArrayList();
      entries.add(new MenuEntry(words.getChange_language(), 2131231077));
      entries.add(new MenuEntry(words.getParent_control(), 2131231033));
      entries.add(new MenuEntry(words.getChange_playlist(), 2131231060));
      entries.add(new MenuEntry(words.getAdd_playlist(), 2131231060));
      entries.add(new MenuEntry(words.getLive_sort(), 2131231068));
      entries.add(new MenuEntry(words.getLive_stream_format(), 2131231045));
      entries.add(new MenuEntry(words.getHide_live_category(), 2131231037));
      entries.add(new MenuEntry(words.getClear_history_channels(), 2131231038));
      entries.add(new MenuEntry(words.getHide_vod_category(), 2131231037));
      entries.add(new MenuEntry(words.getClear_history_movies(), 2131231038));
      entries.add(new MenuEntry(words.getHide_series_category(), 2131231037));
      entries.add(new MenuEntry(words.getClear_history_series(), 2131231038));
      if (((SharedPreferences) this.prefs.preferences).getBoolean("show_clock", true)) {
         entries.add(new MenuEntry(words.getHide_clock(), 2131230891));
      } else {
         entries.add(new MenuEntry(words.getShow_clock(), 2131230891));
      }

      if (AppConfig.hasUpdate(this.appInfo)) {
         entries.add(new MenuEntry(words.getUpdate_now(), 2131231074));
      }

      entries.add(new MenuEntry(words.getAllow_protocol(), 2131231062));
      entries.add(new MenuEntry(words.getExternal_player(), 2131231078));
      entries.add(new MenuEntry(words.getAutomatic(), 2131231019));
      entries.add(new MenuEntry(words.getTime_format(), 2131231073));
      entries.add(new MenuEntry(words.getSubtitle_settings(), 2131231110));
      entries.add(new MenuEntry(words.getSelect_device_type(), 2131231032));
      return entries;
   }

   /**
    * The tag lookup keeps a second dialog from stacking. If one already exists, it goes to
    * DialogTransitions.removeExisting with the new transaction. Otherwise a new dialog is shown,
    * and type is stored as its historyType.
    */
   public final void showClearHistoryDialog(int type) {
      FragmentManager manager = this.getChildFragmentManager();
      FragmentTransaction transaction = manager.beginTransaction();
      Fragment existing = manager.findFragmentByTag("fragment_clear_history");
      if (existing != null) {
         DialogTransitions.removeExisting(transaction, existing, null, false);
      } else {
         Context context = this.getContext();
         ClearHistoryDialog dialog = new ClearHistoryDialog();
         dialog.context = context;
         dialog.historyType = type;
         dialog.show(manager, "fragment_clear_history");
      }
   }

   public final void showHideCategoryDialog(int type) {
      FragmentManager manager = this.getChildFragmentManager();
      FragmentTransaction transaction = manager.beginTransaction();
      Fragment existing = manager.findFragmentByTag("fragment_hide_category");
      if (existing != null) {
         DialogTransitions.removeExisting(transaction, existing, null, false);
      } else {
         Context context = this.getContext();
         CategoryVisibilityFragment dialog = new CategoryVisibilityFragment();
         dialog.context = context;
         dialog.type = type;
         // The target carries the type, a constant 1 and this fragment, so the dialog's result can
         // be routed back here.
         CategoryResultTarget target = new CategoryResultTarget(type, 1, this);
         dialog.resultTarget = target;
         dialog.show(manager, "fragment_hide_category");
      }
   }

   @Override
   public final void onClick(View view) {
   }

   @Override
   public final void onCreate(Bundle savedState) {
      super.onCreate(savedState);
      // Arguments are optional. Without them, the inherited tag keeps its current value.
      if (this.getArguments() != null) {
         super.tag = this.getArguments().getString("tag");
      }

      // Created before anything reads prefs or appInfo, because onCreateView, bindText and
      // buildItems assume both are non-null.
      this.prefs = new ChannelRepository(this.getContext(), 0);
      this.appInfo = this.prefs.getAppInfo();
   }

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      this.binding = SettingsFragmentBinding.inflate(inflater, container, false);
      this.binding.titleText.setText(super.labels.getSettings());
      this.binding.payButton.setOnClickListener(this);
      this.binding.secondaryButton.setOnClickListener(this);
      this.binding.settingsList.setLayoutManager(new GridLayoutManager(getContext(), 2, GridLayoutManager.HORIZONTAL, false));
      // Must run before the adapter is built, because it fills items. On first creation, adapter
      // is still null, so bindText skips its notify step.
      this.bindText();
      ArrayList entries = this.items;
      String updateLabel = super.labels.getUpdate_now();
      SelectionCallback2 callback = new SelectionCallback2(8, this);
      this.adapter = new MenuAdapter(5);
      this.adapter.items = entries;
      this.adapter.listener = callback;
      this.adapter.updateLabel = updateLabel;
      this.binding.settingsList.setAdapter(this.adapter);
      this.binding.settingsList.scrollToPosition(this.selectedIndex);
      this.binding.settingsList.requestFocus();
      this.binding.payButton.setFocusable(false);
      this.binding.secondaryButton.setFocusable(false);
      // Both buttons start hidden (GONE) and unfocusable, so D-pad focus starts and stays in the
      // list.
      this.binding.secondaryButton.setVisibility(8);
      this.binding.payButton.setVisibility(8);

      // A missing or malformed date leaves expiryMillis at 0. The 7-day test below is then false,
      // and the button stays as already set.
      try {
         this.expiryMillis = this.dateFormat.parse(this.appInfo.getExpiredDate()).getTime();
      } catch (Exception e) {
         this.expiryMillis = 0L;
      }

      // 604800000 ms = 7 days
      if (this.appInfo.getIs_trial() == 2 || this.expiryMillis - (new Date()).getTime() > 604800000L) {
         // Reached when is_trial is 2 or expiry is more than 7 days away. For example, an expiry
         // 10 days out gives about 864000000 ms, which is more than 604800000.
         this.binding.payButton.setVisibility(8);
      }

      return this.binding.getRoot();
   }

   /**
    * Reloads labels from AppSettings, so calling it again relabels the header, device info and
    * menu. The key read is guarded because SharedPreferences.getString throws ClassCastException
    * when that key holds a non-string value.
    */
   @Override
   public final void bindText() {
      this.labels = AppSettings.getWords(this.getContext());
      this.binding.versionText.setText("1.18 (22)");
      String deviceInfo = this.labels.getMac_address() + ": " + this.prefs.getMacAddress() + "\n" + this.labels.getDevice_key() + ": ";
      String deviceKey = "";
      try {
         deviceKey = ((SharedPreferences) this.prefs.preferences).getString("device_key", "");
      } catch (Exception e) {
         // an unreadable key is shown empty
      }
      this.binding.deviceInfoText.setText(deviceInfo + deviceKey);
      // Creates a new list object rather than refilling the old one, so the adapter must be
      // pointed at it before being notified.
      this.items = this.buildItems(this.labels);
      if (this.adapter != null) {
         this.adapter.items = this.items;
         // tell the list that its items changed
         this.adapter.notifyDataSetChanged();
      }

   }

   @Override
   public final boolean handleKeyEvent(KeyEvent event) {
      // Acts only on key-down (action 0). Key-up events and other keys return false, leaving them
      // to the caller.
      if (event.getAction() == 0) {
         int keyCode = event.getKeyCode();
         // 19 = DPAD_UP, 20 = DPAD_DOWN
         if (keyCode != 19) {
            if (keyCode != 20) {
               return false;
            }

            // When nothing in the activity has focus, down puts focus back on the list and
            // consumes the key.
            if (this.getActivity() != null && this.getActivity().getCurrentFocus() == null) {
               this.binding.settingsList.requestFocus();
               return true;
            }

            // With 20 items, any selectedIndex of 18 or more consumes down, and the key goes no
            // further.
            if (this.selectedIndex > this.items.size() - 3) {
               return true;
            }
         } else if (this.getActivity() != null && this.getActivity().getCurrentFocus() == null) {
            this.binding.settingsList.requestFocus();
            return true;
         }
      }

      return false;
   }

   @Override
   public final boolean requestInitialFocus() {
      // Returns false when onCreateView has not yet set binding, so callers can tell that focus
      // was not placed.
      SettingsFragmentBinding binding = this.binding;
      if (binding != null) {
         binding.settingsList.requestFocus();
         this.binding.settingsList.smoothScrollToPosition(this.selectedIndex);
         return true;
      } else {
         return false;
      }
   }

   @Override
   public final void onDestroyView() {
      super.onDestroyView();
   }

   @Override
   public final void onResume() {
      super.onResume();
      // Puts focus back on the list every time the fragment returns to the foreground.
      this.requestInitialFocus();
   }
}
