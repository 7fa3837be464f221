/*
 * Callback with a single method, called with the channel the user picked in the search dialog.
 */
package listeners;

import obnefen.fourk.models.EPGChannel;

/**
 * Receives the channel picked in ChannelSearchFragment (ChannelActionHandler kind 0); the live
 * screen that opened the dialog implements it.
 */
public interface ChannelSelectListener {
    void onChannelSelected(EPGChannel channel);
}
