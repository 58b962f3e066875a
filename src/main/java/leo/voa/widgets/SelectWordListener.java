package leo.voa.widgets;

/**
 * When user changes the selectword of text listened,this listener works
 * 
 */
public interface SelectWordListener {
    /**
     * When user changes the selectword of text listened
     * 
     * @param selectWord
     *            new word listened
     */
    public void updateSelectWord(String selectWord);
}
