/*
 * Routes playback requests to an external player or to the in-app PlayerActivity. Each play method
 * reads the "player" preference and sends the URL to VLC or MX Player when it matches
 * PlayerActivity.streamTypeChannel or streamTypeEpisode. Otherwise it starts PlayerActivity for a
 * result with playerRequestCode, a stream_type extra of 0, 1, 2 or 3, and extras specific to that
 * method. The external launchers fall back to store pages when the player is missing.
 * getTimeShiftMillis separately turns two stored settings into an offset in milliseconds, and
 * onResume sets up the clock each time the activity comes back.
 */
package com.cyravio.premium;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.cyravio.premium.sync.ClockHelper;
import com.cyravio.premium.sync.PreferenceHelper;
import com.cyravio.premium.ui.PlayerActivity;

import org.json.JSONArray;

public class PlayerLauncherActivity extends AppCompatActivity {

	/**
	 * Created lazily by getSettingsStore; getTimeShiftMillis reads this field directly once that
	 * getter has filled it.
	 */
	private AppPreferences settingsStore = null;
	/**
	 * Request code for every PlayerActivity launch; VLC launches use 42 instead, so the two kinds
	 * of result can be told apart.
	 */
	int playerRequestCode = 109;

	private AppPreferences getSettingsStore() {
		if (settingsStore == null) {
			settingsStore = new AppPreferences(getApplicationContext());
		}
		return settingsStore;
	}

	/**
	 * Starts MX Player, falling back to the free version and then to its store page.
	 *
	 * @param uri the media URI to play
	 */
	private void launchInMxPlayer(String uri, String title) {
		// The paid package is tried first, and the same intent is then retargeted to the free
		// package.
		String packageName = "com.mxtech.videoplayer.pro";
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.parse(uri), "video/*");
		
