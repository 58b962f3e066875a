/*
 * Runs downloads through the real FileManageService, bound via Host, against StubServer, and reads
 * each outcome from the last notification the service posted. The before-step order matters: the
 * server starts before Host.start launches the app, and the service is bound last.
 */
package leo.voa.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import leo.voa.Host;
import leo.voa.stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FileManageServiceTest {

    private static final String SITE = "http://learningenglish.voanews.com/";

    private String folder;
    private FileManageService service;

    @Before
    public void startService() throws Exception {
        StubServer.start();
        folder = Host.start();
        service = Host.bindFileManageService();
    }

    /** Downloads through the service and gives the ticker its notification ends with. */
    private String download(String url, String title) throws Exception {
        service.addDownloadTask(url, title, "The article.");
        NotificationManager nm = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // Polls until the newest notification's ticker starts with Download, so notifications
        // posted before the end do not stop the wait.
        Host.waitFor(() -> {
            List<Notification> all = shadowOf(nm).getAllNotifications();
            return all.get(all.size() - 1).tickerText.toString().startsWith("Download");
        });
        List<Notification> all = shadowOf(nm).getAllNotifications();
        // In these tests the returned ticker is either Download finished or Download failed.
        return all.get(all.size() - 1).tickerText.toString();
    }

    @Test
    public void titleBecomesTheFileNameOfAudioAndArticle() throws Exception {
        // The title becomes the file stem Farmers_News__Day_1, which is used for both the .mp3 and
        // the article's .txt.
        assertEquals("Download finished", download(SITE + "media/lesson.mp3", "Farmers' News: Day%201"));
        // The saved audio must be exactly 12510 bytes long.
        assertEquals(12510, new File(folder, "Farmers_News__Day_1.mp3").length());
        assertEquals("The article.", new String(Files.readAllBytes(new File(folder, "Farmers_News__Day_1.txt").toPath()), "UTF-8"));
    }

    @Test
    public void refusesTenChunksOrFewerAndNamesOutsideTheFolder() throws Exception {
        // An HTML page fetched as audio fails and leaves no .mp3 behind.
        assertEquals("Download failed", download(SITE + "content/article/1001.html", "Small"));
        assertFalse(new File(folder, "Small.mp3").exists());

        // A title with ../ must not write outside the folder, and the folder staying empty shows
        // that no partial file remains.
        assertEquals("Download failed", download(SITE + "media/lesson.mp3", "../Outside"));
        assertFalse(new File(new File(folder).getParentFile(), "Outside.mp3").exists());
        assertEquals(0, new File(folder).list().length);
    }
}
