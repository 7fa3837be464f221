/*
 * Replaces every stored row of one model class with the given list inside a single Realm
 * transaction.
 */
package app.analytics;

import io.realm.Realm;

import java.util.List;

/**
 * Realm transaction that stores a new list of models in place of the stored ones (kind 3, run by
 * the observer in SubtitleSelectionListener.onChanged when the list's size differs from the
 * stored results): the rows of the list's model class are deleted and the list is inserted. An
 * empty list changes nothing, as its model class is unknown.
 */
public final class ListTransaction implements Realm.Transaction {

    public final int kind;
    public final List list;

    public ListTransaction(int kind, List list) {
        this.kind = kind;
        this.list = list;
    }

    @Override
    public void execute(Realm realm) {
        if (list == null || list.isEmpty()) {
            return;
        }
        // The class of the first element decides which rows are cleared, so all elements should
        // share one class: a list of EPGChannel deletes every stored EPGChannel row.
        realm.delete(list.get(0).getClass());
        // The delete and the insert run in the one transaction Realm passes in, so readers see
        // either the old rows or the new ones.
        realm.insert(list);
    }
}
