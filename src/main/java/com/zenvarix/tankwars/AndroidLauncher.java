/*
 * Android entry point that hosts the game view under an adaptive banner and runs the ad SDKs,
 * consent form, app-rating prompt and language screen. onCreate reads the saved time from save.dat
 * to decide adsRemoved. It then builds the layout, passes TankWarsGame a list of Callback2 actions
 * plus the shared rewardFlags array, and calls createDialogs to load the banner, interstitial and
 * rewarded ads and to build the exit dialogs. The game asks for platform work through those
 * actions; each one posts to the activity's handler. Ad callbacks then update the stored ad
 * references and rewardFlags.
 */
package com.zenvarix.tankwars;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkSettings;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;

import hotchemi.android.rate.AppRate;
import hotchemi.android.rate.OnClickButtonListener;

import privacy.consent.sdk.core.ConsentForm;
import privacy.consent.sdk.core.ConsentInfo;
import privacy.consent.sdk.core.ConsentProvider;
import privacy.consent.sdk.core.DebugSettings;
import privacy.consent.sdk.core.FormError;
import privacy.consent.sdk.core.RequestParameters;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class AndroidLauncher extends AndroidApplication{

	/**
	 * Filled in onCreate and read again when a consent update succeeds, to check whether a form is
	 * available and what the status is.
	 */
	private ConsentInfo consentManager;
	private ConsentForm consentForm;

	protected AdView bannerAdView;

	protected AdRequest bannerRequest;
	private AdRequest interstitialRequest;
	private AdRequest rewardedRequest;

	/**
	 * Both exit dialogs are built in createDialogs, which onCreate calls, so onBackPressed depends
	 * on onCreate having finished.
	 */
	protected AlertDialog portraitDialog;
	protected AlertDialog landscapeDialog;

	private Activity activity;

	private InterstitialAd interstitialAd;
	private RewardedAd rewardedAd;

	/**
	 * The same array object is handed to TankWarsGame, so writes here are seen by the game. Index
	 * 0 becomes true when the user earns a reward. Index 1 is true from the time a rewarded ad
	 * loads until it is dismissed.
	 */
	private boolean[] rewardFlags;

	/**
	 * Decided once in onCreate from save.dat. It is never changed afterward, even when
	 * SaveDateAction writes a new time.
	 */
	boolean adsRemoved;

	String interstitialUnitId, bannerUnitId, messageUnitId, rewardUnitId;

	@Override
	public void onBackPressed(){
		// Chooses the dialog by current orientation: the portrait one holds a medium rectangle ad
		// and the landscape one a full banner.
		if(this.getResources().getConfiguration().orientation ==
				Configuration.ORIENTATION_PORTRAIT){
			this.portraitDialog.show();
		}else{
			this.landscapeDialog.show();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration config){
		super.onConfigurationChanged(config);
		// Reapplies the saved language, because the configuration passed in can carry the system
		// locale instead of the one chosen in the app.
		this.applyLocale();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		this.activity = this;

		this.getString(R.string.ad_unit_id_publisher);
		this.interstitialUnitId = this.getString(R.string.ad_unit_id_inter);
		this.bannerUnitId = this.getString(R.string.ad_unit_id_banner);
		this.messageUnitId = this.getString(R.string.ad_unit_id_message);
		this.rewardUnitId = this.getString(R.string.ad_unit_id_reward);

		// Runs before any view or dialog is built, so the text loaded from resources after this
		// point uses the saved language.
		this.applyLocale();
		MobileAds.initialize(this, new OnInitializationCompleteListener() {

			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) { }

		});
		AppLovinSdk.getInstance(this.getString(R.string.applovin_sdk_key), new AppLovinSdkSettings(this), this).initializeSdk();

		MoPub.initializeSdk(this, new SdkConfiguration.Builder(this.getString(R.string.mopub_adunit_id)).build(), new SdkInitializationListener() {

			@Override
			public void onInitializationFinished() {
				// MoPub SDK initialized.
			}
		});

		// Sensors are off because the game here does not read them.
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		config.useAccelerometer = false;
		config.useCompass = false;

		this.rewardFlags = new boolean[2];
		this.rewardFlags[0] = false;
		this.rewardFlags[1] = false;
		this.adsRemoved = false;

		// Any failure, such as a missing file or a different object type, is swallowed, and
		// showDate stays null.
		ObjectInputStream ois1 = null;
		FileInputStream fis1 = null;
		Date showDate = null;
		try{
			fis1 = this.openFileInput("save.dat");
			ois1 = new ObjectInputStream(fis1);
			showDate = (Date)ois1.readObject();
		}catch (Exception e) {

		}finally {
			try {
				if(ois1!=null){ois1.close();}
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			try {
				if(fis1!=null){fis1.close();}
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}

		// adsRemoved is true only when less than one day has passed since the saved time. A
		// save at 10:00 gives true at 09:59 the next day and false from 10:00. With no usable file
		// it stays false.
		if(showDate != null){
			Calendar calendar = new GregorianCalendar();
			Date currentDate = calendar.getTime();
			calendar.setTime(showDate);
			calendar.add(Calendar.DAY_OF_MONTH, 1);
			if(currentDate.before(calendar.getTime())){
				this.adsRemoved = true;
			}else{
				this.adsRemoved = false;
			}
		}

		DebugSettings.Builder debugSettingsBuilder = new DebugSettings.Builder(this);
		debugSettingsBuilder.setGeography(1);

		debugSettingsBuilder.build();

		RequestParameters.Builder consentBuilder = new RequestParameters.Builder();
		consentBuilder.setUnderAgeTag(false);

		RequestParameters params = consentBuilder.build();
		// Only fetched here. The update request is sent at the end of onCreate, after the content
		// view and dialogs exist.
		this.consentManager = ConsentProvider.getConsentInfo(this);

		// Vertical layout with the banner, when there is one, above the game view. The light gray
		// background has alpha 100 of 255.
		LinearLayout bannerLayout = new LinearLayout(this);
		bannerLayout.setBackgroundColor(Color.argb(100, 220, 220,220));
		bannerLayout.setOrientation(LinearLayout.VERTICAL);

		// When adsRemoved is true, bannerAdView stays null. createDialogs tests the same flag
		// before calling loadAd, so both checks must stay in step.
		if(!this.adsRemoved){
			this.bannerAdView = new AdView(this);
			this.bannerAdView.setAdUnitId(this.bannerUnitId);
			AdSize adSize = this.createAdSize();
			this.bannerAdView.setMinimumHeight(adSize.getHeightInPixels(this));
			LayoutParams adViewLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			adViewLayoutParams.gravity = Gravity.CENTER;
			bannerLayout.addView(this.bannerAdView, adViewLayoutParams);
			this.bannerAdView.setAdSize(adSize);
		}

		Locale curr = Locale.getDefault();
		String lang = curr.getLanguage();
		String country = curr.getCountry();

		// Slots are filled by position, and TankWarsGame receives the array in this order. Slot 3
		// is left null.
		Callback2[] actions = new Callback2[7];
		actions[0] = new InterstitialAction();
		actions[1] = new RateAppAction();
		actions[2] = new LanguageAction();
		actions[3] = null;
		actions[4] = new ShowRewardAction();
		actions[5] = new SaveDateAction();
		actions[6] = new NoOpAction();

		// initializeForView creates the game's render view. It is added after the banner, so it
		// sits below it in the vertical layout.
		bannerLayout.addView(this.initializeForView(new TankWarsGame(lang, country,
						actions,
						this.rewardFlags)
				, config));

		this.setContentView(bannerLayout);

		// Must come after the bannerAdView block above, because createDialogs calls loadAd on that
		// view whenever adsRemoved is false.
		this.createDialogs();

		// If the update fails, nothing happens. If it succeeds, the form is loaded only when the
		// consent info reports one as available.
		this.consentManager.requestUpdate(this, params,
				new ConsentInfo.OnUpdateSuccessListener() {
					@Override
					public void onUpdateSuccess() {
						if (AndroidLauncher.this.consentManager.isFormAvailable()) {
							AndroidLauncher.this.loadConsentForm();
						}
					}
				},
				new ConsentInfo.OnUpdateFailureListener() {
					@Override
					public void onUpdateFailure(FormError error) {}
				}
		);
	}

	/**
	 * Returns an anchored adaptive banner size for the full screen width in density-independent
	 * pixels. For example, 1080 px at density 2.75 gives 392.7, and the int cast truncates that to
	 * 392 dp.
	 */
	private AdSize createAdSize() {
		// Determine the screen width (less decorations) to use for the ad width.
		Display display = this.getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		float density = outMetrics.density;

		//Dividing actual width by density leaves as with device independent-pixel(dp)
		float adWidthPixels = outMetrics.widthPixels;
		int adWidth = (int) (adWidthPixels / density);

		// Get adaptive ad size and return for setting on the ad view.
		return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
	}

	/**
	 * Must run after onCreate has decided adsRemoved and, if needed, created bannerAdView.
	 */
	private void createDialogs(){
		// bannerRequest is stored in a field, and the banner starts loading as soon as the dialogs
		// are set up.
		if(!this.adsRemoved){
			this.bannerRequest = new AdRequest.Builder().build();
			this.bannerAdView.loadAd(this.bannerRequest);
		}

		// The interstitial and rewarded ads always preload, even when adsRemoved is true. Only the
		// banner and the dialog ads depend on that flag.
		this.interstitialRequest = new AdRequest.Builder().build();
		this.loadInterstitial();

		this.rewardedRequest = new AdRequest.Builder().build();
		this.loadRewarded();

		LinearLayout linearLayout = new LinearLayout(this);
		linearLayout.setOrientation(LinearLayout.VERTICAL);

		// With ads removed, the dialog's custom view is an empty layout, so only the message and
		// buttons show.
		if(!this.adsRemoved){
			TextView advertisementLabel = new TextView(this);
			advertisementLabel.setText(this.getString(R.string.advertise));

			LayoutParams infoParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			linearLayout.addView(advertisementLabel, infoParams);

			AdView advertisement = new AdView(this);
			advertisement.setAdSize(AdSize.FULL_BANNER);
			advertisement.setAdUnitId(this.messageUnitId);
			AdRequest request = new AdRequest.Builder().build();
			advertisement.loadAd(request);

			LayoutParams adParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			adParams.gravity = Gravity.CENTER;
			adParams.setMargins(0, 0, 0, 30);
			linearLayout.addView(advertisement, adParams);
		}

		// Not cancelable, so a touch outside or another back press does not close it. OK ends the
		// activity, and Cancel only closes the dialog.
		this.landscapeDialog = new AlertDialog.Builder(this)
			.setMessage(R.string.alert_dialog_two_buttons_title)
			.setView(linearLayout)
			.setCancelable(false)
			.setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int id) {
					AndroidLauncher.this.finish();
				}
			})
			.setNegativeButton(R.string.alert_dialog_cancel, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int id) {

				}
			}).create();

		LinearLayout linearLayout2 = new LinearLayout(this);
		linearLayout2.setOrientation(LinearLayout.VERTICAL);

		if(!this.adsRemoved){
			TextView advertisementLabel2 = new TextView(this);
			advertisementLabel2.setText(this.getString(R.string.advertise));

			LayoutParams infoParams2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			linearLayout2.addView(advertisementLabel2, infoParams2);

			AdView advertisement2 = new AdView(this);
			advertisement2.setAdSize(AdSize.MEDIUM_RECTANGLE);
			advertisement2.setAdUnitId(this.messageUnitId);
			AdRequest request2 = new AdRequest.Builder().build();
			advertisement2.loadAd(request2);

			LayoutParams adParams2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			adParams2.gravity = Gravity.CENTER;
			adParams2.setMargins(0, 0, 0, 30);
			linearLayout2.addView(advertisement2, adParams2);
		}

		this.portraitDialog = new AlertDialog.Builder(this)
				.setMessage(R.string.alert_dialog_two_buttons_title)
				.setView(linearLayout2)
				.setCancelable(false)
				.setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int id) {
						AndroidLauncher.this.finish();
					}
				})
				.setNegativeButton(R.string.alert_dialog_cancel, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int id) {

					}
				}).create();
	}

	/**
	 * Loads one interstitial into the interstitialAd field. The callbacks form a cycle: load, then
	 * show (which clears the field), then dismiss (which loads again).
	 */
	private void loadInterstitial(){
		InterstitialAd.load(this,
				this.interstitialUnitId,
				this.interstitialRequest,
				new InterstitialAdLoadCallback() {
					@Override
					public void onAdLoaded(InterstitialAd ad) {
						AndroidLauncher.this.interstitialAd = ad;
						// Dismissal starts loading the next interstitial, and showing clears the reference,
						// so InterstitialAction skips showing until a new ad loads.
						AndroidLauncher.this.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
							@Override
							public void onAdDismissedFullScreenContent(){
								AndroidLauncher.this.loadInterstitial();
							}
							@Override
							public void onAdFailedToShowFullScreenContent(AdError error){

							}
							@Override
							public void onAdShowedFullScreenContent(){
								AndroidLauncher.this.interstitialAd = null;
							}
						});
					}
					@Override
					public void onAdFailedToLoad(LoadAdError er){
						// With the field null, InterstitialAction does nothing when called. This
						// method runs again only from createDialogs or after a dismissal.
						AndroidLauncher.this.interstitialAd = null;
					}
				});
	}

	/**
	 * Same load, show and dismiss cycle as loadInterstitial, but it also keeps rewardFlags[1] in
	 * step so the game can tell whether a rewarded ad is ready.
	 */
	private void loadRewarded(){
		RewardedAd.load(this,
				this.rewardUnitId,
				this.rewardedRequest,
				new RewardedAdLoadCallback() {

					@Override
					public void onAdFailedToLoad(LoadAdError er) {
						AndroidLauncher.this.rewardedAd = null;
					}

					@Override
					public void onAdLoaded(RewardedAd rewardedAd) {
						// Marks a rewarded ad as ready for the game. Dismissal sets this back to false
						// before loading the next ad.
						AndroidLauncher.this.rewardFlags[1] = true;
						AndroidLauncher.this.rewardedAd = rewardedAd;
						AndroidLauncher.this.rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
							@Override
							public void onAdDismissedFullScreenContent(){
								AndroidLauncher.this.rewardFlags[1] = false;
								AndroidLauncher.this.loadRewarded();
							}
							@Override
							public void onAdFailedToShowFullScreenContent(AdError error){

							}
							@Override
							public void onAdShowedFullScreenContent(){
								// Clearing the field stops showRewardedAd from showing the same ad
								// twice. rewardFlags[1] stays true until the dismissal callback
								// runs.
								AndroidLauncher.this.rewardedAd = null;
							}
						});
					}
				});
	}

	/**
	 * Does nothing when no ad is loaded. The earned-reward listener only ever sets rewardFlags[0]
	 * to true; this class never resets it to false.
	 */
	private void showRewardedAd() {
		if (this.rewardedAd != null) {
			this.rewardedAd.show(this.activity, new OnUserEarnedRewardListener() {
				@Override
				public void onUserEarnedReward(RewardItem rewardItem) {
					AndroidLauncher.this.rewardFlags[0] = true;
				}
			});
		}
	}

	/**
	 * LocaleLoader returns the language at index 0 and the country at index 1. The locale is set
	 * both as the process default and on the resources, so Locale.getDefault and getString both
	 * follow it.
	 */
	void applyLocale(){
		String[] localeInfo = LocaleLoader.loadLanguage(this);
		Locale locale = new Locale(localeInfo[0], localeInfo[1]);
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		this.getResources().updateConfiguration(config,
				null);
	}

	/**
	 * The loaded form is stored in consentForm, but it is shown only when the consent status
	 * equals 2. After a dismissal, the form is loaded again and goes through the same status
	 * check, so it keeps reappearing for as long as the status stays 2.
	 */
	public void loadConsentForm() {
		ConsentProvider.loadForm(this,
				new ConsentProvider.OnFormLoadSuccessListener() {
					@Override
					public void onFormLoadSuccess(final ConsentForm consentForm) {
						AndroidLauncher.this.consentForm = consentForm;
						if (AndroidLauncher.this.consentManager.getStatus() == 2) {
							consentForm.show(AndroidLauncher.this,
									new ConsentForm.OnFormDismissedListener() {
										@Override
										public void onFormDismissed(FormError formError) {
											// Consent form was dismissed.
											// Reload a new consent form.
											AndroidLauncher.this.loadConsentForm();
										}
									});
						}
					}
				},
				new ConsentProvider.OnFormLoadFailureListener() {
					@Override
					public void onFormLoadFailure(FormError loadError) {
						// Consent form loading failed.
					}
				}
		);
	}

	/**
	 * Each action's call posts its work to the activity's handler, so the work runs on the main
	 * thread whichever thread calls it. LanguageAction opens LanguageActivity.
	 */
	class LanguageAction implements Callback2{

		@Override
		public void call() {
			AndroidLauncher.this.handler.post(new Runnable(){

				@Override
				public void run() {
					AndroidLauncher.this.startActivity(new Intent(AndroidLauncher.this,
							LanguageActivity.class));
				}
			});
		}
	}

	/**
	 * If no interstitial is loaded at the moment the runnable runs, the request is dropped; it is
	 * not queued.
	 */
	class InterstitialAction implements Callback2{

		@Override
		public void call() {
			AndroidLauncher.this.handler.post(new Runnable(){

				@Override
				public void run() {
					if (AndroidLauncher.this.interstitialAd != null){
						AndroidLauncher.this.interstitialAd.show(AndroidLauncher.this.activity);
					}
				}
			});
		}
	}

	/**
	 * AppRate counts installed days and launches. The dialog appears only after 5 days and 5
	 * launches, and choosing later delays it by 2 days. The button listener does nothing extra.
	 */
	class RateAppAction implements Callback2{

		@Override
		public void call() {
			AndroidLauncher.this.handler.post(new Runnable(){

			@Override
			public void run() {
				AppRate appRate = AppRate.with(AndroidLauncher.this.activity);
				appRate.setInstallDays(5);
				appRate.setLaunchTimes(5);
				appRate.setRemindInterval(2);
				appRate.setShowLaterButton(true);
				appRate.setDebug(false);
				appRate.setOnClickButtonListener(new OnClickButtonListener() {
					@Override
					public void onClickButton(int param) {

					}
				});
				appRate.monitor();
				AppRate.showRateDialogIfMeetsConditions(AndroidLauncher.this.activity);
			}
		});
	}
}

	class ShowRewardAction implements Callback2{

		@Override
		public void call() {
			AndroidLauncher.this.handler.post(new Runnable(){

				@Override
				public void run() {
					AndroidLauncher.this.showRewardedAd();
				}
			});
		}


	}

	/**
	 * Overwrites save.dat with the current time. onCreate reads that file on a later launch, so
	 * ads are removed starting from the next launch and for one day after this call.
	 */
	class SaveDateAction implements Callback2{

		@Override
		public void call() {
			AndroidLauncher.this.handler.post(new Runnable(){

				@Override
				public void run() {
					Calendar calendar = new GregorianCalendar();
					Date currentDate = calendar.getTime();
					ObjectOutputStream oos = null;
					FileOutputStream fos = null;
					try{
						fos = AndroidLauncher.this.openFileOutput("save.dat",
								Context.MODE_PRIVATE);
						oos = new ObjectOutputStream(fos);
						oos.writeObject(currentDate);
					}catch (Exception e) {

					}finally {
						try {
							if(oos!=null){oos.close();}
						} catch (IOException e1) {
							e1.printStackTrace();
						}
						try {
							if(fos!=null){fos.close();}
						} catch (IOException e1) {
							e1.printStackTrace();
						}
					}
				}
			});
		}


	}

	/**
	 * Posts an empty runnable, so calling this slot has no effect beyond a trip through the
	 * handler.
	 */
	class NoOpAction implements Callback2{

		@Override
		public void call() {
			AndroidLauncher.this.handler.post(new Runnable(){

				@Override
				public void run() {

				}
			});
		}


	}
}
