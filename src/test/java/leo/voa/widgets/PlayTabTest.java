/*
 * Drives the Play tab's PlayerView through its buttons, its seek bar, the options menu, the file
 * browser dialog and the back key, with Robolectric's shadow MediaPlayer underneath. Before each
 * test, two tracks are put in the folder Host.start returns: morning_news with the lyric "Good
 * morning." and evening without one. The view, flipper and playlist are then looked up; the
 * playlist is the flipper's second child. The helpers read the playlist's names, the shadow of
 * PlayerView's private MediaPlayer field, the resource an ImageView's drawable came from, and the
 * lyric text.
 */
package leo.voa.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.TimeZone;

import leo.voa.Host;
import leo.voa.voaenglish.R;
import leo.voa.voaenglish.screens.PlayActivity;
import leo.voa.voaenglish.screens.SettingsActivity;

@RunWith(RobolectricTestRunner.class)
public class PlayTabTest {

    /**
     * Shown for a track with no .txt beside it; the assertions compare it character for character.
     */
    private static final String NO_LYRIC = "There is no lyric attached.Please locate the lyric file whose name is the same as the audio file at the same directory with the audio file.";

    private String folder;
    private PlayActivity play;
    private PlayerView player;
    private ListView playlist;
    private ViewFlipper flipper;

    @Before
    public void startPlayTab() throws Exception {
        folder = Host.start();
        Host.audio(folder, "morning_news", "Good morning.");
        Host.audio(folder, "evening", null);
        play = Robolectric.setupActivity(PlayActivity.class);
        player = (PlayerView) ((LinearLayout) play.findViewById(R.id.ll_playactivity)).getChildAt(0);
        flipper = (ViewFlipper) play.findViewById(R.id.vf_content);
        playlist = (ListView) flipper.getChildAt(1);
    }

    @After
    public void restoreTimeZone() {
        // Passing null resets the JVM's default zone to its original one, so a zone set by one
        // test does not leak into the next.
        TimeZone.setDefault(null);
    }

    private List<String> items() {
        String[] names = new String[playlist.getAdapter().getCount()];
        for (int i = 0; i < names.length; i++) {
            names[i] = (String) playlist.getAdapter().getItem(i);
        }
        return Arrays.asList(names);
    }

    private ShadowMediaPlayer media() throws Exception {
        // The MediaPlayer is read by reflection from the private field "player"; renaming that
        // field breaks these tests.
        Field field = PlayerView.class.getDeclaredField("player");
        field.setAccessible(true);
        return shadowOf((MediaPlayer) field.get(player));
    }

