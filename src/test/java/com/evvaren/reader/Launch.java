/*
 * Runs the app's start in Robolectric from end to end and prints what happens. MainActivity is
 * built, and the main looper is pumped until it starts an activity for result. That activity is
 * then built from the very same intent, and its text is printed. Finally it is finished, and a
 * cancelled result is fed back to MainActivity, which shows whether the copied book survives and
 * whether MainActivity is finishing. MainActivityTest imports awaitStarted from here.
 */
package com.evvaren.reader;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/**
 * The start: Android launches MainActivity, then the activity that its intent names. Run it with
 * {@code mvn -q test -Dtest=Launch}.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        IntentForResult started = awaitStarted(main);
        Intent intent = started.intent;
        System.out.println("MainActivity started " + intent.getComponent().getClassName() + " with "
                + intent.getData() + " for result " + started.requestCode);

        // The class is loaded from the intent's component name, so whichever viewer MainActivity
        // chose gets built rather than a hard-coded one.
        @SuppressWarnings("unchecked")
        Class<Activity> viewerClass = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        Activity viewer = Robolectric.buildActivity(viewerClass, intent).setup().get();
        ViewGroup content = viewer.findViewById(android.R.id.content);
        // This assumes the viewer set one TextView as its whole content; any other layout makes
        // this cast fail.
        System.out.println("The viewer shows: " + ((TextView) content.getChildAt(0)).getText());

        viewer.finish();
        // Robolectric matches the intent to the request it was started for, so MainActivity's
        // onActivityResult sees that request code.
        shadowOf(main).receiveResult(intent, Activity.RESULT_CANCELED, null);
        System.out.println("After the viewer's return: copy present " + new File(main.getFilesDir(), "waldjagd.pdf").exists()
                + ", MainActivity finished " + main.isFinishing());
    }

    /** Runs the main looper until the activity has started another one, as its copy task does when done. */
    static IntentForResult awaitStarted(Activity activity) throws InterruptedException {
        // The ten-second limit keeps a copy task that never finishes from hanging the run; each
        // round sleeps 10 ms.
        long deadline = System.currentTimeMillis() + 10000;
        IntentForResult started;
        while ((started = shadowOf(activity).getNextStartedActivityForResult()) == null) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("no activity started");
            }
            Thread.sleep(10);
            // The copy task's completion runs as a main-looper task, so the looper is idled here
            // or the start would never be recorded.
            shadowOf(getMainLooper()).idle();
        }
        return started;
    }
}
