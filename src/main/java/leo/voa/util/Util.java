/*
 * Static helpers that check storage and the Wi-Fi state, plus the key names for the current path,
 * the default path and the tips flag.
 */
package leo.voa.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import java.io.File;

public class Util
{
	public static final String SHAREDPREFERENCE_KEY_CURRENTPATH = "currentpath";
	public static final String SHAREDPREFERENCE_KEY_DEFAULTPATH = "path";

	// 是否第一次，有tips的sharedPreference标签
	public static final String SHAREDPREFERENCE_KEY_SHOWTIPS = "showtips";

	/**
	 * True only in the MEDIA_MOUNTED state, so external storage that is read-only or absent gives
	 * false.
	 */
	public static boolean checkSdcard()
	{
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	public static boolean checkDirectory(String directory)
	{
		File dir = new File(directory);
		// Creates the path and any missing parents when it is absent or is not a directory; true
		// is returned in every case.
		if (!dir.exists() || !dir.isDirectory())
		{
            dir.mkdirs();
		}
		return true;
	}

	public static boolean isWifi(Context context)
	{
		ConnectivityManager connec = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		return connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED;
	}
}
