package app.dialogs;

/** Library piece: androidx.lifecycle.Observer of a results list (onChanged with the new list). */
public interface RealmResultsList extends androidx.lifecycle.Observer {
}
