/*
 * Carries every translatable UI string of one language as a plain field. Gson fills these fields
 * by reflection, and the getters return them unchanged. There are no setters and no declared
 * constructor, so the values come only from the decoded JSON. Gson matches keys case-sensitively
 * and ignores JSON keys with no matching field, so a key spelled differently leaves the word null
 * rather than failing. Adding a word means adding a field named exactly as its JSON key, plus a
 * getter for it.
 */
package obnefen.fourk.models;

/**
 * The UI words of one language, filled by Gson from the "words" object of a language entry in
 * assets/languages.json (see LanguageModel). Each JSON key is the field name, which is the getter's
 * suffix (getNo_channels reads "no_channels"). A word missing from the JSON stays null.
 */
public class WordModels {

    /**
     * Every word is a String with no default, so code that puts a word on screen gets null for a
     * missing key and has to supply its own fallback.
     */
    private String account;
    private String add_m3u;
    private String add_playlist;
    private String add_to_favorite;
    private String allow_protocol;
    private String app_is_up_to_date;
    private String app_status;
    private String audio_track;
    /**
     * Each of the three auto_update words is its own key; the digit inside auto_update_2day is
     * allowed because it does not start the identifier.
     */
    private String auto_update_2day;
    private String auto_update_everyday;
    private String auto_update_everytime;
    private String automatic;
    private String cancel;
    private String cant_add_this_movie;
    private String cast;
    private String catch_up;
    /**
     * The only camel-cased word here, so its JSON key must be changeLayout with that capital L; a
     * change_layout key would not reach it.
     */
    private String changeLayout;
    private String change_language;
    private String change_playlist;
    private String channel_added_to_fav;
    private String channel_locked;
    private String channel_locked_default;
    private String channel_removed_from_fav;
    private String channel_unlocked;
    private String channels;
    private String check_internet;
    private String clear_history_channels;
    private String clear_history_movies;
    private String clear_history_series;
    private String confirm_pass_cant_empty;
    private String confirm_pass_not_matched;
    private String confirm_password;
    private String days;
    private String delete_playlist;
    private String deny;
    private String device_key;
    private String enable_subtitles;
    private String enter_m3u;
    private String epg;
    private String exit;
    private String exit_description;
    private String expire_date;
    private String external_player;
    private String favorite;
    private String grid_layout;
    private String hide_clock;
    private String hide_live_category;
    private String hide_series_category;
    private String hide_vod_category;
    private String home;
    private String install_external_player;
    private String invalid_url;
    private String latest;
    private String list_layout;
    private String live;
    private String live_sort;
    private String live_stream_format;
    private String live_tv;
    private String lock;
    private String mac_address;
    private String movie;
    private String movie_ended;
    private String movie_is_added_to_fav;
    private String movie_is_removed_from_fav;
    private String movies;
    private String mx_player;
    private String net_pass;
    private String new_pass_cant_empty;
    private String new_pass_length;
    private String new_software_update_available;
    private String next_channel;
    /**
     * The negative answer is read from the key no, while the positive one comes from str_yes. The
     * two labels of a yes/no choice therefore sit under differently shaped keys.
     */
    private String no;
    private String no_audio;
    private String no_channels;
    private String no_connection;
    /**
     * The key keeps the spelling avaliable; a JSON entry spelled any other way would not fill this
     * field, and the word would stay null.
     */
    private String no_epg_avaliable;
    private String no_episode;
    private String no_information;
    private String no_movies;
    private String no_playlist_description;
    private String no_recently_channels;
    private String no_recently_movies;
    private String no_recently_series;
    private String no_trailer;
    private String ok;
    private String open_website;
    private String parent_control;
    private String parent_pass_cant_empty;
    private String parent_pass_changed;
    private String pass_incorrect;
    private String password;
    private String pay_with_google_pay;
    private String pin_incorrect;
    private String play;
    private String play_back_error;
    private String play_back_error_description;
    private String playlist_expire_date;
    private String playlist_is_not_working;
    private String playlist_name;
    private String playlist_protected;
    private String port;
    private String previous_channel;
    private String put_m3u_link;
    private String put_password;
    private String put_pin_code;
    private String put_username;
    private String rate_us;
    private String reload;
    private String reload_portal;
    private String remove_favorites;
    private String request_download;
    private String retry;
    private String search;
    private String search_by_title;
    private String see_all;
    private String select_all;
    private String select_categories_you_want_to_hide;
    private String select_device_type;
    private String series;
    private String settings;
    private String show_clock;
    private String skip;
    private String sort_a_z;
    private String sort_z_a;
    /**
     * continue is a Java keyword and cannot be a field name, so this word lives under str_continue
     * and the JSON must use that key.
     */
    private String str_continue;
    private String str_edit_playlist;
    private String str_more_episodes;
    private String str_no_lock_channels;
    private String str_playlist_uploaded_successfully;
    private String str_search_category;
    private String str_search_channels;
    private String str_update_playlist;
    private String str_yes;
    /**
     * default is a Java keyword too, so this word is read from the string_default key.
     */
    private String string_default;
    private String sub_remaining;
    /**
     * The three subtitle style words use the spelling subtitel in their keys, while subtitle and
     * subtitle_settings use subtitle; each JSON key must match its own field's spelling.
     */
    private String subtitel_background;
    private String subtitel_color;
    private String subtitel_size;
    private String subtitle;
    private String subtitle_settings;
    private String time_format;
    private String to_add_manage;
    private String trailer;
    private String update_failed;
    private String update_now;
    private String username;
    private String vlc_player;
    private String want_delete_playlist;
    private String want_external_player;
    private String xtreme_codes;
    /**
     * Sits after xtreme_codes, outside the alphabetical run above it; field order has no effect on
     * how Gson matches keys.
     */
    private String no_subtitles;
    /**
     * A Java identifier cannot begin with a digit, so these two words carry a leading underscore,
     * and their JSON keys must too, e.g. _12_hour_format.
     */
    private String _12_hour_format;
    private String _24_hour_format;

