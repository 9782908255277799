/*
 * Adapts a list of PersonnalSpace communities to list rows that show the name and address, with a
 * letter tag in map-search mode or an icon otherwise, and with characters of a search string
 * colored in the name. The first filtering run copies the current list into mOriginalValues, and
 * every filter builds its results from that copy. publishResults swaps the results into
 * communities and count, and getCount caps the rows shown at maxCount.
 */
package com.brarivia.adapter.service;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarivia.model.personal.PersonnalSpace;
import com.brarivia.util.StringUtil;
import com.brarivia.util.Util;
import com.guomao.cwtc.R;

import java.util.ArrayList;
import java.util.List;

public class CommunityListAdapter extends BaseAdapter implements
        Filterable {

    /**
     * Holds one row's child views; it is stored with setTag, so recycled rows skip findViewById.
     */
    static class ViewHolder {

        TextView tvTag, tvName, tvAddress;

        ImageView ivIcon;

    }

    private boolean changeByFilter = false;

    private List<PersonnalSpace> communities;

    private Context context;

    /**
     * count is the size of the list being shown; maxCount is the upper bound on rows that getCount
     * reports.
     */
    private int count, maxCount;

    /**
     * Guards the creation of mOriginalValues and every copy taken from it inside performFiltering.
     */
    private Object mLock = new Object();

    /**
     * Unfiltered snapshot used as the source of every filter, so a query can be narrowed and then
     * widened again and the entries it dropped come back.
     */
    public List<PersonnalSpace> mOriginalValues;

    /**
     * Only the first constructor sets this; it chooses the letter tag over the icon in getView.
     */
    private boolean isMapSearch = false;

    private String searchString;


    public CommunityListAdapter(List<PersonnalSpace> communitys,
                                Context context, int maxCount) {
        super();
        communities = communitys;
        this.context = context;
        // A null or empty list leaves count at 0, so getCount returns 0 and getItem is never
        // reached for the null list.
        if (communitys != null && !communitys.isEmpty())
            count = communitys.size();
        // A non-positive argument leaves maxCount at 0, so no rows show; e.g. 40 gives 26, 10
        // gives 10, 0 gives no rows.
        if (maxCount > 0) {
            this.maxCount = maxCount;
        }
        // map markers are tagged A-Z, so at most 26 entries
        if (maxCount > 26) {
            this.maxCount = 26;
        }
        isMapSearch = true;

    }

    public CommunityListAdapter(List<PersonnalSpace> communitys, Context ctx, String searchValue) {
        super();
        communities = communitys;
        context = ctx;
        if (communitys != null && !communitys.isEmpty())
            count = communitys.size();
        // maxCount equals the starting size, so filter results, which always come from that
        // starting list, are never cut.
        maxCount = count;
        this.searchString = searchValue;

    }

    @Override
    public int getCount() {
        // Rows shown are the smaller of count and maxCount. maxCount is set only in the constructors.
        if (count > maxCount)
            return maxCount;
        else
            return count;
    }

    @Override
    public PersonnalSpace getItem(int position) {
        return communities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        View view = convertView;
        if (view == null) {
            view = View.inflate(context, R.layout.communtity_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.tvTag = (TextView) view.findViewById(R.id.tvTag);
            viewHolder.tvName = (TextView) view.findViewById(R.id.tvName);
            viewHolder.tvAddress = (TextView) view.findViewById(R.id.tvAddress);
            viewHolder.ivIcon = (ImageView) view.findViewById(R.id.ivCommunityIcon);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        PersonnalSpace community = getItem(position);
        if (this.isMapSearch) {
            // 65 is 'A', so position 0 gets "A" and position 25 gets "Z"; the cap of 26 keeps
            // every tag within the letters.
            String tag = Character.toString((char) (position + 65));
            viewHolder.tvTag.setVisibility(View.VISIBLE);
            viewHolder.ivIcon.setVisibility(View.GONE);
            viewHolder.tvTag.setText(tag);
        } else {
            viewHolder.tvTag.setVisibility(View.GONE);
            viewHolder.ivIcon.setVisibility(View.VISIBLE);
        }
        String name = community.getCommunity_name();
        // A null, blank or whitespace-only search string shows the plain name.
        if (searchString == null || StringUtil.isNull(searchString.trim())) {
            viewHolder.tvName.setText(community.getCommunity_name());
        } else {
            // highlight each character of the search string in the name
            SpannableString ss = new SpannableString(name);
            char[] keywords = searchString.toCharArray();
            int color = Util.getColor(R.color.text_green);
            for (char key : keywords) {
                // indexOf is case-sensitive and finds only the first occurrence; for the search
                // "ab" in "banana", index 1 and index 0 are colored, and a repeated search
                // character colors the same spot again.
                int index = name.indexOf(String.valueOf(key));
                if (index >= 0) {
                    // Each span covers exactly one character.
                    ss.setSpan(new ForegroundColorSpan(color), index, index + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
            viewHolder.tvName.setText(ss);
        }

        viewHolder.tvAddress.setText(community.getAddress());
        return view;
    }

    @Override
    public Filter getFilter() {
        // A new Filter instance is returned on every call.
        return new PersonnalSpaceFilter();
    }

    private class PersonnalSpaceFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();
            // The snapshot is taken once, from whatever communities holds at that moment; later
            // filters do not refresh it.
            if (mOriginalValues == null) {
                synchronized (mLock) {
                    mOriginalValues = new ArrayList<PersonnalSpace>(communities);

                }
            }
            // An empty constraint restores a copy of the full snapshot.
            if (prefix == null || prefix.length() == 0) {
                ArrayList<PersonnalSpace> list;
                synchronized (mLock) {
                    list = new ArrayList<PersonnalSpace>(mOriginalValues);

                }
                results.values = list;
                results.count = list.size();
            } else {
                // Both the prefix and the names are lowercased, so the match ignores case.
                String prefixString = prefix.toString().toLowerCase();

                ArrayList<PersonnalSpace> values;
                synchronized (mLock) {
                    // The snapshot is copied under the lock, so the matching loop runs without
                    // holding it.
                    values = new ArrayList<PersonnalSpace>(mOriginalValues);
                }

                int count = values.size();
                ArrayList<PersonnalSpace> newValues = new ArrayList<PersonnalSpace>();

                for (int i = 0; i < count; i++) {
                    PersonnalSpace value = values.get(i);
                    String valueText = value.getCommunity_name().toLowerCase();

                    // First match against the whole, non-splitted value
                    if (valueText.startsWith(prefixString)) {
                        newValues.add(value);
                    } else {
                        // Example: the prefix "gar" matches "green garden" through its second
                        // word, but "den" matches nothing.
                        final String[] words = valueText.split(" ");
                        final int wordCount = words.length;

                        // Start at index 0, in case valueText starts with
                        // space(s)
                        for (int k = 0; k < wordCount; k++) {
                            if (words[k].startsWith(prefixString)) {
                                newValues.add(value);
                                break;
                            }
                        }
                    }
                }

                results.values = newValues;
                results.count = newValues.size();
            }

            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Filter runs this on the UI thread. Replacing communities and count changes what
            // getCount and getItem return, still capped by maxCount.
            communities = (List<PersonnalSpace>) results.values;
            count = results.count;
            // Zero results invalidate the data set instead of only signalling a change.
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }

        @Override
        public CharSequence convertResultToString(Object resultValue) {
            // Gives the community name as the text for a chosen result, for example when an
            // auto-complete field fills its text.
            return resultValue instanceof PersonnalSpace ? ((PersonnalSpace) resultValue).getCommunity_name()
                    : super.convertResultToString(resultValue);
        }

    }

}
