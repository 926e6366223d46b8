/*
 * Adds an account panel to a leanback browse fragment: it inflates the account layout into the
 * browse view, wires the logout button to the logout dialog, and, when AppConfig.isEnabled is
 * false, requests the player API to fill in username, expiry, connection counts, creation date and
 * app version. handleKeyEvent works only when the host passes key events to it; it moves focus
 * between the logout button and the home fragment's account button.
 */
package com.cyravio.premium.fragment;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.leanback.app.BrowseSupportFragment;

import com.cyravio.premium.ApiClient;
import com.cyravio.premium.AppConfig;
import com.cyravio.premium.ResponseCallback;

import java.util.Calendar;
import java.util.Locale;

import org.json.JSONObject;

import etechblitz.dm.tv.premium.R;

public class AccountFragment extends BrowseSupportFragment {

    /**
     * Assigned in onCreateView; handleKeyEvent uses it directly, so key events must not arrive
     * before the view exists.
     */
    Button logoutButton;

    /**
     * The argument bundle is empty, and nothing in the fragment reads from it.
     */
    public static AccountFragment newInstance() {
        AccountFragment fragment = new AccountFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public boolean handleKeyEvent(KeyEvent keyEvent) {
        // Only key-down events are handled; key-up returns false and is left to the host.
        if (keyEvent.getAction() != KeyEvent.ACTION_DOWN) return false;
        switch (keyEvent.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // If the logout button already has focus, false is returned and the default DPAD
                // handling runs.
                if (!logoutButton.hasFocus()) {
                    logoutButton.requestFocus();
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                // Leave the account panel and return focus to the home menu
                if (getActivity().getCurrentFocus() == null || logoutButton.hasFocus()) {
                    PremiumHomeFragment.myAccountButton.requestFocus();
                    return true;
                }
        }
        return false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The browse fragment's own view stays the root and the account layout is added inside it.
        ViewGroup viewGroup = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);


        // attachToRoot is false because the view is added by hand on the next line.
        View accountView = inflater.inflate(R.layout.fragment_account, container, false);
        viewGroup.addView(accountView);
        logoutButton = accountView.findViewById(R.id.logout);
        // Each click builds a new ApiClient to show the dialog.
        logoutButton.setOnClickListener(v -> new ApiClient(getContext()).showLogoutDialog());

        // With the flag set, no request is made and every field keeps its layout text.
        if(!AppConfig.isEnabled) {

            ApiClient apiClient = new ApiClient(getContext());

            apiClient.requestApi("player_api.php?", new ResponseCallback() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // Every field is read from the nested "user_info" object; a missing key
                        // throws, is caught below and shows the network toast, and fields already
                        // set keep their new text.
                        jsonObject = jsonObject.getJSONObject("user_info");
                        TextView usernameTextView = accountView.findViewById(R.id.username);
                        TextView expiryDateTextView = accountView.findViewById(R.id.expiry_date);
                        TextView maxConnectionsTextView = accountView.findViewById(R.id.max_connections);

                        TextView activeCons = accountView.findViewById(R.id.active_cons);
                        TextView status = accountView.findViewById(R.id.created_at);

                        usernameTextView.setText(jsonObject.getString("username"));

                        // Timestamps arrive in seconds
                        Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
                        String expString = jsonObject.getString("exp_date");
                        // In org.json, getString returns the text "null" for a JSON null, and here
                        // that means the account has no expiry.
                        if (expString.equals("null")) {
                            expiryDateTextView.setText("Unlimited");
                        } else {
                            // The seconds value is multiplied by 1000 for Calendar's milliseconds,
                            // so 86400 becomes 86400000; text that is not a number throws
                            // NumberFormatException, which the catch below handles.
                            calendar.setTimeInMillis(Long.valueOf((String) expString) * 1000);
                            expiryDateTextView.setText(DateFormat.format("MMMM dd, yyyy", calendar).toString());
                        }

                        maxConnectionsTextView.setText(jsonObject.getString("max_connections"));

                        activeCons.setText(jsonObject.getString("active_cons"));

                        // A fresh calendar is used; the creation date goes into the view whose id
                        // is created_at, although the variable is named status.
                        calendar = Calendar.getInstance(Locale.ENGLISH);
                        calendar.setTimeInMillis(Long.valueOf(jsonObject.getString("created_at")) * 1000);
                        status.setText(DateFormat.format("MMMM dd, yyyy", calendar).toString());

                    } catch (Exception e) {
                        Log.e("err", e.getMessage());
                        Toast.makeText(getContext(), "Network error. Please check your connection", Toast.LENGTH_LONG).show();
                    }


                    // The version is filled in after the user-info block and apart from it, so it
                    // is shown even when parsing user_info failed.
                    try {
                        String versionName = "";
                        try {
                            PackageInfo packageInfo = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
                            versionName = packageInfo.versionName;

                            TextView version = accountView.findViewById(R.id.version);
                            version.setText(versionName);
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {

                    }

                }

                // A failed request leaves every field as it was and shows the network message.
                @Override
                public void onFailure() {
                    Toast.makeText(getContext(), "Network error. Please check your connection", Toast.LENGTH_LONG).show();
                }

                @Override
                public void onException(Exception e) {
                    // Exceptions are handled the same way as a failed request.
                    onFailure();
                }

                @Override
                public void onDone() {

                }
            });
        }

        return viewGroup;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }
}