    /**
     * Each getter returns its field as it stands, null included; none of them falls back to the
     * key or to another language.
     */
    public String getAccount() {
        return account;
    }

    public String getAdd_m3u() {
        return add_m3u;
    }

    public String getAdd_playlist() {
        return add_playlist;
    }

    public String getAdd_to_favorite() {
        return add_to_favorite;
    }

    public String getAllow_protocol() {
        return allow_protocol;
    }

    public String getApp_is_up_to_date() {
        return app_is_up_to_date;
    }

    public String getApp_status() {
        return app_status;
    }

    public String getAudio_track() {
        return audio_track;
    }

    public String getAuto_update_2day() {
        return auto_update_2day;
    }

    public String getAuto_update_everyday() {
        return auto_update_everyday;
    }

    public String getAuto_update_everytime() {
        return auto_update_everytime;
    }

    public String getAutomatic() {
        return automatic;
    }

    public String getCancel() {
        return cancel;
    }

    public String getCant_add_this_movie() {
        return cant_add_this_movie;
    }

    /**
     * Returns a UI label from the language file, not a movie's cast; MovieInfo and SeriesModel
     * hold the cast data itself.
     */
    public String getCast() {
        return cast;
    }

    public String getCatch_up() {
        return catch_up;
    }

    /**
     * Reads the camel-cased changeLayout field, so the getter follows that field rather than the
     * snake_case pattern of the others.
     */
    public String getChangeLayout() {
        return changeLayout;
    }

    public String getChange_language() {
        return change_language;
    }

    public String getChange_playlist() {
        return change_playlist;
    }

    public String getChannel_added_to_fav() {
        return channel_added_to_fav;
    }

    public String getChannel_locked() {
        return channel_locked;
    }

    public String getChannel_locked_default() {
        return channel_locked_default;
    }

    public String getChannel_removed_from_fav() {
        return channel_removed_from_fav;
    }

    public String getChannel_unlocked() {
        return channel_unlocked;
    }

    public String getChannels() {
        return channels;
    }

    public String getCheck_internet() {
        return check_internet;
    }

    public String getClear_history_channels() {
        return clear_history_channels;
    }

    public String getClear_history_movies() {
        return clear_history_movies;
    }

    public String getClear_history_series() {
        return clear_history_series;
    }

    public String getConfirm_pass_cant_empty() {
        return confirm_pass_cant_empty;
    }

