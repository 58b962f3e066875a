/*
 * Helpers that put a Robolectric test into the state the app expects on a device. start resets the
 * two database singletons and launches the tab activity, so it must run before a test touches
 * either factory. bindFileManageService wires the real service into the shadow application so that
 * bindService calls reach it. audio prepares the files and media info the player needs, and
 * waitFor drives the main looper while background work finishes.
 */
package leo.voa;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import leo.voa.database.FavouriteEnglishFactory;
import leo.voa.database.NoteFactory;
import leo.voa.service.FileManageService;
import leo.voa.voaenglish.screens.VoaTabActivity;

/**
 * The host's part in the tests and the start, as Android does it: mounted storage, the launcher's
 * first start, the bound service's binder, and the main looper running while work goes on.
 */
public class Host {

    /** Mounts the external storage and starts the launcher, which saves the folder under "path". */
    public static String start() throws Exception {
        for (Class<?> factory : new Class<?>[] {NoteFactory.class, FavouriteEnglishFactory.class}) {
            // The singletons outlive a test; each test gets them on its own application.
            Field self = factory.getDeclaredField("self");
            self.setAccessible(true);
            self.set(null, null);
        }
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // setupActivity runs the activity through create, start and resume, so anything it saves
        // at first launch is in the preferences by the next line.
        Robolectric.setupActivity(VoaTabActivity.class);
        // Null when the activity stored no path.
        return RuntimeEnvironment.getApplication().getSharedPreferences("setting", Context.MODE_PRIVATE).getString("path", null);
    }

    /** Hands the real FileManageService's binder to whoever binds it. */
    public static FileManageService bindFileManageService() {
        FileManageService service = Robolectric.setupService(FileManageService.class);
        // After this call, binding to that component receives the binder from onBind, so callers
        // talk to the same instance the test holds.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), FileManageService.class), service.onBind(null));
        return service;
    }

    /**
     * Writes NAME.mp3 into the folder, with NAME.txt holding the lyric when one is given, and gives
     * the media player its media info: 3 minutes 5 seconds.
     */
    public static File audio(String folder, String name, String lyric) throws Exception {
        File mp3 = new File(folder, name + ".mp3");
        // The mp3 is empty; the shadow player relies only on the media info registered below.
        Files.write(mp3.toPath(), new byte[0]);
        if (lyric != null) {
            Files.write(new File(folder, name + ".txt").toPath(), lyric.getBytes("UTF-8"));
        }
        // 185000 ms is 180000 plus 5000; the second argument, 0, is the preparation delay in
        // milliseconds.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(mp3.getPath()), new ShadowMediaPlayer.MediaInfo(185000, 0));
        return mp3;
    }

    /** Runs the main looper until the condition holds, for at most 30 seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            // idle runs every task queued on the main looper, so posted callbacks fire before the
            // condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The deadline is checked after the condition, so a condition that holds on the last
            // pass still passes.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // The pause gives background threads time to progress between looper passes.
            Thread.sleep(50);
        }
    }
}
