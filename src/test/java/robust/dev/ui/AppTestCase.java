/*
 * Base for the UI tests. Each subclass runs under Robolectric with the Turkish "tr" resource
 * qualifier. The stub server is started once per test class, and the app's data directory is wiped
 * before every test. Activities are created through launch, which records their controllers so the
 * After hook can run the main looper and then tear each one down. waitFor drives the main looper
 * until a result from another thread arrives.
 */
package robust.dev.ui;

import android.app.Activity;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app in a Turkish locale against the stub server, with no data left from earlier tests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "tr")
public abstract class AppTestCase {
    /**
     * Every controller made by launch, in launch order, so destroyActivities can pause, stop and
     * destroy each of them.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @Before
    public void clearAppData() {
        // Deleted recursively so caches, history or a saved login written by an earlier test can't
        // reach this one.
        delete(new File("/data/data/ruzgar.lyrics"));
    }

    @After
    public void destroyActivities() {
        // Runs what is still queued, such as ButterKnife's re-enabling of clicks after one.
        shadowOf(Looper.getMainLooper()).idle();
        // Only activities made through launch are torn down here; ones built directly with
        // Robolectric.buildActivity are left to their test.
        for (ActivityController<?> controller : controllers) controller.pause().stop().destroy();
    }

    protected <T extends Activity> T launch(Class<T> type) {
        // setup takes the activity through create, start, resume and visible, so its views and
        // fragments exist when it is returned.
        ActivityController<T> controller = Robolectric.buildActivity(type).setup();
        controllers.add(controller);
        return controller.get();
    }

    /**
     * Runs the main looper until the condition holds, for 10 seconds at most.
     */
    protected static void waitFor(BooleanSupplier condition) {
        // The deadline is on the wall clock because idling does not advance it. The 20 ms sleeps
        // give work on other threads real time to finish.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            // The condition is checked before the deadline, so one that turns true on the last
            // pass still succeeds; fail throws, which ends the loop.
            if (System.currentTimeMillis() > end) fail("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    private static void delete(File file) {
        // listFiles gives null for a plain file or a missing path, which stops the recursion
        // there. Children go first because File.delete fails on a non-empty directory.
        File[] children = file.listFiles();
        if (children != null) for (File child : children) delete(child);
        file.delete();
    }
}
