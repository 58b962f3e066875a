package leo.voa;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Field;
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
        Robolectric.setupActivity(VoaTabActivity.class);
        return RuntimeEnvironment.getApplication().getSharedPreferences("setting", Context.MODE_PRIVATE).getString("path", null);
    }

    /** Hands the real FileManageService's binder to whoever binds it. */
    public static FileManageService bindFileManageService() {
        FileManageService service = Robolectric.setupService(FileManageService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), FileManageService.class), service.onBind(null));
        return service;
    }

    /** Runs the main looper until the condition holds, for at most 30 seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(50);
        }
    }
}
