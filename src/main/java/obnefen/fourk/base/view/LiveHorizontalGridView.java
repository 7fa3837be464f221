/*
 * Intercepts D-pad presses before the grid's own handling. When looping is on, the row has focus
 * and there is more than one item, a press toward the edge at either end jumps to the other end
 * and consumes the key. Every other event goes to the normal grid. The row also refuses layout
 * params of any class other than the layout's default, so the parent converts them.
 */
package obnefen.fourk.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.ViewGroup;

import androidx.leanback.widget.HorizontalGridView;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Leanback HorizontalGridView whose focus can loop: with setLoop(true) the D-pad wraps around the
 * row (Right past the last item goes to the first, and back from the first goes to the last).
 * Looping is on by default; setLoop(false) makes it behave like the plain grid.
 */
public class LiveHorizontalGridView extends HorizontalGridView {
    public boolean loop = true;

    public LiveHorizontalGridView(Context context) {
        super(context);
    }

    public LiveHorizontalGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveHorizontalGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Rows made with plain RecyclerView.LayoutParams get the grid layout's own kind, which the
     * leanback layout reads for every child.
     */
    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams params) {
        // Returning false for a different class makes ViewGroup call generateLayoutParams to
        // convert the params. For example, plain RecyclerView.LayoutParams are replaced by the
        // grid's own kind before the child is added.
        return super.checkLayoutParams(params) && params.getClass() == generateDefaultLayoutParams().getClass();
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public boolean isLoop() {
        return this.loop;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        RecyclerView.Adapter adapter = getAdapter();
        // Only a key-down while focus is inside the row counts, so key-ups and presses made
        // elsewhere pass through unchanged.
        if (this.loop && adapter != null && event.getAction() == KeyEvent.ACTION_DOWN && hasFocus()) {
            int count = adapter.getItemCount();
            int selected = getSelectedPosition();
            // With 0 or 1 items there is nowhere to wrap to, so normal handling runs. For example,
            // with count 5: at position 4, Right selects 0; at position 0, Left selects 4.
            if (count > 1) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT && selected == count - 1) {
                    setSelectedPosition(0);
                    // Returning true consumes the press, so the grid does not also move focus out
                    // of the row.
                    return true;
                }
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT && selected == 0) {
                    setSelectedPosition(count - 1);
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }
}
