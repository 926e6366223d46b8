/*
 * Styles Leanback list rows: the grid of each row gets 20-pixel left and right padding after
 * expand and select changes, and each row header is inflated from row_header_item and shown as
 * white text on a transparent background, sized by UiUtils.scale.
 */
package com.cyravio.premium.presenter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.RowHeaderPresenter;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.Row;

import com.cyravio.premium.sync.UiUtils;

import etechblitz.dm.tv.premium.R;

public class HeaderRowPresenter extends ListRowPresenter {

    public HeaderRowPresenter() {
        // Passes 2 as the focus zoom factor of ListRowPresenter; the header presenter is replaced
        // before any row is presented.
        super(2);
        setHeaderPresenter(new HeaderItemPresenter());
    }
    @Override
    protected void onRowViewExpanded(RowPresenter.ViewHolder vh, boolean selected) {
        // Runs after the superclass so the 20-pixel side padding set next is applied last, over
        // any padding the superclass put on the grid.
        super.onRowViewExpanded(vh, selected);
        ((ListRowPresenter.ViewHolder) vh).getGridView().setPadding(20, 0, 20, 0);
    }
    @Override
    protected void onRowViewSelected(RowPresenter.ViewHolder vh, boolean selected) {
        // Same padding as in onRowViewExpanded, so the row keeps the same padding in both
        // overrides.
        super.onRowViewSelected(vh, selected);
        ((ListRowPresenter.ViewHolder) vh).getGridView().setPadding(20, 0, 20, 0);
    }
    public static class HeaderItemPresenter extends RowHeaderPresenter  {
        @Override
        public Presenter.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
            LayoutInflater inflater = (LayoutInflater) viewGroup.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with a null parent, so layout params on the root of row_header_item are not
            // applied here.
            View root = inflater.inflate(R.layout.row_header_item, null);
            return new RowHeaderPresenter.ViewHolder(root);
        }
        @Override
        public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
            HeaderItem headerItem = ((Row) item).getHeaderItem();
            View view = viewHolder.view;
            int headerTextColor = Color.parseColor("#ffffffff");

            TextView headerLabel =  view.findViewById(R.id.header_label);
            headerLabel.setBackgroundColor(Color.parseColor("#00000000"));
            headerLabel.setText(headerItem.getName());
            headerLabel.setTextColor(headerTextColor);
            // setTextSize takes scaled pixels, so 26 is multiplied by UiUtils.scale; with a scale
            // of 1.5 the label is set to 39sp.
            headerLabel.setTextSize(26 * UiUtils.scale);
        }
    }
}
