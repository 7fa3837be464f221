package app.dialogs;

/** Library piece (GUIDE 2.4): androidx.lifecycle.Observer of a results list (onChanged with the new list). */
public interface RealmResultsList extends androidx.lifecycle.Observer {
}
