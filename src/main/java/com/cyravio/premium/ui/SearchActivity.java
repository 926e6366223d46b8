/*
 * Hosts a GeneralSearchFragment and plays chosen live channels through playUrl, which comes from
 * PlayerLauncherActivity. Voice search sends the fragment's recognizer intent through
 * startActivityForResult with request code 111. onActivityResult then hands the recognized words
 * back to the fragment as the query. Key dispatch returns focus from a selected result to the
 * search box when the user presses up.
 */
package com.cyravio.premium.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.leanback.widget.SpeechRecognitionCallback;

import com.cyravio.premium.ApiClient;
import com.cyravio.premium.PlayerLauncherActivity;
import com.cyravio.premium.fragment.GeneralSearchFragment;

import etechblitz.dm.tv.premium.R;

public class SearchActivity extends PlayerLauncherActivity {

    /**
     * Joins the parts with no separator before "live/". With server S ending in a slash, user u,
     * password p and id 42, the result is Slive/u/p/42.ts.
     */
    private String buildStreamUrl(Context context, int streamId) {
        ApiClient apiClient = new ApiClient(context);
        String domain = apiClient.getServerUrl();
        String username = apiClient.getUsername();
        String password = apiClient.getPassword();
        return domain + "live/"+username+"/"+password+"/" + streamId + ".ts";
    }

    /**
     * Set in onCreate from the layout; dispatchKeyEvent and the speech callback use it without a
     * null check.
     */
    GeneralSearchFragment searchFragment;

    /**
     * Starts the player for a live channel.
     * @param streamId stream to play
     * @param channelName channel name passed to the player
     */
    public void playChannel(int streamId, String channelName) {
        playUrl(buildStreamUrl(this, streamId), channelName);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // Only key-down events are examined; returning true consumes the event so the default
        // focus search does not also run.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            View textEditor = findViewById(R.id.lb_search_text_editor);

            // Move focus back to the search box on DPAD up from the results
            if ((keyCode == KeyEvent.KEYCODE_DPAD_UP) &&
                    (searchFragment.isChannelSelected()) && (textEditor != null)) {
                textEditor.requestFocus();
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        searchFragment =
                (GeneralSearchFragment) getSupportFragmentManager().findFragmentById(R.id.search_fragment);
        SpeechRecognitionCallback
                resultsAvailableListener = new SpeechRecognitionCallback() {
            @Override
            public void recognizeSpeech() {
                try {
                    // Request code 111 is the value onActivityResult matches. If no recognizer
                    // activity exists, the exception is caught and the voice request simply does
                    // nothing.
                    startActivityForResult(searchFragment.getRecognizerIntent(), 111);
                } catch (ActivityNotFoundException e) {
                    // No activity available to handle the recognizer intent
                }
            }
        };

        searchFragment.setSpeechRecognitionCallback(resultsAvailableListener);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The words the recognizer heard become the search query.
        if (requestCode == 111 && resultCode == RESULT_OK) {
            searchFragment.setSearchQuery(data, true);
        }
    }

}
