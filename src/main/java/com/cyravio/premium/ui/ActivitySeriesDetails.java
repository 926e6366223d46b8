package com.cyravio.premium.ui;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.sqlite.db.SimpleSQLiteQuery;

import c.a.a.c_2;
import c.a.a.d_2;

import com.cyravio.premium.ApiClient;
import com.cyravio.premium.database.AppDao;
import com.cyravio.premium.database.DatabaseProvider;
import com.cyravio.premium.database.Series;
import com.cyravio.premium.database.SeriesVisit;
import com.cyravio.premium.fragment.RelatedVodFragment;
import com.cyravio.premium.PlayerLauncherActivity;
import com.cyravio.premium.sync.FontUtils;
import com.squareup.picasso.Picasso;

import etechblitz.dm.tv.premium.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Detail screen for one series. onCreate shows a loading layout and starts loading the series
 * info. showDetails then swaps in the detail layout and fills it.
 */
public class ActivitySeriesDetails extends PlayerLauncherActivity {


    private Series seriesItem;

    private RelatedVodFragment relatedFragment;

    RelativeLayout trailerButton;

    /**
     * Kept so that Back can rebuild the seasons list from the same data.
     */
    private JSONObject seriesInfo;

    /**
     * Stays null if youtube_trailer is missing or an earlier field fails to parse. The trailer
     * button then shows a toast.
     */
    private String trailerUrl = null;

    /**
     * Plays only the entry stored under key 22. Any other result, including a null array, shows
     * the not-available toast.
     */
    private void playTrailer(String videoUrl) {
        // get the direct trailer video URL
        c_2 getYoutubeVideo = new c_2(ActivitySeriesDetails.this) {
            @Override
            public void i(SparseArray<d_2> videos, c.a.a.b_2 iframeMeta) {
                if (videos != null && videos.get(22) != null) {
                    String downloadUrl = videos.get(22).a();

                    // play movie using external player
                    playUrl(downloadUrl, seriesItem.getName() + " - Trailer");

                } else {
                    // handle extraction error
                    Toast.makeText(ActivitySeriesDetails.this, R.string.trailer_not_available, Toast.LENGTH_SHORT).show();
                }
            }
        };
        getYoutubeVideo.g(videoUrl, true, true);

    }


    /**
     * The stream URL comes from the series passed in, but the title always comes from seriesItem.
     */
    public void playEpisodes(Series serie, JSONArray episodes) {
        playSeriesEpisodes(ApiClient.getSeriesUrl(this, serie), seriesItem.getName(), episodes);
    }


