/*
 * Stand-in for Realm's android-adapters (io.realm.RealmRecyclerViewAdapter): Realm's native core does
 * not load on the JVM, so this is the adapter base over the in-memory RealmResults of this package.
 * With auto updates it listens to its results while attached to a RecyclerView and redraws the list
 * after each change.
 */
package io.realm;

import androidx.recyclerview.widget.RecyclerView;

public abstract class RealmRecyclerViewAdapter<T, S extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<S> {

    // These members are public: the app swaps an adapter's data itself (the steps of updateData) and reads and calls them.
    public final boolean hasAutoUpdates;
    private final RealmChangeListener listener;
    public OrderedRealmCollection<T> adapterData;

    public RealmRecyclerViewAdapter(OrderedRealmCollection<T> data, boolean autoUpdate) {
        if (data != null && !data.isManaged()) {
            throw new IllegalStateException("Only use this adapter with managed RealmCollection, "
                    + "for un-managed lists you can just use the BaseRecyclerViewAdapter");
        }
        this.adapterData = data;
        this.hasAutoUpdates = autoUpdate;
        this.listener = autoUpdate ? new RealmChangeListener() {
            @Override
            public void onChange(Object results) {
                // Every change redraws the whole list here. Realm's adapter reports the changed
                // ranges from the change set instead (notifyItemRangeInserted,
                // notifyItemRangeRemoved, notifyItemRangeChanged).
                notifyDataSetChanged();
            }
        } : null;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (hasAutoUpdates && isDataValid()) {
            addListener(adapterData);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (hasAutoUpdates && isDataValid()) {
            removeListener(adapterData);
        }
    }

    @Override
    public int getItemCount() {
        return isDataValid() ? adapterData.size() : 0;
    }

    /** The item at index, or null past the end (as Realm's adapter answers). */
    public T getItem(int index) {
        if (index < 0) {
            throw new IllegalArgumentException("Only indexes >= 0 are allowed. Input was: " + index);
        }
        return isDataValid() && index < adapterData.size() ? adapterData.get(index) : null;
    }

    /** Shows new data: the change listener moves to it (with auto updates) and the list redraws. */
    public void updateData(OrderedRealmCollection<T> data) {
        if (hasAutoUpdates) {
            if (isDataValid()) {
                removeListener(adapterData);
            }
            if (data != null) {
                addListener(data);
            }
        }
        this.adapterData = data;
        notifyDataSetChanged();
    }

    @SuppressWarnings("unchecked")
    public void addListener(OrderedRealmCollection<T> data) {
        // Only RealmResults get a listener in this stub; Realm's adapter also listens to a
        // RealmList.
        if (data instanceof RealmResults) {
            ((RealmResults) data).addChangeListener(listener);
        }
    }

    @SuppressWarnings("unchecked")
    public void removeListener(OrderedRealmCollection<T> data) {
        if (data instanceof RealmResults) {
            ((RealmResults) data).removeChangeListener(listener);
        }
    }

    public boolean isDataValid() {
        return adapterData != null && adapterData.isValid();
    }
}
