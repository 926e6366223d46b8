/*
 * Builds a leanback browse screen that overlays an account panel, fills it from an asynchronous
 * "player_api.php?" request and sends D-pad up focus back to the home screen's account button.
 * onCreateView inflates the panel into the browse root, wires the logout button to ApiClient's
 * logout dialog and starts the request. The callback parses "user_info" into the panel's text
 * views, then shows the app's version name.
 */
package com.cyravio.premium.fragment;

import android.content.Context;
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

import com.cyravio.premium.ApiClient;
import com.cyravio.premium.ResponseCallback;

import etechblitz.dm.tv.premium.R;

import java.util.Calendar;
import java.util.Locale;

import org.json.JSONObject;

public class AccountInfoFragment extends androidx.leanback.app.BrowseSupportFragment {
    Button logoutButton;

    /**
     * Only D-pad up is consumed, by moving focus to the static button on PremiumHomeFragment;
     * every other key returns false and is left unhandled here.
     */
    public boolean handleUpKey(KeyEvent keyEvent) {
        // D-pad up moves focus back to the account button
        if (keyEvent.getKeyCode() != KeyEvent.KEYCODE_DPAD_UP) {
            return false;
        }
        PremiumHomeFragment.myAccountButton.requestFocus();
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // logoutButton is assigned in onCreateView, which runs before this, so focus starts on the
        // logout button.
        this.logoutButton.requestFocus();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        ViewGroup viewGroup2 = (ViewGroup) super.onCreateView(layoutInflater, viewGroup, bundle);
        // attachToRoot is false because the panel is added to the browse root on the next line
        // rather than to the container.
        final View inflate = layoutInflater.inflate(R.layout.fragment_comming_soon, viewGroup, false);
        viewGroup2.addView(inflate);
        Button button = (Button) inflate.findViewById(R.id.logout);
        this.logoutButton = button;
        button.setOnClickListener(view -> {
            ApiClient apiClient = new ApiClient(getContext());
            apiClient.showLogoutDialog();
        });
        // The callback writes through the captured panel view; the exception, failure and done
        // hooks are empty, so on error the fields keep their layout text.
        new ApiClient(getContext()).requestApi("player_api.php?", new ResponseCallback() {
            @Override
            public void onResponse(String str) {
                JSONObject jSONObject;
                try {
                    jSONObject = new JSONObject(str).getJSONObject("user_info");
                    TextView textView = (TextView) inflate.findViewById(R.id.username);
                    TextView textView2 = (TextView) inflate.findViewById(R.id.expiry_date);
                    TextView textView3 = (TextView) inflate.findViewById(R.id.max_connections);
                    TextView textView4 = (TextView) inflate.findViewById(R.id.active_cons);
                    TextView textView5 = (TextView) inflate.findViewById(R.id.created_at);
                    textView.setText(jSONObject.getString("username"));
                    Calendar instance = Calendar.getInstance(Locale.ENGLISH);
                    String string = jSONObject.getString("exp_date");
                    // The server sends the literal text "null" for no expiry, which is shown as
                    // "Unlimited" instead of being parsed as a number.
                    if (string.equals("null")) {
                        textView2.setText("Unlimited");
                    } else {
                        // The value is in seconds and Calendar takes milliseconds, e.g. 1700000000
                        // becomes 1700000000000.
                        instance.setTimeInMillis(Long.valueOf(string).longValue() * 1000);
                        textView2.setText(DateFormat.format("MMMM dd, yyyy", instance).toString());
                    }
                    textView3.setText(jSONObject.getString("max_connections"));
                    textView4.setText(jSONObject.getString("active_cons"));
                    Calendar instance2 = Calendar.getInstance(Locale.ENGLISH);
                    instance2.setTimeInMillis(Long.valueOf(jSONObject.getString("created_at")).longValue() * 1000);
                    textView5.setText(DateFormat.format("MMMM dd, yyyy", instance2).toString());
                } catch (Exception e) {
                    Log.e("err", e.getMessage());
                }
                // Kept in its own try so the version name is still shown when the account data
                // fails to parse.
                try {
                    TextView textView6 = (TextView) inflate.findViewById(R.id.version);
                    textView6.setText(getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionName);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onException(Exception exc) {
            }

            @Override
            public void onFailure() {
            }

            @Override
            public void onDone() {
            }
        });
        return viewGroup2;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