    private int image(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private String lyric() {
        return ((TextView) play.findViewById(R.id.tv_lyric)).getText().toString();
    }

    @Test
    public void playsTheFolderWithTitleTimeLyricAndControls() throws Exception {
        // The names are compared as a set because the tests don't fix the playlist's order; later
        // checks use items().get(i) rather than names.
        assertEquals(new HashSet<>(Arrays.asList("morning news", "evening")), new HashSet<>(items()));
        // A zone whose offset is not whole hours leaves the times alone.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        player.playButton.performClick();
        String first = player.title.getText().toString();
        assertEquals(items().get(0), first);
        assertEquals("03:05", player.totalTime.getText().toString());
        assertEquals(R.drawable.ic_pause, image(player.playButton));
        // Which track came first decides which lyric is expected.
        assertEquals(first.equals("evening") ? NO_LYRIC : "Good morning.", lyric());
        assertEquals(ShadowMediaPlayer.State.STARTED, media().getState());

        player.nextButton.performClick();
        // With two tracks, next goes from index 0 to 1, then back to 0; prev from 0 then wraps
        // around to index 1.
        assertEquals(items().get(1), player.title.getText().toString());
        assertEquals(first.equals("evening") ? "Good morning." : NO_LYRIC, lyric());
        player.nextButton.performClick();
        assertEquals(first, player.title.getText().toString());
        player.prevButton.performClick();
        assertEquals(items().get(1), player.title.getText().toString());

        // The play button toggles between paused and started, and its icon goes back to ic_play
        // while paused.
        player.playButton.performClick();
        assertEquals(ShadowMediaPlayer.State.PAUSED, media().getState());
        assertEquals(R.drawable.ic_play, image(player.playButton));
        player.playButton.performClick();
        assertEquals(ShadowMediaPlayer.State.STARTED, media().getState());

        player.progressBar.setProgress(60000);
        // Setting the progress alone does not seek; the seek happens when onStopTrackingTouch is
        // called on the listener.
        shadowOf(player.progressBar).getOnSeekBarChangeListener().onStopTrackingTouch(player.progressBar);
        // The shadow is fetched once and kept in a local variable for the lambda below.
        ShadowMediaPlayer seeking = media();
        Host.waitFor(() -> seeking.getCurrentPositionRaw() == 60000);

        player.stopButton.performClick();
        assertEquals(ShadowMediaPlayer.State.STOPPED, media().getState());
        // Stop resets the shown time to "00:00" as well as the icon.
        assertEquals("00:00", player.currentTime.getText().toString());
        assertEquals(R.drawable.ic_play, image(player.playButton));
    }

    @Test
    public void browseOpensAFolderPlaysAnMp3AndOkMakesItThePlaylist() throws Exception {
        // A folder "more" under the external storage root holds one track, so browsing has a
        // folder to open.
        File more = new File(Environment.getExternalStorageDirectory(), "more");
        more.mkdirs();
        Host.audio(more.getPath(), "lesson_two", null);
        shadowOf(play).clickMenuItem(R.id.play_menu_browse);
        AlertDialog browse = ShadowAlertDialog.getLatestAlertDialog();
        ListView files = (ListView) shadowOf(browse).getView();
        List<String> root = Arrays.asList(Environment.getExternalStorageDirectory().list());
        // The dialog lists the root's entries one for one, so its count equals File.list() on the
        // root.
        assertEquals(root.size(), files.getAdapter().getCount());

        // The folder's row is found by its position in File.list(), so the dialog must keep that
        // order.
        int folderPosition = root.indexOf("more");
        files.performItemClick(null, folderPosition, folderPosition);
        // Inside the folder, items keep the file's real name with ".mp3", while the player's title
        // turns underscores into spaces and drops the extension.
        assertEquals("lesson_two.mp3", files.getAdapter().getItem(0));
        files.performItemClick(null, 0, 0);
        assertEquals("lesson two", player.title.getText().toString());
        assertEquals(ShadowMediaPlayer.State.STARTED, media().getState());

        browse.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.waitFor(() -> !browse.isShowing());
        // OK replaces the playlist with the browsed folder, leaving only "lesson two".
        assertEquals(Arrays.asList("lesson two"), items());
    }

    @Test
    public void playlistMenuFlingTapAndRefresh() throws Exception {
        // The playlist menu item flips to child 1, the playlist.
        shadowOf(play).clickMenuItem(R.id.play_menu_playlist);
        assertEquals(1, flipper.getDisplayedChild());
        long now = SystemClock.uptimeMillis();
        // A horizontal swipe from x 50 to x 300 within 40 ms flips back to child 0.
        for (MotionEvent event : new MotionEvent[] {MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 100, 0),
                MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 150, 100, 0),
                MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, 300, 100, 0)}) {
            playlist.dispatchTouchEvent(event);
        }
        assertEquals(0, flipper.getDisplayedChild());

        playlist.performItemClick(null, 1, 1);
        assertEquals(items().get(1), player.title.getText().toString());

        Host.audio(folder, "night", null);
        // A file added to the folder is listed only after refresh.
        shadowOf(play).clickMenuItem(R.id.play_menu_refresh);
        assertEquals(new HashSet<>(Arrays.asList("morning news", "evening", "night")), new HashSet<>(items()));
    }

    @Test
    public void backAsksToQuitAndSettingsOpensFromTheMenu() throws Exception {
        play.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Quit the app, or keep it running in the background?", shadowOf(quit).getMessage().toString());
        // The positive answer starts an intent with CATEGORY_HOME, which leaves the app running in
        // the background.
        quit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.waitFor(() -> !quit.isShowing());
        assertTrue(shadowOf(play).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));

        shadowOf(play).clickMenuItem(R.id.play_menu_setting);
        assertEquals(SettingsActivity.class.getName(), shadowOf(play).getNextStartedActivity().getComponent().getClassName());

        play.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The negative answer finishes PlayActivity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.waitFor(() -> play.isFinishing());
    }
}
