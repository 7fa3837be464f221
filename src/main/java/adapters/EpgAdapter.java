package adapters;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.adapters.CatchUpViewHolder;
import app.config.AppConfig;
import app.data.AppSettings;
import obnefen.fourk.app.MyApp;
import obnefen.fourk.models.CatchUpEpg;

/**
 * Now/next list of the live screen (not focusable): start time (shifted by MyApp.timeOffset) and
 * title of each CatchUpEpg. context and items are set by the caller.
 */
public class EpgAdapter extends RecyclerView.Adapter<CatchUpViewHolder> {
    public final int kind;
    public Context context;
    public List items;

    public EpgAdapter(int kind) {
        this.kind = kind;
    }

    @Override
    public CatchUpViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView label = new TextView(parent.getContext());
        label.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        label.setSingleLine(true);
        label.setPadding(8, 6, 8, 6);
        return new CatchUpViewHolder(label, label);
    }

    @Override
    public void onBindViewHolder(CatchUpViewHolder holder, int position) {
        CatchUpEpg epg = (CatchUpEpg) this.items.get(position);
        String time = "";
        Date start = AppConfig.parseDate(epg.getStart());
        if (start != null) {
            time = new SimpleDateFormat(AppSettings.getTimeFormat(this.context), Locale.getDefault()).format(new Date(start.getTime() + MyApp.timeOffset));
        }
        holder.label.setText(time + "  " + AppConfig.formatText(epg.getTitle()));
    }

    @Override
    public int getItemCount() {
        return this.items == null ? 0 : this.items.size();
    }
}
