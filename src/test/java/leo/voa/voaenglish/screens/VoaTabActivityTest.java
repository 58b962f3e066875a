/*
 * Starts VoaTabActivity under Robolectric, first with external storage mounted and then with it
 * unmounted. The first test checks the four tabs (tags tab1 to tab4, their labels and target
 * activities), that the folder VOAEnglish under external storage is saved as "path" in the
 * "setting" preferences and created, and that the tips dialog's negative button keeps tips from
 * showing at the next start. The second test checks the warning shown for unmounted storage, and
 * that tips return at the next start after a positive button.
 */
package leo.voa.voaenglish.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.widget.TabHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class VoaTabActivityTest {

    @Test
    public void startBuildsTabsSavesFolderAndNeverShowKeepsTipsAway() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        VoaTabActivity activity = Robolectric.setupActivity(VoaTabActivity.class);

        TabHost tabHost = activity.getTabHost();
        String[] labels = {"Play", "Favourites", "News", "Notepad"};
        Class<?>[] screens = {PlayActivity.class, FavouriteActivity.class, VoaActivity.class, NotepadActivity.class};
        for (int i = 0; i < 4; i++) {
            // Tags are "tab" plus a 1-based index, so i = 0 reads "tab1".
            TabHost.TabSpec spec = shadowOf(tabHost).getSpecByTag("tab" + (i + 1));
            assertEquals(labels[i], shadowOf(spec).getIndicatorLabel());
            assertEquals(screens[i].getName(), shadowOf(spec).getContentAsIntent().getComponent().getClassName());
        }
        String path = activity.getSharedPreferences("setting", Context.MODE_PRIVATE).getString("path", null);
        assertEquals(Environment.getExternalStorageDirectory() + "/VOAEnglish", path);
        assertTrue(new File(path).isDirectory());

        AlertDialog tips = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Tips", shadowOf(tips).getTitle().toString());
        tips.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Work posted by the click runs here, before the activity is started a second time.
        shadowOf(Looper.getMainLooper()).idle();

        // Recorded dialogs are cleared, so a null below means the second start showed no dialog at
        // all, rather than an old dialog being read again.
        ShadowAlertDialog.reset();
        Robolectric.setupActivity(VoaTabActivity.class);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void alwaysShowKeepsTipsAndUnmountedStorageWarns() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        Robolectric.setupActivity(VoaTabActivity.class);
        // The warning is read as the first dialog shown, not as the latest.
        Dialog warning = ShadowDialog.getShownDialogs().get(0);
        assertEquals("Warning", shadowOf((AlertDialog) warning).getTitle().toString());
        assertEquals("No external storage is mounted.", shadowOf((AlertDialog) warning).getMessage().toString());

        // Clicks the positive button of whichever alert dialog was recorded last; after the reset,
        // the next start must show Tips again.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.reset();
        Robolectric.setupActivity(VoaTabActivity.class);
        assertEquals("Tips", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }
}
