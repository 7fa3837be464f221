/*
 * A Realm transaction that sets one flag on every stored channel with a matching name; kind
 * decides which flag is set. The second constructor only fills the colour-picker fields.
 */
package app.data;

import io.realm.Realm;
import obnefen.fourk.models.EPGChannel;

/**
 * Merged kind class. Kinds 1 (lock) and 3 (favourite): the Realm transaction that writes the flag of
 * every stored channel with the given name. Kind 5: the colour target of the subtitle colour picker
 * (the dialog and whether it picks the text colour).
 */
public final class ChannelFlagUpdate implements Realm.Transaction {

    public final int kind;
    public String channelName;
    public boolean value;
    public Object dialog;
    public boolean forTextColor;

    public ChannelFlagUpdate(String channelName, boolean value, int kind) {
        this.kind = kind;
        this.channelName = channelName;
        this.value = value;
    }

    public ChannelFlagUpdate(Object dialog, boolean forTextColor, int kind) {
        this.kind = kind;
        this.dialog = dialog;
        this.forTextColor = forTextColor;
    }

    @Override
    public final void execute(Realm realm) {
        // All channels with exactly this name are updated in one transaction, so copies of a
        // channel in several categories change together. Kind 1 writes the lock flag, and every
        // other kind writes the favourite flag.
        for (EPGChannel channel : realm.where(EPGChannel.class).equalTo("name", channelName).findAll()) {
            if (kind == 1) {
                channel.setIs_locked(value);
            } else {
                channel.setIs_favorite(value);
            }
        }
    }
}
