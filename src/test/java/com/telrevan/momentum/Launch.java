package com.telrevan.momentum;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * Starts both screens in Robolectric, the app's host, and writes a picture of each window to
 * target/screens/. Run: mvn -q test -Dtest=Launch -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void launch() throws Exception {
        show(MainActivity.class, "filter");
        show(com.dordevik.facechanger.MainActivity.class, "stickers");
    }

    private static void show(Class<? extends Activity> screen, String name) throws Exception {
        Activity activity = Robolectric.buildActivity(screen).setup().visible().get();
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        Photos.write(Photos.shown(activity.getWindow().getDecorView()), file);
        System.out.println("Started " + screen.getName() + ", picture in " + file);
    }
}
