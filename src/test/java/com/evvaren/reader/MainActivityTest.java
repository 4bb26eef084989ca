/*
 * Tests MainActivity around its private copy "waldjagd.pdf" in the files dir. On first start,
 * MainActivity copies the raw book behind a "Lade" progress dialog, then opens MuPDFActivity for
 * result with request 101; a start that finds a copy opens it at once. A cancelled result for that
 * request, or back, deletes the copy and finishes. Info adds an about panel that back or its close
 * button removes. startWithCopy plants a copy first so that no copy task runs, while the other
 * tests pump the looper through Launch.awaitStarted.
 */
package com.evvaren.reader;

import static com.evvaren.reader.Launch.awaitStarted;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.artifex.mupdf.MuPDFActivity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.nio.file.Files;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * This is the same path Launch checks after the viewer returns.
     */
    private static File copy() {
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), "waldjagd.pdf");
    }

    /** Starts MainActivity with a copy present, so it opens the viewer at once. */
    private static MainActivity startWithCopy() throws Exception {
        // Three bytes that are no book, so the assertion on them shows MainActivity kept an
        // existing copy instead of copying over it.
        Files.write(copy().toPath(), new byte[] {1, 2, 3});
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * A request code of -1 is what Robolectric records for a plain startActivity, so the
     * open-button test uses it to tell that start from the one for result.
     */
    private static void assertViewerOnCopy(IntentForResult started, int requestCode) {
        assertEquals(MuPDFActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(Intent.ACTION_VIEW, started.intent.getAction());
        assertEquals(Uri.fromFile(copy()), started.intent.getData());
        assertEquals(requestCode, started.requestCode);
    }

    @Test
    public void firstStartCopiesTheBookThenOpensTheViewerForResult() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The dialog is taken right after setup, before the looper runs, while the copy is still
        // pending.
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("Lade", shadowOf(dialog).getMessage().toString());

        assertViewerOnCopy(awaitStarted(main), 101);
        assertFalse(dialog.isShowing());
        try (InputStream book = main.getResources().openRawResource(R.raw.waldjagd)) {
            assertArrayEquals(book.readAllBytes(), Files.readAllBytes(copy().toPath()));
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void copyTaskCopiesPastOneReadClosesTheBookAndKeepsNoFailedCopy() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // This drains the start made by the activity's own first copy, so that the later waits see
        // only the starts of the tasks made here.
        awaitStarted(main);
        // The data is random but seeded with 7, so runs repeat, and any dropped or reordered chunk
        // breaks the byte comparison.
        byte[] data = new byte[1200000];
        new Random(7).nextBytes(data);
        // The task class is private to MainActivity and so is reached by reflection; its
        // constructor here takes the MainActivity as its only parameter.
        Constructor<?> task = Class.forName(MainActivity.class.getName() + "$CopyFileTask")
                .getDeclaredConstructor(MainActivity.class);
        task.setAccessible(true);
        AsyncTask<InputStream, Void, Void> copyTask = (AsyncTask<InputStream, Void, Void>) task.newInstance(main);
        boolean[] closed = {false};
        // Only close is overridden, so the flag proves that the task closed the stream it was
        // given.
        copyTask.execute(new ByteArrayInputStream(data) {
            @Override public void close() { closed[0] = true; }
        });

        awaitStarted(main);
        assertArrayEquals(data, Files.readAllBytes(copy().toPath()));
        assertTrue(closed[0]);

        copyTask = (AsyncTask<InputStream, Void, Void>) task.newInstance(main);
        // Only the first read succeeds: once pos has moved past 0, every later read(byte[])
        // throws, so the task fails partway through the copy.
        copyTask.execute(new ByteArrayInputStream(data) {
            @Override public int read(byte[] b) throws IOException {
                if (pos > 0) throw new IOException("read failed");
                return super.read(b);
            }
        });
        // Even after a failed copy, the task still starts the viewer; otherwise this wait would
        // time out.
        awaitStarted(main);
        // Both the partial file and the copy from the earlier run are gone after the failure.
        assertFalse(copy().exists());
    }

    @Test
    public void startWithACopyOpensTheViewerAtOnce() throws Exception {
        MainActivity main = startWithCopy();
        // No looper pumping is needed here, because with a copy present the viewer start happens
        // during setup itself.
        assertViewerOnCopy(shadowOf(main).getNextStartedActivityForResult(), 101);
        assertNull(ShadowDialog.getLatestDialog());
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(copy().toPath()));
    }

    @Test
    public void returnFromTheViewerDeletesTheCopyAndFinishes() throws Exception {
        MainActivity main = startWithCopy();
        IntentForResult started = shadowOf(main).getNextStartedActivityForResult();

        // Request code 7 is not the viewer's 101, so this result must leave the copy in place and
        // the activity running.
        main.onActivityResult(7, Activity.RESULT_OK, null);
        assertTrue(copy().exists());
        assertFalse(main.isFinishing());

        shadowOf(main).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        assertFalse(copy().exists());
        assertTrue(main.isFinishing());
    }

    @Test
    public void openButtonStartsTheViewerNotForAResult() throws Exception {
        MainActivity main = startWithCopy();
        // This drains the automatic start, so that the next check sees only the button's start.
        shadowOf(main).getNextStartedActivityForResult();

        main.findViewById(R.id.btn_open).performClick();
        assertViewerOnCopy(shadowOf(main).getNextStartedActivityForResult(), -1);
        assertTrue(copy().exists());
        assertFalse(main.isFinishing());
    }

    @Test
    public void infoButtonShowsTheAboutPanelAndCloseRemovesIt() throws Exception {
        MainActivity main = startWithCopy();

        main.findViewById(R.id.btn_info).performClick();
        View about = main.findViewById(R.id.llAbout);
        assertEquals(main.getString(R.string.gpl_about), ((TextView) about.findViewById(R.id.licensetext)).getText().toString());
        // The panel must be pinned to the parent's bottom and must carry an entry animation.
        assertEquals(RelativeLayout.TRUE,
                ((RelativeLayout.LayoutParams) about.getLayoutParams()).getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        assertTrue(about.getAnimation() != null);

        about.findViewById(R.id.btn_about_close).performClick();
        // The close button takes the panel out of the view tree rather than just hiding it, so the
        // lookup gives null.
        assertNull(main.findViewById(R.id.llAbout));
    }

    @Test
    public void backClosesTheAboutPanelFirstThenDeletesTheCopyAndFinishes() throws Exception {
        MainActivity main = startWithCopy();
        main.findViewById(R.id.btn_info).performClick();

        // The first back press is used up by the open panel, so neither the copy nor the activity
        // is touched yet.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertNull(main.findViewById(R.id.llAbout));
        assertTrue(copy().exists());
        assertFalse(main.isFinishing());

        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(copy().exists());
        assertTrue(main.isFinishing());
    }
}
