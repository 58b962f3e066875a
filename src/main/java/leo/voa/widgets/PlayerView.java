/*
 * Builds a player panel in code: a marquee title, prev, play, stop and next buttons, elapsed and
 * total time labels, and a seek bar, all driving one MediaPlayer over a Playlist. playState lets
 * play() either resume a paused track or reset the player and load the playlist's current music,
 * passing its lyric to the LyricView. Track changes go through next, prev or playMusic, which move
 * the playlist index and then call stop and play. A runnable reposts itself every second to mirror
 * the position on the seek bar and time label until destroy releases the player.
 */
package leo.voa.widgets;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import leo.voa.media.Music;
import leo.voa.media.Playlist;
import leo.voa.voaenglish.R;

public class PlayerView extends LinearLayout {

    ImageView playButton;
    ImageView prevButton;
    ImageView nextButton;
    ImageView stopButton;

    TextView title;
    TextView currentTime;
    TextView totalTime;
    SeekBar progressBar;

    private MediaPlayer player;

    /**
     * Holds the playlist whose current music play() loads; the field is read without a null check
     * in play, next, prev and playMusic.
     */
    private Playlist playlist;

    // Receives the lyric of the music being played.
    private LyricView lyricTextView;

    // Control the play button
    private static final int PLAY_STATE_UNINIT = -1;
    private static final int PLAY_STATE_PAUSE = 0;
    private static final int PLAY_STATE_PLAYING = 1;
    private static final int PLAY_STATE_STOP = 2;
    /**
     * Stays UNINIT until a track is loaded and started, and returns to it after every reset.
     */
    private int playState = PLAY_STATE_UNINIT;

    /**
     * Posts updateSeekbar on the thread that created the view.
     */
    private Handler handler = new Handler();

    /**
     * Times in milliseconds as mm:ss, read in UTC so that no time zone's offset moves the minutes.
     */
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss");

    /**
     * Set by destroy so that updateSeekbar stops reposting once the player is released.
     */
    private boolean destroyingFlag = false;

