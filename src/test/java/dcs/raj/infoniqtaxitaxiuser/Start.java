/*
 * Resolves the launcher activity from the package manager instead of naming a class, and builds it
 * with its launch intent. It then prints every visible non-empty text and renders the decor view
 * into a fixed 480 by 800 bitmap. The running server and the seeded place come from TestSupport's
 * @Before, which JUnit runs before launch.
 */
package dcs.raj.infoniqtaxitaxiuser;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as its host does: with the server stand-in serving and the device's geocoder and
 * location seeded, Robolectric launches the manifest's launcher activity, prints what the screen
 * shows and saves a screenshot to target/start-screen.png. Run by the README's start command.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends TestSupport {

    @Test
    public void launch() throws Exception {
        // getLaunchIntentForPackage gives null when no manifest activity carries the launcher
        // category, and the next line then throws NullPointerException.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, so its first screen is
        // built before the tree is read.
        Activity activity = Robolectric.buildActivity(screen, launcher).setup().get();

        View root = activity.getWindow().getDecorView();
        System.out.println("Screen: " + screen.getSimpleName() + " (" + activity.getTitle() + ")");
        show(root, "  ");

        // The decor view is measured and laid out by hand at exactly 480 by 800 before drawing.
        // This gives every child a size and makes the picture match the bitmap.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap shot = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // The path is relative to the working directory. If its target folder does not exist,
        // FileOutputStream throws FileNotFoundException and the test fails.
        File file = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }

    private static void show(View view, String indent) {
        // INVISIBLE and GONE views both stop here, and their children are skipped with them.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Children get the same indent, so the output is a flat list, not a nested one.
                show(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
