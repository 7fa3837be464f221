package app.accessibility;

import android.content.Context;
import android.view.View;

/** Library piece: Material MaterialCalendar (its day frame and context), read by its accessibility delegate. */
public abstract class CalendarViews {
    public View dayFrame;

    public abstract Context requireContext();
}
