/*
 * Shows a single row on a details screen: up to ten shuffled movies from the same category, the
 * seasons of a series, or the episodes of the chosen season. The host calls loadRelated or
 * loadSeasons; clicking a season switches the row to its episodes, and isEpisodesShown tells the
 * host which view is shown. Season and episode data come from the series JSON kept from the first
 * loadSeasons call. Selecting a season or episode rewrites the row's header label.
 */
package com.cyravio.premium.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.leanback.app.BrowseSupportFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.OnItemViewSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;

import com.cyravio.premium.database.DatabaseProvider;
import com.cyravio.premium.database.Series;
import com.cyravio.premium.database.VodItem;
import com.cyravio.premium.presenter.HeaderRowPresenter;
import com.cyravio.premium.presenter.PosterCardPresenter;
import com.cyravio.premium.ui.ActivitySeriesDetails;
import com.cyravio.premium.ui.ActivityVodDetails;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import etechblitz.dm.tv.premium.R;

public class RelatedVodFragment extends BrowseSupportFragment {

    /**
     * A single adapter is reused by all three views and cleared at the start of each load.
     */
    private ArrayObjectAdapter resultsAdapter;
    /**
     * Set only by the first loadSeasons call; later calls reuse it and ignore their argument.
     */
    private JSONObject seriesJson;
    /**
     * The episode array of the shown season, handed to playEpisodes along with the clicked
     * episode.
     */
    private JSONArray episodesJson;
    /**
     * True only while the episode row is shown.
     */
    private boolean episodesShown = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The load methods use this adapter, so they must not be called before onCreate.
        resultsAdapter = new ArrayObjectAdapter(new HeaderRowPresenter());

        setupRows();

