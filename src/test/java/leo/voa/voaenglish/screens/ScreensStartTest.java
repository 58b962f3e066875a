/*
 * Starts each of the five screens with setupActivity once Host.start and bindFileManageService
 * have run, and checks only that each one has a decor view, so any exception thrown while it is
 * created, started or resumed fails the test.
 */
package leo.voa.voaenglish.screens;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import leo.voa.Host;

@RunWith(RobolectricTestRunner.class)
public class ScreensStartTest {

    @Test
    public void everyTabAndSettingsStartsAfterTheFolderIsSaved() throws Exception {
        Host.start();
        Host.bindFileManageService();
        Class<?>[] screens = {PlayActivity.class, FavouriteActivity.class, VoaActivity.class, NotepadActivity.class, SettingsActivity.class};
        for (Class<?> screen : screens) {
            assertNotNull(Robolectric.setupActivity(screen.asSubclass(Activity.class)).getWindow().getDecorView());
        }
    }
}
