/*
 * Shows a lyric panel: the lyric in a scroll view, a one-line marquee strip holding a word and its
 * translation, and a button that saves that pair to the notepad. Double-tapping a word in the
 * lyric passes it to the strip through setTextListened. The strip's listener starts a background
 * translation, whose result replaces the strip's text and becomes currentNote, which the add
 * button stores. setNote sets a pair directly without searching. startScroll and stopScroll drive
 * a one-second auto-scroll of the lyric on the view's handler.
 */
package leo.voa.widgets;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import leo.voa.database.NoteFactory;
import leo.voa.translate.TranslatorMicrosoft;
import leo.voa.util.WordNote;
import leo.voa.voaenglish.R;

public class LyricView extends LinearLayout {

    private Handler handler;
    private ScrollView scrollLyric;
    private NodeTextView translateTextView;
    private SelectableTextView lyricTextView;
    private Button addnoteButton;
    private final Context context;

    // The word and translation shown last
    private WordNote currentNote;

    /**
     * Each run scrolls 30 pixels and reposts itself one second later, until the scroll position
     * equals off, the amount by which the lyric is taller than the scroll view. If the lyric fits
     * (off of 0 or less), it neither scrolls nor reposts.
     */
    private Runnable ScrollRunnable = new Runnable() {
        public void run() {
            int off = lyricTextView.getMeasuredHeight() - scrollLyric.getHeight();
            if (off > 0) {
                scrollLyric.scrollBy(0, 30);

                if (scrollLyric.getScrollY() == off) {
                    handler.removeCallbacks(this);
                } else {
                    handler.postDelayed(this, 1000);
                }
            }
        }
    };

    public LyricView(Context context) {
        super(context);
        this.context = context;
        // The handler is tied to the thread that builds the view, so the scroll runnable runs
        // there.
        handler = new Handler();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated with no parent, then added as this view's child.
        LinearLayout linearLayoutLyric = (LinearLayout) inflater.inflate(R.layout.playlyric, null);
        this.addView(linearLayoutLyric);

        translateTextView = (NodeTextView) linearLayoutLyric.findViewById(R.id.tv_translation);
        translateTextView.setSingleLine();
        translateTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        translateTextView.setFocusable(true);
        translateTextView.setFocusableInTouchMode(true);
        // -1 repeats the marquee without end, and the focus settings above let it start, since a
        // marquee only runs on a focused or selected view.
        translateTextView.setMarqueeRepeatLimit(-1);
        // Runs on every setTextListened call, so each word selected in the lyric starts a new
        // translation task.
        translateTextView.addTextChangedListener(new SelectWordListener() {
            @Override
            public void updateSelectWord(String selectWord) {
                new AsyncSearch().execute(selectWord);
            }
        });

        addnoteButton = (Button) linearLayoutLyric.findViewById(R.id.btn_addnote);
        scrollLyric = (ScrollView) linearLayoutLyric.findViewById(R.id.sv_lyric);
        lyricTextView = (SelectableTextView) linearLayoutLyric.findViewById(R.id.tv_lyric);
        lyricTextView.addSelectListener(new SelectWordListener() {
            @Override
            public void updateSelectWord(String selectWord) {
                // SelectableTextView reports null when the tap does not land on a word, so null
                // and empty values are dropped here.
                if (selectWord != null && selectWord.length() > 0) {
                    translateTextView.setTextListened(selectWord);
                }
            }
        });

        addnoteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Add current note to notepad
                if (currentNote != null && currentNote.getTranslation() != null) {
                    NoteFactory.getInstance(context).insertNote(currentNote.getWord(), currentNote.getTranslation());
                    Toast.makeText(context, "add the note " + currentNote.getWord() + ":" + currentNote.getTranslation() + " to notepad", Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    /**
     * setText bypasses setTextListened, so this shows word:translation without starting a search.
     */
    public void setNote(WordNote note) {
        translateTextView.setText(note.getWord() + ":" + note.getTranslation());
        currentNote = note;
    }

    public void setLyric(String lyric) {
        lyricTextView.setText(lyric);
    }

    /**
     * stopScroll removes every pending post of the runnable, which ends the one-second chain.
     */
    public void startScroll() {
        handler.post(ScrollRunnable);
    }

    public void stopScroll() {
        handler.removeCallbacks(ScrollRunnable);
    }

    /**
     * Translates one word off the UI thread, while onPreExecute and onPostExecute update the strip
     * on the UI thread.
     */
    class AsyncSearch extends AsyncTask<String, Void, String> {
        private String searchKeyWords;

        @Override
        protected String doInBackground(String... params) {
            // The word is kept in a field so onPostExecute can show it beside the result.
            searchKeyWords = params[0];
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
            // The target language comes from the default preferences under a resource-named key
            // and falls back to zh-CHS; the source language is always English.
            String targetLanguage = settings.getString(context.getResources().getString(R.string.translate_target_language_key), "zh-CHS");
            return TranslatorMicrosoft.translate("en", targetLanguage, searchKeyWords);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            translateTextView.setText(searchKeyWords + " : " + result);
            // Each finished task overwrites the note, so it holds the pair from whichever task
            // completed last.
            currentNote = new WordNote(searchKeyWords, result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Appends to the word just set, for example "cat : searching...", until onPostExecute
            // replaces the whole text.
            translateTextView.append(" : searching...");
        }
    }

}
