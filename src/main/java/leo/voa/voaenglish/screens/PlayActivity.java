/*
 * Runs the audio player screen: onCreate builds a PlayerView above a ViewFlipper that holds a
 * lyric page and a playlist page, and onResume fills the player with a playlist built from a
 * folder path saved in the "setting" preferences. The options menu opens a file browsing dialog
 * for picking a folder or a single mp3, reloads the saved folder, adds the current track to
 * favourites, switches pages or opens SettingsActivity. Horizontal flings on either page flip
 * between them, and a broadcast carrying a file location plays that file. Whenever the playlist is
 * replaced, the playlist page gets a new adapter over the playlist's array list, so rows and
 * playlist indexes stay in step.
 */
package leo.voa.voaenglish.screens;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import java.io.File;

import leo.voa.database.FavouriteEnglishFactory;
import leo.voa.io.FileBrowse;
import leo.voa.media.MediaListFactory;
import leo.voa.media.Music;
import leo.voa.media.Playlist;
import leo.voa.util.Util;
import leo.voa.voaenglish.R;
import leo.voa.widgets.LyricView;
import leo.voa.widgets.PlayerView;

public class PlayActivity extends Activity implements GestureDetector.OnGestureListener
{
	/**
	 * Folder shown in the browse dialog. It is reset to the external storage root each time the
	 * dialog is opened and moved deeper by dialog item clicks. It stays null until the dialog has
	 * been opened once.
	 */
	private String currentDirectory;
	private PlayerView playerView;
	private ListView browseListView;
	private LyricView lyricTextView;
	private ListView playlistView;
	private ViewFlipper viewFlipper;
	/**
	 * Kept as a field so the dialog's item click listener can retitle the dialog with the new
	 * folder while the user navigates.
	 */
	private AlertDialog.Builder browseDialogBuilder;
	private GestureDetector gestureDetector;
	    
