/*
 * Resolves the launcher entry through the package manager as the system would, runs it through
 * Robolectric's full start-up, checks that the dialer's main views are shown and the action bar
 * carries the app title, then draws the window into a bitmap and saves it as a PNG. The activity
 * class is read from the manifest's launcher filter, so the test follows whichever activity holds
 * that filter.
 */
package com.selravo.rotarydialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.selravo.rotarydialer.application.RotaryDialerApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as Android does and writes a picture of its window: the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchTest {

    @Test
    @SuppressWarnings("unchecked")
    public void startsTheLauncherActivity() throws Exception {
        // setPackage keeps the match to this app's own launcher entry.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
        // The cast is unchecked, hence the suppression on the method; if no activity matched, info
        // is null and the test fails here.
        Class<Activity> launcherClass = (Class<Activity>) Class.forName(info.activityInfo.name);
        // windowFocusChanged(true) after setup gives the window focus as a real start would.
        Activity activity = Robolectric.buildActivity(launcherClass, launcher).setup()
                .windowFocusChanged(true).get();

        assertTrue(activity.getApplication() instanceof RotaryDialerApp);
        for (int id : new int[]{R.id.rotary_dialer, R.id.digits, R.id.backspace, R.id.call}) {
            assertTrue(activity.findViewById(id).isShown());
        }
        assertEquals(activity.getString(R.string.app_title),
                ((AppCompatActivity) activity).getSupportActionBar().getTitle());

        View window = activity.getWindow().getDecorView();
        // The size comes from the layout pass that setup ran; a zero width or height would make
        // createBitmap throw.
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        // The path is relative to the working directory; target must already exist or the stream
        // fails to open.
        File file = new File("target/main-screen.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Main screen written to " + file);
    }
}
