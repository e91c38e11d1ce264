/*
 * Starts the app the way the launcher would and follows it to the screen where it settles. It
 * grants every permission the manifest requests, then loops. Each started intent is built into a
 * fully set-up activity. The main looper is idled, and a showing dialog that has an agree button
 * is clicked. The next recorded start is then taken. When the loop ends, the last activity's decor
 * view is walked for visible text and drawn into a PNG.
 */
package cn.lannenia.calendar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.lannenia.stubserver.StubServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command (README "Start"): runs the app in Robolectric from the manifest's launcher,
 * agrees to the privacy dialog, grants the requested permissions, follows every activity the app
 * starts, then prints the activity reached and its texts and saves target/start-screen.png.
 * Run: mvn -B test -Dtest=StartApp (not part of the normal test run).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    /**
     * Set once before the test; stopped only at the end of start().
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        // GET_PERMISSIONS fills requestedPermissions, so every manifest permission is granted and
        // no runtime request stalls the walk.
        shadowOf(app).grantPermissions(info.requestedPermissions);

        // Resolves the manifest's launcher activity; its class name is kept to tell when the app
        // has moved past it.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = null;
        // Follows started activities until the app has left the launcher activity and started none for a
        // second; waits at most a minute for a launcher activity that stays.
        String launcher = intent.getComponent().getClassName();
        long giveUpAt = System.currentTimeMillis() + 60000;
        long quietUntil = 0;
        // Keeps going while there is an intent to start, while the last start is under a second
        // old, or while the launcher is still shown and the minute is not up. For example, a
        // launcher that starts main at time t is followed by polling until t + 1000 ms with no new
        // start, then the loop ends.
        while (intent != null || System.currentTimeMillis() < quietUntil
                || activity.getClass().getName().equals(launcher) && System.currentTimeMillis() < giveUpAt) {
            if (intent != null) {
                // asSubclass throws ClassCastException if the component is not an Activity.
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                System.out.println("START " + type.getName());
                activity = Robolectric.buildActivity(type, intent).setup().get();
                quietUntil = System.currentTimeMillis() + 1000;
            }
            shadowOf(Looper.getMainLooper()).idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Only the latest dialog is looked at, and only when it is showing and has btn_agree;
            // other dialogs are left alone.
            View agree = dialog != null && dialog.isShowing() ? dialog.findViewById(R.id.btn_agree) : null;
            if (agree != null) {
                // The dialog's texts are printed before the click, so the log keeps what was
                // agreed to.
                System.out.println("DIALOG " + texts(dialog.getWindow().getDecorView(), new StringBuilder()));
                agree.performClick();
            }
            // Starts are taken one at a time; null means none is pending and only the timing
            // conditions keep the loop alive.
            intent = shadowOf(app).getNextStartedActivity();
            // A real sleep, so background threads can finish work that the looper alone does not
            // run.
            Thread.sleep(20);
        }

        View root = activity.getWindow().getDecorView();
        System.out.println("REACHED " + activity.getClass().getName());
        System.out.println("TEXTS " + texts(root, new StringBuilder()));
        // Sized to the decor view's laid-out size; at xhdpi one dp is two pixels, so the
        // w360dp-h640dp screen is 720 by 1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target", "start-screen.png");
        // mkdirs lets the first run write the file when target does not exist yet.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("SCREEN " + png.getAbsolutePath());
        server.stop();
    }

    private static StringBuilder texts(View view, StringBuilder out) {
        // A view that is not VISIBLE is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        // Empty texts are skipped so the output has no empty separators.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" | ").append(((TextView) view).getText());
        }
        // Depth first in child order, so texts come out in layout order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }
}
