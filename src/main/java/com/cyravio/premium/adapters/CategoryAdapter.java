/*
 * Fills a list-style view with category names, one text row per category. The row whose index
 * equals selectedIndex is painted yellow and every other row white. The inflater is fetched from
 * the activity on the first getView call and reused after that.
 */
package com.cyravio.premium.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyravio.premium.database.Category;

import etechblitz.dm.tv.premium.R;

import java.util.List;

public class CategoryAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Activity activity;
    private List<Category> categories;
    private int selectedIndex = 0;

    /**
     * Stores the index only; rows already drawn change colour when the host view next calls
     * getView for them.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public CategoryAdapter(Activity activity, List<Category> categories) {
        this.activity = activity;
        this.categories = categories;
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Object getItem(int i) {
        return categories.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if(inflater == null) {
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        // A recycled row view is reused as is; only a missing one is inflated.
        if (view == null) {
            view = inflater.inflate(R.layout.live_category_list_item_player, null);
        }
        TextView txt1 = view.findViewById(R.id.txt1);

        // For any i below getCount the modulo leaves i unchanged, e.g. 3 % 5 = 3; an empty list
        // gives a count of 0, so this is never reached with size 0.
        txt1.setText(categories.get(i % categories.size()).getName());
        txt1.setTextSize(17);
        // Exactly one row, the one at selectedIndex, gets the highlight colour; an index outside
        // the list highlights nothing.
        if(i == selectedIndex){
            txt1.setTextColor(activity.getResources().getColor(R.color.yellow_color));
        }else{
            txt1.setTextColor(activity.getResources().getColor(R.color.color_white));
        }
        return view;
    }
}
