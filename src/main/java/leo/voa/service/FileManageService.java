/*
 * Runs downloads for bound clients: each addDownloadTask call starts an AsyncTask that streams an
 * MP3 URL into the folder named in the "setting" preferences, then writes the given article text
 * beside it. The task posts an ongoing notification when constructed, refreshes its percentage as
 * doInBackground publishes chunk counts, and in onPostExecute turns it into a finished or failed
 * notice. A target path that resolves outside the folder makes the task fail before anything is
 * written.
 */
package leo.voa.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.IBinder;
import android.widget.RemoteViews;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.util.ArrayList;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import leo.voa.util.DownloadMethod;
import leo.voa.voaenglish.R;

public class FileManageService extends Service {
	
	// Binder given to client
    private final IBinder binder= new FileManageServiceBinder(this);
    /**
     * Holds every task started by addDownloadTask; nothing in this class removes entries, so
     * finished tasks stay listed.
     */
    private ArrayList<DownloadAudioInfoTask> downloadlist=new ArrayList<DownloadAudioInfoTask>();
    
    
	/**
     * When the service is binding
     */
    @Override
    public IBinder onBind(Intent arg0) {
        return binder;
    }
    
    
    @Override
    public void onCreate() {    	
    	super.onCreate();
    }
    
    
	/**
	 * The constructor posts the notification on the calling thread, then execute hands url, title
	 * and article to doInBackground as params[0], [1] and [2].
	 */
	public void addDownloadTask(String url,String title,String article){
		DownloadAudioInfoTask newtask=new DownloadAudioInfoTask(this);
		newtask.execute(url,title,article);
		downloadlist.add(newtask);
	}
	
	/**
	 * Returns the live list itself, so callers see and can change the service's own tasks.
	 */
	public ArrayList<DownloadAudioInfoTask> getDownloadTaskList(){
		return downloadlist;
	}
	
	
    /**
     * One instance per download; AsyncTask runs doInBackground on a worker thread and the other
     * callbacks on the main thread.
     */
    private class DownloadAudioInfoTask extends AsyncTask<String, Integer, Boolean>{

		/**
		 * Size of each read and the unit in which progress is counted.
		 */
		private static final int BUFF_LEN=1024;		
		private String title;
		private Context context;
		/**
		 * Random per task so parallel downloads each update their own notification; the cast keeps
		 * the low 32 bits of the UUID value.
		 */
		private int notificationID;
		private NotificationManager nm;
		private RemoteViews contentView;
		@SuppressWarnings("deprecation")
		private Notification notification;
		/**
		 * Last percentage seen, so the notification is redrawn only when the percentage climbs by
		 * a whole point.
		 */
		private int preProgress=0;
		
		public DownloadAudioInfoTask(Context context){			
			this.notificationID=(int) UUID.randomUUID().getLeastSignificantBits();
			this.context=context;						
			nm = 
	                (NotificationManager)this.context.getSystemService(
	                Context.NOTIFICATION_SERVICE
	            );
			CharSequence text="starting download this voa audio file and article";
            int icon=android.R.drawable.stat_sys_download;            
            long when = System.currentTimeMillis();
            
            // Tapping the notification opens DownloadActivity; FLAG_ACTIVITY_SINGLE_TOP reuses it
            // when it is already on top.
            Intent notificationIntent = new Intent(this.context,DownloadActivity.class);

            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);            

            PendingIntent contentIntent= PendingIntent.getActivity(this.context, 0 ,notificationIntent , 0); 
            
            notification = new Notification(icon, text, when);
            // Ongoing while downloading. onPostExecute clears it and adds auto-cancel, so the
            // finished notice can be swiped away and clears on tap.
            notification.flags |= Notification.FLAG_ONGOING_EVENT;   
            
