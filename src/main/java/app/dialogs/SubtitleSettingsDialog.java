/*
 * Lets the user edit subtitle visibility, size, and text and background colors. The edits are held
 * in fields until OK writes them through ChannelRepository and its SharedPreferences; cancel
 * dismisses without saving. The caller must set context before the view is created, because the
 * repository, the words and the TV check use it. Size step and bounds are chosen per device type
 * in onCreateView. The color rows open a ColorPickerFragment as a child dialog under a fixed tag.
 */
package app.dialogs;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.data.AppSettings;
import app.data.ChannelFlagUpdate;
import app.data.ChannelRepository;
import app.media.FragmentTransactions;
import app.transitions.DialogTransitions;
import obnefen.fourk.R;
import obnefen.fourk.models.WordModels;

public class SubtitleSettingsDialog extends DialogFragment implements View.OnClickListener {

    public TextView sizeLabelView;
    public TextView textColorLabelView;
    public TextView backgroundColorLabelView;
    public TextView sizeValueView;
    public ConstraintLayout enableContainer;
    public ConstraintLayout textColorContainer;
    public ConstraintLayout backgroundColorContainer;
    public ImageButton decreaseButton;
    public ImageButton increaseButton;
    public ImageView textColorPreview;
    public ImageView backgroundColorPreview;
    public ChannelRepository prefs;
    public SwitchCompat enableSwitch;
    public int subtitleSize;
    public String textColor;
    public String backgroundColor;
    public Context context;
    public TextView settingsTitleView;
    public TextView enableLabelView;
    /**
     * These defaults are replaced in onCreateView: TV uses 5, 12 and 1000, and other devices use
     * 2, 6 and 48.
     */
    public int sizeStep = 5;
    public int minSize = 12;
    public int maxSize = 60;

    public WordModels words = new WordModels();

