/*
 * Runs a leanback search screen that is also its own result provider. Each non-empty query change
 * or submit clears the results and schedules one search 300 ms later, replacing any search still
 * pending. The search adds three rows—channels from CategoryCache, then movies and series read
 * from the database—matching names by case-insensitive substring. Clicking a result plays a
 * channel through SearchActivity or opens the movie or series details screen, and selection
 * records whether a live channel is focused, which isChannelSelected reports.
 */
package com.cyravio.premium.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.leanback.app.SearchSupportFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ObjectAdapter;
import androidx.leanback.widget.SearchBar;

import com.cyravio.premium.database.DatabaseProvider;
import com.cyravio.premium.database.LiveStream;
import com.cyravio.premium.database.MyDatabase;
import com.cyravio.premium.database.Series;
import com.cyravio.premium.database.VodItem;
import com.cyravio.premium.presenter.HeaderRowPresenter;
import com.cyravio.premium.presenter.LogoCardPresenter;
import com.cyravio.premium.sync.CategoryCache;
import com.cyravio.premium.ui.ActivitySeriesDetails;
import com.cyravio.premium.ui.ActivityVodDetails;
import com.cyravio.premium.ui.SearchActivity;

import java.util.List;

import etechblitz.dm.tv.premium.R;

public class GeneralSearchFragment extends SearchSupportFragment implements SearchSupportFragment.SearchResultProvider {

    /**
     * Holds one row per category of results; it is cleared on every query change and filled by
     * SearchRunnable.
     */
    private ArrayObjectAdapter resultsAdapter;
    /**
     * One runnable is reused and holds only the latest query, so removeCallbacks can cancel the
     * pending search.
     */
    private SearchRunnable searchRunnable;
    /**
     * Built during field initialisation, so it posts to the looper of the thread that creates the
     * fragment; the searches and the delayed focus request run there.
     */
    private Handler searchHandler = new Handler();
    /**
     * Rewritten on every selection; it is true only while a LiveStream item is selected.
     */
    private boolean channelSelected = false;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        resultsAdapter = new ArrayObjectAdapter(new HeaderRowPresenter());
        setSearchResultProvider(this);


        // Results are dispatched by their type; clicks on any other item type are ignored.
        setOnItemViewClickedListener((itemViewHolder, item, rowViewHolder, row) -> {
            if (item instanceof LiveStream) {
                LiveStream stream = (LiveStream) item;
                FragmentActivity context = getActivity();
                // Playback is handled only when the host is SearchActivity; in any other host,
                // clicking a channel does nothing.
                if (context instanceof SearchActivity) {
                    ((SearchActivity) context).playChannel(stream.getStreamId(), stream.getName());
                }
            } else if (item instanceof VodItem) {
                VodItem vod = (VodItem) item;
                Intent intent = new Intent(getActivity(), ActivityVodDetails.class);
                intent.putExtra("vodId", vod.getStreamId());
                startActivity(intent);
            } else if (item instanceof Series) {
                Series series = (Series) item;
                Intent intent = new Intent(getActivity(), ActivitySeriesDetails.class);
                // The series id is sent under the same "vodId" extra key that movies use.
                intent.putExtra("vodId", series.getSeriesId());
                startActivity(intent);
            }
        });

        setOnItemViewSelectedListener((itemViewHolder, item, rowViewHolder, row) ->
                channelSelected = (item instanceof LiveStream)
        );


