/*
 * A plain appcompat MenuBuilder under its own name, created from a context in the same way as the
 * library class.
 */
package menu;

import android.content.Context;
import androidx.appcompat.view.menu.MenuBuilder;

/** Library piece: appcompat MenuBuilder. */
public class MenuHost extends MenuBuilder {
    public MenuHost(Context context) {
        super(context);
    }
}
