/*
 * Shows an expandable list of Learning English headlines scraped with Jsoup, lets the user open a
 * story and download its MP3 with its text saved beside it. The headline button starts
 * getVoaNewsThread and each section button starts getMoreNewsThread. Both fill voaNewsGroup
 * through getDocumentFromUrl and then send REFRESH_LIST, which mHandler turns into a new adapter
 * on the UI thread. Tapping a child runs ParseMediaInfoTask, whose confirm dialog starts
 * DownloadAudioInfoTask and also passes the same job to FileManageService. That service is bound
 * in onStart and unbound in onStop.
 */
package leo.voa.voaenglish.screens;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import leo.voa.englishwebsite.WebPage;
import leo.voa.englishwebsite.WebPageList;
import leo.voa.englishwebsite.WebPageListGroup;
import leo.voa.service.FileManageService;
import leo.voa.service.FileManageServiceBinder;
import leo.voa.util.BlockUserProgressDialog;
import leo.voa.util.ControlableProgressDialog;
import leo.voa.util.DownloadMethod;
import leo.voa.util.Util;
import leo.voa.voaenglish.R;
import leo.voa.voawebsite.EnglishWebsiteExpandableAdapter;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class VoaActivity extends Activity implements View.OnClickListener {

	/**
	 * Site root; used as the front page to scrape, as the Referer for GetDocument, and as the
	 * prefix that turns relative story hrefs into full URLs.
	 */
	private static final String VOA_URL = "http://learningenglish.voanews.com/";

	/**
	 * One section button is built per entry, and moreNewsButtons[i] always corresponds to URLS[i],
	 * which onClick relies on when matching a tapped button.
	 */
	private static final String[] URLS = {
			"http://learningenglish.voanews.com/archive/learningenglish-home-usa/latest/958/958.html",
			"http://learningenglish.voanews.com/archive/learningenglish-home-world/latest/957/957.html",
			"http://learningenglish.voanews.com/archive/learningenglish-home-science-technology/latest/954/954.html",
			"http://learningenglish.voanews.com/archive/learningenglish-home-arts-entertainment/latest/965/965.html",
			"http://learningenglish.voanews.com/archive/learningenglish-home-health/latest/955/955.html",
			"http://learningenglish.voanews.com/archive/learningenglish-home-education/latest/959/959.html",
			"http://learningenglish.voanews.com/archive/learningenglish-home-business/latest/956/956.html", };

	
	/**
	 * Sent by both scraping threads once voaNewsGroup is filled, so list work happens on the UI
	 * thread.
	 */
	private static final int REFRESH_LIST = 1001;

	EnglishWebsiteExpandableAdapter voaAdapter;

	/**
	 * Shared between the UI and the scraping threads: a thread appends lists to it, then the
	 * handler wraps the same object in an adapter.
	 */
	WebPageListGroup voaNewsGroup;

	Button voaNewsButton, moreNewsButton, moreNewsButtons[];
	
	LinearLayout moreNewsButtonsLayout;

	ExpandableListView listView;
	
	FileManageService fileManageService;

	BlockUserProgressDialog progressParsingWebsiteDialog;

	/**
	 * Set only by fileManageConnection; the download path calls fileManageService without checking
	 * it.
	 */
	protected boolean fileBound;

	protected Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_LIST:
				// A new adapter is built on every refresh instead of notifying the old one, so the
				// list shows exactly the current contents of voaNewsGroup.
				voaAdapter = new EnglishWebsiteExpandableAdapter(
						VoaActivity.this, voaNewsGroup);
				listView.setAdapter(voaAdapter);
				listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

					@Override
					public boolean onChildClick(ExpandableListView parent,
							View v, int groupPosition, int childPosition,
							long id) {

						WebPage web = (WebPage) voaAdapter.getChild(
								groupPosition, childPosition);
						String url = web.getWebPageUrl();
						// The child's URL is relative; ParseMediaInfoTask prefixes VOA_URL itself.
						ParseMediaInfoTask parseInfoTask = new ParseMediaInfoTask();
						parseInfoTask.execute(url);
						// Returning false leaves default click handling in place.
						return false;
					}

				});
				break;
			default:
				break;
			}
		}
	};
	private final ServiceConnection fileManageConnection = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// The service reference is kept after the flag is cleared.
			fileManageService.onDestroy();
			fileBound = false;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			FileManageServiceBinder binder = (FileManageServiceBinder) service;
			fileManageService = binder.getService();
			fileBound = true;
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.voaactivity);
		moreNewsButtonsLayout = (LinearLayout) findViewById(R.id.ll_morenews);
		listView = (ExpandableListView) findViewById(R.id.expandableListView1);
		voaNewsButton = (Button) findViewById(R.id.button1);
		voaNewsButton.setOnClickListener(this);
		moreNewsButton = (Button) findViewById(R.id.btn_update_more);
		moreNewsButton.setOnClickListener(this);
		moreNewsButtons = new Button[URLS.length];
		for (int i = 0; i < URLS.length; ++i) {
			moreNewsButtons[i] = new Button(this);
			LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			moreNewsButtonsLayout.addView(moreNewsButtons[i], lp1);
			// Builds the label from the section segment of the URL, e.g. the first entry yields
			// the match "home-usa/", and removing slashes gives "home-usa".
			Pattern patternArticle = Pattern.compile("home-*\\S*?/");
			Matcher matcherArticle = patternArticle.matcher(URLS[i]);
			StringBuffer articleTitle = new StringBuffer();
			while (matcherArticle.find()) {
				articleTitle.append(matcherArticle.group());
			}
			String title = articleTitle.toString().replace("/", "");
			moreNewsButtons[i].setText(title);
			moreNewsButtons[i].setOnClickListener(this);
		}
		// Section buttons start hidden; the "more" button toggles them.
		moreNewsButtonsLayout.setVisibility(View.GONE);
		voaNewsGroup = new WebPageListGroup("VOA");
		// One dialog is reused for every list refresh and is dismissed by whichever thread or
		// fetch finishes or fails.
		progressParsingWebsiteDialog = new BlockUserProgressDialog(this,
				R.string.wait, R.string.parse_data_tips);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Bound through the application context, and onStop unbinds through the same context; the
		// two must stay paired across each start and stop.
		Intent intent = new Intent(this, FileManageService.class);
		getApplicationContext().bindService(intent, fileManageConnection,
				Context.BIND_AUTO_CREATE);
	}

	@Override
	protected void onStop() {
		super.onStop();
		getApplicationContext().unbindService(fileManageConnection);
	}

	@Override
	public void onClick(View v) {
		if (voaNewsButton.equals(v)) {
			progressParsingWebsiteDialog.show();
			// A fresh group replaces the old one, so a refresh does not append onto earlier lists.
			if (voaNewsGroup != null)
				voaNewsGroup = new WebPageListGroup("VOA");
			getVoaNewsThread t = new getVoaNewsThread();
			t.start();
		} else if (moreNewsButton.equals(v)) {
			// isShown is false while the panel is GONE, so this toggles the panel each time.
			if (moreNewsButtonsLayout.isShown()) {
				moreNewsButtonsLayout.setVisibility(View.GONE);
			} else {
				moreNewsButtonsLayout.setVisibility(View.VISIBLE);
			}
		} else {
			for (int i = 0; i < URLS.length; ++i) {
				if (moreNewsButtons[i].equals(v)) {
					// The panel is folded away before loading so the list is visible again.
					if (moreNewsButtonsLayout.isShown()) {
						moreNewsButtonsLayout.setVisibility(View.GONE);
					}
					progressParsingWebsiteDialog.show();
					Pattern patternArticle = Pattern.compile("home-*\\S*?/");
					Matcher matcherArticle = patternArticle.matcher(URLS[i]);
					StringBuffer articleTitle = new StringBuffer();
					while (matcherArticle.find()) {
						articleTitle.append(matcherArticle.group());
					}
					// Same title derivation as in onCreate, so the group name matches the tapped
					// button's label.
					String title = articleTitle.toString().replace("/", "");
					if (voaNewsGroup != null)
						voaNewsGroup = new WebPageListGroup(title);
					// The thread gets the new group directly; it is the same object the handler
					// later reads from the field.
					new getMoreNewsThread(URLS[i], title, voaNewsGroup).start();
					break;
				}
			}
		}
	}

	/**
	 * Fetches a page for ParseMediaInfoTask, returning null when every attempt fails; it does not
	 * touch the UI.
	 */
	private Document GetDocument(String url) {
		Document doc = null;
		Connection jsoupConnection = Jsoup.connect(url)
				.header("Referer", VOA_URL)

				.header("Accept",
						"application/xml,application/xhtml+xml,text/html;q=0.9,text/plain;q=0.8,image/png,*/*;q=0.5")
				.header("Accept-Charset", "ISO-8859-1,utf-8;q=0.7,*;q=0.3")
				.header("Accept-Encoding", "gzip,deflate,sdch")
				.header("User-Agent",
						"Mozilla/5.0 (Macintosh; Intel Mac OS X 10_6_7) AppleWebKit/534.24 (KHTML, like Gecko) Chrome/11.0.696.50 Safari/534.24");
		int count = 0;
		// count runs from 0 to 3, so up to four rounds of two attempts each, eight requests at
		// most.
		while (doc == null && count <= 3) {
			try {
				doc = jsoupConnection.get();
			} catch (IOException e1) {
				e1.printStackTrace();
				try {
					doc = jsoupConnection.get();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			count++;
			try {
				// The pause also runs after a successful fetch, so every call waits at least 500
				// ms.
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		return doc;
	}

	/**
	 * Same retry scheme as GetDocument but with the page itself as Referer and a 100000 ms
	 * timeout; on failure it also closes the list dialog and shows a toast.
	 */
	private Document getDocumentFromUrl(String url) {
		Document doc = null;
		Connection jsoupConnection = Jsoup.connect(url)
				.header("Referer", url)

				.header("Accept",
						"application/xml,application/xhtml+xml,text/html;q=0.9,text/plain;q=0.8,image/png,*/*;q=0.5")
				.header("Accept-Charset", "ISO-8859-1,utf-8;q=0.7,*;q=0.3")
				.header("Accept-Encoding", "gzip,deflate,sdch")
				.header("User-Agent",
						"Mozilla/5.0 (Macintosh; Intel Mac OS X 10_6_7) AppleWebKit/534.24 (KHTML, like Gecko) Chrome/11.0.696.50 Safari/534.24")
				.timeout(100000);
		int count = 0;
		while (doc == null && count <= 3) {
			try {
				doc = jsoupConnection.get();
			} catch (IOException e1) {
				e1.printStackTrace();
				try {
					doc = jsoupConnection.get();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			count++;
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		if (doc == null) {
			if (progressParsingWebsiteDialog != null
					&& progressParsingWebsiteDialog.isShowing()) {
				progressParsingWebsiteDialog.dismiss();
			}
			// The toast is posted through mHandler because this method runs on a background
			// thread.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(VoaActivity.this,
							R.string.parse_data_failed, Toast.LENGTH_SHORT)
							.show();
				}
			});
			return null;
		}
		return doc;
	}

	/**
	 * Runs in two hops: story page to listen page to audio URL. It stores title and article in
	 * fields that onPostExecute reads after doInBackground returns the audio URL, or null on
	 * failure.
	 */
	private class ParseMediaInfoTask extends AsyncTask<String, Integer, String> {
		private String title;
		private String article;
		private BlockUserProgressDialog progressParsingDialog = null;

		@Override
		protected void onPreExecute() {
			progressParsingDialog = new BlockUserProgressDialog(
					VoaActivity.this, R.string.wait, R.string.parse_data_tips);
			progressParsingDialog.show();
		}

		@Override
		protected void onPostExecute(final String result) {
			if (progressParsingDialog != null
					&& progressParsingDialog.isShowing()) {
				progressParsingDialog.dismiss();
			}
			if (result != null) {

				AlertDialog.Builder builder = new AlertDialog.Builder(
						VoaActivity.this);
				// An audio page without a matching h4 heading gives an empty title; the dialog then
				// has none.
				if (title != null && title.length() > 0) {
					// Only the closing tag is plain; the opening tag has attributes, so splitting
					// on '>' keeps its text, e.g. "<h4 class=\"x\">Hi</h4>" becomes "<h4
					// class=\"x\">Hi " and index 1 is "Hi ".
					title = title.replace("<h4>", " ").replace("</h4>", " ");
					title = title.split(">")[1];

					builder.setTitle(title);
				}
				if (article != null) {
					// Paragraph and break tags become line breaks so the dialog shows plain text.
					article = article.replace("<p>", "\n").replace("</p>", "\n")
							.replace("<br>", "\n");
					builder.setMessage(article);
				}
				builder.setPositiveButton(R.string.download,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(
									DialogInterface dialog, int which) {
								// Off Wi-Fi the user must confirm a warning first; both branches
								// then start the same download.
								if (Util.isWifi(VoaActivity.this)) {
									DownloadAudioInfoTask downloadTask=new DownloadAudioInfoTask();
									downloadTask.execute(result,title,article);
									// The local task writes the file while the service receives
									// the same URL, title and article.
									fileManageService.addDownloadTask(result,title,article);
								} else {
									AlertDialog.Builder builder = new AlertDialog.Builder(
											VoaActivity.this);
									builder.setTitle(R.string.warning);
									builder.setMessage(R.string.no_wifi_warning);
									builder.setPositiveButton(
											R.string.ok,
											new DialogInterface.OnClickListener() {

												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													DownloadAudioInfoTask downloadTask=new DownloadAudioInfoTask();
													downloadTask.execute(result,title,article);
													fileManageService.addDownloadTask(result,title,article);												}
											});
									builder.setNegativeButton(R.string.cancel,
											null);
									builder.show();
								}
							}
						});
				// A null listener just closes the dialog.
				builder.setNegativeButton(R.string.cancel, null);
				builder.show();

			} else {
				Toast.makeText(VoaActivity.this, R.string.get_data_failed,
						Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		protected String doInBackground(String... params) {
			String url = params[0];
			Document doc;
			// Child hrefs are relative, so the site root is prefixed before fetching; the first
			// anchor under the first .listenlink on that page leads to the audio page fetched
			// below.
			url = VOA_URL + url;
			doc = GetDocument(url);
			// A page that did not load, or has no listen link, has no audio to offer.
			if (doc == null || doc.select(".listenlink").isEmpty()
					|| doc.select(".listenlink").get(0).getElementsByTag("a").isEmpty()) {
				return null;
			}
			url = doc.select(".listenlink").get(0).getElementsByTag("a").get(0)
					.attr("href");
			url = VOA_URL + url;
			doc = GetDocument(url);
			String audioUrl = null;
			if (doc != null) {

				String tempStoreAudioUrl = null;

				// Collects absolute .mp3 links from the raw HTML.
				Pattern pattern = Pattern
						.compile("(?i)(http://|https://){1}[\\w(\\.|\\s|%20)\\-/:]+(.mp3)");
				Matcher matcher = pattern.matcher(doc.html());
				// audioUrl is set only when a match equals the one just before it, e.g. matches A,
				// A give A, but A, B give null, and null makes onPostExecute show the failure
				// toast.
				while (matcher.find()) {
					if (tempStoreAudioUrl != null
							&& tempStoreAudioUrl.equals(matcher.group())) {
						audioUrl = tempStoreAudioUrl;
						continue;
					} else {
						tempStoreAudioUrl = matcher.group();
					}
				}
				// The class [^(<)] rejects '(', '<' and ')', so only paragraphs of plain text
				// without parentheses are joined into the article.
				Pattern patternArticle = Pattern
						.compile("(?i)<p>([^(<)]+?)</p>");
				Matcher matcherArticle = patternArticle.matcher(doc.html());
				StringBuffer sbArticle = new StringBuffer();
				while (matcherArticle.find()) {
					sbArticle.append(matcherArticle.group());
				}
				article = sbArticle.toString();
				// Joins every h4 element that has attributes; a bare <h4> does not match because a
				// space must follow the tag name.
				Pattern patternTitle = Pattern
						.compile("<(h4\\S*?) [^>]*>.*?</h4>");
				Matcher matcherTitle = patternTitle.matcher(doc.html());
				StringBuffer sbTitle = new StringBuffer();
				while (matcherTitle.find()) {
					sbTitle.append(matcherTitle.group());
				}
				title = sbTitle.toString();

			} else {
				// A failed audio page also closes the list dialog if it is still showing.
				if (progressParsingWebsiteDialog != null
						&& progressParsingWebsiteDialog.isShowing()) {
					progressParsingWebsiteDialog.dismiss();
				}
			}
			return audioUrl;
		}
	}

	/**
	 * Scrapes one section page into a single list named after the section and added to the given
	 * group.
	 */
	private class getMoreNewsThread extends Thread {
		private static final String TAG = "getMoreNewsThread";
		private String url;
		private String name;
		private WebPageListGroup group;

		public getMoreNewsThread(String url, String newsName,
				WebPageListGroup group) {
			this.url = url;
			this.name = newsName;
			this.group = group;
		}

		@Override
		public void run() {
			Document doc = getDocumentFromUrl(url);
			if (doc != null) {
				Pattern patternArticle = Pattern.compile("home-*\\S*?/");
				Matcher matcherArticle = patternArticle.matcher(url);
				StringBuffer articleTitle = new StringBuffer();
				while (matcherArticle.find()) {
					articleTitle.append(matcherArticle.group());
				}
				// The business section uses a different row markup from the other sections.
				if (articleTitle.toString().replace("/", "")
						.equals("home-business")) {
					Elements businessNews = doc.select(".archive_rowmm");
					WebPageList businessNewsList = new WebPageList("     " + name);
					group.addWebPageList(businessNewsList);
					for (int i = 0; i < businessNews.size(); i++) {
						// Each row must hold at least one anchor; its inner HTML becomes the entry
						// title and its href the relative URL.
						businessNewsList.addWebPage(new WebPage(businessNews.get(i)
								.getElementsByTag("a").get(0).html(), businessNews
								.get(i).getElementsByTag("a").get(0)
								.attr("href")));
					}
				} else {
					Elements topNews = doc.select(".bullet_orange .zoomMe");
					WebPageList topNewsList = new WebPageList("     " + name);
					group.addWebPageList(topNewsList);
					for (int i = 0; i < topNews.size(); i++) {
						topNewsList.addWebPage(new WebPage(topNews.get(i)
								.getElementsByTag("a").get(0).html(), topNews
								.get(i).getElementsByTag("a").get(0)
								.attr("href")));
					}
				}
				// Only a successful fetch refreshes the list; on failure getDocumentFromUrl has
				// already closed the dialog and shown the toast.
				mHandler.sendEmptyMessage(REFRESH_LIST);
				if (progressParsingWebsiteDialog != null
						&& progressParsingWebsiteDialog.isShowing()) {
					progressParsingWebsiteDialog.dismiss();
				}
			}
		}
	}

	/**
	 * Scrapes the front page into a TOP NEWS and a MORE NEWS list in voaNewsGroup.
	 */
	private class getVoaNewsThread extends Thread {
		@Override
		public void run() {
			Document doc = getDocumentFromUrl(VOA_URL);
			Log.e("URLddddddddddddd",
					"========================URL http://learningenglish.voanews.com/ =====================");
			
			if (doc != null) {
				// As a CSS selector this matches middlePart elements nested in list elements; each
				// must contain an h2 with an anchor.
				Elements topNews = doc
						.select("list middlePart");
				WebPageList topNewsList = new WebPageList("     " + "TOP NEWS");
				voaNewsGroup.addWebPageList(topNewsList);
				Log.e("ddddddddddddd",
						"========================topnews has "+topNews.size()+" news=====================");
				
				for (int i = 0; i < topNews.size(); i++) {
					topNewsList.addWebPage(new WebPage(topNews.get(i)
							.getElementsByTag("h2").get(0)
							.getElementsByTag("a").get(0).html(), topNews
							.get(i).getElementsByTag("h2").get(0)
							.getElementsByTag("a").get(0).attr("href")));

				}
				WebPageList moreNewsList = new WebPageList("     " + "MORE NEWS");
				voaNewsGroup.addWebPageList(moreNewsList);
				// MORE NEWS takes the anchor's text, not its HTML, so markup inside the link is
				// stripped from the title.
				Elements moreNews = doc
						.select("#mainContent .slideShow .moreTopNews li");
				for (int i = 0; i < moreNews.size(); i++) {
					moreNewsList
							.addWebPage(new WebPage(moreNews.get(i)
									.getElementsByTag("a").get(0).text(),
									moreNews.get(i).getElementsByTag("a").get(0)
											.attr("href")));
				}
				// The refresh is queued before the dialog closes, so the new adapter is set after
				// the dialog is gone.
				mHandler.sendEmptyMessage(REFRESH_LIST);
				if (progressParsingWebsiteDialog != null
						&& progressParsingWebsiteDialog.isShowing()) {
					progressParsingWebsiteDialog.dismiss();
				}
			}
		}
	}

	/**
	 * Copies the audio stream to a file in the configured folder, then writes the article to a
	 * .txt file with the same base name. It returns false if any IOException occurs.
	 */
	private class DownloadAudioInfoTask extends AsyncTask<String, Integer, Boolean>{

		/**
		 * Only used when non-null.
		 */
		ControlableProgressDialog dialog;
		
		private static final int BUFF_LEN = 1024;
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(Boolean result){
			super.onPostExecute(result);
			if (dialog!=null&&dialog.isShowing()) {
				dialog.dismiss();
				dialog=null;
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			if (dialog!=null&&dialog.isShowing()) {
				// values[1] is the expected buffer count and values[0] the buffers written so far.
				dialog.setMax(values[1]);
				dialog.setProgress(values[0]);
			}
		}

		@Override
		protected Boolean doInBackground(String... params) {
			String url = params[0];
			String title = params[1];
			String article = params[2];

			Pattern pattern = Pattern
					.compile("(?i)(/){1}[\\w(\\.|\\s|%20)\\-]+(.mp3)");
			Matcher matcher = pattern.matcher(url);
			StringBuffer sbTitle = new StringBuffer();
			while (matcher.find()) {
				sbTitle.append(matcher.group());
			}
			// Makes the title usable as a file name, e.g. "Hello World: it's" becomes
			// "Hello_World__its".
			title= title.replace(" ", "_");
			title= title.replace("%20", "_");
			title= title.replace(":", "_");
			title= title.replace("'", "");
			title= title.replace("/", "_");
			title= title.replace("\\", "_");
			try {

				URL downloadUrl = new URL(url);
				SharedPreferences sp = getSharedPreferences("setting", Context.MODE_PRIVATE);
				// The folder comes from the "currentpath" preference in "setting", falling back to
				// /sdcard/LeoEnglish.
				String location = new StringBuilder(sp.getString("currentpath", "/sdcard/LeoEnglish"))
						.append("/").append(title)
						.append(".mp3").toString();
				InputStream is = downloadUrl.openStream();
				long length=DownloadMethod.getFileLength(downloadUrl);
				File target=new File(location); 
				if (!target.exists()){
					target.createNewFile();
				}
				RandomAccessFile os=new RandomAccessFile(target, "rw");
				
				try {
					is.skip(0);
					os.seek(0);
					// Truncating the file means an earlier download with the same title is
					// overwritten, not appended to.
					os.setLength(0);
					byte[] buff = new byte[BUFF_LEN];
					// The progress max is one per 1024-byte buffer plus one, e.g. 5000 bytes gives
					// 5000/1024 + 1 = 5; the loop reads to the end of the stream, however few
					// bytes each read gives.
					long readMaxTimes = length / BUFF_LEN + 1;
					while (true){
						// Progress is reported before each read, so the final report comes after
						// the last write and before the end-of-stream read.
						publishProgress((int) (os.getFilePointer() / BUFF_LEN),(int)readMaxTimes);
						int reallyReadCount = is.read(buff);
						if (reallyReadCount < 0) {
							break;
						} else {
							os.write(buff, 0, reallyReadCount);
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
					// A broken download is removed, and no article is written beside it.
					target.delete();
					return false;
				} finally {
					try {
						if (is != null) {
							is.close();
						}
						if (os != null) {
							os.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				
				// location always ends in ".mp3" here, so the text file shares the audio file's
				// base name.
				String lyricLocation = location.replace(".Mp3", ".txt")
						.replace(".mp3", ".txt").replace(".MP3", ".txt");
				File lyricFile = new File(lyricLocation);
				if (!lyricFile.exists()) {
					lyricFile.createNewFile();
				}
				FileWriter fw = new FileWriter(lyricFile);
				BufferedWriter buffw = new BufferedWriter(fw);
				try {
					fw.write(article);
					fw.flush();
				} finally {
					buffw.close();
					fw.close();
				}

			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}

			// Reached only after both the audio and the text file have been written.
			return true;
		}

	}
}
