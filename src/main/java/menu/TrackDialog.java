/*
 * Told when a menu opens or closes; onMenuOpened returns whether it handled the event.
 */
package menu;

/** Library piece: appcompat MenuPresenter.Callback. */
public interface TrackDialog {
    void onMenuClosed(MenuHost menu, boolean allMenusAreClosing);

    boolean onMenuOpened(MenuHost menu);
}
