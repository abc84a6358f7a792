/*
 * The app's start in its host here. Robolectric stands in for an Android device: this starts the vehicle-service
 * stand-in, launches the manifest's launcher activity under the manifest's application class, lets the splash run
 * and follows the screens it starts, then writes a picture of the screen it reaches. Run by `mvn -Pstart test`.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import vehicleservice.VehicleService;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        VehicleService service = VehicleService.start(8080, 20226);
        try {
            Activity screen = launch();
            File png = new File(System.getProperty("start.png", "target/start.png"));
            picture(screen, png);
            System.out.println("Start: reached " + screen.getClass().getName() + "; picture: " + png.getAbsolutePath());
        } finally {
            service.stop();
        }
    }

    /** Launches the manifest's launcher activity and follows the activities started from it until none is. */
    public static Activity launch() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().resolveActivity(intent, 0);
        intent.setClassName(app, launcher.activityInfo.name);
        Activity current = null;
        while (intent != null) {
            current = open(intent);
            intent = null;
            // Robolectric hands the started intents back newest first; the newest is the one on top.
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (intent == null) {
                    intent = next;
                }
            }
        }
        return current;
    }

    /**
     * Creates, starts and resumes the activity an intent names, then runs its main looper for two seconds. Frames are
     * drawn as that time passes, at 60 a second, so that endless animations don't hold the looper.
     */
    public static Activity open(Intent intent) throws ClassNotFoundException {
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return activity;
    }

    /** Draws the activity's window into a PNG file. */
    public static void picture(Activity activity, File png) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        png.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
