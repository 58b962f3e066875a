/*
 * Tests the News tab, VoaActivity, against StubServer, which is started before each test together
 * with the storage folder and the file service. Results arrive some time after a click, so each
 * step waits with Host.waitFor until the ExpandableListView gets a new adapter or until a new
 * dialog or toast appears. loadLatestNews fills the list from the latest-news button. openArticle
 * taps one child row and returns the article dialog, or null when only a toast came. The download
 * test follows an article from its dialog through the no-Wi-Fi warning and the notifications to
 * the Play tab's playlist and lyric.
 */
package leo.voa.voaenglish.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import leo.voa.Host;
import leo.voa.englishwebsite.WebPage;
import leo.voa.englishwebsite.WebPageList;
import leo.voa.stubs.StubServer;
import leo.voa.voaenglish.R;

@RunWith(RobolectricTestRunner.class)
public class VoaActivityTest {

    /**
     * The path returned by Host.start; downloaded audio and text are looked for here.
     */
    private String folder;
    private VoaActivity activity;
    private ExpandableListView list;

    @Before
    public void startSiteTab() throws Exception {
        StubServer.start();
        folder = Host.start();
        Host.bindFileManageService();
        activity = Robolectric.setupActivity(VoaActivity.class);
        list = (ExpandableListView) activity.findViewById(R.id.expandableListView1);
    }

    /**
     * The wait only checks that an adapter exists at all, so this must run while the list has none
     * yet; openArticle calls it only in that case.
     */
    private ExpandableListAdapter loadLatestNews() throws Exception {
        activity.findViewById(R.id.button1).performClick();
        Host.waitFor(() -> list.getExpandableListAdapter() != null);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // Group names carry five leading spaces before the list's title.
        assertEquals("     TOP NEWS", ((WebPageList) adapter.getGroup(0)).getListName());
        return adapter;
    }

    private String child(ExpandableListAdapter adapter, int group, int child) {
        return ((WebPage) adapter.getChild(group, child)).getWebPageName();
    }

    @Test
    public void latestNewsFillsTopAndMoreNews() throws Exception {
        ExpandableListAdapter adapter = loadLatestNews();
        // Latest news gives two groups: top news with two articles, then a second group that holds
        // at least one.
        assertEquals(2, adapter.getGroupCount());
        assertEquals(2, adapter.getChildrenCount(0));
        assertEquals("Students Learn Science Online", child(adapter, 0, 0));
        assertEquals("Farmers Plant New Trees", child(adapter, 0, 1));
        assertEquals("A Town Without Radio", child(adapter, 1, 0));
    }

    @Test
    public void eachSectionButtonFillsTheListFromItsPage() throws Exception {
        // btn_update_more shows ll_morenews, which holds seven section buttons; a click on any of
        // them hides that row again (GONE).
        activity.findViewById(R.id.btn_update_more).performClick();
        LinearLayout sections = (LinearLayout) activity.findViewById(R.id.ll_morenews);
        assertEquals(View.VISIBLE, sections.getVisibility());
        assertEquals(7, sections.getChildCount());
        String[] prefixes = {"USA", "World", "Science", "Arts", "Health", "Education", "Business"};
        for (int i = 0; i < 7; i++) {
            // The current adapter is kept for each section so the wait below detects the list
            // being replaced, because after the first section an adapter is never null again.
            final ExpandableListAdapter before = list.getExpandableListAdapter();
            Button section = (Button) sections.getChildAt(i);
            section.performClick();
            assertEquals(View.GONE, sections.getVisibility());
            Host.waitFor(() -> list.getExpandableListAdapter() != before);
            ExpandableListAdapter adapter = list.getExpandableListAdapter();
            assertEquals(1, adapter.getGroupCount());
            assertEquals("     " + section.getText(), ((WebPageList) adapter.getGroup(0)).getListName());
            // Each section's first article title starts with the section's prefix and ": ", which
            // ties the page that was served to the button that was pressed.
            assertTrue(child(adapter, 0, 0).startsWith(prefixes[i] + ": "));
        }
    }