    public PlayerView(Context context, Playlist playList, LyricView lyricText) {
        super(context);

        playlist = playList;
        lyricTextView = lyricText;
        timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        playButton = new ImageView(context);
        prevButton = new ImageView(context);
        nextButton = new ImageView(context);
        stopButton = new ImageView(context);

        title = new TextView(context);
        currentTime = new TextView(context);
        totalTime = new TextView(context);

        progressBar = new SeekBar(context);

        // This runs before init, so player is still null and is not reset. With a non-empty
        // playlist it only moves to index 0 and sets the title.
        resetPlayerView();

        // default image
        playButton.setImageResource(R.drawable.ic_play);
        stopButton.setImageResource(R.drawable.ic_stop);
        prevButton.setImageResource(R.drawable.ic_prev);
        nextButton.setImageResource(R.drawable.ic_next);

        // Toggles playback: pause while the player is playing, otherwise play, which resumes if
        // paused or loads the current track.
        playButton.setOnClickListener(new ImageView.OnClickListener() {
            public void onClick(View v) {
                if (player != null && player.isPlaying()) {
                    pause();
                }
                else {
                    play();
                }
            }
        });

        stopButton.setOnClickListener(new ImageView.OnClickListener() {
            public void onClick(View v) {
                stop();
            }
        });

        prevButton.setOnClickListener(new ImageView.OnClickListener() {
            public void onClick(View v) {
                prev();
            }
        });

        nextButton.setOnClickListener(new ImageView.OnClickListener() {
            public void onClick(View v) {
                next();
            }
        });

        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(Color.WHITE);

        LinearLayout.LayoutParams lllp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        lllp.leftMargin = 10;
        lllp.rightMargin = 10;
        lllp.weight = 1;

        // Marquee scrolling for long titles
        title.setSingleLine();
        title.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        title.setFocusable(true);
        title.setFocusableInTouchMode(true);
        title.setMarqueeRepeatLimit(-1);

        if (playlist != null) {
            // Underscores in the name show as spaces, so "Health_Report" becomes "Health Report".
            title.setText(playlist.getCurrentMusic() == null ? null : playlist.getCurrentMusic().getName().replace("_", " "));
        }
        title.setTextColor(Color.BLACK);
        title.setTextSize(20);
        addView(title, lllp);

        LinearLayout layoutControl = new LinearLayout(context);
        layoutControl.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        prevButton.setClickable(true);
        playButton.setClickable(true);
        stopButton.setClickable(true);
        nextButton.setClickable(true);

        layoutControl.addView(prevButton, lp);
        layoutControl.addView(playButton, lp);
        layoutControl.addView(stopButton, lp);
        layoutControl.addView(nextButton, lp);

        lllp.width = LayoutParams.WRAP_CONTENT;
        lllp.gravity = Gravity.CENTER_HORIZONTAL;

        addView(layoutControl, lllp);

        LinearLayout.LayoutParams lllp1 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        lllp1.leftMargin = 10;
        lllp1.rightMargin = 10;
        lllp1.weight = 1;

        RelativeLayout rlayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams rlpCurrentTime = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rlpCurrentTime.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        rlayout.addView(currentTime, rlpCurrentTime);
        RelativeLayout.LayoutParams rlpTotalTime = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rlpTotalTime.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rlayout.addView(totalTime, rlpTotalTime);
        addView(rlayout, lllp1);

        addView(progressBar, lllp1);
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Seeks only when the drag ends; progress is in milliseconds because setMax receives
            // the duration.
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (player != null) {
                    player.seekTo(seekBar.getProgress());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }
        });

        // init must run before the completion listener is set, because that is where player is
        // created.
        init();

        // Start other music when current is completed
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                next();
            }
        });
    }

    /**
     * Reset the playerview,include currentmusic,playstatus
     */
    public void resetPlayerView() {
        // Does nothing for a null or empty playlist; otherwise it rewinds to the first track and
        // clears the state so the next play() loads it afresh.
        if (playlist != null && !playlist.isEmpty()) {
            playlist.setCurrentIndex(0);
            if (player != null) {
                player.reset();
            }
            title.setText(playlist == null ? null : (playlist.getCurrentMusic() == null ? null : playlist.getCurrentMusic().getName().replace("_", " ")));
            playState = PLAY_STATE_UNINIT;
        }
    }

    public LyricView getLyricTextView() {
        return lyricTextView;
    }

    public void setLyricTextView(LyricView lyricTextView) {
        this.lyricTextView = lyricTextView;
        // With a lyric view but no lyric for the current track, the fallback message is shown
        // instead.
        if (lyricTextView != null && playlist != null && playlist.getCurrentMusic() != null && playlist.getCurrentMusic().getLyric() != null) {
            lyricTextView.setLyric(playlist.getCurrentMusic().getLyric().getContent());
        }
        else if (lyricTextView != null) {
            lyricTextView.setLyric("There is no lyric attached." + "Please locate the lyric file whose name is the same as the audio file at the same directory with the audio file.");
        }
    }

    public Playlist getPlaylist() {
        return playlist;
    }

    public void setPlaylist(Playlist playlist) {
        this.playlist = playlist;
    }

    public Music getCurrentPlayingMusic() {
        return playlist.getCurrentMusic();
    }

    public void init() {
        // The player is created only once, and later calls keep the existing one.
        if (player == null) {
            player = new MediaPlayer();
        }
    }

    public void play() {
        if (player != null) {
            if (player.isPlaying()) {
                return;
            }
            else {
                // A paused player resumes in place. Any other state resets the player to idle,
                // which is required before setDataSource below can be called again.
                switch (playState) {
                case PLAY_STATE_PAUSE:
                    player.start();
                    playState = PLAY_STATE_PLAYING;
                    return;
                case PLAY_STATE_UNINIT:
                case PLAY_STATE_PLAYING:
                case PLAY_STATE_STOP:
                    player.reset();
                    playState = PLAY_STATE_UNINIT;
                }
            }

        }
        else {
            player = new MediaPlayer();
        }

        // With no current music nothing loads and playState stays UNINIT.
        if (playlist.getCurrentMusic() != null) {
            try {
                player.setDataSource(playlist.getCurrentMusic().getLocation());
                // prepare blocks until the file is ready. Any exception from these calls is
                // printed and leaves playState at UNINIT.
                player.prepare();
                player.start();
                if (playlist.getCurrentMusic().getLyric() != null) {
                    lyricTextView.setLyric(playlist.getCurrentMusic().getLyric().getContent());
                }
                else {
                    lyricTextView.setLyric("There is no lyric attached." + "Please locate the lyric file whose name is the same as the audio file at the same directory with the audio file.");
                }
                totalTime.setText(timeFormat.format(new Date(player.getDuration())));
                // The duration in milliseconds becomes the seek bar's range; for example, a
                // three-minute track gives 180000 and shows as 03:00.
                progressBar.setMax(player.getDuration());

                // Use runnable to update the seekbar
                updateSeekbar.run();

                title.setText(playlist.getCurrentMusic().getName().replace("_", " "));
                playButton.setImageResource(R.drawable.ic_pause);
                playState = PLAY_STATE_PLAYING;
            }
            catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            catch (IllegalStateException e) {
                e.printStackTrace();
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void pause() {
        // Switches the button to the play icon and sets PAUSE, which is what lets play() resume
        // instead of reloading.
        if (player != null && playState == PLAY_STATE_PLAYING || player.isPlaying()) {
            player.pause();
            playButton.setImageResource(R.drawable.ic_play);
            playState = PLAY_STATE_PAUSE;
        }
    }

    public void stop() {
        // Acts only on a paused or playing player, resetting the bar and label to 0 and 00:00. The
        // STOP state then makes play() reset the player before loading.
        if (player != null && (playState == PLAY_STATE_PAUSE || playState == PLAY_STATE_PLAYING)) {
            player.stop();
            progressBar.setProgress(0);
            currentTime.setText(timeFormat.format(new Date(0)));
            playButton.setImageResource(R.drawable.ic_play);
            playState = PLAY_STATE_STOP;
        }
    }

    public void destroy() {
        if (player != null) {
            // After release the player must not be used, and destroyingFlag ends the seek-bar
            // loop.
            player.release();
            destroyingFlag = true;
        }
    }

    public void next() {
        // The playlist moves first so play() loads the new current track. stop() sets STOP even
        // from PAUSE, so play() reloads rather than resuming the old one.
        playlist.next();
        stop();
        play();
    }

    public void prev() {
        playlist.prev();
        stop();
        play();
    }

    public boolean isPlaying() {
        return playState == PLAY_STATE_PLAYING;
    }

    public void playMusic(Music music) {
        // Matches by location and returns the index, or a negative value if absent; unknown music
        // is appended and its returned index is used.
        int indexInPlaylist = playlist.containMusic(music.getLocation());

        // if playlist contains it,index is set to index of music in playlist
        // else index is set to -1
        if (indexInPlaylist < 0) {
            indexInPlaylist = playlist.addMusic(music);
        }
        playlist.setCurrentIndex(indexInPlaylist);
        // As in next, stop before play forces the newly selected track to load.
        stop();
        play();
    }

    Runnable updateSeekbar = new Runnable() {
        public void run() {
            // The position falls back to 0 if getCurrentPosition throws, which happens on a
            // released player.
            int position = 0;
            try {
                position = player.getCurrentPosition();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            progressBar.setProgress(position);
            currentTime.setText(timeFormat.format(new Date(position)));
            // Reposting stops only after destroy; until then the update repeats every second.
            if (!destroyingFlag)
                handler.postDelayed(updateSeekbar, 1000);
        }
    };

}
