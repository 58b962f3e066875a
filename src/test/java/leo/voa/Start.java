/*
 * StubServer starts first so that requests the activity makes at launch reach it, and the port it
 * chose is read back from the http.proxyPort system property. After setupActivity the main looper
 * is idled, so work posted during launch, such as showing a dialog, has run before anything is
 * inspected. The dialog has its own window, so it is drawn separately onto the same canvas and
 * centred over the activity.
 */
package leo.voa;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.FileOutputStream;

import leo.voa.stubs.StubServer;
import leo.voa.voaenglish.screens.VoaTabActivity;

/**
 * Starts the app in its host, as the launcher does: Robolectric launches VoaTabActivity with the
 * external storage mounted, with the stand-in server of stubs/ for the news site and the
 * translator. Prints the tab titles and the dialog on screen, and draws the screen to
 * target/start.png. Run by the README's start command, not by the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        StubServer.start();
        System.out.println("Stand-in site and translator: 127.0.0.1:" + System.getProperty("http.proxyPort"));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        VoaTabActivity activity = Robolectric.setupActivity(VoaTabActivity.class);
        shadowOf(Looper.getMainLooper()).idle();

        TabHost tabHost = activity.getTabHost();
        for (int i = 1; i <= 4; i++) {
            System.out.println("Tab " + i + ": " + shadowOf(shadowOf(tabHost).getSpecByTag("tab" + i)).getIndicatorLabel());
        }
        // Only the latest dialog is reported; any earlier ones are ignored.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null) {
            System.out.println("Dialog on screen:");
            printTexts(dialog.getWindow().getDecorView());
        }

        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the laid-out size of the decor view, and ARGB_8888 keeps full colour
        // for the PNG.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        if (dialog != null) {
            View dialogView = dialog.getWindow().getDecorView();
            // For example, a 1080-pixel-wide screen and a 900-pixel-wide dialog shift the canvas
            // right by 90 pixels, and the height is centred the same way.
            canvas.translate((screen.getWidth() - dialogView.getWidth()) / 2f, (screen.getHeight() - dialogView.getHeight()) / 2f);
            dialogView.draw(canvas);
        }
        // The path is relative, so a target directory must exist under the working directory;
        // try-with-resources closes the stream even if compress throws.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            // The quality of 100 has no effect on PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: target/start.png");
    }

    private static void printTexts(View view) {
        // A hidden view, or one with no visible area on screen, is skipped together with its whole
        // subtree.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        // Empty texts are skipped, so blank labels print nothing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
