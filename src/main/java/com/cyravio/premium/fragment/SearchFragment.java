/*
 * Filters every cached live stream by name as the user types and lists the matches in a vertical
 * list. Text changes and the Enter key both run performSearch over
 * CategoryCache.streamsByCategory, which replaces the adapter's results. handleKeyEvent moves
 * D-pad focus between the search bar and the list. The soft keyboard is toggled when the view is
 * created.
 */
package com.cyravio.premium.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyravio.premium.adapters.SearchResultsAdapter;
import com.cyravio.premium.database.LiveStream;
import com.cyravio.premium.sync.CategoryCache;

import etechblitz.dm.tv.premium.R;

import java.util.ArrayList;
import java.util.List;

public class SearchFragment extends Fragment {
    public SearchFragment() {
    }

    RecyclerView resultsRecycler;
    EditText searchBar;
    private SearchResultsAdapter adapter;

    private void initViews(View view) {
        resultsRecycler = view.findViewById(R.id.searchItems);
        resultsRecycler.setHasFixedSize(true);
        resultsRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new SearchResultsAdapter(new ArrayList<>(), getActivity());
        resultsRecycler.setAdapter(adapter);
        searchBar = view.findViewById(R.id.searchBar);
        searchBar.setBackgroundColor(getResources().getColor(R.color.transparent));
        // Each edit reruns the whole search on the current text and makes the result list visible,
        // so the results follow every keystroke.
        searchBar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.i("test","called this");
               resultsRecycler.setVisibility(View.VISIBLE);
                performSearch(searchBar.getText().toString());
            }
        });
        // Enter on key down reruns the search and consumes the key. Every other key goes on to the
        // EditText's normal handling.
        searchBar.setOnKeyListener((v, keyCode, event) -> {
            if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                    (keyCode == KeyEvent.KEYCODE_ENTER)) {
                performSearch(searchBar.getText().toString());
                return true;
            }
            return false;
        });
        searchBar.requestFocus();
    }

    public static SearchFragment newInstance() {
        SearchFragment fragment = new SearchFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Builds a new list on each call by visiting every category in the cache in index order.
     * Results therefore keep category order first, then stream order within each category.
     */
    private void performSearch(String newText) {
        List<LiveStream> tempList = new ArrayList<>();
        for (int i = 0; i < CategoryCache.streamsByCategory.size(); i++) {
            for (LiveStream liveStream : CategoryCache.streamsByCategory.get(CategoryCache.streamsByCategory.keyAt(i))) {
                // A match is a case-insensitive substring test; for example, query "new" matches
                // "World News". An empty query matches nothing, so clearing the bar empties the
                // results. Streams with a null or empty name are skipped. A stream already added
                // is not added twice when it sits in several categories, since List.contains
                // compares with equals.
                if (!TextUtils.isEmpty(liveStream.getName()) && liveStream.getName().toLowerCase().contains(newText.toLowerCase()) && !newText.isEmpty()
                        && !tempList.contains(liveStream)) {
                    tempList.add(liveStream);
                }
            }
        }
        // Always replaces the adapter's contents, even with an empty list.
        adapter.updateResults(tempList);
    }


    /**
     * Flipped on each UP press that meets the position-0 test. Only flips to true move focus, so
     * those presses alternate between moving focus and passing through.
     */
    boolean focusToggle = false;
    /**
     * Checks only the key code, not the action, so both the key-down and key-up events of a press
     * reach these branches.
     */
    public boolean handleKeyEvent(KeyEvent event) {
        Log.i("test"," keyCode  : "+event.getKeyCode());
        Log.i("test"," PremiumHomeFragment.search_.hasFocus()  : "+getActivity().getCurrentFocus());
        int keyCode = event.getKeyCode();
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // When neither the bar nor the list holds focus, DOWN pulls focus into the search
                // bar and consumes the press.
                if ((!resultsRecycler.hasFocus() && !searchBar.hasFocus())) {
                    searchBar.requestFocus();
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                if (resultsRecycler.hasFocus() && adapter.getSelectedPosition() == 0) {
                    if (focusToggle = !focusToggle) {
                        searchBar.requestFocus();
                        return true;
                    }
                }
        }
        return false;
    }

    void showKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles the soft keyboard for the view's window with a forced show.
        imm.toggleSoftInputFromWindow(view.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Looks up the same search bar id again and requests focus once the view is in place.
        final EditText searchBar = view.findViewById(R.id.searchBar);
        searchBar.requestFocus();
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
        View mainView = inflater.inflate(R.layout.fragment_search, container, false);
        initViews(mainView);
        // Runs after initViews has requested focus for the search bar.
        showKeyboard(mainView);
        return mainView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

}
