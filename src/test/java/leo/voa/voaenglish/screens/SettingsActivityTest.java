/*
 * Exercises SettingsActivity's three list rows in order. The language row opens a list dialog
 * whose choice is stored in the default shared preferences, the about row opens a scroll view
 * holding a logo, a name-and-version line and the app info, and the tips row opens a six-page
 * pager whose buttons set the "showtips" preference. The tap helper clicks a row and returns the
 * dialog it opened.
 */
package leo.voa.voaenglish.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import leo.voa.Host;
import leo.voa.voaenglish.R;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private static AlertDialog tap(SettingsActivity settings, int row) {
        settings.getListView().performItemClick(null, row, row);
        // The main looper's pending tasks are run before reading, so a dialog posted by the click
        // has already been recorded as the latest one.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void languageListAboutAndTips() throws Exception {
        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(settings);

        AlertDialog list = tap(settings, 0);
        ListView languages = list.getListView();
        assertEquals("French", languages.getAdapter().getItem(2));
        // Item 2 is "French", and choosing it must store the language code "fr" under
        // translate_target_language.
        shadowOf(list).clickOnItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("fr", preferences.getString("translate_target_language", null));

        LinearLayout about = (LinearLayout) ((ScrollView) shadowOf(tap(settings, 1)).getView()).getChildAt(0);
        assertEquals(R.drawable.logo, shadowOf(((ImageView) about.getChildAt(0)).getDrawable()).getCreatedFromResId());
        // The name-and-version line starts with a newline character.
        assertEquals("\nEnglish Listening 1.0", ((TextView) about.getChildAt(1)).getText().toString());
        assertEquals(settings.getString(R.string.app_info), ((TextView) about.getChildAt(2)).getText().toString());

        AlertDialog tips = tap(settings, 2);
        assertEquals(6, ((ViewPager) shadowOf(tips).getView()).getAdapter().getCount());
        // The negative button must turn showtips off. The wait reads the preference with a default
        // of true, so a missing key can't end the wait.
        tips.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.waitFor(() -> !preferences.getBoolean("showtips", true));
        // A freshly opened tips dialog's positive button turns showtips back on; here the default
        // is false, for the same reason.
        tap(settings, 2).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.waitFor(() -> preferences.getBoolean("showtips", false));
    }
}