    public String getConfirm_pass_not_matched() {
        return confirm_pass_not_matched;
    }

    public String getConfirm_password() {
        return confirm_password;
    }

    public String getDays() {
        return days;
    }

    public String getDelete_playlist() {
        return delete_playlist;
    }

    public String getDeny() {
        return deny;
    }

    public String getDevice_key() {
        return device_key;
    }

    public String getEnable_subtitles() {
        return enable_subtitles;
    }

    public String getEnter_m3u() {
        return enter_m3u;
    }

    public String getEpg() {
        return epg;
    }

    public String getExit() {
        return exit;
    }

    public String getExit_description() {
        return exit_description;
    }

    public String getExpire_date() {
        return expire_date;
    }

    public String getExternal_player() {
        return external_player;
    }

    public String getFavorite() {
        return favorite;
    }

    public String getGrid_layout() {
        return grid_layout;
    }

    public String getHide_clock() {
        return hide_clock;
    }

    public String getHide_live_category() {
        return hide_live_category;
    }

    public String getHide_series_category() {
        return hide_series_category;
    }

    public String getHide_vod_category() {
        return hide_vod_category;
    }

    public String getHome() {
        return home;
    }

    public String getInstall_external_player() {
        return install_external_player;
    }

    public String getInvalid_url() {
        return invalid_url;
    }

    public String getLatest() {
        return latest;
    }

    public String getList_layout() {
        return list_layout;
    }

    public String getLive() {
        return live;
    }

    public String getLive_sort() {
        return live_sort;
    }

    public String getLive_stream_format() {
        return live_stream_format;
    }

    public String getLive_tv() {
        return live_tv;
    }

    public String getLock() {
        return lock;
    }

    public String getMac_address() {
        return mac_address;
    }

    public String getMovie() {
        return movie;
    }

    public String getMovie_ended() {
        return movie_ended;
    }

    public String getMovie_is_added_to_fav() {
        return movie_is_added_to_fav;
    }

    public String getMovie_is_removed_from_fav() {
        return movie_is_removed_from_fav;
    }

    public String getMovies() {
        return movies;
    }

    public String getMx_player() {
        return mx_player;
    }

    public String getNet_pass() {
        return net_pass;
    }

    public String getNew_pass_cant_empty() {
        return new_pass_cant_empty;
    }

    public String getNew_pass_length() {
        return new_pass_length;
    }

    public String getNew_software_update_available() {
        return new_software_update_available;
    }

    public String getNext_channel() {
        return next_channel;
    }

    public String getNo() {
        return no;
    }

    public String getNo_audio() {
        return no_audio;
    }

    public String getNo_channels() {
        return no_channels;
    }

    public String getNo_connection() {
        return no_connection;
    }

    /**
     * Carries the field's spelling. Renaming only this getter keeps decoding intact, while
     * renaming the field would break it.
     */
    public String getNo_epg_avaliable() {
        return no_epg_avaliable;
    }

    public String getNo_episode() {
        return no_episode;
    }

    public String getNo_information() {
        return no_information;
    }

    public String getNo_movies() {
        return no_movies;
    }

    public String getNo_playlist_description() {
        return no_playlist_description;
    }

    public String getNo_recently_channels() {
        return no_recently_channels;
    }

    public String getNo_recently_movies() {
        return no_recently_movies;
    }

    public String getNo_recently_series() {
        return no_recently_series;
    }

    public String getNo_trailer() {
        return no_trailer;
    }

    public String getOk() {
        return ok;
    }

    public String getOpen_website() {
        return open_website;
    }

    public String getParent_control() {
        return parent_control;
    }

    public String getParent_pass_cant_empty() {
        return parent_pass_cant_empty;
    }

    public String getParent_pass_changed() {
        return parent_pass_changed;
    }

    public String getPass_incorrect() {
        return pass_incorrect;
    }

    public String getPassword() {
        return password;
    }

    public String getPay_with_google_pay() {
        return pay_with_google_pay;
    }

    public String getPin_incorrect() {
        return pin_incorrect;
    }

    public String getPlay() {
        return play;
    }

    public String getPlay_back_error() {
        return play_back_error;
    }

    public String getPlay_back_error_description() {
        return play_back_error_description;
    }