            contentView=new RemoteViews(FileManageService.this.getPackageName(), R.layout.notification_view_download);
            contentView.setTextViewText(R.id.notificationTitle, "Preparing download...");
            contentView.setTextViewText(R.id.notificationPercent, "0%");
            contentView.setProgressBar(R.id.notificationProgress, 100, 0, false);
            notification.contentView=contentView;
                   
            notification.contentIntent = contentIntent;
            
            
            nm.notify(notificationID, notification);
            
		}
		
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// Both branches use the download-done icon and differ only in their texts and
			// percentage.
			if(result){
				CharSequence text="Download finished";
				notification.tickerText=text;
				notification.flags = (notification.flags & ~Notification.FLAG_ONGOING_EVENT) | Notification.FLAG_AUTO_CANCEL;
				notification.contentView.setTextViewText(R.id.notificationTitle, title);
				notification.contentView.setTextViewText(R.id.notificationPercent, "100%");
				notification.contentView.setTextViewText(R.id.notificationTitle, "Download finished");
				notification.contentView.setImageViewResource(R.id.notificationImage, android.R.drawable.stat_sys_download_done);
				nm.notify(notificationID, notification);
			}else{
				CharSequence text="Download failed";
				notification.tickerText=text;
				notification.flags = (notification.flags & ~Notification.FLAG_ONGOING_EVENT) | Notification.FLAG_AUTO_CANCEL;
				notification.contentView.setTextViewText(R.id.notificationTitle, title);
				notification.contentView.setTextViewText(R.id.notificationPercent, "0%");
				notification.contentView.setTextViewText(R.id.notificationTitle, "Download failed");
				notification.contentView.setImageViewResource(R.id.notificationImage, android.R.drawable.stat_sys_download_done);
				nm.notify(notificationID, notification);
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			// values holds chunks written and total chunks; e.g. 250 of 1001 gives 250/1001*100 =
			// 24.97, truncated to 24 percent.
			int progress=values[0];			
			int max=values[1];
			int tempProgress=(int) (((float)progress/max)*100);	//new percentage
			// Redraws only on a rise of one point or more; preProgress is updated even when
			// nothing is drawn.
			if(tempProgress-preProgress>=1){
				notification.contentView.setTextViewText(R.id.notificationTitle, title);
				notification.contentView.setTextViewText(R.id.notificationPercent, tempProgress+"%");
				notification.contentView.setProgressBar(R.id.notificationProgress, max, progress, false);
				nm.notify(notificationID, notification);
			}
			preProgress=tempProgress;
		}
    	
