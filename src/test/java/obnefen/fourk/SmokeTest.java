package obnefen.fourk;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.Button;
import android.widget.EditText;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import tv.atv.manual.ManualAccess;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test public void renders() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        ManualAccess.renderFourK(a, "AA", new EditText(a), new EditText(a), new Button(a));
        assertEquals("4K Player", a.getString(R.string.app_name));
    }
}
