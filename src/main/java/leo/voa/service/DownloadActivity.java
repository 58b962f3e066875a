/*
 * Empty Activity that the download notification opens when tapped.
 */
package leo.voa.service;

import android.app.Activity;

public class DownloadActivity extends Activity {    
}
