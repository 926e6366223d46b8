/*
 * Shows a two-level grid browser for pay-per-view playlists on a leanback screen. onCreateView
 * adds the search layout to the browse view, and initViews wires two two-column grids: a playlist
 * grid filled from the client/getPlaylists response on every resume, and a detail grid that stays
 * hidden until a playlist is picked through the search adapter's callback. Only one grid is
 * visible at a time. The public handleKeyEvent and handleBack use that visibility to decide where
 * D-pad focus goes and whether back closes the detail grid.
 */
package com.cyravio.premium.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.leanback.app.BrowseSupportFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyravio.premium.ApiClient;
import com.cyravio.premium.adapters.SearchAdapter;
import com.cyravio.premium.adapters.SearchAdapter2;
import com.cyravio.premium.models.ppvData.ModelPPV;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import etechblitz.dm.tv.premium.R;

import java.util.ArrayList;

public class PpvBrowseFragment extends BrowseSupportFragment {

    public PpvBrowseFragment() {
    }


    /**
     * Shared by the key and back handlers. All four are set in initViews, so those handlers need
     * onCreateView to have run first.
     */
    RecyclerView searchResultsGrid;
    RecyclerView ppvGrid;
    EditText searchBar;
    private SearchAdapter searchAdapter;
    private SearchAdapter2 ppvAdapter;

    private void initViews(ViewGroup view) {
        ppvGrid = view.findViewById(R.id.ppvItem);
        ppvGrid.setHasFixedSize(true);
        ppvGrid.setLayoutManager(new GridLayoutManager(getActivity(),2));
        ppvAdapter = new SearchAdapter2(new ArrayList<>(), getActivity());
        ppvGrid.setAdapter(ppvAdapter);
        // The detail grid starts hidden, and its visibility is the state the key and back handlers
        // branch on.
        ppvGrid.setVisibility(View.GONE);
        searchResultsGrid = view.findViewById(R.id.searchItems);
        searchResultsGrid.setHasFixedSize(true);
        searchResultsGrid.setLayoutManager(new GridLayoutManager(getActivity(),2));
        // When a playlist is picked, this swaps the grids and clears focus from the one being
        // hidden so D-pad input lands in the detail grid. It then loads the picked list into the
        // detail grid.
        searchAdapter = new SearchAdapter(new ArrayList<>(), getActivity(),(list)->{
            ppvGrid.setVisibility(View.VISIBLE);
            searchResultsGrid.setVisibility(View.GONE);
            searchResultsGrid.clearFocus();
            ppvGrid.requestFocus();
            ppvAdapter.replaceItems(list);
        });
        searchResultsGrid.setAdapter(searchAdapter);
        searchResultsGrid.setVisibility(View.VISIBLE);
        // The helper view from the inflated search layout is hidden. The search bar is only looked
        // up for focus checks and gets no listener here.
        view.findViewById(R.id.searchBarHelper).setVisibility(View.GONE);
        searchBar = view.findViewById(R.id.searchBar);
    }

    public static PpvBrowseFragment newInstance() {
        PpvBrowseFragment fragment = new PpvBrowseFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The response string is parsed into ModelPPV, and its data replaces the playlist grid's
     * items. A malformed body throws JsonSyntaxException, which is swallowed, so the grid keeps
     * what it showed before. The error and final callbacks do nothing.
     */
    private void loadPlaylists(Activity activity) {
        new ApiClient(activity).requestWithAuth(0, "client/getPlaylists", (response) -> {
            try {
                ModelPPV modelPPV = new Gson().fromJson(response, ModelPPV.class);
                searchAdapter.replaceItems(modelPPV.getData());
            } catch (JsonSyntaxException ignored) {
            }
        }, (error) -> {

        }, DefaultCallback.DEFAULT, () -> {

        });
    }



    /**
     * Returns true only when it moves focus itself. Key-up events and left or right presses are
     * always returned as not consumed.
     */
    public boolean handleKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int keyCode = event.getKeyCode();
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    break;
                // UP is only acted on when the playlist grid or the search bar has focus, and it
                // then takes the DOWN path. Otherwise it is left alone.
                case KeyEvent.KEYCODE_DPAD_UP:
                    if (!searchResultsGrid.hasFocus() && !searchBar.hasFocus())
                        break;
                    // fall through: UP from the grid or search bar is handled like DOWN
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    // With the detail grid visible and focus elsewhere, DOWN gives the detail grid
                    // focus and is consumed. With the detail grid hidden and the playlist grid
                    // already focused, the inner test fails and the press is not consumed.
                    if (ppvGrid.getVisibility() == View.VISIBLE) {
                        if (!ppvGrid.hasFocus() && !ppvGrid.hasFocus()) {
                            ppvGrid.requestFocus();
                            return true;
                        }
                    } else {
                        if (!searchResultsGrid.hasFocus() && !searchBar.hasFocus()) {
                            searchResultsGrid.requestFocus();
                            return true;
                        }
                    }
                    break;
                // CENTER never consumes the event. When the search bar has focus, it only shifts
                // focus to the playlist grid before returning false.
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    if (ppvGrid.getVisibility() == View.VISIBLE) {
                        if (ppvGrid.hasFocus()) {
                            ppvGrid.requestFocus();
                        }
                    } else {
                        if (searchBar.hasFocus()) {
                            searchResultsGrid.requestFocus();
                        }
                    }
                    break;
            }

        }
        else if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT){
            if (ppvGrid.getVisibility() == View.VISIBLE) {
                if (searchAdapter.getSelectedPosition() % 2 != 0){
                    return true;
                }
            }
            else {
                if (ppvAdapter.getSelectedPosition() % 2 != 0){
                    return true;
                }
            }
        }
        return false;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Refetched on every resume, so the playlist grid is refreshed each time the screen comes
        // back.
        loadPlaylists(getActivity());

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * Returns false after hiding the detail grid and giving focus back to the playlist grid.
     * Returns true when the detail grid was already hidden and nothing was undone.
     */
    public boolean handleBack() {
        if(ppvGrid.getVisibility() == View.VISIBLE){
            ppvGrid.setVisibility(View.GONE);
            searchResultsGrid.setVisibility(View.VISIBLE);
            searchResultsGrid.requestFocus();
            ppvGrid.clearFocus();
            return false;
        }
        return true;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast assumes the browse fragment's own view is a ViewGroup. The search layout is
        // added as its child so initViews can find both grids in one tree.
        ViewGroup view = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
        View src2 = inflater.inflate(R.layout.fragment_search, container, false);
        view.addView(src2);
        initViews(view);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

}