    private AlertDialog openArticle(int group, int child) throws Exception {
        if (list.getExpandableListAdapter() == null) {
            loadLatestNews();
        }
        list.expandGroup(group);
        // getPackedPositionForChild plus getFlatListPosition turn (group, child) into the row
        // index of the flattened list. That index only counts the child rows of expanded groups,
        // so the group is expanded first.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), 0);
        // The parsing dialog shows first; then either the article dialog or a toast.
        Host.waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)
                || (!ShadowAlertDialog.getLatestAlertDialog().isShowing() && ShadowToast.getLatestToast() != null));
        AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
        // If the progress dialog is still the latest one, no article dialog opened and null is
        // returned; the callers then check the toast instead.
        return latest instanceof ProgressDialog ? null : latest;
    }

    @Test
    public void articleShowsTitleAndTextAndDownloadsIntoThePlayFolder() throws Exception {
        // The Play tab is started before the download; its refresh at the end must list the
        // downloaded file.
        PlayActivity play = Robolectric.setupActivity(PlayActivity.class);
        AlertDialog article = openArticle(0, 0);
        // The title keeps a trailing space. The saved files turn spaces into underscores, so
        // "Students Learn Science Online " becomes "Students_Learn_Science_Online_.mp3".
        assertEquals("Students Learn Science Online ", shadowOf(article).getTitle().toString());
        assertTrue(shadowOf(article).getMessage().toString().contains("Students in many towns now learn science online."));
        assertEquals("Download", article.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());

        article.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Download does not begin at once: a warning carrying no_wifi_warning opens first, and its
        // positive button confirms the download.
        Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != article);
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.no_wifi_warning), shadowOf(warning).getMessage().toString());
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Host.waitFor(() -> {
            List<Notification> all = shadowOf(nm).getAllNotifications();
            return !all.isEmpty() && all.get(0).tickerText.toString().startsWith("Download");
        });
        // Once the first notification's ticker starts with "Download", it must read exactly
        // "Download finished".
        assertEquals("Download finished", shadowOf(nm).getAllNotifications().get(0).tickerText.toString());
        File audio = new File(folder, "Students_Learn_Science_Online_.mp3");
        assertEquals(12510, audio.length());
        String text = new String(Files.readAllBytes(new File(folder, "Students_Learn_Science_Online_.txt").toPath()), "UTF-8");
        assertTrue(text.contains("Teachers say the lessons help them every day."));
        // The saved article text must contain the paragraph's words without its <p> markup.
        assertFalse(text.contains("<p>"));

        // Refresh on the Play tab lists it and plays it with the article as the lyric.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio.getPath()), new ShadowMediaPlayer.MediaInfo(60000, 0));
        // The media info added just above gives this path a length of 60000 ms; Robolectric's
        // shadow player needs such info before it can prepare a data source.
        shadowOf(play).clickMenuItem(R.id.play_menu_refresh);
        // Child 1 of vf_content is the playlist's ListView.
        ListView playlist = (ListView) ((ViewGroup) play.findViewById(R.id.vf_content)).getChildAt(1);
        assertEquals("Students Learn Science Online ", playlist.getAdapter().getItem(0));
        // The lyric shown is the whole .txt saved next to the .mp3 under the same base name.
        assertEquals(text, ((TextView) play.findViewById(R.id.tv_lyric)).getText().toString());
    }

    @Test
    public void articleWithoutAudioOrListenLinkShowsGetDataFailed() throws Exception {
        // Children 0 and 1 of the second group are pages that have no audio or no listen link.
        // Each tap must add exactly one toast, hence the count child + 1, and that toast must
        // carry get_data_failed.
        for (int child = 0; child < 2; child++) {
            assertEquals(null, openArticle(1, child));
            assertEquals(child + 1, ShadowToast.shownToastCount());
            assertEquals(activity.getString(R.string.get_data_failed), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void audioPageWithoutHeadingStillOffersTheDownload() throws Exception {
        // Child 2 of the second group is an audio page without a heading, which must still give an
        // article dialog with a Download button.
        AlertDialog article = openArticle(1, 2);
        assertTrue(shadowOf(article).getMessage().toString().contains("Trees grow back where farmers plant them."));
        assertEquals("Download", article.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
    }
}