        searchRunnable = new SearchRunnable();

    }

    @Override
    public boolean onQueryTextChange(String newQuery) {
        // Results are cleared even for empty text, so clearing the query empties the screen.
        resultsAdapter.clear();
        if (!TextUtils.isEmpty(newQuery)) {
            // Debounce: only search once typing pauses
            searchRunnable.setQuery(newQuery);
            // For example, if "a" is typed and then "b" 100 ms later, the search for "a" is
            // removed and only the search for "ab" runs, 300 ms after the second key.
            searchHandler.removeCallbacks(searchRunnable);
            searchHandler.postDelayed(searchRunnable, 300);
        }
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // A submit is handled like a change; it replaces any search still pending for the same
        // text.
        resultsAdapter.clear();
        if (!TextUtils.isEmpty(query)) {
            searchRunnable.setQuery(query);
            searchHandler.removeCallbacks(searchRunnable);
            searchHandler.postDelayed(searchRunnable, 300);
        }
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((SearchBar) view.findViewById(R.id.lb_search_bar)).setSearchBarListener(new SearchBar.SearchBarListener() {
            @Override
            public void onSearchQueryChange(String query) {
                GeneralSearchFragment.this.onQueryTextChange(query);
            }

            @Override
            public void onSearchQuerySubmit(String query) {
                GeneralSearchFragment.this.onQueryTextSubmit(query);
            }

            @Override
            public void onKeyboardDismiss(String query) {
                searchHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The screen may have closed within the 300 ms.
                        if (getView() != null) getView().requestFocus();
                    }
                }, 300);
            }
        });
    }

    @Override
    public ObjectAdapter getResultsAdapter() {
        return resultsAdapter;
    }

    /**
     * Adds one row on each call, even when nothing matches.
     */
    private void searchChannels(String query) {

        ArrayObjectAdapter listRowAdapter = new ArrayObjectAdapter(new LogoCardPresenter(getActivity(), R.style.ChannelItemTheme));

        HeaderItem header = new HeaderItem("Found Live TV Channels");

        // Every category in the cache is scanned, so a stream filed under several categories is
        // added once for each of them.
        for (int i = 0; i < CategoryCache.streamsByCategory.size(); i++) {
            for (LiveStream stream : CategoryCache.streamsByCategory.get(CategoryCache.streamsByCategory.keyAt(i))) {
                // Matching is a case-insensitive substring test, so "news" matches "World NEWS
                // HD"; streams with an empty or null name are skipped.
                if (!TextUtils.isEmpty(stream.getName()) && stream.getName().toLowerCase().contains(query.toLowerCase()))
                    listRowAdapter.add(stream);
            }
        }

        ListRow row = new ListRow(header, listRowAdapter);
        resultsAdapter.add(row);

    }

    private void searchMovies(String query) {

        ArrayObjectAdapter listRowAdapter = new ArrayObjectAdapter(new PosterPresenter());

        HeaderItem header = new HeaderItem("Found Movies");

        // The database is opened and closed on each search, and every movie is loaded and then
        // filtered in memory.
        MyDatabase db = DatabaseProvider.getDatabase(getActivity());
        List<VodItem> vodItems = db.getDao().getAllVod();
        db.close();

        for (VodItem item : vodItems) {
            if (!TextUtils.isEmpty(item.getName()) && item.getName().toLowerCase().contains(query.toLowerCase()))
                listRowAdapter.add(item);
        }

        ListRow row = new ListRow(header, listRowAdapter);
        resultsAdapter.add(row);
    }

    /**
     * Follows the same steps as searchMovies, using the series table and the series poster
     * presenter.
     */
    private void searchSeries(String query) {

        ArrayObjectAdapter listRowAdapter = new ArrayObjectAdapter(new SeriesPosterPresenter());

        HeaderItem header = new HeaderItem("Found Series");

        MyDatabase db = DatabaseProvider.getDatabase(getActivity());
        List<Series> vodItems = db.getDao().getAllSeries();
        db.close();

        for (Series item : vodItems) {
            if (!TextUtils.isEmpty(item.getName()) && item.getName().toLowerCase().contains(query.toLowerCase()))
                listRowAdapter.add(item);
        }

        ListRow row = new ListRow(header, listRowAdapter);
        resultsAdapter.add(row);
    }

    /**
     * As an inner class it calls the fragment's search methods directly; the rows are added in the
     * order channels, movies, series.
     */
    class SearchRunnable implements Runnable {
        String query;

        void setQuery(String q) {
            query = q;
        }

        @Override
        public void run() {
            searchChannels(query);
            searchMovies(query);
            searchSeries(query);
        }
    }

    public boolean isChannelSelected() {
        return channelSelected;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Moves the results frame down by 70 dp; at a density of 2.0 that is 140 px.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        FrameLayout frameLayout = rootView.findViewById(R.id.lb_results_frame);

        ViewGroup.MarginLayoutParams frameParams = (ViewGroup.MarginLayoutParams) frameLayout.getLayoutParams();
        int topMarginPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70, inflater.getContext().getResources().getDisplayMetrics());
        frameParams.topMargin = topMarginPixels;
        frameLayout.setLayoutParams(frameParams);

        return rootView;
    }
}
