/*
 * Shows the details screen for one movie. onCreate shows a loading layout, reads the vodId extra,
 * loads the VodItem from the DAO and passes this activity to vodItem.loadVodInfo. showDetails
 * takes an info JSONObject, swaps in the details layout, fills its views and wires the favourite,
 * trailer and play buttons. It then has the related fragment load items for the movie. Fields set
 * in showDetails (trailerUrl, playButton, relatedFragment) are read later by the click listeners
 * and the key handler.
 */
package com.cyravio.premium.ui;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import c.a.a.c_2;
import c.a.a.d_2;

import com.cyravio.premium.ApiClient;
import com.cyravio.premium.database.AppDao;
import com.cyravio.premium.database.DatabaseProvider;
import com.cyravio.premium.database.VodItem;
import com.cyravio.premium.fragment.RelatedVodFragment;
import com.cyravio.premium.PlayerLauncherActivity;
import com.cyravio.premium.sync.FontUtils;
import com.squareup.picasso.Picasso;

import etechblitz.dm.tv.premium.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityVodDetails extends PlayerLauncherActivity {


    private VodItem vodItem;

    private RelatedVodFragment relatedFragment;


    RelativeLayout trailerButton;

    private String trailerUrl = null;
    RelativeLayout playButton;

    /**
     * The callback i gets a SparseArray and uses only the entry at key 22. That entry's a() value
     * is played with the title "<name> - Trailer". A null array or a missing key 22 shows the
     * trailer_not_available toast.
     */
    private void playTrailer(String videoUrl) {
        // get the direct trailer video URL
        c_2 getYoutubeVideo = new c_2(ActivityVodDetails.this) {
            @Override
            public void i(SparseArray<d_2> videos, c.a.a.b_2 iframeMeta) {
                if (videos != null && videos.get(22) != null) {
                    String downloadUrl = videos.get(22).a();

                    // play movie using external player
                    playUrl(downloadUrl, vodItem.getName() + " - Trailer");

                } else {
                    // handle extraction error
                    Toast.makeText(ActivityVodDetails.this, R.string.trailer_not_available, Toast.LENGTH_SHORT).show();
                }
            }
        };
        // The result reaches the i override above, not this call.
        getYoutubeVideo.g(videoUrl, true, true);

    }


    public void showDetails(final JSONObject info) {
        setContentView(R.layout.activity_vod_details);
        vodItem.recordVisit(getApplicationContext());

        ImageView fav = (ImageView) findViewById(R.id.favorite);
        // The icon shows the stored favourite state at the time the screen is built.
        if (vodItem.isFavourite(getApplicationContext()))
            fav.setBackground(getResources().getDrawable(R.drawable.heart_active));
        else
            fav.setBackground(getResources().getDrawable(R.drawable.heart_default));

        fav.setOnClickListener((view) -> {

            // The state is read again on each click, so the toggle follows the stored value rather
            // than a cached flag.
            if (vodItem.isFavourite(getApplicationContext())) {

                vodItem.removeFromFavourites(getApplicationContext());
                ((ImageView) view).setBackground(getResources().getDrawable(R.drawable.heart_default));
            } else {
                ((ImageView) view).setBackground(getResources().getDrawable(R.drawable.heart_active));
                vodItem.addToFavourites(getApplicationContext());
            }

        });

        String backdrop = null;
        String coverBig = null, plot = null, releaseDate = null, director = null, genre = null, runtime = null;

        // One try covers every field, so the first missing key skips all later ones. For example,
        // a missing releasedate leaves trailerUrl, runtime, director and genre null.
        try {
            coverBig = info.getString("movie_image");
            JSONArray images=info.getJSONArray("backdrop_path");
            // An empty backdrop_path array gives a null backdrop instead of an exception.
            backdrop =images.length()!=0? info.getJSONArray("backdrop_path").get(0).toString():null;

            try {
                plot = info.getString("description");
            } catch (Exception ex) {
                // The plot key is tried only when description fails. If both fail, the outer catch
                // stops parsing.
                plot = info.getString("plot");
            }

            releaseDate = info.getString("releasedate");

            trailerUrl = info.getString("youtube_trailer");
            // Integer division truncates. For example, 5430 seconds gives 1h and 1830 % 3600...
            // 5430 / 3600 = 1 hour, 5430 % 3600 = 1830, and 1830 / 60 = 30, so the text is "1h
            // 30m". Leftover seconds are dropped.
            runtime = info.getInt("duration_secs") / 3600 + "h " + (info.getInt("duration_secs") % 3600) / 60 + "m";
            director = info.getString("director");
            genre = info.getString("genre");

        } catch (Exception ex) {
// The logged backdrop is null if parsing failed at or before the backdrop line.
Log.e("not",String.valueOf(backdrop));
        }
        ImageView backdropView = (ImageView) findViewById(R.id.backdrop);
        ImageView coverView = (ImageView) findViewById(R.id.play);


        // An exception from either load is printed and does not stop the rest of the screen from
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
                .setText(vodItem.getName().trim());

        TextView year = (TextView) findViewById(R.id.year);
        try {
            // The year is taken as the first four characters, so "2019-05-01" gives " (2019)". A
            // null or shorter date throws, and the throw is ignored.
            year.setText(" (" + releaseDate.substring(0, 4) + ")");
        } catch (Exception ex) {

        }

        ((TextView) findViewById(R.id.runtime)).setText(runtime);


        ((TextView) findViewById(R.id.directedby)).setText(director);


        ((TextView) findViewById(R.id.genre)).setText(genre);

        // playButton is stored so dispatchKeyEvent can move focus to it.
        playButton = (RelativeLayout) findViewById(R.id.playvideo);
        // trailer
        trailerButton = ((RelativeLayout) findViewById(R.id.trailer));
        trailerButton.setOnClickListener((view) -> {
            // isEmpty is true for null, which is what trailerUrl holds when parsing stopped before
            // youtube_trailer.
            if (!TextUtils.isEmpty(trailerUrl)) {
                playTrailer(trailerUrl);

            } else {
                Toast.makeText(this, R.string.trailer_not_available, Toast.LENGTH_SHORT).show();
            }

        });


        // The plot is copied to a local so the lambda can capture it.
        String description = plot;
        playButton.setOnClickListener((view) -> {
            // The movie URL is built when the button is clicked, not when the screen is built.
            playWithDescription(ApiClient.getMovieUrl(getApplicationContext(), vodItem), vodItem.getName(), description);
        });

        // we map the Related Movies fragment to a specific property, so that we can control focus etc later
        relatedFragment = (RelatedVodFragment) getSupportFragmentManager()
                .findFragmentById(R.id.related_vod_fragment);
        relatedFragment.loadRelated(vodItem);

    }


    /**
     * Only a DPAD_UP key-down while the related list has focus is consumed, and it moves focus to
     * the play button. Before showDetails runs, relatedFragment is null, so all keys go to the
     * default handling.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        int action = event.getAction();

        if (action == KeyEvent.ACTION_DOWN) {
            // pushing UP from the RelatedMovies fragment gives the play button focus
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                if (relatedFragment != null && relatedFragment.getView().hasFocus()) {
                    // move focus back on play movie when pressing up from the recomendations list
                    playButton.requestFocus();

                    return true;
                }
            }
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * Back always uses the default handling.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature is requested before super.onCreate and setContentView, because
        // Android requires features to be set before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_loading);

        // set custom fonts
        FontUtils.applyFont(this, "SERIF", "fonts/OpenSans.ttf");

        // This line expects the vodId extra to hold an Integer. A missing extra or a different
        // type throws here.
        int vodId = (int) getIntent().getExtras().get("vodId");

        // load the movie and its details
        AppDao dao = DatabaseProvider.getDao(getApplicationContext());
        vodItem = dao.getVod(vodId);


        // vodItem must be set before this call, because showDetails reads it.
        vodItem.loadVodInfo(this);

    }


}
