/*
 * Finds the launcher activity through the package manager, launches it and follows the activities
 * it starts, idling the paused main looper between hops. It then renders the last activity's decor
 * view into a bitmap, writes it as PNG and prints the visible texts by walking the view tree. The
 * qualifiers property must be applied before the application or any activity is created, so that
 * resources resolve for that configuration.
 */
package start;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start on its host here, Robolectric: launches the manifest's launcher activity,
 * lets its delays pass, follows the activities it starts, then saves a PNG of the current
 * activity's window to target/start.png and prints its visible texts.
 * Run it with the README's start command; -Dstart.qualifiers=... picks another configuration
 * (a tablet: xlarge-land).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class AppStart {

    @Test
    public void start() throws Exception {
        // An empty value, the default, keeps Robolectric's default device configuration.
        String qualifiers = System.getProperty("start.qualifiers", "");
        if (!qualifiers.isEmpty()) {
            RuntimeEnvironment.setQualifiers(qualifiers);
        }
        android.app.Application app = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        // Takes the first activity that matches; if the manifest declares none, get(0) throws.
        ResolveInfo info = app.getPackageManager().queryIntentActivities(launcher, 0).get(0);
        // Screens.launch loads the activity by the intent's component class name, so the component
        // must be set here.
        launcher.setClassName(app, info.activityInfo.name);

        Activity current = Screens.launch(launcher);
        // At most ten hops; each lets start.wait ms (2500 by default) of looper time pass so
        // delayed starts can run, and the loop stops early once no new activity was started.
        for (int i = 0; i < 10; i++) {
            Screens.idle(Long.getLong("start.wait", 2500));
            Activity next = Screens.next();
            if (next == null) {
                break;
            }
            current = next;
        }
        // Runs only the tasks already due, without moving the clock, so the final screen is laid
        // out before drawing.
        Screens.idle(0);

        View root = current.getWindow().getDecorView();
        // Bitmap.createBitmap throws on a zero width or height, so an unmeasured view still gets a
        // 1 by 1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // A relative path resolves against the working directory, so target must already exist
        // there or FileOutputStream throws.
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + current.getClass().getName() + " -> " + png.getAbsolutePath());
        printTexts(root);
    }

    /**
     * Walks the tree depth-first; an INVISIBLE or GONE view is skipped together with all its
     * children.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Empty text falls back to the hint, so an empty field still shows what it asks for.
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                System.out.println("  text: " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