        setupListeners();

    }

    private void setupListeners() {
        setOnItemViewClickedListener(new ItemClickListener());
        setOnItemViewSelectedListener(new HeaderLabelPresenter());
    }

    private void setupRows() {
        // HEADERS_DISABLED hides the side header panel, leaving only the rows.
        setHeadersState(HEADERS_DISABLED);
        setBrandColor(getResources().getColor(R.color.background));
    }

    public void loadRelated(VodItem item) {

        episodesShown = false;
        resultsAdapter.clear();

        // Shuffling changes the returned list in place, so each call can pick a different ten.
        List<VodItem> all = DatabaseProvider.getDao(getContext()).getVodByCategory(item.getCategoryId());

        Collections.shuffle(all);

        ArrayObjectAdapter listRowAdapter = new ArrayObjectAdapter(new PosterCardPresenter(0));

        HeaderItem header = new HeaderItem(-1, getString(R.string.related_movies));

        // At most ten related movies are shown, in one row
        int count = 0;
        // A category with fewer than ten movies gets its row after the loop; an empty one adds
        // no rows.
        for (VodItem vodItem : all) {
            listRowAdapter.add(vodItem);

            // The count is incremented before the test; with 25 movies the row is added at the
            // tenth and the loop breaks, while with 4 the loop ends at 4 and the row is added
            // below.
            if (++count == 10) {
                ListRow row = new ListRow(header, listRowAdapter);
                resultsAdapter.add(row);
                break;
            }
        }
        if (count > 0 && count < 10)
            resultsAdapter.add(new ListRow(header, listRowAdapter));

        setAdapter(resultsAdapter);
    }

    public void loadSeasons(JSONObject series) {

        episodesShown = false;
        resultsAdapter.clear();

        if (this.seriesJson == null)
            this.seriesJson = series;

        // Starts as an empty array, so a missing "seasons" key gives an empty row instead of an
        // exception.
        JSONArray seasonsArray = new JSONArray();
        try {
            seasonsArray = this.seriesJson.getJSONArray("seasons");
        } catch (Exception e) {

        }

        HeaderItem header = new HeaderItem(-1, getString(R.string.season));

        ArrayObjectAdapter listRowAdapter = new ArrayObjectAdapter(new PosterCardPresenter(1));

        for (int i = 0; i < seasonsArray.length(); i++) {
            JSONObject season = null;
            // Stays 0 when an entry is not an object or has no number; those entries, and a season
            // numbered 0, are left out.
            int seasonNum = 0;
            try {
                season = seasonsArray.getJSONObject(i);
                seasonNum = season.getInt("season_number");
            } catch (Exception ex) {
            }
            if (seasonNum != 0)
                listRowAdapter.add(season);
        }

        // The row is added even when it has no seasons.
        ListRow row = new ListRow(header, listRowAdapter);
        resultsAdapter.add(row);
        setAdapter(resultsAdapter);
    }


    private void loadEpisodes(int seasonNum) {
        episodesShown = true;
        resultsAdapter.clear();
        episodesJson = new JSONArray();
        try {
            // Episodes are keyed by the season number as text, so season 2 reads episodes."2"; a
            // missing key leaves the empty array.
            episodesJson = seriesJson.getJSONObject("episodes").getJSONArray(String.valueOf(seasonNum));
        } catch (Exception e) {

        }

        HeaderItem header = new HeaderItem(-1, getString(R.string.episode));

        ArrayObjectAdapter listRowAdapter = new ArrayObjectAdapter(new PosterCardPresenter(2));

        for (int i = 0; i < episodesJson.length(); i++) {

            Series series2 = new Series();
            // An entry without "info" throws before any setter runs, but an empty Series is still
            // added, which keeps positions aligned with episodesJson.
            try {
                JSONObject episode = episodesJson.getJSONObject(i);
                JSONObject info = episode.getJSONObject("info");
                series2.setNum(episode.getInt("episode_num"));
                series2.setSeriesId(episode.getInt("id"));
                series2.setContainerExtension(episode.getString("container_extension"));
                series2.setCover(info.getString("movie_image"));

            } catch (Exception ex) {
            }

            listRowAdapter.add(series2);
        }

        ListRow row = new ListRow(header, listRowAdapter);
        resultsAdapter.add(row);
        setAdapter(resultsAdapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        FrameLayout frameLayout = rootView.findViewById(R.id.browse_container_dock);

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) frameLayout.getLayoutParams();

        Context context = inflater.getContext();
        Resources res = context.getResources();
        int margdp = 55;
        // 55 dp converted to pixels at the screen density, so a density of 2.0 gives 110 px before
        // the library's row top margin is subtracted.
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, margdp, res.getDisplayMetrics());
        int marginDp = margin - res.getDimensionPixelSize(R.dimen.lb_browse_rows_margin_top);


        params.topMargin = marginDp;
        frameLayout.setLayoutParams(params);

        return rootView;
    }

    public boolean isEpisodesShown() {
        return episodesShown;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tells the rows that every item has changed, so all cards rebind when the screen returns.
        this.resultsAdapter.notifyArrayItemRangeChanged(0, this.resultsAdapter.size());
    }

    final class ItemClickListener implements OnItemViewClickedListener {
        @Override
        public void onItemClicked(
                Presenter.ViewHolder itemViewHolder,
                Object item,
                RowPresenter.ViewHolder rowViewHolder,
                Row row) {
            if (item instanceof VodItem) {
                VodItem vod = (VodItem) item;
                Intent intent = new Intent(getContext(), ActivityVodDetails.class);
                intent.putExtra("vodId", vod.getStreamId());
                startActivity(intent);
                // The current details activity finishes, so opening related movies one after
                // another does not stack details screens.
                Objects.requireNonNull(getActivity()).finish();
            } else if (item instanceof JSONObject) {
                JSONObject season = (JSONObject) item;
                try {
                    // The adapter is detached before the row is rebuilt; loadEpisodes attaches it
                    // again.
                    setAdapter(null);
                    loadEpisodes(season.getInt("season_number"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (item instanceof Series) {
                // The host must be ActivitySeriesDetails; requireNonNull throws if the fragment is
                // detached.
                Series episode = (Series) item;
                ((ActivitySeriesDetails) Objects.requireNonNull(getActivity())).playEpisodes(episode, episodesJson);
            }
        }
    }

    /**
     * Selection listener that writes "Season N" or "Episode N" into the row's header label for the
     * selected card.
     */
    private class HeaderLabelPresenter implements OnItemViewSelectedListener {
        @Override
        public void onItemSelected(
                Presenter.ViewHolder holder,
                Object item,
                RowPresenter.ViewHolder rowviewHolder,
                Row row) {
            if (item instanceof JSONObject) {
                JSONObject season = (JSONObject) item;
                // Stays 0 if the season has no number, so the label then reads "Season 0".
                int seasonNum = 0;
                try {
                    seasonNum = season.getInt("season_number");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                TextView name = rowviewHolder.getHeaderViewHolder().view.findViewById(R.id.header_label);
                name.setText("Season " + seasonNum);
            } else if (item instanceof Series) {
                Series series = (Series) item;
                TextView name = rowviewHolder.getHeaderViewHolder().view.findViewById(R.id.header_label);
                name.setText("Episode " + series.getNum());
            }
        }
    }

}
