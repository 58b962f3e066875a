package leo.voa.voaenglish.screens;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import leo.voa.service.FileManageService;

@RunWith(RobolectricTestRunner.class)
public class ScreensStartTest {

    @Test
    public void everyTabAndSettingsStartsAfterTheFolderIsSaved() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupActivity(VoaTabActivity.class);
        // Android hands the bound service's binder to VoaActivity; the host does it here.
        FileManageService service = Robolectric.setupService(FileManageService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), FileManageService.class), service.onBind(null));
        Class<?>[] screens = {PlayActivity.class, FavouriteActivity.class, VoaActivity.class, NotepadActivity.class, SettingsActivity.class};
        for (Class<?> screen : screens) {
            assertNotNull(Robolectric.setupActivity(screen.asSubclass(Activity.class)).getWindow().getDecorView());
        }
    }
}
