/*
 * Adapts a WebPageListGroup to an expandable list. Group positions index the group's lists and
 * child positions index a list's pages, and each call looks them up again so the view follows the
 * group's current contents. Headers and rows are both bare TextViews, and a recycled view is
 * reused when it already is one.
 */
package leo.voa.voawebsite;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import leo.voa.englishwebsite.WebPageListGroup;

/**
 * Shows each WebPageList of a group as an expandable header (its list name) and its WebPages as
 * rows (their page names).
 */
public class EnglishWebsiteExpandableAdapter extends BaseExpandableListAdapter {

    private Context context;
    private WebPageListGroup group;

    public EnglishWebsiteExpandableAdapter(Context context, WebPageListGroup group) {
        this.context = context;
        this.group = group;
    }

    @Override
    public int getGroupCount() {
        return group.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return group.index(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return group.index(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return group.index(groupPosition).index(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Positions double as ids; child ids repeat across groups, so a child id identifies a row
        // only together with its group.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // False because ids are positions and do not follow an item when the data changes.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        TextView header = textView(convertView);
        header.setText(group.index(groupPosition).getListName());
        // setTextSize with one argument is in sp, so headers are drawn larger than rows.
        header.setTextSize(20);
        return header;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        TextView row = textView(convertView);
        row.setText(group.index(groupPosition).index(childPosition).getWebPageName());
        return row;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every page row can be clicked.
        return true;
    }

    private TextView textView(View convertView) {
        // Only a recycled TextView is reused; otherwise a new one is made with a 60-pixel left
        // inset and 10 pixels on the other sides.
        if (convertView instanceof TextView) {
            return (TextView) convertView;
        }
        TextView view = new TextView(context);
        view.setPadding(60, 10, 10, 10);
        return view;
    }
}
