/*
 * Shows categories as RecyclerView rows and reports three events to a CategoryListener: click,
 * long press and focus gain. Focus gain moves selectedPosition and reports it only when the
 * focused row differs from the stored one, so refocusing the current row stays silent. Clicks go
 * through onClick, which reads the holder's own adapter position rather than selectedPosition.
 */
package com.cyravio.premium.adapters;

import android.app.Activity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyravio.premium.database.Category;

import etechblitz.dm.tv.premium.R;

import java.util.List;

/**
 * RecyclerView of categories. selectedPosition follows focus and root_ clicks; clicks report the
 * clicked row.
 */
public class CategoryRecyclerAdapter extends RecyclerView.Adapter<CategoryRecyclerAdapter.CategoryViewHolder> {
    private List<Category> categories;
    /**
     * Starts at 0, so a first focus on row 0 does not reach onCategoryFocused.
     */
    private int selectedPosition = 0;
    private CategoryListener listener;

    public class CategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        TextView titleView;

        public CategoryViewHolder(View view) {
            super(view);

            titleView = view.findViewById(R.id.txt1);
            // A click on the inner root_ view, where a touch tap lands, records the position and
            // reports the click as onClick does.
            view.findViewById(R.id.root_).setOnClickListener(view1 -> {
                setSelectedPosition(getAdapterPosition());
                onClick(view1);
            });
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
            // With no listener set, focus changes leave selectedPosition untouched, because the
            // listener test sits in the same condition as the update.
            view.setOnFocusChangeListener(((view1, isSelected) -> {
                if (isSelected && getAdapterPosition() != selectedPosition && listener != null) {
                    selectedPosition = getAdapterPosition();
                    // Example: selectedPosition is 2 and row 5 gains focus, so selectedPosition
                    // becomes 5 and the listener gets category 5 with index 5.
                    listener.onCategoryFocused(getCategory(selectedPosition), selectedPosition);
                }

            }));
        }

        @Override
        public void onClick(View view) {
            // A click on itemView itself leaves selectedPosition as it was; only the root_ handler
            // and focus gain change it.
            if (listener != null) {
                listener.onCategoryClick(getCategory(getAdapterPosition()), getAdapterPosition());
            }
        }

        @Override
        public boolean onLongClick(View view) {
            if (listener != null) {
                listener.onCategoryLongClick(getAdapterPosition());
            }
            return true;
        }
    }

    public CategoryRecyclerAdapter(Activity activity, List<Category> categories) {
        this.categories = categories;
    }


    public Category getCategory(int position){
        return categories.get(position);
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int i) {
        // Within getItemCount the modulo returns i itself, e.g. 4 % 10 = 4, and an empty list
        // produces no rows to bind.
        Category category = categories.get(i % categories.size());
        holder.titleView.setText(category.getName());
        holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
    }

    @Override
    public long getItemId(int position){
        return position;
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.live_category_list_item_new, parent, false);

        return new CategoryViewHolder(view);
    }

    /**
     * Sets the value without notifying, so no row is rebound.
     */
    public void setSelectedPosition(int index) {
        selectedPosition = index;
    }

    public void setListener(CategoryListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    public interface CategoryListener {
        void onCategoryClick(Category category, int index);

        void onCategoryLongClick(int index);

        void onCategoryFocused(Category category, int index);
    }
}
