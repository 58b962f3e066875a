/*
 * Shows the app's preference screen from R.xml.settings and handles three entries found by keys
 * read from string resources: the target language list, an about entry and a tips entry. About
 * opens a dialog around the inner AboutView. Tips opens a dialog with a ViewPager of TipsAdapter
 * pages whose buttons write the "showtips" flag. The change listener accepts new values only for
 * the target language list.
 */
package leo.voa.voaenglish.screens;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.text.util.Linkify;
import android.util.Log;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import leo.voa.voaenglish.R;
import leo.voa.widgets.TipsAdapter;

public class SettingsActivity extends PreferenceActivity implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener
{
	Preference about;
	
	Preference tips;
	
	/**
	 * Keys are resolved from string resources in onCreate and compared with preference.getKey() in
	 * both listeners.
	 */
	String aboutKey;
	
	String tipsKey;
	
	String targetLanguageKey;
	
	ListPreference targetLanguageListPreference;
	
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings);
		
		targetLanguageKey = this.getResources().getString(R.string.translate_target_language_key);
		// The cast needs the entry under this key to be a ListPreference. findPreference returns
		// null when no entry has the key, and the next line would then throw.
		targetLanguageListPreference = (ListPreference) findPreference(targetLanguageKey);
		targetLanguageListPreference.setOnPreferenceChangeListener(this);
		targetLanguageListPreference.setOnPreferenceClickListener(this);
		
		aboutKey = this.getResources().getString(R.string.about_key);
		tipsKey = getResources().getString(R.string.tips_key);
		about = findPreference(aboutKey);
		tips = findPreference(tipsKey);
		about.setOnPreferenceClickListener(this);
		tips.setOnPreferenceClickListener(this);
	}
	
	public boolean onPreferenceChange(Preference preference, Object newValue)
	{
		Log.v("SystemSetting", "preference is changed");
		Log.v("Key_SystemSetting", preference.getKey());
		// Returning true lets the preference framework store the new value, so a key other than
		// the target language key is rejected.
		boolean result = false;
		if(preference.getKey().equals(targetLanguageKey))
		{
			Log.v("SystemSetting", "list preference is changed");
			result = true;
		}
		return result;
	}

	public boolean onPreferenceClick(Preference preference)
	{
		Log.v("SystemSetting", "preference is clicked");
		Log.v("Key_SystemSetting", preference.getKey());
		
		// Returns true for the three keys handled here and false for any other, so unknown
		// preferences fall back to default click handling.
		if(preference.getKey().equals(targetLanguageKey))
		{
			Log.v("SystemSetting", "list preference is clicked");
		}
		else if(preference.getKey().equals(aboutKey))
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.about_app_title);
			builder.setView(new AboutView(this));
			builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int which)
				{
					
				}});
			builder.show();
		}
		else if(preference.getKey().equals(tipsKey))
		{
			ViewPager tipsPager = new ViewPager(this);
			tipsPager.setAdapter(new TipsAdapter(this));
			
			AlertDialog.Builder builder = new AlertDialog.Builder(this);	
			
			builder.setTitle(R.string.tips_title);
			builder.setView(tipsPager);
			// Both buttons write "showtips" into the default shared preferences, a file separate
			// from the "setting" preferences PlayActivity reads. commit writes synchronously.
			builder.setPositiveButton(R.string.tips_always_show, new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int which)
				{
					SharedPreferences spdefault = PreferenceManager.getDefaultSharedPreferences(SettingsActivity.this);
					spdefault.edit().putBoolean("showtips", true).commit();
				}});
			
			builder.setNegativeButton(R.string.tips_never_show, new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int which)
				{
					SharedPreferences spdefault = PreferenceManager.getDefaultSharedPreferences(SettingsActivity.this);
					spdefault.edit().putBoolean("showtips", false).commit();
				}});
			
			builder.show();
		}
		else
		{
			return false;
		}
		return true;
	}
	
	/**
	 * Builds the about dialog's content in code. The icon, the name with version, the info text
	 * and the update text are stacked vertically inside a scroll view so long text can scroll.
	 */
	private class AboutView extends ScrollView
	{
		private LinearLayout baselayout;
		
		private ImageView appIcon;
		
		private TextView appNameAndVersion;
		
		private TextView appInfo;
		
		private TextView updateInfo;
		
		public AboutView(Context context)
		{
			super(context);
			baselayout = new LinearLayout(context);
			baselayout.setOrientation(LinearLayout.VERTICAL);
			baselayout.setPadding(10, 5, 10, 5);
			addView(baselayout);
			
			appIcon	= new ImageView(context);
			appNameAndVersion = new TextView(context);
			appInfo = new TextView(context);
			updateInfo = new TextView(context);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, 
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.gravity=Gravity.CENTER_HORIZONTAL;
			baselayout.addView(appIcon, lp);
			baselayout.addView(appNameAndVersion, lp);
			baselayout.addView(appInfo,lp);
			// Added without the centred layout params, so the update text uses the LinearLayout
			// defaults and is not centred.
			baselayout.addView(updateInfo);
			
			//配置内容
			appIcon.setImageResource(R.drawable.logo);
			appNameAndVersion.setTextSize(20);
			
			// The version name comes from the package's own info. If the lookup fails, the name
			// line stays empty and only the stack trace is printed.
			try
			{
				PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
				String versionName = info.versionName;
				// The leading newline adds a blank line between the icon and the name.
				appNameAndVersion.setText("\n" + context.getResources().getString(R.string.app_name) + " " + versionName);
			}
			catch (PackageManager.NameNotFoundException e)
			{
				e.printStackTrace();
			}
			
			// Linkify.ALL turns web addresses, email addresses, phone numbers and map addresses in
			// the info text into tappable links. The mask is set before setText because links are
			// applied when the text is set.
			appInfo.setAutoLinkMask(Linkify.ALL);
			appInfo.setText(R.string.app_info);
			
			updateInfo.setText(R.string.app_update_info);
		}
	}
}
