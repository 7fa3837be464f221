package menu;

/** Library piece (GUIDE 2.4): appcompat MenuPresenter.Callback. */
public interface TrackDialog {
    void onMenuClosed(MenuHost menu, boolean allMenusAreClosing);

    boolean onMenuOpened(MenuHost menu);
}
