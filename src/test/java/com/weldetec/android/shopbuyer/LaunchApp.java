/*
 * Starts the app as a launcher tap would and records where it ends up. It resolves the manifest's
 * launcher activity and starts it, then advances the main looper so timed work such as a splash
 * hand-off can run. If that screen started another activity, it builds that one too and runs its
 * looper briefly. It then prints every visible non-empty text on the final screen and draws the
 * screen into a PNG.
 */
package com.weldetec.android.shopbuyer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weldetec.android.shopbuyer.util.http.HttpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

/**
 * The app's start under Robolectric (the README's run command): starts the activity the manifest
 * marks MAIN/LAUNCHER, lets the splash animation end, prints the screen it reaches and saves a PNG
 * of it as target/screen.png. The server is wherever -Dljc.api points.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {
    @Test
    public void launch() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Only activities in this package that are marked MAIN and LAUNCHER are returned; with
        // none, get(0) throws and the run stops there.
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        Class<? extends Activity> cls = Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
        // setup() takes the activity through create, start, resume and first layout, so the decor
        // view has a size by the time it is drawn.
        Activity screen = Robolectric.buildActivity(cls, main).setup().get();
        System.out.println("started " + cls.getSimpleName() + ", server " + HttpUtil.API);
        // idleFor moves the main looper's clock ahead by five seconds, running every delayed post
        // due in that time; a splash delay longer than that would not be reached.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // This is the intent the first screen passed to startActivity, if it started one;
        // Robolectric records it without starting it.
        Intent next = shadowOf(screen).getNextStartedActivity();
        if (next != null) {
            // The recorded intent names its target class, so that screen is built and set up by
            // hand with the same intent and its extras.
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
        System.out.println("screen reached: " + screen.getClass().getSimpleName());
        View root = screen.getWindow().getDecorView();
        printTexts(root, "  ");
        // The bitmap takes the laid-out decor size; a zero width or height makes createBitmap
        // throw.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // Drawing gives real pixels only because the class runs with native graphics mode.
        root.draw(new Canvas(shot));
        // The path is relative to the working directory, so the target directory must already
        // exist.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/screen.png");
    }

    private static void printTexts(View view, String indent) {
        // GONE and INVISIBLE views are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            // The indent never grows, so all texts print at one level in depth-first order, not as
            // a tree.
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
