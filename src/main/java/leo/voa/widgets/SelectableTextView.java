package leo.voa.widgets;

import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.Selection;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

/**
 * Read-only text view that selects the word under a double tap and passes it to listeners.
 */
public class SelectableTextView extends EditText {

    // Listeners notified of the selected word
    private List<SelectWordListener> listeners;

    /**
     * In milliseconds: a touch within 1000 ms of the first counts as a double tap.
     */
    private static final int DOUBLE_CLICK_TIME_PERIOD = 1000;

    /**
     * -1 means no first tap has been recorded yet.
     */
    private long firstClickTime = -1;
    private long secondClickTime = -1;
    private boolean doubleClickFlag = false;

    public SelectableTextView(Context context, AttributeSet set) {
        super(context, set);
        listeners = new ArrayList<SelectWordListener>();
        init();
    }

    public SelectableTextView(Context context) {
        this(context, null);
    }

    private void init() {
        setGravity(Gravity.TOP);
        setBackgroundColor(Color.WHITE);
        setTextSize(20);
    }

    public void addSelectListener(SelectWordListener newListener) {
        listeners.add(newListener);
    }

    @Override
    protected boolean getDefaultEditable() {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        String currentSelectString = null;
        int end = 0;
        int start = 0;
        Layout layout = getLayout();

        switch (action) {
        // Start
        case MotionEvent.ACTION_DOWN: {
            if (firstClickTime == -1) {
                firstClickTime = System.currentTimeMillis();
            }
            else {
                secondClickTime = System.currentTimeMillis();
                if (secondClickTime - firstClickTime <= DOUBLE_CLICK_TIME_PERIOD) {
                    doubleClickFlag = true;
                }
                else {
                    // A touch that comes too late becomes the new first tap.
                    firstClickTime = secondClickTime;
                    doubleClickFlag = false;
                }
            }

            if (!doubleClickFlag) {
                // Returning false leaves single taps unconsumed.
                return false;
            }
            break;
        }
        // Finish
        case MotionEvent.ACTION_UP: {
            if (!doubleClickFlag)
                return false;

            // The scroll offset turns view coordinates into layout coordinates.
            int line = layout.getLineForVertical(getScrollY() + (int) event.getY());
            int currentOffset = layout.getOffsetForHorizontal(line, (int) event.getX());

            // Keep the offset inside the text
            if (currentOffset > 0 && currentOffset < getEditableText().length() - 1) {

                int count = 0;

                // Search forwards
                count++;
                String tempSelect = getEditableText().subSequence(currentOffset, currentOffset + 1).toString();
                // Grows the text until it holds a space, comma, period, newline or colon, or
                // reaches the end. The count-- below drops that delimiter, when there is one. In
                // "the cat sat", a tap on offset 5 ends at 7, and the backward scan starts at 4,
                // giving "cat".
                while (currentOffset + count < getEditableText().length() && !tempSelect.contains(" ") && !tempSelect.contains(",") && !tempSelect.contains(".") && !tempSelect.contains("\n") && !tempSelect.contains(":")) {
                    count++;
                    tempSelect = getEditableText().subSequence(currentOffset, currentOffset + count).toString();
                }
                if (" ,.\n:".indexOf(tempSelect.charAt(tempSelect.length() - 1)) >= 0)
                    count--;
                end = currentOffset + count;

                // Initialize the counter
                count = 0;
                // Search backwards
                count++;
                tempSelect = getEditableText().subSequence(currentOffset - 1, currentOffset).toString();
                // Stops at the start of the text, where the word has no delimiter before it.
                while (currentOffset - count > 0 && !tempSelect.contains(" ") && !tempSelect.contains(",") && !tempSelect.contains(".") && !tempSelect.contains("\n") && !tempSelect.contains(":")) {
                    count++;
                    tempSelect = getEditableText().subSequence(currentOffset - count, currentOffset).toString();
                }
                if (" ,.\n:".indexOf(tempSelect.charAt(0)) >= 0)
                    count--;
                start = currentOffset - count;

                // By means of this condition to judge the effective selection
                if (end > start) {
                    Selection.setSelection(getEditableText(), start, end);
                    // start is included,end is excluded
                    currentSelectString = getEditableText().subSequence(start, end) + "";
                }
            }
            // Listeners are always called, with null when no word was found.
            for (SelectWordListener listener : listeners) {
                listener.updateSelectWord(currentSelectString);
            }
            break;
        }
            // Ignore MotionEvent
        case MotionEvent.ACTION_MOVE:
            // Moves are not consumed, so they do not count as taps.
            return false;
        }
        return true;
    }

    /**
     * Adds no items, so the usual text editing menu entries do not appear.
     */
    @Override
    protected void onCreateContextMenu(ContextMenu menu) {

    }
}
