/*
 * Runs the login screen and picks one of two sign-in paths from the static AppConfig.isEnabled
 * flag. On creation it may jump straight to Splash when a remembered login exists. It then always
 * fetches an OAuth client token, and on success that chains into loadAppInfo, which saves branding
 * images, changelog and intro video to preferences and repaints the background and logo. With
 * isEnabled true, performLogin builds or takes a playlist URL, may save an EPG link, syncs
 * channels into the database and opens HomeActivity. Otherwise it calls player_api.php, and
 * handleLoginResponse saves the credentials and opens Splash.
 */
package com.cyravio.premium.ui;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cyravio.premium.ApplicationCore;
import com.cyravio.premium.AppConfig;
import com.cyravio.premium.AppPreferences;
import com.cyravio.premium.ApiClient;
import com.cyravio.premium.PlayerLauncherActivity;
import com.cyravio.premium.ResponseCallback;
import com.cyravio.premium.auth.ModelAuth;
import com.cyravio.premium.dialogs.EmptyEpgDialog;
import com.cyravio.premium.models.appInfo.ModelAppInfo;
import com.cyravio.premium.sync.CategoryCache;
import com.cyravio.premium.sync.ChannelSync;
import com.cyravio.premium.sync.FontUtils;
import com.cyravio.premium.sync.Base64Decoder;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import etechblitz.dm.tv.premium.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends PlayerLauncherActivity {

    /**
     * These views are bound in onCreate and read by performLogin and handleLoginResponse, so
     * neither may run before onCreate has set them.
     */
    private EditText usernameField;
    private EditText passwordField;
    private EditText epgLinkField;
    private CheckBox rememberMeBox;
    /**
     * Assigned only in onCreate's branch where isEnabled is false, so it stays null on the other
     * path.
     */
    private AppPreferences prefs;

    /**
     * Requests "client/all" with the stored token and copies the parsed app info into preferences
     * and static fields. It is called only from fetchOAuthToken's success callback, so the token
     * is always saved before this request starts. A response that is not valid JSON returns
     * quietly, and the images saved on an earlier run stay in place.
     */
    private void loadAppInfo(final Activity activity) {
        new ApiClient(LoginActivity.this).requestWithAuth(0, "client/all", response -> {
            Log.i("test", "response1 : " + response);
            String packageName;
            int v = 0;
            ModelAppInfo appInfo = null;
            try {
                appInfo = new Gson().fromJson(response, ModelAppInfo.class);

            } catch (JsonSyntaxException error) {
                return;
            }
            appInfo.getData().getTexts().getPackageName().getText();
            String version = appInfo.getData().getTexts().getVersion().getText();
            // Integer.valueOf throws NumberFormatException for version text that is not a plain
            // integer, and nothing here catches it.
            int intVersion = Integer.valueOf(version);
            String downloadLink = appInfo.getData().getUrls().getDownload();
            String supportUrl = appInfo.getData().getUrls().getBase();
            AppPreferences settingsApp = new AppPreferences(this);
            settingsApp.putString("update_log", appInfo.getData().getTexts().getChangelog().getText());
            // The global background is written both to this shared static field and, on the next
            // line, to the application preferences.
            Base64Decoder.lastDecoded = appInfo.getData().getImages().getGlobalBackground();
            ApplicationCore.getPrefs()
                    .setGlobalBg(appInfo.getData().getImages().getGlobalBackground());
            ApplicationCore.getPrefs()
                    .setLoadingBg(appInfo.getData().getImages().getLoadingScreen());
            ApplicationCore.getPrefs()
                    .setLoginBg(appInfo.getData().getImages().getLoginPage());
            ApplicationCore.getPrefs()
                    .setLogoBg(appInfo.getData().getImages().getLogo());
            ApplicationCore.getPrefs()
                    .setSplashBg(appInfo.getData().getImages().getSplash());
            ApplicationCore.getPrefs()
                    .setVideoIntro(appInfo.getData().getVideos().getIntro());
            // Reloads the login background and logo from the values just saved, so images from the
            // server replace the ones onCreate drew from older preferences; a missing value falls
            // back to "".
            Glide.with(LoginActivity.this)
                    .load(ApplicationCore.getPrefs().getLoginBg(""))
                    .into((ImageView) findViewById(R.id.bg_login));
            Glide.with(LoginActivity.this)
                    .load(ApplicationCore.getPrefs().getLogoBg(""))
                    .into((ImageView) findViewById(R.id.loginLogo));
            AppConfig.emptyValue = appInfo.getData().getVideos().getIntro();
            packageName = activity.getApplicationContext().getPackageName();
            try {
                // If the package lookup fails, v stays at 0.
                v = activity.getPackageManager().getPackageInfo(packageName, 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }, error -> {
        }, NoOpAuthListener.INSTANCE, () -> {
        });

    }



    /**
     * Posts a client-credentials form to oauth/token, stores the returned access token and then
     * calls loadAppInfo. Request errors are only logged. An exception thrown inside the try block
     * shows a "Server Error" toast instead of crashing.
     */
    private void fetchOAuthToken() {
        try {
            ApiClient apiClient = new ApiClient(LoginActivity.this);
            String flavour = getString(R.string.app_flavour);
            Map<String, String> params = new HashMap<>();
            params.put("grant_type", "client_credentials");
            // The id and secret pair depends on the flavour. If app_flavour equals
            // AppConfig.buildType, it sends versionCode with encodedPayloadA; otherwise it sends
            // versionName with encodedPayloadB.
            params.put("client_id", flavour.equals(AppConfig.buildType) ? AppConfig.versionCode : AppConfig.versionName);
            params.put("client_secret", flavour.equals(AppConfig.buildType) ? AppConfig.encodedPayloadA : AppConfig.encodedPayloadB);

            apiClient.postForm(params, "oauth/token",
                    response -> {
                        ModelAuth auth = new Gson().fromJson(response, ModelAuth.class);
                        // The token must be saved before loadAppInfo runs, because that request is
                        // made with auth.
                        ApplicationCore.getPrefs().setToken(auth.getAccessToken());
                        loadAppInfo(LoginActivity.this);
                    }, error -> {
                        Log.i("test", "error " + error);
                    }, NoOpFinishListener.INSTANCE, () -> {
            });
        } catch (Exception e) {
            Toast.makeText(LoginActivity.this, "Server Error", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * True only when both external-storage read and write permissions are granted.
     */
    private boolean hasStoragePermissions() {
        return (androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED &&
                androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Shows a non-cancelable progress dialog, checks the fields for the selected mode, saves the
     * resulting URLs and starts the channel sync. Every early return dismisses the dialog first.
     * The force flag skips the empty-EPG prompt: the prompt's confirm callback calls this method
     * again with force set to true.
     */
    private void performLogin(EditText urlEditText, EditText urlLinkEditText, RadioGroup login2Type, boolean force) {
        final ProgressDialog progressDialog = new ProgressDialog(LoginActivity.this);
        progressDialog.setTitle("Login");
        progressDialog.setMessage("Please Wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        // This static flag chooses between the playlist path and the player_api.php credential
        // check.
        if (AppConfig.isEnabled) {
            if (login2Type.getCheckedRadioButtonId() == R.id.byDomain) {
                // Checks run in this order: domain empty, domain not a valid URL, user name empty,
                // password empty. The first failure shows a toast and stops.
                if (urlEditText.getText().toString().isEmpty()) {
                    progressDialog.dismiss();
                    Toast.makeText(LoginActivity.this, "Please Enter Domain", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!(URLUtil.isValidUrl(urlEditText.getText().toString()))) {
                    progressDialog.dismiss();
                    Toast.makeText(LoginActivity.this, "Incorrect Domain", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (usernameField.getText().toString().isEmpty()) {
                    progressDialog.dismiss();
                    Toast.makeText(LoginActivity.this, "Please Enter User Name", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (passwordField.getText().toString().isEmpty()) {
                    progressDialog.dismiss();
                    Toast.makeText(LoginActivity.this, "Please Enter Password", Toast.LENGTH_SHORT).show();
                    return;
                }

                // An empty EPG field on an unforced call hides the progress dialog and asks the
                // user instead. Confirming re-enters with force true, which skips this block and
                // continues without an EPG link.
                if (epgLinkField.getText().toString().isEmpty() && !force) {
                    if (!LoginActivity.this.isFinishing() && progressDialog.isShowing()) {
                        new Handler(Looper.getMainLooper()).post(progressDialog::dismiss);
                    }

                    FragmentManager fm = getSupportFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    // Removes any earlier copy of the dialog with commitNow, which runs at once,
                    // so only one EmptyEpgDialog is ever shown.
                    Fragment prev = fm.findFragmentByTag("DialogueEmptyEpg");
                    if (!LoginActivity.this.isFinishing()
                            && prev != null) {
                        FragmentTransaction removeTransaction = getSupportFragmentManager().beginTransaction();
                        removeTransaction.remove(prev);
                        removeTransaction.commitNow();
                    }
                    // Putting the show transaction on the back stack lets the back key pop the
                    // dialog.
                    ft.addToBackStack("DialogueEmptyEpg");

                    DialogFragment dialog = EmptyEpgDialog.Companion.newInstance(() -> {
                        performLogin(urlEditText, urlLinkEditText, login2Type, true);
                    });
                    if (!LoginActivity.this.isFinishing()) {
                        dialog.show(ft, "DialogueEmptyEpg");
                    }
                    return;
                }
                AppPreferences settingsApp = new AppPreferences(LoginActivity.this);
                // Example: domain D, user U and password P give
                // D/get.php?username=U&password=P&type=m3u_plus&output=mpegts.
                settingsApp.setUrlDemo(urlEditText.getText().toString() + "/get.php?" + "username=" +
                        usernameField.getText().toString() + "&password=" + passwordField.getText().toString()
                        + "&type=m3u_plus&output=mpegts");
            } else if (login2Type.getCheckedRadioButtonId() == R.id.byLink) {

                // Link mode checks only that the link is a valid URL; user name and password are
                // not required.
                if (!(URLUtil.isValidUrl(urlLinkEditText.getText().toString()))) {
                    progressDialog.dismiss();
                    Toast.makeText(LoginActivity.this, "Incorrect Url", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (epgLinkField.getText().toString().isEmpty() && !force) {
                    if (!LoginActivity.this.isFinishing() && progressDialog.isShowing()) {
                        new Handler(Looper.getMainLooper()).post(progressDialog::dismiss);
                    }
                    FragmentManager fm = getSupportFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    Fragment prev = fm.findFragmentByTag("DialogueEmptyEpg");
                    if (!LoginActivity.this.isFinishing() && prev != null) {
                        FragmentTransaction removeTransaction = getSupportFragmentManager().beginTransaction();
                        removeTransaction.remove(prev);
                        removeTransaction.commitNow();
                    }
                    ft.addToBackStack("DialogueEmptyEpg");

                    DialogFragment dialog = EmptyEpgDialog.Companion.newInstance(() -> {
                        performLogin(urlEditText, urlLinkEditText, login2Type, true);
                    });
                    if (!LoginActivity.this.isFinishing()) {
                        dialog.show(ft, "DialogueEmptyEpg");
                    }
                    return;
                }
                AppPreferences settingsApp = new AppPreferences(LoginActivity.this);
                settingsApp.setUrlDemo(urlLinkEditText.getText().toString());
            }
            // The EPG link is saved only when non-empty, so a forced login without EPG leaves any
            // earlier saved EPG value untouched.
            if (!epgLinkField.getText().toString().isEmpty()) {

                AppPreferences settingsApp = new AppPreferences(LoginActivity.this);
                settingsApp.setUrlEpgDemo(epgLinkField.getText().toString());
            }

            AppPreferences settingsApp = new AppPreferences(LoginActivity.this);

            // The playlist URL is read back from preferences with a "" default. If neither radio
            // button is checked, no field is validated and the URL saved on an earlier login is
            // used.
            ChannelSync.Companion.syncChannels(
                    ApplicationCore.getDatabase(),
                    true,
                    settingsApp.getUrlDemo(""),
                    epgLinkField.getText().toString(),
                    () -> {
                        // Returns null as the callback's required result and does nothing else.
                        return null;
                    },
                    message -> {
                        // Progress text reaches the dialog only while the activity is alive and
                        // the dialog is showing. setMessage is posted to the main looper so a
                        // message delivered from another thread still updates the UI safely.
                        if (!LoginActivity.this.isFinishing()
                                && progressDialog != null
                                && progressDialog.isShowing()) {
                            new Handler(Looper.getMainLooper()).post(() -> progressDialog.setMessage(message));
                        }
                        return null;
                    },
                    (list, map) -> {
                        // On completion it sets isEnabled to true, fills CategoryCache, publishes
                        // the visible categories to ApplicationCore and opens HomeActivity. This
                        // activity is not finished, so back returns here.
                        progressDialog.dismiss();
                        AppConfig.isEnabled = true;
                        // Both results are copied into new lists, so later changes to the sync's
                        // own lists do not reach the cache.
                        CategoryCache.categories = new ArrayList<>(map);
                        CategoryCache.groupStreamsByCategory(new ArrayList<>(list));
                        ApplicationCore.setCategories(CategoryCache.getVisibleCategories(true));
                        Intent i = new Intent(LoginActivity.this, HomeActivity.class);
                        startActivity(i);
                        return null;
                    });
        } else {
            // The typed user name and password go to player_api.php on ApiClient's own server. The
            // domain, link and EPG fields are ignored on this path.
            new ApiClient(LoginActivity.this).requestApi("player_api.php?username="+usernameField.getText().toString()+"&password="+passwordField.getText().toString(), new ResponseCallback() {
                @Override
                public void onResponse(String response) {

                    progressDialog.dismiss();
                    JSONObject jsonObject = new JSONObject();

                    handleLoginResponse(response);


                }

                @Override
                public void onException(Exception e) {
                    progressDialog.dismiss();

                    // On failure it starts a new token fetch, which runs loadAppInfo again, before
                    // telling the user.
                    fetchOAuthToken();
                    Toast.makeText(LoginActivity.this, "Login Failed! Please check your connection.", Toast.LENGTH_LONG).show();
                }

                @Override
                public void onFailure() {
                    // A call that fails (no connection) ends like one whose answer can't be read.
                    onException(null);
                }

                // Nothing is left to do here; each other callback already dismisses the progress
                // dialog.
                @Override
                public void onDone() {

                }
            });
        }
    }


    /**
     * Request code 0 is the value onRequestPermissionsResult checks.
     */
    private void requestStoragePermissions() {
        androidx.core.app.ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE},
                0
        );
    }

    /**
     * The title feature and fullscreen flags are set before super.onCreate and setContentView,
     * because requestWindowFeature must be called before any content is added.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        FontUtils.overrideFont(LoginActivity.this, "MONOSPACE", "fonts/OpenSans.ttf");

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);

        if (!AppConfig.isEnabled) {
            String remembered;
            ApiClient api = new ApiClient(getApplicationContext());
            prefs = new AppPreferences(this);

            remembered = prefs.getString("remembered");

            // Skips to Splash only when ApiClient reports a login and the saved "remembered" value
            // is exactly "true". finish() does not return, so the rest of onCreate, including
            // fetchOAuthToken, still runs.
            if (api.isLoggedIn() && "true".equals(remembered)) {
                Log.i("test", "success login");
                Intent i = new Intent(this, Splash.class);
                startActivity(i);
                finish();
            }
        }

        // Runs on every creation, whichever login path is active.
        fetchOAuthToken();


        final DisplayMetrics metrics = getResources().getDisplayMetrics();
        View content = findViewById(R.id.contents);
        ViewGroup.LayoutParams params = content.getLayoutParams();

        Button loginButton = (Button) findViewById(R.id.loginbutton);
        usernameField = (EditText) findViewById(R.id.username);
        passwordField = (EditText) findViewById(R.id.password);
        epgLinkField = (EditText) findViewById(R.id.epgLink);
        rememberMeBox = (CheckBox) findViewById(R.id.check_remember_me);
        EditText urlEditText = (EditText) findViewById(R.id.domain);
        EditText urlLinkEditText = (EditText) findViewById(R.id.urlLink);
        LinearLayout loginDetailLayout = (LinearLayout) findViewById(R.id.userDetails);

        RadioGroup login2Type = findViewById(R.id.loginType);
        AppCompatRadioButton radioByDomain = findViewById(R.id.byDomain);
        radioByDomain.setTextAppearance(this,R.style.RadioButtonTheme);
        radioByDomain.setShadowLayer(4, 2,2, getResources().getColor(R.color.text_shadow));

        // Focused radio buttons get the red square background and lose it on blur, so the user can
        // see which option has focus.
        radioByDomain.setOnFocusChangeListener((v, hasFocus) -> {

            if(hasFocus) {
                radioByDomain.setBackgroundDrawable(getResources().getDrawable(R.drawable.square_red));
            }else{
                radioByDomain.setBackgroundDrawable(null);
            }
        });

        AppCompatRadioButton radioByLink = findViewById(R.id.byLink);
        radioByLink.setTextAppearance(this,R.style.RadioButtonTheme);
        radioByLink.setShadowLayer(4, 2,2, getResources().getColor(R.color.text_shadow));

        radioByLink.setOnFocusChangeListener((v, hasFocus) -> {

            if(hasFocus) {
                radioByLink.setBackgroundDrawable(getResources().getDrawable(R.drawable.square_red));
            }else{
                radioByLink.setBackgroundDrawable(null);
            }
        });

        // Domain mode shows the domain field and the user-detail block and hides the link field.
        // Link mode does the reverse. Focus moves to the field that is now visible.
        login2Type.setOnCheckedChangeListener((radioGroup, i) -> {
            if (radioGroup.getCheckedRadioButtonId() == R.id.byDomain) {

                urlEditText.setVisibility(View.VISIBLE);
                loginDetailLayout.setVisibility(View.VISIBLE);
                urlLinkEditText.setVisibility(View.GONE);
                urlEditText.requestFocus();

            } else if (radioGroup.getCheckedRadioButtonId() == R.id.byLink) {

                urlEditText.setVisibility(View.GONE);
                loginDetailLayout.setVisibility(View.GONE);
                urlLinkEditText.setVisibility(View.VISIBLE);
                urlLinkEditText.requestFocus();
            }
        });

        // Only focus is set here; the starting visibility of each field comes from the layout
        // itself.
        if(login2Type.getCheckedRadioButtonId() ==  R.id.byDomain){
            urlEditText.requestFocus();
        }else if(login2Type.getCheckedRadioButtonId() ==  R.id.byLink){
            urlLinkEditText.requestFocus();
        }

        loginButton.setOnClickListener(v -> {

            // Passes force false so an empty EPG field always triggers the prompt on a button
            // press.
            performLogin(urlEditText, urlLinkEditText, login2Type,false);

        });

        // Draws the cached images at once; loadAppInfo repaints them once fresh values arrive.
        Glide.with(LoginActivity.this)
                .load(ApplicationCore.getPrefs().getLoginBg(""))
                .into((ImageView) findViewById(R.id.bg_login));
        Glide.with(LoginActivity.this)
                .load(ApplicationCore.getPrefs().getLogoBg(""))
                .into((ImageView) findViewById(R.id.loginLogo));
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 0) {
            // Only grantResults[0], the read permission, is checked. An empty result array, as
            // when the request is cancelled, also ends the activity.
            if (grantResults.length <= 0 ||
                    grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                finish();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Checked on every resume, so a permission revoked while the app is paused is requested
        // again.
        if (!hasStoragePermissions()) {
            requestStoragePermissions();
        }

    }

    /**
     * Parses the player_api.php reply and needs a "user_info" object with a "status" string. Only
     * an exact, case-sensitive "Active" saves the user name, password and remember-me flag to the
     * default SharedPreferences, opens Splash with from_login and finishes. Any other status shows
     * a toast and stays. Non-JSON input or missing keys throw JSONException, which shows the
     * invalid-credentials toast.
     */
    public void handleLoginResponse(String response) {
        JSONObject jsonObject;

        try {
            jsonObject = new JSONObject(response);
            JSONObject userInfo = jsonObject.getJSONObject("user_info");
            String status = userInfo.getString("status");
            if (status.equals("Active")) {
                Toast.makeText(LoginActivity.this, "Login Successful.", Toast.LENGTH_LONG).show();

                SharedPreferences loginPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                SharedPreferences.Editor editor = loginPrefs.edit();
                editor.putString("username", usernameField.getText().toString());
                editor.putString("password", passwordField.getText().toString());

                // Stored as the text "true" or "false", the form onCreate compares against.
                editor.putString("remembered", String.valueOf(rememberMeBox.isChecked()));
                // apply() saves in the background, so the Splash launch that follows is not held
                // up by disk writes.
                editor.apply();

                Intent intent = new Intent(LoginActivity.this, Splash.class);
                intent.putExtra("from_login", true);
                startActivity(intent);
                finish();

            } else {
                Toast.makeText(LoginActivity.this, "Please active your account.", Toast.LENGTH_LONG).show();
            }


        } catch (JSONException e) {
            Toast.makeText(LoginActivity.this, "Invalid username or password!", Toast.LENGTH_LONG).show();
        }
    }
}
