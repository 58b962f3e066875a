/*
 * Builds the app's main screen: a title-less tab host with four tabs, each starting its own
 * activity (play, favourites, VOA list, notepad). Before building the tabs it checks the SD card
 * and the storage directory. If either check fails it shows a warning whose only button finishes
 * the activity, while creation carries on underneath. The storage path is kept under the key
 * "path" in the private "setting" preferences and is written only when it is missing. Unless the
 * default preference "showtips" is false, a dialog with a paged tips view follows, and its
 * never-show button clears that flag.
 */
package leo.voa.voaenglish.screens;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.Window;
import android.widget.TabHost;

import leo.voa.util.Util;
import leo.voa.voaenglish.R;
import leo.voa.widgets.TipsAdapter;

public class VoaTabActivity extends TabActivity {

    // For the tips display of this activity
    private ViewPager tipsPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before any content is attached, so it comes ahead of
        // super.onCreate and getTabHost.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // if no sdcard present, offer to close this activity
        if (!Util.checkSdcard()) {
            // The dialog does not block, so onCreate goes on building the tabs; the activity only
            // finishes when the user presses quit.
            new AlertDialog.Builder(this).setTitle(R.string.warning)
                    .setMessage(R.string.no_sdcard_warning).setNegativeButton(R.string.quit, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            VoaTabActivity.this.finish();
                        }
                    }).show();
        }

        // The path lives in the private "setting" file, which is separate from the default
        // preferences that hold "showtips" below.
        SharedPreferences sp = getSharedPreferences("setting", Context.MODE_PRIVATE);
        // VOAEnglish on the external storage is the default directory for the
        // voa files.
        String defaultPath = sp.getString("path", null);
        // On first run no path is stored, so the default under the external storage root is built
        // and committed. For example, a root of /mnt/sdcard gives /mnt/sdcard/VOAEnglish, and
        // later launches read that value back.
        if (defaultPath == null) {
            defaultPath = Environment.getExternalStorageDirectory() + "/VOAEnglish";
            sp.edit().putString("path", defaultPath).commit();
        }

        // The boolean from Util.checkDirectory alone decides whether the quit warning appears;
        // false leads to the same non-blocking dialog as the missing-card case.
        if (!Util.checkDirectory(defaultPath)) {
            new AlertDialog.Builder(this).setTitle(R.string.warning).setMessage(R.string.create_file_failed_warning).setNegativeButton(R.string.quit, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    VoaTabActivity.this.finish();
                }
            }).show();
        }

        // Resources object to get Drawables
        Resources res = getResources();
        // Each tab below pairs a tag, a label with an icon, and an intent whose activity is
        // started as that tab's content.
        TabHost tabHost = getTabHost();
        TabHost.TabSpec spec; // Resusable TabSpec for each tab
        Intent intent;

        // Create an Intent to launch an Activity for the tab (to be reused)
        intent = new Intent().setClass(this, PlayActivity.class);

        // Initialize a TabSpec for each tab and add it to the TabHost
        spec = tabHost.newTabSpec("tab1").setIndicator(getResources().getText(R.string.tab_play_title), res.getDrawable(R.drawable.ic_tab_play)).setContent(intent);
        // Tabs appear in the order they are added, so play is the first tab and the one shown at
        // start.
        tabHost.addTab(spec);

        intent = new Intent().setClass(this, FavouriteActivity.class);
        spec = tabHost.newTabSpec("tab2").setIndicator(getResources().getText(R.string.tab_favour_title), res.getDrawable(R.drawable.ic_tab_favour)).setContent(intent);
        tabHost.addTab(spec);

        intent = new Intent().setClass(this, VoaActivity.class);
        spec = tabHost.newTabSpec("tab3").setIndicator(getResources().getText(R.string.tab_voa_title), res.getDrawable(R.drawable.ic_tab_voa)).setContent(intent);
        tabHost.addTab(spec);

        intent = new Intent().setClass(this, NotepadActivity.class);
        spec = tabHost.newTabSpec("tab4").setIndicator(getResources().getText(R.string.tab_notepad_title), res.getDrawable(R.drawable.ic_tab_notepad)).setContent(intent);
        tabHost.addTab(spec);

        /* If the tips about this app will be shown or not */
        boolean showTipsFlag = PreferenceManager.getDefaultSharedPreferences(VoaTabActivity.this).getBoolean("showtips", true);
        // The value defaults to true, so tips appear on every launch until never-show is chosen.
        if (showTipsFlag) {
            // The pager is created in code and handed to the dialog as its view, and TipsAdapter
            // supplies the pages.
            tipsPager = new ViewPager(this);

            tipsPager.setAdapter(new TipsAdapter(this));

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.tips_title);
            builder.setView(tipsPager);
            // Always-show only closes the dialog and leaves the flag true.
            builder.setPositiveButton(R.string.tips_always_show, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Nothing to do
                }
            });
            builder.setNegativeButton(R.string.tips_never_show, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    SharedPreferences spdefault = PreferenceManager.getDefaultSharedPreferences(VoaTabActivity.this);
                    // commit writes synchronously, so the next onCreate reads false and skips the
                    // dialog.
                    spdefault.edit().putBoolean("showtips", false).commit();
                }
            });
            builder.show();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Checks the orientation of the screen
        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            int orientation = getResources().getConfiguration().orientation;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

}