		try {
			intent.setPackage(packageName);
			this.startActivity(intent);
		} catch (ActivityNotFoundException e) {
        	// if MX Pro is not installed try the free version
            try {
				intent.setPackage("com.mxtech.videoplayer.ad");
				this.startActivity(intent);
            } catch (ActivityNotFoundException er) {
            	// The market: URI needs a store app to handle it; if none does, the https page
            	// opens instead, and a failure there is not caught.
            	try {
					// if MX Player is not installed open its store page
					this.startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse("market://details?id=com.mxtech.videoplayer.ad")));
				} catch (android.content.ActivityNotFoundException ec) {
					this.startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse("https://play.google.com/store/apps/details?id=com.mxtech.videoplayer.ad")));
				}
            }
        }
	}

	/**
	 * Maps the time_shift setting ("0".."24", "12" meaning no shift) to hours,
	 * adds the EPG hours and returns the sum in milliseconds.
	 */
	public long getTimeShiftMillis() {
		String time = "0";
		int temp = 0;

		// A missing setting returns 0 at once, so epg_hours is not added in that case.
		String time_shift = getSettingsStore().getString("time_shift");
		if (time_shift == null) {
			return 0;
		} else {
			time = time_shift;
		}

		// Each value n from "0" to "24" maps to n - 12 hours, so "0" gives -12 and "24" gives 12;
		// any other string counts as no shift.
		switch (time) {
			case "0":
				temp = -12;
				break;

			case "1":
				temp = -11;
				break;

			case "2":
				temp = -10;
				break;

			case "3":
				temp = -9;
				break;

			case "4":
				temp = -8;
				break;

			case "5":
				temp = -7;
				break;

			case "6":
				temp = -6;
				break;

			case "7":
				temp = -5;
				break;

			case "8":
				temp = -4;
				break;

			case "9":
				temp = -3;
				break;

			case "10":
				temp = -2;
				break;

			case "11":
				temp = -1;
				break;

			case "12":
				temp = 0;
				break;

			case "13":
				temp = 1;
				break;

			case "14":
				temp = 2;
				break;

			case "15":
				temp = 3;
				break;

			case "16":
				temp = 4;
				break;

			case "17":
				temp = 5;
				break;

			case "18":
				temp = 6;
				break;

			case "19":
				temp = 7;
				break;

			case "20":
				temp = 8;
				break;

			case "21":
				temp = 9;
				break;

			case "22":
				temp = 10;
				break;

			case "23":
				temp = 11;
				break;

			case "24":
				temp = 12;
				break;

			default:
				temp = 0;
				break;
		}

		// This reads the field directly, which is non-null because getSettingsStore ran above. A
		// non-numeric epg_hours throws NumberFormatException here. Example: time_shift "15" gives
		// 3, and adding the default "6" gives 9 hours.
		long result = temp + Integer.parseInt(settingsStore.getStringWithDefault("epg_hours", "6"));

		// result is a long, so the whole product is computed in long: 9 hours becomes 32,400,000
		// ms.
		return (result * 60 * 60 * 1000L);

	}


	/**
	 *
	 * Starts VLC, or opens its store page when it is not installed.
	 *
	 * @param uri the media URI to play
	 */
	protected void launchInVlc(String uri, String title) {
		String packageName = "org.videolan.vlc";
		try {
			// Throws NameNotFoundException when VLC is not installed, which sends control to the
			// store fallback instead of starting an intent nothing can handle.
			getPackageManager().getPackageInfo(packageName, 0);
			Uri mediaUri = Uri.parse(uri);
			final Intent mediaIntent = new Intent(Intent.ACTION_VIEW);
			mediaIntent.setPackage("org.videolan.vlc");
			// Normalizing lower-cases the URI scheme and the MIME type before they are handed to
			// VLC.
			mediaIntent.setDataAndTypeAndNormalize(mediaUri, "video/*");

			mediaIntent.putExtra("title", title);
			mediaIntent.putExtra("from_start", false);

			// Request code 42, not playerRequestCode, marks results coming back from VLC.
			startActivityForResult(mediaIntent, 42);
		} catch (PackageManager.NameNotFoundException e) {
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse("market://details?id=" + packageName)));
			} catch (ActivityNotFoundException anfe) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse("https://play.google.com/store/apps/details?id=" + packageName)));
			}
		}
	}

	/*
	 * Plays a URL with the preferred player; the built-in player gets stream type 0.
	 */
	protected void playUrl(String url, String title) {
		AppPreferences appPreferences = new AppPreferences(this);

		int playerPreference = 0;
		try {
			// A missing or non-numeric preference throws here, and the empty catch leaves
			// playerPreference at 0, which then goes through the same comparisons below.
			playerPreference = Integer.valueOf(appPreferences.getString("player"));
		} catch (Exception e) {
		}

		// Only these two constants select the external players; any other value opens
		// PlayerActivity.
		if (playerPreference == PlayerActivity.streamTypeChannel) {
			launchInVlc(url, title);
		} else if (playerPreference == PlayerActivity.streamTypeEpisode) {
			launchInMxPlayer(url, title);
		} else {

			Intent intent = new Intent(PlayerLauncherActivity.this, PlayerActivity.class);
			intent.putExtra("stream_type", 0);
			intent.putExtra("url", url);
			intent.putExtra("title", title);
			startActivityForResult(intent, playerRequestCode);
		}

	}

	/*
	 * Plays a stream with stream type 1 together with its channel details.
	 */
	public void playChannel(String url, String title, int stream_id, int category_id, String streamIcon) {
		AppPreferences appPreferences = new AppPreferences(this);

		int playerPreference = 0;

		try {
			playerPreference = Integer.valueOf(appPreferences.getString("player"));
		} catch (Exception e) {
		}

		if (playerPreference == PlayerActivity.streamTypeChannel) {
			launchInVlc(url, title);
		} else if (playerPreference == PlayerActivity.streamTypeEpisode) {
			launchInMxPlayer(url, title);
		} else {

			Intent intent = new Intent(PlayerLauncherActivity.this, PlayerActivity.class);
			// Type 1 is sent with stream_id, category_id and streamIcon; playTvGuideItem sends the
			// same type with urlImage and isFromTvGuide instead.
			intent.putExtra("stream_type", 1);
			intent.putExtra("url", url);
			intent.putExtra("title", title);
			intent.putExtra("stream_id", stream_id);
			intent.putExtra("category_id", category_id);
			intent.putExtra("streamIcon", streamIcon);
			startActivityForResult(intent, playerRequestCode);
		}
	}

	/*
	 * Plays a stream with stream type 0 together with a description.
	 */
	protected void playWithDescription(String url, String title, String description) {
		AppPreferences appPreferences = new AppPreferences(this);

		int playerPreference = 0;
		try {
			playerPreference = Integer.valueOf(appPreferences.getString("player"));
		} catch (Exception e) {
		}
		if (playerPreference == PlayerActivity.streamTypeChannel) {
			launchInVlc(url, title);
		} else if (playerPreference == PlayerActivity.streamTypeEpisode) {
			launchInMxPlayer(url, title);
		} else {

			Intent intent = new Intent(PlayerLauncherActivity.this, PlayerActivity.class);
			// Same stream type as playUrl; only the desc extra differs.
			intent.putExtra("stream_type", 0);
			intent.putExtra("url", url);
			intent.putExtra("title", title);
			intent.putExtra("desc", description);
			startActivityForResult(intent, playerRequestCode);
		}
	}

	/*
	 * Plays an episode and hands all episodes to the built-in player.
	 */
	protected void playSeriesEpisodes(String url, String title, JSONArray episodes) {
		AppPreferences appPreferences = new AppPreferences(this);

		int playerPreference = 0;
		try {
			playerPreference = Integer.valueOf(appPreferences.getString("player"));
		} catch (Exception e) {
		}

		if (playerPreference == PlayerActivity.streamTypeChannel) {
			launchInVlc(url, title);
		} else if (playerPreference == PlayerActivity.streamTypeEpisode) {
			launchInMxPlayer(url, title);
		} else {
			Intent intent = new Intent(PlayerLauncherActivity.this, PlayerActivity.class);
			intent.putExtra("stream_type", 2);
			intent.putExtra("url", url);
			intent.putExtra("title", title);
			// The array is passed as its JSON text; episodes is only dereferenced in this branch,
			// so it may be null when an external player is chosen.
			intent.putExtra("all_episodes", episodes.toString());
			startActivityForResult(intent, playerRequestCode);
		}
	}

	/*
	* Plays a stream opened from the TV guide.
	* */
	public void playTvGuideItem(String url, String title, String urlImage, int channelId, int categoryId) {
		// Reads the preference through PreferenceHelper.getPreferenceValue rather than through
		// AppPreferences as the other play methods do.
		PreferenceHelper appPreferences = new PreferenceHelper(this);

		int playerPreference = 0;

		try {
			playerPreference = Integer.valueOf(appPreferences.getPreferenceValue("player"));
		} catch (Exception e) {
		}

		if (playerPreference == PlayerActivity.streamTypeChannel) {
			launchInVlc(url, title);
		} else if (playerPreference == PlayerActivity.streamTypeEpisode) {
			launchInMxPlayer(url, title);
		} else {

			Log.i("test", "urlImage 1.0 " + urlImage);
			Intent intent = new Intent(PlayerLauncherActivity.this, PlayerActivity.class);
			intent.putExtra("stream_type", 1);
			intent.putExtra("url", url);
			intent.putExtra("title", title);
			intent.putExtra("urlImage", urlImage);
			intent.putExtra("isFromTvGuide", true);
			intent.putExtra("stream_id", channelId);
			intent.putExtra("category_id", categoryId);
			startActivityForResult(intent, playerRequestCode);

		}

	}

	/*
	* Plays a stream with stream type 3 together with its channel details.
	* */
	public void playCatchupStream(String url, String title, int stream_id, int category_id, String streamIcon) {
		AppPreferences appPreferences = new AppPreferences(this);

		int playerPreference = 0;

		try {
			playerPreference = Integer.valueOf(appPreferences.getString("player"));
		} catch (Exception e) {
		}

		if (playerPreference == PlayerActivity.streamTypeChannel) {
			launchInVlc(url, title);
		} else if (playerPreference == PlayerActivity.streamTypeEpisode) {
			launchInMxPlayer(url, title);
		} else {

			Intent intent = new Intent(PlayerLauncherActivity.this, PlayerActivity.class);
			// Type 3 carries the same extras that playChannel sends with type 1.
			intent.putExtra("stream_type", 3);
			intent.putExtra("url", url);
			intent.putExtra("title", title);
			intent.putExtra("stream_id", stream_id);
			intent.putExtra("category_id", category_id);
			intent.putExtra("streamIcon", streamIcon);
			startActivityForResult(intent, playerRequestCode);
		}

	}



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Only Error subclasses are swallowed; an Exception thrown by setupClock still
			// propagates out of onResume.
			ClockHelper.setupClock(PlayerLauncherActivity.this);
		} catch (Error e) {
		}
	}


}