    // Opens the color picker, or hands the already shown one to the transaction
    public final void showColorPicker(boolean forTextColor) {
        FragmentManager manager = getChildFragmentManager();
        androidx.fragment.app.FragmentTransaction transaction = manager.beginTransaction();
        // The tag lookup keeps at most one picker. When one is already attached, it is passed to
        // removeExisting and no new picker is built.
        Fragment existing = manager.findFragmentByTag("fragment_subtitle_color");
        if (existing != null) {
            DialogTransitions.removeExisting(transaction, existing, null, false);
            return;
        }
        Context pickerContext = getContext();
        // The picker gets the current unsaved values, so its preview matches what this dialog
        // holds rather than what is stored.
        String currentTextColor = this.textColor;
        String currentBackgroundColor = this.backgroundColor;
        int size = this.subtitleSize;
        ColorPickerFragment picker = new ColorPickerFragment();
        picker.context = pickerContext;
        picker.isTextColor = forTextColor;
        picker.textColor = currentTextColor;
        picker.backgroundColor = currentBackgroundColor;
        picker.textSize = size;
        // The ChannelFlagUpdate target carries this dialog and the flag saying which color is
        // being edited.
        picker.target = new ChannelFlagUpdate(this, forTextColor, 5);
        // Shown through the child fragment manager, so the picker belongs to this dialog rather
        // than to the activity.
        picker.show(manager, "fragment_subtitle_color");
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        if (id == R.id.text_color_container) {
            showColorPicker(true);
        } else if (id == R.id.background_color_container) {
            showColorPicker(false);
        } else if (id == R.id.subtitle_enable_container) {
            SwitchCompat toggle = this.enableSwitch;
            // Clicking anywhere on the row flips the switch, and nothing is saved until OK.
            toggle.setChecked(!toggle.isChecked());
        } else if (id == R.id.subtitle_size_decrease) {
            int size = this.subtitleSize;
            int step = this.sizeStep;
            // The guard stops one step above minSize. On a phone (step 2, min 6) a size of 10 goes
            // to 8, and at 8 the check 8 <= 8 returns, so 6 itself is never reached.
            if (size <= this.minSize + step) {
                return;
            }
            this.subtitleSize = size - step;
            this.sizeValueView.setText(this.subtitleSize + "pt");
        } else if (id == R.id.subtitle_size_increase) {
            int size = this.subtitleSize;
            int step = this.sizeStep;
            // Likewise on TV (step 5, max 1000), 990 goes to 995, and then 995 >= 995 blocks
            // further increases.
            if (size >= this.maxSize - step) {
                return;
            }
            this.subtitleSize = size + step;
            this.sizeValueView.setText(this.subtitleSize + "pt");
        } else if (id == R.id.ok_button) {
            // OK saves all four values: size and the enabled flag through repository setters, then
            // each color string through its own editor and apply, before dismissing.
            this.prefs.setSubtitleSize(this.subtitleSize);
            this.prefs.setSubtitleEnabled(this.enableSwitch.isChecked());
            SharedPreferences.Editor colorEditor = ((SharedPreferences) this.prefs.preferences).edit();
            colorEditor.putString("subtitle_color", this.textColor);
            colorEditor.apply();
            SharedPreferences.Editor backgroundEditor = ((SharedPreferences) this.prefs.preferences).edit();
            backgroundEditor.putString("subtitle_bg_color", this.backgroundColor);
            backgroundEditor.apply();
            dismiss();
        } else if (id == R.id.cancel) {
            // Cancel drops the edits. The fields are reloaded from preferences the next time the
            // view is created.
            dismiss();
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View inflate = layoutInflater.inflate(R.layout.dialog_subtitle, viewGroup, false);
        this.prefs = new ChannelRepository(this.context, 0);
        this.words = AppSettings.getWords(this.context);
        if (AppSettings.isTv(this.context)) {
            this.sizeStep = 5;
            this.minSize = 12;
            this.maxSize = 1000;
        } else {
            this.sizeStep = 2;
            this.minSize = 6;
            this.maxSize = 48;
        }
        // A stored size outside the chosen bounds is shown as it is. The buttons only refuse to
        // move it further past a bound.
        this.subtitleSize = this.prefs.getSubtitleSize();
        this.textColor = this.prefs.getSubtitleColor();
        this.backgroundColor = this.prefs.getSubtitleBackground();
        this.settingsTitleView = (TextView) inflate.findViewById(R.id.settings);
        this.enableLabelView = (TextView) inflate.findViewById(R.id.subtitle);
        this.sizeLabelView = (TextView) inflate.findViewById(R.id.size);
        this.textColorLabelView = (TextView) inflate.findViewById(R.id.text_color);
        this.backgroundColorLabelView = (TextView) inflate.findViewById(R.id.background_color);
        this.sizeValueView = (TextView) inflate.findViewById(R.id.txt_subtitle_size);
        this.enableContainer = (ConstraintLayout) inflate.findViewById(R.id.subtitle_enable_container);
        this.textColorContainer = (ConstraintLayout) inflate.findViewById(R.id.text_color_container);
        this.backgroundColorContainer = (ConstraintLayout) inflate.findViewById(R.id.background_color_container);
        this.decreaseButton = (ImageButton) inflate.findViewById(R.id.subtitle_size_decrease);
        this.increaseButton = (ImageButton) inflate.findViewById(R.id.subtitle_size_increase);
        this.textColorPreview = (ImageView) inflate.findViewById(R.id.text_color_value);
        this.backgroundColorPreview = (ImageView) inflate.findViewById(R.id.background_color_value);
        SwitchCompat switchCompat = (SwitchCompat) inflate.findViewById(R.id.subtitel_enable_switch);
        this.enableSwitch = switchCompat;
        switchCompat.setTrackDrawable(androidx.appcompat.content.res.AppCompatResources.getDrawable(getContext(), R.drawable.subtitle_switch_style_track));
        this.enableContainer.setOnClickListener(this);
        this.textColorContainer.setOnClickListener(this);
        this.backgroundColorContainer.setOnClickListener(this);
        this.decreaseButton.setOnClickListener(this);
        this.increaseButton.setOnClickListener(this);
        Button button = (Button) inflate.findViewById(R.id.ok_button);
        button.setOnClickListener(this);
        Button button2 = (Button) inflate.findViewById(R.id.cancel);
        button2.setOnClickListener(this);

        this.sizeLabelView.setText(this.words.getSubtitel_size());
        this.settingsTitleView.setText(this.words.getSubtitle_settings());
        this.enableLabelView.setText(this.words.getEnable_subtitles());
        this.textColorLabelView.setText(this.words.getSubtitel_color());
        this.backgroundColorLabelView.setText(this.words.getSubtitel_background());
        button.setText(this.words.getOk());
        button2.setText(this.words.getCancel());
        this.sizeValueView.setText(this.subtitleSize + "pt");
        this.enableSwitch.setChecked(this.prefs.isSubtitleEnabled());
        // Stored colors must be strings that Color.parseColor accepts, such as #RRGGBB, or it
        // throws IllegalArgumentException here.
        this.textColorPreview.setBackgroundColor(Color.parseColor(this.textColor));
        this.backgroundColorPreview.setBackgroundColor(Color.parseColor(this.backgroundColor));
        return inflate;
    }
}