		@Override
		protected Boolean doInBackground(String... params) {		
			// Parameter order comes from addDownloadTask: url, title, article.
			String url=params[0];
			// Kept in a field so onProgressUpdate and onPostExecute can show it.
			title=params[1];
			String article=params[2];
			
			if(title.length()<=1){		//no usable title given: take the file name from the url
				String regexExtract="(?i)(/){1}[\\w(\\.|\\s|%20)\\-]+(.mp3)";
		    	Pattern pattern=Pattern.compile(regexExtract);
		    	Matcher matcher=pattern.matcher(url);
		    	StringBuffer sbTitle=new StringBuffer();
		    	while(matcher.find()){
		    		sbTitle.append(matcher.group());
		    	}	    	
		    	title=sbTitle.toString();		    	
			}		

			// Makes the title usable as a file name: Today's News: 1 becomes Todays_News__1.
			String name=title;			
	    	name=name.replace(" ", "_");
	    	name=name.replace("%20", "_");
	    	name=name.replace(":", "_");
	    	name=name.replace("'", "");
			
			InputStream is=null;
			RandomAccessFile os=null;
			
			try {
				URL downloadurl=new URL(url);	
				
				SharedPreferences sp=getSharedPreferences("setting",MODE_PRIVATE);
				// Falls back to the default folder saved under "path", then to /sdcard/VOAEnglish,
				// when "currentpath" is unset; a trailing slash is always added.
				String folderPath=new StringBuilder(sp.getString("currentpath", sp.getString("path", "/sdcard/VOAEnglish"))).append("/").toString();
				File folder=new File(folderPath);
				String location=new StringBuilder(folderPath).append(name).append(".mp3").toString();			
				
				// Refuses a name that escapes the folder, such as one holding ../, before the
				// stream is opened or any file created.
				if(!isInsideFolder(folder, new File(location)))
					return false;
								
				is=downloadurl.openStream();
				
				// The length only sizes the progress count and the check below.
				long length=DownloadMethod.getFileLength(downloadurl);
				
				File target=new File(location);
				
				if(!target.exists())
					target.createNewFile();
				// An existing file is reused, emptied and written from offset 0.
				os=new RandomAccessFile(target, "rw");
				
				long readMaxTimes;
				
				try{
					
					is.skip(0);
					os.seek(0);					
					os.setLength(0);
					byte[] buff=new byte[BUFF_LEN];	
					// Chunk count from the reported length: 5000 bytes gives 4+1 = 5, 10240 gives
					// 10+1 = 11.
					readMaxTimes=length/BUFF_LEN+1;
					
					// A reported length under 10240 bytes fails and the new file is deleted, as
					// does -1, since -1/1024 is 0 in Java; the finally still closes both streams.
					if(readMaxTimes<=10){
						if(target.exists())
							target.delete();
						return false;
					}
					
					// Reads to the end of the stream, however few bytes each read gives. Progress,
					// published before each read, counts the BUFF_LEN-sized chunks written so far.
					while(true){
						publishProgress((int) (os.getFilePointer()/BUFF_LEN),(int) readMaxTimes);			
						int reallyReadCount=is.read(buff);
						if(reallyReadCount>=0)
							os.write(buff, 0, reallyReadCount);
						else
							break;
					}
					
				}catch(IOException e){
					// Deleting the partly written file keeps no truncated MP3 in the folder.
					e.printStackTrace();
					if(target.exists())
						target.delete();
					return false;
				}finally{
					// Runs on success, on the size check's return and on a read error alike.
					try {
						if(is!=null)
							is.close();
						if(os!=null)
							os.close();
					} catch (IOException e1) {
						e1.printStackTrace();
					}					
				}				
				
				// The article is saved beside the audio as its name without any .mp3 and with a .txt
				// extension, where MediaListFactory looks for the lyric.
				String lyricLocation = new StringBuilder(folderPath).append(name.replace(".Mp3", "").replace(".mp3", "").replace(".MP3", "")).append(".txt").toString();
				File lyricFile=new File(lyricLocation);
				// The text file passes the same folder check as the audio.
				if(!isInsideFolder(folder, lyricFile))
					return false;
				if(!lyricFile.exists())
					lyricFile.createNewFile();
				// FileWriter opens in overwrite mode and uses the platform default charset, so the
				// article replaces any older text.
				FileWriter fw=new FileWriter(lyricFile);
				BufferedWriter buffw=new BufferedWriter(fw);				
				try{
					fw.write(article);
					fw.flush();
				}finally{
					buffw.close();
					fw.close();
				}
					
			}catch (IOException e) {			
				e.printStackTrace();
				// The network stream is still open when the file could not be made or opened.
				try {
					if(is!=null)
						is.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				return false;
			}
			// true is returned only once both the audio and the article file are written.
			return true;
		}
		
		/**
		 * Canonical paths resolve .. and symbolic links; the appended separator stops
		 * /sdcard/VOAEnglishX from counting as inside /sdcard/VOAEnglish. getCanonicalPath may
		 * throw IOException, which doInBackground turns into a failed download.
		 */
		private boolean isInsideFolder(File folder, File file) throws IOException {
			String folderPath=folder.getCanonicalPath();
			if(!folderPath.endsWith(File.separator))
				folderPath=folderPath+File.separator;
			return file.getCanonicalPath().startsWith(folderPath);
		}
    }
     
}
