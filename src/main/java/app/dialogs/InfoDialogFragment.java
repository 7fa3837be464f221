/*
 * Shows details for one item in a title-less dialog. It has a logo loaded through ImageLoader, a
 * title, a subtitle and one line joining four detail strings. Callers build it with newInstance,
 * which copies the seven values into public fields. onCreateView reads those fields. Clicks are
 * taken by one inner view, not by the whole dialog.
 */
package app.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import images.ImageLoader;
import obnefen.fourk.R;

/**
 * Info dialog with a logo image, a title, a subtitle and a details line.
 */
public class InfoDialogFragment extends DialogFragment {
    public String imageUrl, title, subtitle, detailOne, detailTwo, detailThree, detailFour;
    public TextView titleView, subtitleView, detailsView;
    public ImageView logoView;
    public View clickableView;

    public InfoDialogFragment() {
        // Details two to four start empty, so a fragment made with this constructor joins blanks
        // in their place. detailOne has no default.
        detailTwo = "";
        detailThree = "";
        detailFour = "";
    }

    /**
     * The argument order differs from the field order: imageUrl comes third, after title and
     * subtitle.
     */
    public static InfoDialogFragment newInstance(String title, String subtitle, String imageUrl,
                                                 String detailOne, String detailTwo, String detailThree, String detailFour) {
        InfoDialogFragment fragment = new InfoDialogFragment();
        fragment.title = title;
        fragment.subtitle = subtitle;
        fragment.imageUrl = imageUrl;
        fragment.detailOne = detailOne;
        fragment.detailTwo = detailTwo;
        fragment.detailThree = detailThree;
        fragment.detailFour = detailFour;
        return fragment;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.channel_detail, container, false);

        titleView = rootView.findViewById(R.id.titmsg);
        subtitleView = rootView.findViewById(R.id.txtMessage);
        detailsView = rootView.findViewById(R.id.txtDetail);
        logoView = rootView.findViewById(R.id.imgLogo);
        clickableView = rootView.findViewById(R.id.seek_clock);

        // The click handler goes on the seek_clock view only; the root view has none.
        clickableView.setOnClickListener(new ClickHandler2(4, this));

        titleView.setText(title);
        subtitleView.setText(subtitle);
        // The separators are always added. Example: details "HD", "", "", "" give "HD" followed by
        // three spaces.
        detailsView.setText(detailOne + " " + detailTwo + " " + detailThree + " " + detailFour);

        // Load the logo image
        ImageLoader.load(getContext(), logoView, imageUrl, R.drawable.empty_drawable_horizontal,
                R.drawable.vod_adult_thumb);

        return rootView;
    }
}
