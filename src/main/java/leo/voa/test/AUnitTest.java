/*
 * Exercises Music by logging its four getters, then calling each setter and logging the getters
 * again, so the values before and after can be compared in the log.
 */
package leo.voa.test;

import android.test.AndroidTestCase;
import android.util.Log;

import leo.voa.media.Lyric;
import leo.voa.media.Music;

public class AUnitTest extends AndroidTestCase{
	
	private static final String TAG = "AUnitTest";
	
	/**
	 * Nothing is asserted, so this test fails only if the constructor, a getter or a setter
	 * throws.
	 */
	public void testMusic(){
		Music musicTest = new Music("test", "test description", "/sdcard/music", null);
		Log.d(TAG, "musicTest.getDescription()=" + musicTest.getDescription()
			+ "\nmusicTest.getLocation()=" + musicTest.getLocation()
			+ "\nmusicTest.getName()=" + musicTest.getName()
			+ "\nmusicTest.getLyric()=" + musicTest.getLyric());
		
		musicTest.setDescription("new description");
		musicTest.setLocation("/test/newlocation");
		// The lyric is built here from a path string, where the constructor was given null.
		musicTest.setLyric(new Lyric("/test/newLyric"));
		musicTest.setName("new test name");
		
		Log.d(TAG, "musicTest.getDescription()=" + musicTest.getDescription()
				+ "\nmusicTest.getLocation()=" + musicTest.getLocation()
				+ "\nmusicTest.getName()=" + musicTest.getName()
				+ "\nmusicTest.getLyric()=" + musicTest.getLyric());
	}

}