	/**
	 * Minimum horizontal distance, in pixels between the start and end points of a fling, before
	 * onFling flips the page.
	 */
	private static final int DISTANCE_FLING = 150;
	/**
	 * Action of the broadcast handled by playReceiver; any sender must put the file path in the
	 * "location" extra.
	 */
	private static final String INTERNAL_ACTION_PLAY_MUSIC = "leo.voa.voaenglish.playmusic";
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.playactivity);
		
		LinearLayout playlayout = (LinearLayout)findViewById(R.id.ll_playactivity);		
		//创建播放器
		playerView = new PlayerView(this, null, null);
		playlayout.addView(playerView, 0);
		
		//注册广播接收者，接收播放音频文件的消息
		registerReceiver(playReceiver, new IntentFilter(INTERNAL_ACTION_PLAY_MUSIC));
		
		//可滑动界面
		viewFlipper = (ViewFlipper)findViewById(R.id.vf_content);
		viewFlipper.setInAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
		viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));
		
		lyricTextView = new LyricView(this);
		// The lyric page is added first, so it is the page shown at start and the playlist page is
		// the one showNext reaches.
		viewFlipper.addView(lyricTextView);
		ScrollView lyricScroll = (ScrollView)lyricTextView.findViewById(R.id.sv_lyric);
		
		playlistView = new ListView(this);
		// A zero cache colour hint stops rows being drawn with a cached background colour while
		// scrolling over the black background.
		playlistView.setCacheColorHint(0);
		playlistView.setBackgroundColor(Color.BLACK);
		playlistView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				// The row position is used directly as the playlist index. This holds because the
				// adapter is always built from playerView.getPlaylist().getArrayList() in the same
				// order.
				playerView.getPlaylist().setCurrentIndex(position);				
				playerView.stop();
				playerView.play();				
			}});
		FrameLayout.LayoutParams playlistLP = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
		playlistLP.setMargins(10, 10, 10, 10);
		playlistLP.gravity = Gravity.CENTER;
		viewFlipper.addView(playlistView, playlistLP);
		
		// Touches on both pages go to gestureDetector so that a fling flips pages. The detector is
		// created below, but these listeners only run on later touches, after onCreate has
		// finished.
		lyricScroll.setOnTouchListener(new View.OnTouchListener(){
			public boolean onTouch(View v, MotionEvent event)
			{
				return gestureDetector.onTouchEvent(event);
			}});
		
		playlistView.setOnTouchListener(new View.OnTouchListener(){
			public boolean onTouch(View v, MotionEvent event)
			{
				return gestureDetector.onTouchEvent(event);
			}});
		gestureDetector = new GestureDetector(this);
	}
	
	public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);
		MenuInflater menuInflater = this.getMenuInflater();
		menuInflater.inflate(R.menu.play_menu, menu);
		return true;
	}	

	public boolean onOptionsItemSelected(MenuItem item)
	{
		super.onOptionsItemSelected(item);
		// Stays false for any menu id not handled below, so only the listed items report the
		// selection as consumed.
		boolean result = false;
		switch(item.getItemId())
		{
			case R.id.play_menu_browse : 
				//创建对话框
				result = true;
				browseDialogBuilder = new AlertDialog.Builder(this);
				// Browsing always restarts from the external storage root and discards the folder
				// reached last time.
				currentDirectory = Environment.getExternalStorageDirectory().getPath();
				browseDialogBuilder.setTitle(currentDirectory);
				//创建对话框中的组件
				File[] fileList = FileBrowse.browseDirectory(currentDirectory);
				// Names keep the order of the File array, so a row position maps back to the same
				// File when the folder is listed again in dialogListItemClickListener.
				String[] fileName = new String[fileList.length];
				for(int i = 0; i < fileList.length; i++)
				{
					fileName[i] = fileList[i].getName();
				}		
				ListAdapter adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, fileName);
				browseListView = new ListView(this);
				browseListView.setAdapter(adapter);
				browseListView.setOnItemClickListener(dialogListItemClickListener);
				browseListView.setBackgroundColor(Color.BLACK);
				//将组件加入到对话框中
				browseDialogBuilder.setView(browseListView);
				browseDialogBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int which)
					{
						// OK loads whatever folder the user has navigated to and restarts playback
						// at the new playlist.
						File file = new File(currentDirectory);
						if(file.isDirectory())
						{
							// The folder path is passed as both arguments here, while onResume
							// passes "default" as the second.
							playerView.setPlaylist(MediaListFactory.createMediaListFromDirectory(currentDirectory,currentDirectory));
							
							ArrayAdapter<String> tempadapter = new ArrayAdapter<String>(PlayActivity.this, android.R.layout.simple_list_item_1, playerView.getPlaylist().getArrayList());
							playlistView.setAdapter(tempadapter);
							playerView.stop();
							playerView.play();
						}
					}});
				browseDialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int which)
					{					
					}});
				browseDialogBuilder.show();
			break;		
			case R.id.play_menu_favour :
				if(playerView!=null && playerView.getCurrentPlayingMusic()!= null)
				{
					// Underscores in the track name become spaces before it is stored, e.g.
					// "news_report" becomes "news report".
					String name = playerView.getCurrentPlayingMusic().getName().replace("_", " ");
					String uri = playerView.getCurrentPlayingMusic().getLocation();
					if(name!=null &&uri!=null)
					{
						FavouriteEnglishFactory.getInstance(this).insertFavourite(name, uri);
						Toast.makeText(this,R.string.add_favourite_success,Toast.LENGTH_SHORT).show();
					}
					else
					{
						Toast.makeText(this,R.string.add_favourite_failed,Toast.LENGTH_SHORT).show();
					}									
				}
				result = true;
				break;
			case R.id.play_menu_playlist :
				if(playerView != null)
				{
					// With exactly two pages, showNext toggles between the lyric page and the
					// playlist page.
					viewFlipper.showNext();
				}
				result = true;
				break;
			case R.id.play_menu_refresh :
				// Rebuilds the playlist from the "path" key of the "setting" preferences, with
				// currentDirectory as the second argument. If the player then has no playlist, the
				// playlist page keeps its old adapter and a toast is shown.
				playerView.setPlaylist(MediaListFactory.createMediaListFromDirectory(getSharedPreferences("setting", Context.MODE_PRIVATE).getString("path", null),currentDirectory));
				if(playerView.getPlaylist()!= null)
				{
					ArrayAdapter<String> tempadapter = new ArrayAdapter<String>(PlayActivity.this, android.R.layout.simple_list_item_1, playerView.getPlaylist().getArrayList());
					playlistView.setAdapter(tempadapter);
					playerView.stop();
					playerView.play();
				}
				else
				{
					Toast.makeText(PlayActivity.this, "Couldn't refresh the playlist from the folder.", Toast.LENGTH_SHORT).show();
				}
				result = true;
				break;			
			case R.id.play_menu_setting : 
				Intent intent = new Intent(this, SettingsActivity.class);
				startActivity(intent);
				result = true;
				break;				
		}		
		return result;
	}
	
	//对话框监听器
	private AdapterView.OnItemClickListener dialogListItemClickListener = new AdapterView.OnItemClickListener(){
		public void onItemClick(AdapterView<?> parent,
				View view, int position, long id)
		{
			// Lists the current folder again to turn the clicked row back into a File; for an
			// ArrayAdapter the id equals the row position.
			File[] fileList = FileBrowse.browseDirectory(currentDirectory);	
			if(fileList != null)
			{
				File file = fileList[(int)id];
				
				if(file.isDirectory())
				{
					// Entering a subfolder moves currentDirectory, so the OK button and later
					// clicks act on the new folder. The dialog's list view gets a fresh adapter in
					// place.
					currentDirectory = file.getAbsolutePath();
					browseDialogBuilder.setTitle(currentDirectory);
					
					File[] fileList2 = FileBrowse.browseDirectory(currentDirectory);
					String[] fileName = new String[fileList2.length];
					for(int i = 0; i < fileList2.length; i++)
					{
						fileName[i] = fileList2[i].getName();
					}
					ListAdapter adapter = new ArrayAdapter<String>(PlayActivity.this, android.R.layout.simple_list_item_1, fileName);			
					browseListView.setAdapter(adapter);
				}
				else 
				{
					String filename =file.getName();
					// Any file whose name contains ".mp3" is accepted; e.g. "lesson1.mp3" gets the
					// display name "lesson1" and its absolute path as location.
					if(filename.contains(".mp3"))
					{
						Music music = new Music(file.getName().replace(".mp3", ""),
								file.getName(), file.getAbsolutePath(), null);
						
						// The track is appended to the existing playlist and then looked up with
						// getPosition. A result of -1 means it was not found, and nothing is
						// played.
						playerView.getPlaylist().addMusic(music);
						int pos = playerView.getPlaylist().getPosition(music);
						if(pos > -1)
						{
							playerView.getPlaylist().setCurrentIndex(pos);
							playerView.stop();
							playerView.play();
						}
					}
				}
			}
		}};
	
	//广播接收者，接收额外的播放命令
	private BroadcastReceiver playReceiver = new BroadcastReceiver(){
		public void onReceive(Context context, Intent intent)
		{
			if(playerView!=null)
			{
				// Only a file that exists on disk is played; a missing path is ignored without
				// feedback.
				String location = intent.getStringExtra("location");
				File file = new File(location);
				
				if(file.exists())
				{
					Music musicNeedToPlay = MediaListFactory.createMusicFromFile(file);
					playerView.playMusic(musicNeedToPlay);
				}
			}
		}};
	
	public boolean onDown(MotionEvent e)
	{
		return false;
	}
		
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY)
	{
		Log.d("guesture", "...onFling...");
		boolean result = false;
		//屏幕向左滑动
		if(e1!=null && e2!=null)
		{
			// e1 is the press and e2 the release. A drag from x=400 to x=200 gives 200, which is
			// above 150, and shows the previous page; a drag from 200 to 400 gives -200 and shows
			// the next. Shorter moves return false, so the touch is not consumed.
			if(e1.getX() - e2.getX() > DISTANCE_FLING)
			{
				viewFlipper.showPrevious();
				result = true;
			}
			//屏幕向右滑
			else if(e1.getX() - e2.getX() < -DISTANCE_FLING)
			{
				viewFlipper.showNext();
				result = true;
			}		
		}
		return result;
	}

	public void onLongPress(MotionEvent e)
	{
		
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY)
	{		
		return false;
	}

	public void onShowPress(MotionEvent e)
	{
		
	}

	public boolean onSingleTapUp(MotionEvent e)
	{
		return false;
	}	
	
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back is always consumed to show the quit dialog; all other keys get the default
		// handling.
		boolean result = true;
		switch(keyCode)
		{
			case KeyEvent.KEYCODE_BACK : 
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(R.string.quit_title);
				builder.setMessage(R.string.quit_message);
				builder.setCancelable(true);
				builder.setNegativeButton(R.string.real_quit, new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int which)
					{
						//通过判断系统版本的不同来执行不同的关闭方式
						int version = Integer.parseInt(Build.VERSION.SDK);
						// Real quit restarts the package through ActivityManager on API levels 3
						// to 7 and just finishes the activity on 8 and above. Below 3 nothing
						// happens.
						if(version >= 3 && version <= 7)	//杀进程
						{
							ActivityManager am = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
							am.restartPackage(getPackageName());
						}
						else if(version >= 8)
						{
							finish();
						}
					}});
				builder.setPositiveButton(R.string.fake_quit, new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int which)
					{
						// Fake quit only brings the home screen to the front, so this activity is
						// not finished.
						Intent i= new Intent(Intent.ACTION_MAIN);
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						i.addCategory(Intent.CATEGORY_HOME);
						startActivity(i);	
					}});
				builder.show();
				break;
			default :
				return super.onKeyDown(keyCode, event);		
		}		
		return result;
	}
		
	protected void onDestroy()
	{
		// Unregistering pairs with the registerReceiver call in onCreate. The player view's
		// destroy runs before the package's background processes are killed.
		super.onDestroy();
		//注销播放广播接收者
		unregisterReceiver(playReceiver);	
		//对播放器进行后续处理
		playerView.destroy();
		
		//获取ActivityManager
		ActivityManager am = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
		// API levels above 7 use killBackgroundProcesses and older ones use restartPackage. A
		// failure in either call is only printed, so onDestroy still returns normally.
		if(Build.VERSION.SDK_INT > 7)
		{
			try
			{
				//需要KILL_BACKGROUND_PROCESSES权限
				am.killBackgroundProcesses(getPackageName());
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		else
		{
			try
			{
				//需要RESTART_PACKAGES权限
				am.restartPackage(getPackageName());
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	
	protected void onResume()
	{
		super.onResume();
		//如果播放列表等东西都没有创建，则创建之
		if(playerView.getPlaylist() == null)
		{
			// This block runs only while the player has no playlist, as on the first resume; later
			// resumes keep the existing playlist. The saved current path is tried first, then the
			// default path.
			SharedPreferences sp = getSharedPreferences("setting", Context.MODE_PRIVATE);
			
			String currentPath = sp.getString(Util.SHAREDPREFERENCE_KEY_CURRENTPATH, null);
			if(currentPath == null)
			{
				currentPath = sp.getString(Util.SHAREDPREFERENCE_KEY_DEFAULTPATH, null);
				if(currentPath == null)
				{
					new AlertDialog.Builder(this)
					.setTitle(R.string.warning)
					.setMessage("Couldn't found the current path from sharedpreference.")
					.setNegativeButton(R.string.quit, new DialogInterface.OnClickListener(){
						public void onClick(DialogInterface dialog, int which)
						{
							finish();
						}})
					.show();
				}
			}
			
			Playlist playlist = MediaListFactory.createMediaListFromDirectory(currentPath, "default");
			playerView.setPlaylist(playlist);		
			// The lyric page is handed to the player once, together with the first playlist,
			// before the player view is reset.
			playerView.setLyricTextView(lyricTextView);
			
			playerView.resetPlayerView();	//重置播放界面			
		}
		
		// The adapter is rebuilt on every resume, so any change to the player's playlist shows up
		// in the playlist page.
		if(playerView.getPlaylist()!= null)
		{
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(
					PlayActivity.this, 
					android.R.layout.simple_list_item_1, 
					playerView.getPlaylist().getArrayList());
			playlistView.setAdapter(adapter);			
		}
	}
	
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
	}	
}
