/*
 * Converts the stored 1-based overlay state ints to 0-based positions; the class only holds this
 * static helper.
 */
package overlay;

/**
 * The fullscreen overlay states of the live channel screen (LiveChannelBaseFragment.layoutMode),
 * stored as plain ints counted from 1 (2 is the default, 3 has the player controls shown).
 * ordinal gives the 0-based position the key handling switches on.
 */
public final class OverlayState {
    private OverlayState() {
    }

    public static int ordinal(int state) {
        // Example: state 3 (controls shown) gives 2 and state 1 gives 0; no range check is made.
        return state - 1;
    }
}