    public String getPlaylist_expire_date() {
        return playlist_expire_date;
    }

    public String getPlaylist_is_not_working() {
        return playlist_is_not_working;
    }

    public String getPlaylist_name() {
        return playlist_name;
    }

    public String getPlaylist_protected() {
        return playlist_protected;
    }

    public String getPort() {
        return port;
    }

    public String getPrevious_channel() {
        return previous_channel;
    }

    public String getPut_m3u_link() {
        return put_m3u_link;
    }

    public String getPut_password() {
        return put_password;
    }

    public String getPut_pin_code() {
        return put_pin_code;
    }

    public String getPut_username() {
        return put_username;
    }

    public String getRate_us() {
        return rate_us;
    }

    public String getReload() {
        return reload;
    }

    public String getReload_portal() {
        return reload_portal;
    }

    public String getRemove_favorites() {
        return remove_favorites;
    }

    public String getRequest_download() {
        return request_download;
    }

    public String getRetry() {
        return retry;
    }

    public String getSearch() {
        return search;
    }

    public String getSearch_by_title() {
        return search_by_title;
    }

    public String getSee_all() {
        return see_all;
    }

    public String getSelect_all() {
        return select_all;
    }

    public String getSelect_categories_you_want_to_hide() {
        return select_categories_you_want_to_hide;
    }

    public String getSelect_device_type() {
        return select_device_type;
    }

    public String getSeries() {
        return series;
    }

    public String getSettings() {
        return settings;
    }

    public String getShow_clock() {
        return show_clock;
    }

    public String getSkip() {
        return skip;
    }

    public String getSort_a_z() {
        return sort_a_z;
    }

    public String getSort_z_a() {
        return sort_z_a;
    }

    /**
     * Returns the word stored under str_continue; the str_ prefix is part of the key and is not
     * added or stripped here.
     */
    public String getStr_continue() {
        return str_continue;
    }

    public String getStr_edit_playlist() {
        return str_edit_playlist;
    }

    public String getStr_more_episodes() {
        return str_more_episodes;
    }

    public String getStr_no_lock_channels() {
        return str_no_lock_channels;
    }

    public String getStr_playlist_uploaded_successfully() {
        return str_playlist_uploaded_successfully;
    }

    public String getStr_search_category() {
        return str_search_category;
    }

    public String getStr_search_channels() {
        return str_search_channels;
    }

    public String getStr_update_playlist() {
        return str_update_playlist;
    }

    public String getStr_yes() {
        return str_yes;
    }

    public String getString_default() {
        return string_default;
    }

    public String getSub_remaining() {
        return sub_remaining;
    }

    /**
     * These three getter names keep the subtitel spelling of their fields, so a search for
     * subtitle among getter names will miss them.
     */
    public String getSubtitel_background() {
        return subtitel_background;
    }

    public String getSubtitel_color() {
        return subtitel_color;
    }

    public String getSubtitel_size() {
        return subtitel_size;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getSubtitle_settings() {
        return subtitle_settings;
    }

    public String getTime_format() {
        return time_format;
    }

    public String getTo_add_manage() {
        return to_add_manage;
    }

    public String getTrailer() {
        return trailer;
    }

    public String getUpdate_failed() {
        return update_failed;
    }

    public String getUpdate_now() {
        return update_now;
    }

    /**
     * Returns the label for a username field from the language file, not an account's user name,
     * which LoginModel.getUsername holds.
     */
    public String getUsername() {
        return username;
    }

    public String getVlc_player() {
        return vlc_player;
    }

    public String getWant_delete_playlist() {
        return want_delete_playlist;
    }

    public String getWant_external_player() {
        return want_external_player;
    }

    public String getXtreme_codes() {
        return xtreme_codes;
    }

    public String getNo_subtitles() {
        return no_subtitles;
    }

    /**
     * The name joins get to the field's leading underscore, giving get_12_hour_format rather than
     * a camel-cased name.
     */
    public String get_12_hour_format() {
        return _12_hour_format;
    }

    /**
     * Follows the same pattern as the 12-hour word; both return null when the JSON lacks the
     * underscore-prefixed key.
     */
    public String get_24_hour_format() {
        return _24_hour_format;
    }
}
