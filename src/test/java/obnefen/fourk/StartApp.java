package obnefen.fourk;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import obnefen.fourk.pages.SplashActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): starts the stand-ins, launches SplashActivity under Robolectric and
 * follows the screens it opens, printing each one's visible texts and saving it as
 * target/screens/N-Name.png. Left out of the test run; started with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        StandIns.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        System.out.println("panel stand-in: " + StandIns.panel.url() + ", licence stand-in: " + StandIns.licence.url());
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The AssertionError from waitUntil's timeout is caught, so a screen that stays put ends
        // the walk instead of failing the test.
        for (int n = 1; screen != null && n <= 5; n++) {
            Activity current = screen;
            show(n, current);
            try {
                StandIns.waitUntil(() -> shadowOf(current).peekNextStartedActivity() != null);
            } catch (AssertionError stays) {
                break;
            }
            Intent next = shadowOf(current).getNextStartedActivity();
            // The class is resolved from the Intent's component name. asSubclass throws
            // ClassCastException if that class is not an Activity.
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            screen = Robolectric.buildActivity(type, next).setup().get();
        }
    }

    private static void show(int n, Activity activity) throws Exception {
        // One main-looper drain, so pending layout and posted work are done before the texts are
        // read and the view is drawn.
        StandIns.waitUntil(() -> true);
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("screen " + n + ": " + activity.getClass().getSimpleName() + " " + texts);
        // The decor view can still be 0×0 when it hasn't been laid out. In that case the bitmap
        // falls back to 1280×720.
        int width = root.getWidth() > 0 ? root.getWidth() : 1280;
        int height = root.getHeight() > 0 ? root.getHeight() : 720;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Under GraphicsMode NATIVE the draw produces real pixels, not a blank stub bitmap.
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + n + "-" + activity.getClass().getSimpleName() + ".png");
        // The path is relative to the working directory. mkdirs creates target/screens when it is
        // missing.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  saved " + file);
    }

    private static void collect(View view, List<String> texts) {
        // A view that is not VISIBLE is skipped together with its whole subtree. Texts are
        // collected in pre-order, parents before children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
