/*
 * Extends TextView so that setting text through setTextListened also passes that text, as a
 * string, to every registered listener.
 */
package leo.voa.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class NodeTextView extends TextView {
    private List<SelectWordListener> listeners;

    public NodeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        listeners = new ArrayList<SelectWordListener>();
    }

    public NodeTextView(Context context) {
        this(context, null);
    }

    public void addTextChangedListener(SelectWordListener newListener) {
        listeners.add(newListener);
    }

    /**
     * Listeners run in registration order after the text is set; String.valueOf turns a null text
     * into "null".
     */
    public void setTextListened(CharSequence text) {
        this.setText(text);
        for (SelectWordListener listener : listeners) {
            listener.updateSelectWord(String.valueOf(text));
        }
    }

}
