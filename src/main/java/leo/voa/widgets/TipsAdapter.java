/*
 * Supplies a ViewPager with six fixed tip pages, each built once in the constructor as a vertical
 * stack of title, message and image taken from resources. When the pager asks for a position,
 * instantiateItem attaches the prebuilt view and returns that same view as the page key, so
 * isViewFromObject can match by identity. destroyItem only detaches the view and keeps it for
 * reuse.
 */
package leo.voa.widgets;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.List;

import leo.voa.voaenglish.R;

public class TipsAdapter extends PagerAdapter {
    /**
     * Pages are created up front and kept for the adapter's lifetime; a pager position is an index
     * into this list, so list order is page order.
     */
    private List<View> list = new LinkedList<View>();

    public TipsAdapter(Context context) {
        list.add(new TipsItemView(context, R.string.tips_step1_title, R.string.tips_step1_message, R.drawable.step1));
        list.add(new TipsItemView(context, R.string.tips_step2_title, R.string.tips_step2_message, R.drawable.step2));
        list.add(new TipsItemView(context, R.string.tips_step3_title, R.string.tips_step3_message, R.drawable.step3));
        list.add(new TipsItemView(context, R.string.tips_step4_title, R.string.tips_step4_message, R.drawable.step4));
        list.add(new TipsItemView(context, R.string.tips_step5_title, R.string.tips_step5_message, R.drawable.step5));
        list.add(new TipsItemView(context, R.string.tips_step6_title, R.string.tips_step6_message, R.drawable.step6));
    }

	@Override
	public void destroyItem(View container, int position, Object object) {
        ((ViewPager)container).removeView(list.get(position));
    }

	@Override
	public void finishUpdate(View container) {
		
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager)container).addView(list.get(position), 0);
        // Returning the view itself as the key is what makes the == test in isViewFromObject work.
        return list.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
		
	}

	@Override
	public Parcelable saveState() {
		// No adapter state is saved, and restoreState ignores what it receives.
		return null;
	}

	@Override
	public void startUpdate(View container) {
		
	}
	
	/**
	 * Both filling constructors call the bare one first, so the three child views exist before
	 * text and image are set.
	 */
	private class TipsItemView extends LinearLayout {
		private TextView title, message;
		private ImageView tips;
		
		public TipsItemView(Context context) {
			super(context);
			this.setOrientation(LinearLayout.VERTICAL);
			
			title = new TextView(context);
			message = new TextView(context);
			tips = new ImageView(context);
			
			// Padding values are in pixels, not density-independent units.
			this.setPadding(10, 0, 10, 0);
			this.addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			this.addView(message, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			// The image gets its own params so it is centered horizontally; the text views center
			// their text with setGravity instead.
			LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			lp.gravity = Gravity.CENTER_HORIZONTAL;
			this.addView(tips, lp);
			
			title.setGravity(Gravity.CENTER_HORIZONTAL);
			message.setGravity(Gravity.CENTER_HORIZONTAL);
		}
		
		public TipsItemView(Context context, String titleText, String messageText, int imageResource) {
			this(context);
			
			title.setText(titleText);
			message.setText(messageText);
			tips.setImageResource(imageResource);
		}
		
		public TipsItemView(Context context, int titleResource, int messageResource, int imageResource) {
			this(context);
			
			title.setText(titleResource);
			message.setText(messageResource);
			tips.setImageResource(imageResource);
		}
	}
}