    public void showDetails(final JSONObject info) {
        seriesInfo = info;
        setContentView(R.layout.activity_series_details);
        // Runs on every showDetails, separately from the series_recent row written in onCreate.
        seriesItem.recordVisit(getApplicationContext());

        ImageView fav = (ImageView) findViewById(R.id.favorite);
        if (seriesItem.isFavourite(getApplicationContext()))
            fav.setBackground(getResources().getDrawable(R.drawable.heart_active));
        else
            fav.setBackground(getResources().getDrawable(R.drawable.heart_default));

        fav.setOnClickListener((view) -> {

            // Favourite state is read again on each click, so the icon follows the stored value
            // rather than a cached one.
            if (seriesItem.isFavourite(getApplicationContext())) {
                seriesItem.removeFromFavourites(getApplicationContext());
                ((ImageView) view).setBackground(getResources().getDrawable(R.drawable.heart_default));
            } else {
                ((ImageView) view).setBackground(getResources().getDrawable(R.drawable.heart_active));
                seriesItem.addToFavourites(getApplicationContext());
            }

        });
        String backdrop = null;
        JSONObject results = null;
        String coverBig = null, plot = null, releaseDate = null, director = null, genre = null;

        // A single try covers every field. The first missing or mistyped key skips all later ones:
        // with no backdrop_path, the plot, release date, trailer, director and genre all stay
        // null. An empty backdrop_path array gives a null backdrop instead.
        try {
            results = info.getJSONObject("info");
            coverBig = results.getString("cover");
            JSONArray images = results.getJSONArray("backdrop_path");
            backdrop = images.length() != 0 ? images.get(0).toString() : null;
            // Falls back to plot only when description cannot be read. If plot is also missing,
            // the outer catch ends parsing.
            try {
                plot = results.getString("description");
            } catch (Exception ex) {
                plot = results.getString("plot");
            }

            releaseDate = results.getString("releaseDate");
            trailerUrl = results.getString("youtube_trailer");
            director = results.getString("director");
            genre = results.getString("genre");

        } catch (Exception ex) {

        }
        ImageView backdropView = (ImageView) findViewById(R.id.backdrop);
        ImageView coverView = (ImageView) findViewById(R.id.play);


        // Caught so that an image URL Picasso rejects does not stop the text fields below from
        // being filled.
        try {
            Picasso.get()
                    .load(coverBig)
                    .into(coverView);
            Picasso.get()
                    .load(backdrop)
                    .into(backdropView);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        TextView overview = (TextView) findViewById(R.id.overview);
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/OpenSans.ttf");
        overview.setTypeface(tf);

        overview.setText(plot);

        // title
        ((TextView) findViewById(R.id.title))
                .setText(seriesItem.getName());

        TextView year = (TextView) findViewById(R.id.year);
        try {
            // Uses the first four characters as the year, so "2019-05-03" gives " (2019)". A null
            // or shorter value throws, and the field keeps its layout text.
            year.setText(" (" + releaseDate.substring(0, 4) + ")");
        } catch (Exception ex) {

        }

        ((TextView) findViewById(R.id.runtime)).setText(null);


        ((TextView) findViewById(R.id.directedby)).setText(director);


        ((TextView) findViewById(R.id.genre)).setText(genre);


        // trailer
        trailerButton = ((RelativeLayout) findViewById(R.id.trailer));
        trailerButton.setOnClickListener((view) -> {
            if (!TextUtils.isEmpty(trailerUrl)) {
                playTrailer(trailerUrl);

            } else {
                Toast.makeText(this, R.string.trailer_not_available, Toast.LENGTH_SHORT).show();
            }

        });


        // we map the Related Movies fragment to a specific property, so that we can control focus etc later
        relatedFragment = (RelatedVodFragment) getSupportFragmentManager()
                .findFragmentById(R.id.related_vod_fragment);
        // The fragment is looked up in the layout set above, so this only works after
        // setContentView has run.
        relatedFragment.loadSeasons(seriesInfo);

    }


    /**
     * Handles only DPAD_UP key-down while the fragment's list has focus. Every other key goes to
     * the default handling, as does DPAD_UP while the series info is loading.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        int action = event.getAction();

        if (action == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                if (relatedFragment != null && relatedFragment.getView().hasFocus()) {
                    // move focus back on trailer when pressing up from the episodes list
                    trailerButton.requestFocus();
                    return true;
                } else {
                    return super.dispatchKeyEvent(event);
                }
            }
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * The first Back leaves the episode list by reloading the seasons from seriesInfo. Only a Back
     * from the seasons, or from the loading layout, finishes the screen.
     */
    @Override
    public void onBackPressed() {
        // if the episodes list is shown, go back to the seasons, otherwise finish activity as usual
        if (relatedFragment != null && relatedFragment.isEpisodesShown()) {
            relatedFragment.setAdapter(null);
            relatedFragment.loadSeasons(seriesInfo);
        } else {
            super.onBackPressed();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before any setContentView, which is why it runs before super.onCreate and the
        // loading layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_loading);

        // set custom fonts
        FontUtils.applyFont(this, "SERIF", "fonts/OpenSans.ttf");

        // The extra is cast straight to int, so vodId must have been stored as an Integer. A
        // missing extra throws here.
        int vodId = (int) getIntent().getExtras().get("vodId");

        // load the series and record it as recently visited
        AppDao dao = DatabaseProvider.getDao(getApplicationContext());
        seriesItem = dao.getSeries(vodId);

        SeriesVisit visit = new SeriesVisit();

        visit.setSeriesId(vodId);
        visit.setDate(String.valueOf(System.currentTimeMillis()));
        // Deleting earlier visits before the insert keeps at most one series_recent row per
        // series, holding the latest time.
        dao.hasResult(new SimpleSQLiteQuery("Delete FROM series_recent WHERE series_id = ? ", new Object[]{vodId}));

        dao.insertSeriesVisit(visit);

        seriesItem.loadSeriesInfo(this);

    }


}
