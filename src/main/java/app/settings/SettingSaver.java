/*
 * Saves one dialog choice as one stored setting. The constructor fixes which setting through kind
 * and which fragment's ChannelRepository holds it, and each save call converts the int as that
 * setting needs before writing it. Every branch except the platform one opens its own editor and
 * applies it, so each save writes one key.
 */
package app.settings;

import android.content.SharedPreferences;

import app.data.ChannelRepository;
import app.config.AppConfig;

/**
 * Stores the value chosen in a settings dialog; {@code kind} selects the preference.
 */
public final class SettingSaver {
   /**
    * Set once at construction. Values 0 to 6 pick a specific key, and any other value, including
    * negatives, falls through to live_order.
    */
   public final int kind;
   public final SettingsFragment owner;

   public SettingSaver(SettingsFragment owner, int kind) {
      this.kind = kind;
      this.owner = owner;
   }

   /**
    * apply() queues the disk write and returns at once. A read right after save sees the new value
    * in memory, but the write to disk may not have finished.
    */
   public void save(int value) {
      SettingsFragment fragment = this.owner;
      SharedPreferences.Editor editor;
      switch (this.kind) {
         case 0:
            editor = ((SharedPreferences) fragment.prefs.preferences).edit();
            editor.putInt("update_period", value);
            editor.apply();
            break;
         case 1:
            ChannelRepository protocolPrefs = fragment.prefs;
            boolean allowProtocol;
            // Only exactly 1 enables the protocol, so a value of 2 stores false. The grid case
            // below differs, because any nonzero value counts as true there.
            if (value == 1) {
               allowProtocol = true;
            } else {
               allowProtocol = false;
            }

            editor = ((SharedPreferences) protocolPrefs.preferences).edit();
            editor.putBoolean("is_allow_protocol", allowProtocol);
            editor.apply();
            break;
         case 2:
            ChannelRepository gridPrefs = fragment.prefs;
            boolean isGrid;
            if (value != 0) {
               isGrid = true;
            } else {
               isGrid = false;
            }

            editor = ((SharedPreferences) gridPrefs.preferences).edit();
            editor.putBoolean("is_grid", isGrid);
            editor.apply();
            break;
         case 3:
            ChannelRepository formatPrefs = fragment.prefs;
            String format;
            // Index 0 stores "ts", and every other index, including negatives, stores "m3u8".
            if (value == 0) {
               format = "ts";
            } else {
               format = "m3u8";
            }

            editor = ((SharedPreferences) formatPrefs.preferences).edit();
            editor.putString("live_stream_format", format);
            editor.apply();
            break;
         case 4:
            editor = ((SharedPreferences) fragment.prefs.preferences).edit();
            editor.putInt("external_player", value);
            editor.apply();
            break;
         case 5:
            // Goes through setPlatform instead of an editor. Index 0 picks between two platform
            // strings using AppConfig's device check, and any other index stores "mobile".
            if (value == 0) {
               if (AppConfig.isAmazonDevice()) {
                  fragment.prefs.setPlatform("amazon");
               } else {
                  fragment.prefs.setPlatform("tv");
               }
            } else {
               fragment.prefs.setPlatform("mobile");
            }
            break;
         case 6:
            editor = ((SharedPreferences) fragment.prefs.preferences).edit();
            editor.putInt("time_format", value);
            editor.apply();
            break;
         default:
            editor = ((SharedPreferences) fragment.prefs.preferences).edit();
            editor.putInt("live_order", value);
            editor.apply();
      }

   }
}
