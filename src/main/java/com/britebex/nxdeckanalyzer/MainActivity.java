/*
 * Main screen host. onCreate loads counters and settings from the default SharedPreferences into
 * public fields, which fragments read and write back through the save methods, and then places the
 * deck analyzer screen. Popups are added into their own layout containers; most go on the back
 * stack, so the back key pops them. Decks are saved as serialized string lists under external
 * storage, and share images are written there before a send intent points at them. Banner and
 * interstitial ads from two providers are gated by a time interval, by a slot history kept in
 * preferences, and by counters for opens, results and exit clicks. maybeShowInterstitialAd uses
 * the interstitial objects that onCreate creates at its end, so it must run only after onCreate.
 */
package com.britebex.nxdeckanalyzer;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.britebex.nxdeckanalyzer.model.Card;
import com.britebex.nxdeckanalyzer.fragments.AboutUsFragment;
import com.britebex.nxdeckanalyzer.fragments.AnalyzeResultFragment;
import com.britebex.nxdeckanalyzer.fragments.CardSelectionFragment;
import com.britebex.nxdeckanalyzer.fragments.DeckAnalyzerFragment;
import com.britebex.nxdeckanalyzer.fragments.ExitConfirmationFragment;
import com.britebex.nxdeckanalyzer.fragments.ExportPopupFragment;
import com.britebex.nxdeckanalyzer.fragments.ExportingFragment;
import com.britebex.nxdeckanalyzer.fragments.LanguageSelectionFragment;
import com.britebex.nxdeckanalyzer.fragments.LibraryPopupFragment;
import com.britebex.nxdeckanalyzer.fragments.MenuFragment;
import com.britebex.nxdeckanalyzer.fragments.MoreAppsFragment;
import com.britebex.nxdeckanalyzer.fragments.ProcessingFragment;
import com.britebex.nxdeckanalyzer.fragments.RatingRequestFragment;
import com.britebex.nxdeckanalyzer.fragments.SavePopupFragment;
import com.britebex.nxdeckanalyzer.fragments.SettingsFragment;
import com.britebex.nxdeckanalyzer.fragments.ShareRequestFragment;
import com.britebex.nxdeckanalyzer.fragments.ShareRequestSimpleFragment;
import com.britebex.nxdeckanalyzer.fragments.WelcomeFragment;
import com.britebex.nxdeckanalyzer.customviews.DeckImageView;
import com.britebex.nxdeckanalyzer.support.LocalizedImages;
import com.britebex.nxdeckanalyzer.support.LocalizedText;
import com.britebex.nxdeckanalyzer.support.ResourceHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Most fields are public so that hosted fragments can change settings here and then call the
 * matching save method. Nothing is persisted unless that save method is called.
 */
public class MainActivity extends Activity
{
    // SharedPreferences keys
    public static String languagePrefKey = "Language Pref";
    /**
     * Holds the version code of the last launch. onCreate raises it to defaultVersionCode whenever
     * the stored value is 0 or lower.
     */
    public static String lastVersionCodePrefKey = "Last Opened Version Code Pref";
    public static String appOpenCountPrefKey = "App Open Count Pref";
    public static String exitClickCountPrefKey = "App Exit Click Count Pref";
    public static String totalResultCountPrefKey = "Total Result Count Pref";
    /**
     * Unlike showShortcutIconPrefKey, this flag is set to false just before the reminder
     * notification is posted and back to true after it. If a launch dies in between, the stored
     * false stops every later launch from posting it.
     */
    public static String canShowShortcutIconPrefKey = "Is Can Show Shortcut Icon Pref";
    public static String showShortcutIconPrefKey = "Is Show Shortcut Icon Pref";
    public static String highExportQualityPrefKey = "Is High Export Quality Pref";
    public static String showInstructionsPrefKey = "Is Show Instructions Pref";
    public static String ratingRequestAvailablePrefKey = "Is Rating Request Display Available Pref";
    public static String shareRequestAvailablePrefKey = "Is Share Request Display Available Pref";
    /**
     * onActivityResult turns this off for good after a share that keeps the user away long enough.
     */
    public static String adDisplayPrefKey = "Is Ad Display Pref";

    // SharedPreferences keys for Deck Analyzer
    public static String deckSaveCountPrefKey = "Deck Save Count Pref";
    public static String deckExportCountPrefKey = "Deck Analyzer Result Export Count Pref";

    /**
     * Card key N goes with level key N, and both map to deckSlots[N - 1] in loadDeckSlotsFromPrefs
     * and saveDeckSlotsToPrefs.
     */
    public static String initialCard1PrefKey = "Deck Analyzer Initial Card1";
    public static String initialCard2PrefKey = "Deck Analyzer Initial Card2";
    public static String initialCard3PrefKey = "Deck Analyzer Initial Card3";
    public static String initialCard4PrefKey = "Deck Analyzer Initial Card4";
    public static String initialCard5PrefKey = "Deck Analyzer Initial Card5";
    public static String initialCard6PrefKey = "Deck Analyzer Initial Card6";
    public static String initialCard7PrefKey = "Deck Analyzer Initial Card7";
    public static String initialCard8PrefKey = "Deck Analyzer Initial Card8";

    /**
     * When a card name is stored without its level, loadDeckSlotsFromPrefs reads level 1.
     */
    public static String initialLevel1PrefKey = "Deck Analyzer Initial Level1";
    public static String initialLevel2PrefKey = "Deck Analyzer Initial Level2";
    public static String initialLevel3PrefKey = "Deck Analyzer Initial Level3";
    public static String initialLevel4PrefKey = "Deck Analyzer Initial Level4";
    public static String initialLevel5PrefKey = "Deck Analyzer Initial Level5";
    public static String initialLevel6PrefKey = "Deck Analyzer Initial Level6";
    public static String initialLevel7PrefKey = "Deck Analyzer Initial Level7";
    public static String initialLevel8PrefKey = "Deck Analyzer Initial Level8";

    // Ads Config
    private static String adMobAppId = "YOUR_ADMOB_APP_ID";
    private static String adMobBannerUnitId = "YOUR_ADMOB_BANNER_UNIT_ID";
    private static String adMobInterstitialUnitId = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID";
    private static String facebookAppId = "YOUR_FACEBOOK_APP_ID";
    private static String facebookBannerPlacementId = "YOUR_FACEBOOK_BANNER_PLACEMENT_ID";
    private static String facebookInterstitialPlacementId = "YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID";
    /**
     * Both hashes go to the AdMob request builder and to the Audience Network AdSettings test list
     * wherever ads are requested.
     */
    private static String testDeviceHashOne = "D8CE64225D5534485937580B625AE964";
    private static String testDeviceHashTwo = "27EB65FE325E6D61090374824D824319";
    private AdView bannerAdView;
    private InterstitialAd adMobInterstitialAd;
    private com.facebook.ads.AdView facebookBannerAd;
    private com.facebook.ads.InterstitialAd facebookInterstitialAd;
    /**
     * onCreate replaces this with screenHeight * 205 / 1920. A 1920 px tall screen gives 205 px,
     * and a 1280 px screen gives 262400 / 1920 = 136 px after integer division. A loaded banner
     * taller than this is destroyed.
     */
    private int adHeightLimit = 1000; // device dependent
    private boolean adLoadingFlag = false;
    /**
     * Time of the last interstitial shown. At 0, the interval check in maybeShowInterstitialAd
     * passes at once. onCreate and onExitClicked move this value back to control when the first ad
     * may appear.
     */
    private long lastAdTime = 0;
    /**
     * Minimum gap between interstitials. Before the shortcut cutoff date in onCreate, it is raised
     * to 50 s.
     */
    private long adIntervalMillis = 35 * 1000;
    /**
     * Holds the provider chosen in onCreate. The banner error listeners read it so that a failed
     * load falls back to the other provider only once, not back and forth.
     */
    private String adProvider = "Admob";
    /**
     * While no interstitial has been shown in this process, onExitClicked backdates lastAdTime so
     * that an ad can show on exit.
     */
    private boolean adShownThisSession = false;


    // App Global Resources
    public static int notificationId = 504100;
    public static int shareRequestCode = 504101;
    public ResourceHelper primaryResourceHelper, secondaryResourceHelper;
    public String language = "Unknown";
    public String localeLanguage = "Unknown";
    /**
     * Compared with the stored lastOpenedVersionCode in onCreate. The stored value only moves up
     * to this number.
     */
    public int defaultVersionCode = 1; // Please Set This for Every Update
    public int lastOpenedVersionCode = 0;

    /**
     * One entry per deck position, 0 to 7, and null means the slot is empty.
     * loadDeckSlotsFromPrefs fills it in onCreate before the analyzer screen is created.
     */
    public Card[] deckSlots = new Card[8];
    public int screenWidth = 0;
    public int screenHeight = 0;
    /**
     * Set by shareDeckImage(true) and cleared by onActivityResult. The ad switch-off there acts
     * only while this is true.
     */
    public boolean awaitingShareResult = false;
    public long shareStartTime = 0;
    /**
     * maybeShowInterstitialAd shows nothing while this is true. No code in this class sets it.
     */
    public boolean adPaused = false;
    public boolean themeEnabled = true;

    // Values saved in SharedPreferences
    public int appOpenCount = 0;
    public int exitClickCount = 0;
    public int totalResultCount = 0;
    public int deckSaveCount = 0;
    public boolean canShowShortcutIcon = true;
    public boolean showShortcutIcon = true;
    public boolean highExportQuality = true;
    public boolean showInstructions = true;
    public boolean ratingRequestAvailable = true;
    public boolean shareRequestAvailable = true;
    public boolean adDisplayEnabled = true;


    /**
     * Static, so it can run from any Context. With no activity fields to read, it takes the
     * language straight from preferences, where "Unknown" stands for no choice made. Tapping the
     * notification opens this activity, and the notification stays after the tap because
     * auto-cancel is off.
     */
    public static void postReminderNotification(Context context)
    {
        NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The old notification is cleared first, so repeated calls leave only one visible.
        nm.cancel(notificationId);
        Intent notificationIntent = new Intent(context, MainActivity.class);
        // FLAG_CANCEL_CURRENT drops any earlier PendingIntent with this request code before a new
        // one is made.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        Resources res = context.getResources();
        Notification.Builder builder = new Notification.Builder(context);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String language = prefs.getString(languagePrefKey, "Unknown");

        builder.setContentIntent(pendingIntent)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(res, R.mipmap.ic_launcher))
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(false)
                .setContentTitle(LocalizedText.appName(language))
                .setContentText(LocalizedText.notificationText(language))
                .setPriority(Notification.PRIORITY_MAX);

        Notification notification = builder.build();
        nm.notify(notificationId, notification);
    }


    // Private function

    private void loadAdMobInterstitial()
    {
        // The same test devices as the banner request. The null check matters because onCreate
        // creates the interstitial object after the banner setup. This runs at startup, after each
        // AdMob interstitial closes, and when one was wanted but not ready.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(testDeviceHashOne)
                .addTestDevice(testDeviceHashTwo)
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .build();
        if (adMobInterstitialAd != null)
        {
            adMobInterstitialAd.loadAd(adRequest);
        }
    }


    // Public functions

    // Background image save
    public void saveBackgroundImage()
    {
        // The folder is created if missing, and the file name depends on the current language, so
        // each language keeps its own image. When the file already exists, nothing is decoded or
        // written.
        File sd = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "/HelperApps/Clash Royale Helper");
        sd.mkdirs();
        File imageFile = new File(sd, LocalizedImages.shareImageFileName(language));
        if(!imageFile.exists())
        {
            Bitmap image = BitmapFactory.decodeResource(getResources(), LocalizedImages.shareImageResId(language));
            // The image is always stretched to 1024x600, whatever the size of the resource bitmap.
            image = Bitmap.createScaledBitmap(image, 1024, 600, true);

            try (FileOutputStream bitmapOutputStream = new FileOutputStream(imageFile))
            {
                // PNG is lossless, so the quality argument of 100 has no effect here.
                image.compress(Bitmap.CompressFormat.PNG, 100, bitmapOutputStream);

                bitmapOutputStream.flush();
            }
            catch (Exception e)
            {
                // A partly written file is removed so the next call writes it again. On failure no
                // file exists, but shareDeckImage still sends the URI.
                imageFile.delete();
                e.printStackTrace();
            }
        }
    }

    // Send feedback mail function
    public void sendFeedback()
    {
        // With ACTION_SENDTO and a bare mailto: URI, only email apps can handle the intent. The
        // recipient and a subject that includes the app name are sent as extras.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[] {"feedback@mail.example"});
        intent.putExtra(Intent.EXTRA_SUBJECT, LocalizedText.feedbackSubject(language, LocalizedText.appName(language)));
        try
        {
            // If no app can take the intent, ActivityNotFoundException is thrown, and the catch
            // below shows a localized toast instead.
            startActivity(Intent.createChooser(intent, "Send Feedback"));
        }
        catch (ActivityNotFoundException ex)
        {
            Toast.makeText(MainActivity.this, LocalizedText.noEmailAppMessage(language), Toast.LENGTH_SHORT).show();
        }
    }

    // Open Google Play app rating page
    public void rateApp()
    {
        try
        {
            // The market: scheme opens this package's page in a store app. If none is installed,
            // the catch shows a toast and opens no browser fallback.
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
        catch (ActivityNotFoundException anfe)
        {
            Toast.makeText(this, LocalizedText.noMarketAppMessage(language), Toast.LENGTH_LONG).show();
        }
    }

    // Try ad availability, mark display time and return true if Ad is available
    public boolean tryAcquireAdSlot()
    {
        // Rate limit for ads, persisted across launches. The method returns true when the current
        // time is past the stored break time. It then records the grant by shifting a 14-entry
        // timestamp history, so a granted slot is used up even if no ad is ready. onCreate calls
        // it once before loading a banner, and maybeShowInterstitialAd calls it before each
        // interstitial.
        boolean adValid = false;

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        long adDisplayBreak = prefs.getLong("AdDisplayBreak", 0);
        long lastOpenTime_1 = prefs.getLong("LastOpenTime_1", 0);
        long lastOpenTime_2 = prefs.getLong("LastOpenTime_2", 0);
        long lastOpenTime_3 = prefs.getLong("LastOpenTime_3", 0);
        long lastOpenTime_4 = prefs.getLong("LastOpenTime_4", 0);
        long lastOpenTime_5 = prefs.getLong("LastOpenTime_5", 0);
        long lastOpenTime_6 = prefs.getLong("LastOpenTime_6", 0);
        long lastOpenTime_7 = prefs.getLong("LastOpenTime_7", 0);
        long lastOpenTime_8 = prefs.getLong("LastOpenTime_8", 0);
        long lastOpenTime_9 = prefs.getLong("LastOpenTime_9", 0);
        long lastOpenTime_10 = prefs.getLong("LastOpenTime_10", 0);
        long lastOpenTime_11 = prefs.getLong("LastOpenTime_11", 0);
        long lastOpenTime_12 = prefs.getLong("LastOpenTime_12", 0);
        long lastOpenTime_13 = prefs.getLong("LastOpenTime_13", 0);
        long lastOpenTime_14 = prefs.getLong("LastOpenTime_14", 0);

        // The break starts at 0, so the first call on a fresh install always grants a slot.
        if (System.currentTimeMillis() > adDisplayBreak)
        {
            adValid = true;

            // If the burst check below does not fire, the old break, which is already past, is
            // written back. The next call then also grants a slot.
            long nextAvailableTime = adDisplayBreak;
            long currentTime = System.currentTimeMillis();
            // Before the shift, LastOpenTime_7 is the seventh most recent grant. Example: after
            // grants at 0, 30, 60, 90, 120, 150 and 180 s, a call at 210 s finds 210000 - 0 <
            // 280000, so the break becomes 210 s + 360 s = 570 s and no slot is given until then.
            if(currentTime - lastOpenTime_7 < 280000)
            {
                nextAvailableTime = currentTime + 360000; // 6 minutes
            }

            // shift the open time history by one slot
            SharedPreferences.Editor editor = prefs.edit();
            // Every entry moves one place older, and the newest takes the current time.
            // LastOpenTime_15 is written but never read by this method. commit writes to disk
            // before returning, so the next launch sees the history.
            editor.putLong("AdDisplayBreak", nextAvailableTime);
            editor.putLong("LastOpenTime_15", lastOpenTime_14);
            editor.putLong("LastOpenTime_14", lastOpenTime_13);
            editor.putLong("LastOpenTime_13", lastOpenTime_12);
            editor.putLong("LastOpenTime_12", lastOpenTime_11);
            editor.putLong("LastOpenTime_11", lastOpenTime_10);
            editor.putLong("LastOpenTime_10", lastOpenTime_9);
            editor.putLong("LastOpenTime_9", lastOpenTime_8);
            editor.putLong("LastOpenTime_8", lastOpenTime_7);
            editor.putLong("LastOpenTime_7", lastOpenTime_6);
            editor.putLong("LastOpenTime_6", lastOpenTime_5);
            editor.putLong("LastOpenTime_5", lastOpenTime_4);
            editor.putLong("LastOpenTime_4", lastOpenTime_3);
            editor.putLong("LastOpenTime_3", lastOpenTime_2);
            editor.putLong("LastOpenTime_2", lastOpenTime_1);
            editor.putLong("LastOpenTime_1", currentTime);
            editor.commit();
        }

        return adValid;
    }

    /**
     * Clears the reminder posted by postReminderNotification, because both use notificationId.
     */
    public void cancelReminderNotification()
    {
        NotificationManager nm = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        nm.cancel(notificationId);
    }

    public void loadFacebookBanner()
    {
        // A new banner view is added to the container on every call. The caller decides when this
        // runs: onCreate, or the AdMob error fallback.
        facebookBannerAd = new com.facebook.ads.AdView(this, facebookBannerPlacementId, AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = (LinearLayout)findViewById(R.id.facebook_banner_container);
        adContainer.addView(facebookBannerAd);
        facebookBannerAd.setAdListener(new AdListener()
        {
            @Override
            public void onAdLoaded(Ad ad)
            {
                // getHeight is in pixels, so it compares directly with adHeightLimit, which is in
                // pixels too.
                int bannerHeight = facebookBannerAd.getHeight();
                // remove the banner if it's too large
                if (bannerHeight > adHeightLimit && facebookBannerAd != null)
                {
                    facebookBannerAd.destroy();
                }
            }

            @Override
            public void onError(Ad ad, AdError adError)
            {
                // Falls back to AdMob only when this provider was the first choice. When this
                // banner was itself a fallback from AdMob, adProvider is "Admob", so the chain
                // stops here.
                if(adProvider.equals("Facebook"))
                {
                    loadAdMobBanner();
                }
            }

            @Override
            public void onLoggingImpression(Ad ad)
            {
            }

            @Override
            public void onAdClicked(Ad ad)
            {
            }

        });

        // The test devices are registered before loadAd so that they apply to this request.
        AdSettings.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
        AdSettings.addTestDevice(testDeviceHashTwo);
        AdSettings.addTestDevice(testDeviceHashOne);
        facebookBannerAd.loadAd();
    }

    // Apply font relative to standard size (30)
    public void applyFontScaled(TextView textView, float size)
    {
        // The font is loaded from assets again on every call.
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/supercell_magic_0.ttf");
        textView.setTypeface(font);
        // After this call, getTextSize gives the pixel size of 30 sp, so autoSize is 1 /
        // scaledDensity. Example: with a scaled density of 3, 30 sp is 90 px, autoSize is 1/3, and
        // size 30 becomes 10 sp, which is 30 px. The size argument therefore ends up as pixels,
        // whatever the user's font scale.
        textView.setTextSize(30);
        float autoSize = 30 / textView.getTextSize();
        textView.setTextSize(size * autoSize);
    }

    public void showMoreApps(String mode)
    {
        // The mode is passed as the "Mode" argument; onExitClicked uses "Exit". Because of the
        // back stack entry, a back press pops the popup through onBackPressed.
        Bundle data = new Bundle();
        data.putString("Mode", mode);
        MoreAppsFragment maf = new MoreAppsFragment();
        maf.setArguments(data);
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.add(R.id.fl_fragment_more_apps, maf, "MoreAppsFragment");
        ft.addToBackStack("MoreAppsBackStack");
        ft.commit();
    }

    public void showCardSelection(String mode, int cardNumber)
    {
        // Passes both the mode and the slot number as arguments. The fragment is added over the
        // current screen and goes on the back stack, so back closes it.
        Bundle data = new Bundle();
        data.putString("Mode", mode);
        data.putInt("CardNumber", cardNumber);
        CardSelectionFragment csf = new CardSelectionFragment();
        csf.setArguments(data);
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.add(R.id.fl_fragment_card_selection, csf, "CardSelectionFragment");
        ft.addToBackStack("CardSelectionBackStack");
        ft.commit();
    }

    public void shareDeckImage(boolean withResult)
    {
        // Makes sure the localized share image exists before the intent refers to it by file URI.
        saveBackgroundImage();

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_SUBJECT, LocalizedText.shareAppText(language));
        // The send text is the localized share message followed by the store page link.
        intent.putExtra(Intent.EXTRA_TEXT, LocalizedText.shareAppText(language) + "\n\nhttps://play.google.com/store/apps/details?id=com.example.nxdeckanalyzer");
        intent.setType("image/png");
        // The path is built from the same folder and file name that saveBackgroundImage writes.
        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///sdcard/HelperApps/Clash Royale Helper/" + LocalizedImages.shareImageFileName(language)));

        // With a result, onActivityResult later measures how long the user stayed in the share
        // target, counting from shareStartTime.
        if(withResult)
        {
            awaitingShareResult = true;
            shareStartTime = System.currentTimeMillis();
            startActivityForResult(intent, shareRequestCode);
        }
        else
        {
            startActivity(intent);
        }
    }

    public void shareDeckAsImage(Card [] deck)
    {
        // The deck view is drawn on a 1000x600 bitmap over a white background. The file MyDeck.png
        // is overwritten on each share. The send intent is inside the try block, so it starts only
        // if the file was written without an exception.
        DeckImageView deckImage = new DeckImageView(MainActivity.this, 1000, 600, deck);
        Bitmap b = Bitmap.createBitmap(1000, 600, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(Color.WHITE);
        deckImage.draw(c);
        try
        {
            File root = Environment.getExternalStorageDirectory();
            File sd = new File(root.getAbsolutePath(), "/HelperApps/Clash Royale Helper");
            sd.mkdirs();
            File imageFile = new File(sd, "MyDeck.png");
            try (FileOutputStream bitmapOutputStream = new FileOutputStream(imageFile))
            {
                b.compress(Bitmap.CompressFormat.PNG, 100, bitmapOutputStream);
                bitmapOutputStream.flush();
            }
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_SUBJECT, LocalizedText.shareDeckText(language));
            intent.putExtra(Intent.EXTRA_TEXT, LocalizedText.shareDeckText(language));
            intent.setType("image/png");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///sdcard/HelperApps/Clash Royale Helper/MyDeck.png"));
            startActivity(intent);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void saveDeckToLibrary(Card [] deck, String deckName)
    {
        // The name comes from the current time in milliseconds, so two saves in the same
        // millisecond would write to the same file.
        String fileName = "Deck-" + System.currentTimeMillis();

        try
        {
            File root = Environment.getExternalStorageDirectory();
            File sd = new File(root.getAbsolutePath(), "/HelperApps/Clash Royale Helper/Deck Library");
            sd.mkdirs();
            File saveFile = new File(sd, fileName);

            // The deck must hold 8 non-null cards. A shorter array or a null card throws an
            // exception that the catch below prints. In that case no file is written, and
            // onDeckSaved and the toast are skipped.
            Card card1 = deck[0];
            Card card2 = deck[1];
            Card card3 = deck[2];
            Card card4 = deck[3];
            Card card5 = deck[4];
            Card card6 = deck[5];
            Card card7 = deck[6];
            Card card8 = deck[7];

            // Get deck save time in required format
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd hh:mmaa");
            String dateTime = df.format(new Date(System.currentTimeMillis()));
            dateTime = (dateTime == null)?"":dateTime;

            // Layout read back by loadDeckFromLibrary: index 0 is the deck name, 1 to 8 are
            // "name-level" for each slot in order, and 9 is the save time.
            ArrayList deckEntries = new ArrayList();
            deckEntries.add(deckName);
            // loadDeckFromLibrary splits at the first "-", so a card name that contains "-" cannot
            // be read back. Example: "A-B-3" gives the level text "B-3", and that load fails.
            deckEntries.add(card1.name + "-" + card1.level);
            deckEntries.add(card2.name + "-" + card2.level);
            deckEntries.add(card3.name + "-" + card3.level);
            deckEntries.add(card4.name + "-" + card4.level);
            deckEntries.add(card5.name + "-" + card5.level);
            deckEntries.add(card6.name + "-" + card6.level);
            deckEntries.add(card7.name + "-" + card7.level);
            deckEntries.add(card8.name + "-" + card8.level);
            deckEntries.add(dateTime);

            try (FileOutputStream stream = new FileOutputStream(saveFile);
                 ObjectOutputStream objectStream = new ObjectOutputStream(stream))
            {
                // Only Strings and an ArrayList are written, which are the two classes
                // readDeckFile accepts when reading.
                objectStream.writeObject(deckEntries);
            }

            // Runs only after the file stream closes without an exception, so the save count grows
            // only for completed writes.
            onDeckSaved();
            Toast.makeText(this, LocalizedText.deckSavedMessage(language), Toast.LENGTH_SHORT).show();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Reads a deck file that saveDeckToLibrary wrote, in the layout that loadDeckFromLibrary
     * describes.
     */
    public ArrayList readDeckFile(File f) throws IOException, ClassNotFoundException
    {
        // Both streams are closed by try-with-resources, even when resolveClass or readObject
        // throws.
        try (FileInputStream stream = new FileInputStream(f);
             ObjectInputStream objectStream = new ObjectInputStream(stream)
        {
            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException
            {
                // Only ArrayList and String may be deserialized. Any other class in the file
                // aborts the read with InvalidClassException, which loadDeckFromLibrary catches
                // and answers with a null result.
                String name = desc.getName();
                if (!name.equals(ArrayList.class.getName()) && !name.equals(String.class.getName()))
                {
                    throw new InvalidClassException(name, "Unexpected class in deck file");
                }
                return super.resolveClass(desc);
            }
        })
        {
            // The top-level object must be the list. A file whose root is a lone String passes
            // resolveClass but throws ClassCastException here, and the caller turns that into a
            // null result.
            return (ArrayList) objectStream.readObject();
        }
    }

    /**
     * Returns a full array of 8 cards or null, never a partial one. Any failure sets the result to
     * null: a missing file, a rejected class, a list shorter than 9 entries, a bad level or an
     * exception from Card.create. Entries 0 and 9, the name and the date, are skipped.
     */
    public Card [] loadDeckFromLibrary(File f)
    {
        Card [] loadedCards = null;

        try
        {
            ArrayList deckEntries = readDeckFile(f);

            String cardString;
            String levelString;
            loadedCards = new Card[8];

            for (int i = 1; i < 9; i ++)
            {
                // Exclude first line and date
                cardString = (String) deckEntries.get(i);

                // Example: "Name-9" puts the divider at 4, so the level text is "9" and the card
                // text is "Name". An entry with no "-" gives index -1, so the whole string is
                // parsed as the level and fails.
                int dividerIndex = cardString.indexOf("-");

                // level
                levelString = cardString.substring(dividerIndex + 1);
                // Integer.valueOf accepts only a decimal integer. Anything else throws
                // NumberFormatException, and the catch below turns it into a null result.
                int level = Integer.valueOf(levelString);

                // which card
                cardString = cardString.substring(0, dividerIndex);

                loadedCards[i - 1] = Card.create(cardString, level);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            loadedCards = null;
        }

        return loadedCards;
    }

    public void loadAdMobBanner()
    {
        // Unlike the other provider's banner, this view comes from the layout rather than being
        // created in code.
        bannerAdView = (AdView)findViewById(R.id.ad_view);

        bannerAdView.setAdListener(new com.google.android.gms.ads.AdListener()
        {
            @Override
            public void onAdFailedToLoad(int errorCode)
            {
                // The mirror of the other provider's fallback: the other banner is tried only when
                // AdMob was the first choice, so the two never call each other in a loop.
                if(adProvider.equals("Admob"))
                {
                    loadFacebookBanner();
                }
            }

            @Override
            public void onAdLoaded()
            {
                super.onAdLoaded();

                // The same height check as the other banner: a banner taller than adHeightLimit
                // pixels is destroyed after it loads.
                int bannerHeight = bannerAdView.getHeight();
                // remove the banner if it's too large
                if (bannerHeight > adHeightLimit && bannerAdView != null)
                {
                    bannerAdView.destroy();
                }
            }
        });

        // Initiate a generic request to load it with an ad
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(testDeviceHashOne)
                .addTestDevice(testDeviceHashTwo)
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .build();
        bannerAdView.loadAd(adRequest);
    }

    /**
     * The gates run in order: the interval since lastAdTime, the pause flag, the ads setting, then
     * the persisted slot. The slot check comes last because it records a grant. At most one
     * interstitial shows per call, and the other provider's interstitial is preferred. A call made
     * before onCreate has created the interstitials would hit a null.
     */
    public void maybeShowInterstitialAd()
    {
        // Display a full-screen ad if opened for a while and the time is valid
        if (System.currentTimeMillis() - lastAdTime > adIntervalMillis && adPaused == false && adDisplayEnabled)
        {
            // Check an ad time slot is free and acquired
            boolean adAvailable = tryAcquireAdSlot();
            if (adAvailable)
            {
                if(facebookInterstitialAd.isAdLoaded())
                {
                    facebookInterstitialAd.show();
                    lastAdTime = System.currentTimeMillis();
                    adShownThisSession = true;
                }
                else if(adMobInterstitialAd != null)
                {
                    // While AdMob is tried, another load of the other provider's interstitial is
                    // requested for the next chance.
                    facebookInterstitialAd.loadAd();
                    if(adMobInterstitialAd.isLoaded())
                    {
                        adMobInterstitialAd.show();
                        lastAdTime = System.currentTimeMillis();
                        adShownThisSession = true;
                    }
                    else
                    {
                        // If no ad was ready, the slot is used up without a display, and
                        // lastAdTime is left unchanged, so the next call can try again right away.
                        loadAdMobInterstitial();
                    }
                }
            }
        }
    }


    // Save preference
    public void saveLanguage()
    {
        // Each save method below writes one field to the default preferences and uses commit, so
        // the value is on disk when the method returns. The callers change the field first and
        // then call its save method.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(languagePrefKey, language);
        editor.commit();
    }

    public void saveLastVersionCode()
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(lastVersionCodePrefKey, lastOpenedVersionCode);
        editor.commit();
    }

    public void saveShareRequestAvailable()
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(shareRequestAvailablePrefKey, shareRequestAvailable);
        editor.commit();
    }

    public void saveRatingRequestAvailable()
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(ratingRequestAvailablePrefKey, ratingRequestAvailable);
        editor.commit();
    }

    public void saveAdDisplayEnabled()
    {
        // getBaseContext has the same package name, so it reaches the same default preferences
        // file as this.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(adDisplayPrefKey, adDisplayEnabled);
        editor.commit();
    }

    public void saveShortcutIconEnabled()
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(canShowShortcutIconPrefKey, canShowShortcutIcon);
        editor.commit();
    }


    // Events when some points are reached

    public void onResultCounted()
    {
        // The count is persisted before deciding, so a restart does not repeat a milestone. At
        // most one of three actions follows: a rating request, a share request or an interstitial.
        // The rating request needs at least a second app open. The two milestone sets share no
        // number. At a milestone whose prompt is turned off, the call falls through to the
        // interstitial.
        totalResultCount ++;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(totalResultCountPrefKey, totalResultCount);
        editor.commit();

        // show rating or share request
        if(ratingRequestAvailable && appOpenCount > 1 && (totalResultCount == 12 || totalResultCount == 30 || totalResultCount == 56 || totalResultCount == 90 || totalResultCount == 132 || totalResultCount == 180))
        {
            showRatingRequest();
        }
        else if(shareRequestAvailable && appOpenCount > 0 && (totalResultCount == 6 || totalResultCount == 20 || totalResultCount == 42 || totalResultCount == 72 || totalResultCount == 110 || totalResultCount == 154))
        {
            showShareRequest();
        }
        else
        {
            maybeShowInterstitialAd();
        }
    }

    public void onAppOpened()
    {
        // onCreate calls this after localeLanguage is set, which the first-open branch below
        // depends on.
        appOpenCount ++;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(appOpenCountPrefKey, appOpenCount);
        editor.commit();

        if(appOpenCount == 1)
        {
            // Language selection appears only when the device language is one of those mapped in
            // onCreate. Otherwise only the welcome screen shows. Both are added in separate
            // containers, and only the language screen goes on the back stack.
            if(!localeLanguage.equals("Unknown"))
            {
                showLanguageSelection();
            }
            showWelcome();
        }
    }

    public void onExitClicked()
    {
        // The count is persisted before checking for a milestone.
        exitClickCount++;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(exitClickCountPrefKey, exitClickCount);
        editor.commit();

        // On these counts, the more-apps popup in "Exit" mode takes the place of an interstitial.
        if(exitClickCount == 1 || exitClickCount == 10 || exitClickCount == 25 || exitClickCount == 45 || exitClickCount == 70 || exitClickCount == 100 || exitClickCount == 140)
        {
            showMoreApps("Exit");
        }
        else
        {
            if(adShownThisSession == false)
            {
                // A time 60 s in the past is later than both intervals of 35 s and 50 s, so the
                // interval gate passes. Example: with no ad yet this session, the exit click goes
                // straight on to the slot check.
                lastAdTime = System.currentTimeMillis() - 60 * 1000;
            }
            maybeShowInterstitialAd();
        }
    }

    public void onDeckSaved()
    {
        // Called by saveDeckToLibrary after a completed write.
        deckSaveCount ++;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(deckSaveCountPrefKey, deckSaveCount);
        editor.commit();
    }


    // Fragments
    // fragment events

    public void showDeckAnalyzer()
    {
        // replace with no back stack makes this the base screen. With an empty back stack, the
        // back key reaches the exit confirmation in onKeyDown instead of popping it.
        DeckAnalyzerFragment fragment = new DeckAnalyzerFragment();

        FragmentTransaction tx = getFragmentManager().beginTransaction();
        tx.replace(R.id.fl_fragment_content, fragment, "DeckAnalyzerFragment");
        tx.commit();
    }

    public void showMenu()
    {
        // The tag lookup keeps a second menu from being added while one is shown. The menu has no
        // back stack entry, so onKeyDown closes it through closeMenu.
        MenuFragment fragment = (MenuFragment)getFragmentManager().findFragmentByTag("MenuFragment");

        if(fragment == null)
        {
            fragment = new MenuFragment();

            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.add(R.id.fl_fragment_menu, fragment, "MenuFragment");
            ft.commit();
        }
    }


    // Button OnClicks

    public void onClick_Menu(View view)
    {
        // Has the public void (View) signature that a layout android:onClick attribute needs.
        showMenu();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // measure screen size
        final Resources resources = this.getResources();
        // Both sizes are in pixels for the orientation at startup. They are set only here.
        screenWidth = resources.getDisplayMetrics().widthPixels;
        screenHeight = resources.getDisplayMetrics().heightPixels;
        adHeightLimit = screenHeight * 205 / 1920;

        // Load shared preferences
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

        // Get preferred language
        language = prefs.getString(languagePrefKey, "Unknown");
        lastOpenedVersionCode = prefs.getInt(lastVersionCodePrefKey, 0);
        appOpenCount = prefs.getInt(appOpenCountPrefKey, 0);
        exitClickCount = prefs.getInt(exitClickCountPrefKey, 0);
        totalResultCount = prefs.getInt(totalResultCountPrefKey, 0);
        deckSaveCount = prefs.getInt(deckSaveCountPrefKey, 0);
        canShowShortcutIcon = prefs.getBoolean(canShowShortcutIconPrefKey, true);
        showShortcutIcon = prefs.getBoolean(showShortcutIconPrefKey, true);
        highExportQuality = prefs.getBoolean(highExportQualityPrefKey, true);
        showInstructions = prefs.getBoolean(showInstructionsPrefKey, true);
        ratingRequestAvailable = prefs.getBoolean(ratingRequestAvailablePrefKey, true);
        shareRequestAvailable = prefs.getBoolean(shareRequestAvailablePrefKey, true);
        adDisplayEnabled = prefs.getBoolean(adDisplayPrefKey, true);

        // Determine locale language
        String locale = Locale.getDefault().getLanguage();
        if(locale.equals("en"))
        {
            localeLanguage = "English";
        }
        else if(locale.equals("es"))
        {
            localeLanguage = "Spanish";
        }
        else if(locale.equals("it"))
        {
            localeLanguage = "Italian";
        }
        else if(locale.equals("fr"))
        {
            localeLanguage = "French";
        }
        else if(locale.equals("de"))
        {
            localeLanguage = "German";
        }
        else if(locale.equals("pt"))
        {
            localeLanguage = "Portuguese";
        }
        else if(locale.equals("ru"))
        {
            localeLanguage = "Russian";
        }
        else if(locale.equals("zh"))
        {
            localeLanguage = "ChineseSimplify";
        }

        // Must follow the preference load, so that the open count continues from the stored value,
        // and the locale mapping.
        onAppOpened();

        // Things happen after updates
        if(lastOpenedVersionCode == 0)
        {
            lastOpenedVersionCode = defaultVersionCode;
            saveLastVersionCode();
        }
        else if(lastOpenedVersionCode < defaultVersionCode)
        {
            lastOpenedVersionCode = defaultVersionCode;
            saveLastVersionCode();
        }

        // Load last deck slot
        loadDeckSlotsFromPrefs();

        // Start on DeckAnalyzerFragment
        showDeckAnalyzer();

        // Post the shortcut notification after the given date
        Calendar calendar = Calendar.getInstance();
        // Calendar months start at 0, hence the + 1. year, month and day are read again below to
        // choose the ad provider and the first ad delay.
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        if((year == 2017 && month == 11 && day >= 18) || (year == 2017 && month == 12) || year >= 2018)
        {
            // Needs both the user setting and the stored flag. While the post runs, the stored
            // flag is false; any Exception or Error from the post is swallowed, and the flag is
            // then restored to true.
            if(showShortcutIcon && canShowShortcutIcon)
            {
                canShowShortcutIcon = false;
                saveShortcutIconEnabled();
                try
                {
                    postReminderNotification(MainActivity.this);
                }
                catch (Exception | Error e)
                {

                }
                canShowShortcutIcon = true;
                saveShortcutIconEnabled();
            }
        }
        else
        {
            adIntervalMillis = 50 * 1000;
        }

        // mobile ads setup
        if (adDisplayEnabled && tryAcquireAdSlot())
        {
            // Pick an ad provider and determine last ad time
            if(year == 2017 && month <= 12)
            {
                // During the checked year, the provider alternates with the open count: an even
                // count gives AdMob and an odd count the other provider.
                if (appOpenCount % 2 == 0)
                {
                    adProvider = "Admob";
                }
                else
                {
                    adProvider = "Facebook";
                }
            }
            else
            {
                adProvider = "Admob";
            }
            if(year == 2017 && month == 11 && day <= 18)
            {
                lastAdTime = System.currentTimeMillis();
            }
            else
            {
                // Backdating by 25 s means that, with the 35 s interval, the first interstitial
                // can show about 10 s after launch.
                lastAdTime = System.currentTimeMillis() - 25000;
            }

            // load the banner ad
            com.google.android.gms.ads.MobileAds.initialize(this, adMobAppId);
            if(adProvider.equals("Admob"))
            {
                loadAdMobBanner();
            }
            else
            {
                loadFacebookBanner();
            }
        }

        // Both interstitials are created and loaded on every launch, even when ads are off.
        // maybeShowInterstitialAd then checks the setting before showing one.
        adMobInterstitialAd = new InterstitialAd(this);
        adMobInterstitialAd.setAdUnitId(adMobInterstitialUnitId);
        adMobInterstitialAd.setAdListener(new com.google.android.gms.ads.AdListener()
        {
            @Override
            public void onAdClosed()
            {
                // Once an interstitial closes, a new one is requested, so one can be ready for the
                // next call.
                loadAdMobInterstitial();
            }
        });
        loadAdMobInterstitial();

        facebookInterstitialAd = new com.facebook.ads.InterstitialAd(this, facebookInterstitialPlacementId);
        facebookInterstitialAd.setAdListener(new InterstitialAdListener()
        {
            @Override
            public void onError(Ad ad, AdError adError)
            {
            }

            @Override
            public void onAdLoaded(Ad ad)
            {
            }

            @Override
            public void onAdClicked(Ad ad)
            {
            }

            @Override
            public void onLoggingImpression(Ad ad)
            {
            }

            @Override
            public void onInterstitialDisplayed(Ad ad)
            {
            }

            @Override
            public void onInterstitialDismissed(Ad ad)
            {
                // The other provider's interstitial is reloaded after it is dismissed, unless a
                // load has already finished.
                if(facebookInterstitialAd != null && facebookInterstitialAd.isAdLoaded() == false)
                {
                    facebookInterstitialAd.loadAd();
                }
            }
        });
        AdSettings.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
        AdSettings.addTestDevice(testDeviceHashTwo);
        AdSettings.addTestDevice(testDeviceHashOne);
        facebookInterstitialAd.loadAd();
    }

    @Override
    public void onDestroy()
    {
        // Releases the ad views created in this activity. The AdMob interstitial is not destroyed
        // here.
        if (bannerAdView != null)
        {
            bannerAdView.destroy();
        }
        if(facebookBannerAd != null)
        {
            facebookBannerAd.destroy();
        }
        if(facebookInterstitialAd != null)
        {
            facebookInterstitialAd.destroy();
        }

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // exit or return when the back button is pressed
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            // The checks run in priority order. An analysis result with no save, export or
            // exporting popup above it handles back itself. Exporting, processing and the welcome
            // screen swallow back. An open menu closes. With an empty back stack, the exit
            // confirmation shows and the exit count rises. Anything else goes to super, and
            // onBackPressed then pops the top popup.
            try
            {
                FragmentManager fm = getFragmentManager();
                int backStackEntryCount = fm.getBackStackEntryCount();
                MenuFragment mf = (MenuFragment)fm.findFragmentByTag("MenuFragment");
                WelcomeFragment wef = (WelcomeFragment)fm.findFragmentByTag("WelcomeFragment");
                ProcessingFragment psf = (ProcessingFragment)fm.findFragmentByTag("ProcessingFragment");
                SavePopupFragment spf = (SavePopupFragment)fm.findFragmentByTag("SavePopupFragment");
                ExportPopupFragment epf = (ExportPopupFragment)fm.findFragmentByTag("ExportPopupFragment");
                ExportingFragment eif = (ExportingFragment)fm.findFragmentByTag("ExportingFragment");
                AnalyzeResultFragment arf = (AnalyzeResultFragment)fm.findFragmentByTag("AnalyzeResultFragment");

                // The save and export popups come first, so back closes them through the back
                // stack before the result screen sees the key.
                if(spf == null && epf == null && eif == null && arf != null)
                {
                    arf.handleBackPressed();
                    return false;
                }
                else if(eif != null)
                {
                    return false;
                }
                else if(psf != null)
                {
                    return false;
                }
                else if (mf != null)
                {
                    mf.closeMenu();
                    return false;
                }
                else if(wef != null)
                {
                    return false;
                }
                else if (backStackEntryCount == 0)
                {
                    // The confirmation goes on the back stack, so the next back press pops it
                    // instead of showing it again.
                    showExitConfirmation();
                    onExitClicked();
                    return false;
                }
            }
            catch (Exception err)
            {
                // Exceptions such as a failed fragment cast are printed, and the key then falls
                // through to the default handling.
                err.printStackTrace();
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed()
    {
        // The default handling that onKeyDown falls through to: a popup on the back stack closes.
        // Done here because not every host's Activity pops the fragment back stack itself.
        if (!getFragmentManager().popBackStackImmediate())
        {
            super.onBackPressed();
        }
    }

    @Override
    public void onPause()
    {
        // Only the AdMob banner has pause and resume here, and it is paused before super.onPause.
        if (bannerAdView != null)
        {
            bannerAdView.pause();
        }

        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        if (bannerAdView != null)
        {
            bannerAdView.resume();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // resultCode is ignored; only the time spent away counts. Example: coming back 8 s after
        // shareDeckImage(true) turns ads off and saves that, while coming back after 3 s changes
        // nothing.
        if (requestCode == MainActivity.shareRequestCode)
        {
            if(awaitingShareResult)
            {
                if(System.currentTimeMillis() - shareStartTime > 6500)
                {
                    int year = Calendar.getInstance().get(Calendar.YEAR);
                    int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
                    int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
                    boolean isNotInFreePeriod = year >= 2016 && month >= 1 && month <= 12;

                    if(isNotInFreePeriod && adDisplayEnabled)
                    {
                        adDisplayEnabled = false;
                        saveAdDisplayEnabled();
                        if (bannerAdView != null)
                        {
                            // The banner is destroyed at once. Interstitials then stop too,
                            // because maybeShowInterstitialAd checks adDisplayEnabled.
                            bannerAdView.destroy();
                        }
                    }
                }
            }
            awaitingShareResult = false;
        }
    }


    // ===== Fragments =====

    // Popup fragment events

    public void showWelcome()
    {
        // No back stack entry: onKeyDown swallows back while this fragment is present, so this
        // activity never closes it through the back key.
        WelcomeFragment fragment = new WelcomeFragment();

        FragmentTransaction tx = getFragmentManager().beginTransaction();
        tx.add(R.id.fl_fragment_welcome, fragment, "WelcomeFragment");
        tx.commit();
    }

    // Library popup
    public void showLibraryPopup()
    {
        // The back stack entry lets a back press close the library popup through onBackPressed.
        LibraryPopupFragment fragment = new LibraryPopupFragment();

        FragmentTransaction tx = getFragmentManager().beginTransaction();
        tx.add(R.id.fl_fragment_library_popup, fragment, "LibraryPopupFragment");
        tx.addToBackStack("LibraryPopupBackStack");
        tx.commit();
    }

    // Settings popup
    public void showSettings()
    {
        SettingsFragment fragment = new SettingsFragment();

        FragmentTransaction tx = getFragmentManager().beginTransaction();
        tx.add(R.id.fl_fragment_settings, fragment, "SettingsFragment");
        tx.addToBackStack("SettingsBackStack");
        tx.commit();
    }

    // About us popup
    public void showAboutUs()
    {
        AboutUsFragment fragment = new AboutUsFragment();

        FragmentTransaction tx = getFragmentManager().beginTransaction();
        tx.add(R.id.fl_fragment_about_us, fragment, "AboutUsFragment");
        tx.addToBackStack("AboutUsBackStack");
        tx.commit();
    }

    public void showRatingRequest()
    {
        RatingRequestFragment fragment = new RatingRequestFragment();

        FragmentTransaction tx = getFragmentManager().beginTransaction();
        // Called from onResultCounted at the rating milestones.
        tx.add(R.id.fl_fragment_rating_request, fragment, "RatingRequestFragment");
        tx.addToBackStack("RatingRequestBackStack");
        tx.commit();
    }

    public void showShareRequest()
    {
        ShareRequestFragment fragment = new ShareRequestFragment();

        FragmentTransaction tx = getFragmentManager().beginTransaction();
        // The share request and its simple variant use the same container but different tags.
        tx.add(R.id.fl_fragment_share_request, fragment, "ShareRequestFragment");
        tx.addToBackStack("ShareRequestBackStack");
        tx.commit();
    }

    public void showShareRequestSimple()
    {
        ShareRequestSimpleFragment fragment = new ShareRequestSimpleFragment();

        FragmentTransaction tx = getFragmentManager().beginTransaction();
        tx.add(R.id.fl_fragment_share_request, fragment, "ShareRequestSimpleFragment");
        tx.addToBackStack("ShareRequestSimpleBackStack");
        tx.commit();
    }

    public void showLanguageSelection()
    {
        LanguageSelectionFragment fragment = new LanguageSelectionFragment();

        FragmentTransaction tx = getFragmentManager().beginTransaction();
        // onAppOpened adds this on the first open when the device language is one of the mapped
        // languages.
        tx.add(R.id.fl_fragment_language, fragment, "LanguageSelectionFragment");
        tx.addToBackStack("LanguageSelectionBackStack");
        tx.commit();
    }

    public void showExitConfirmation()
    {
        ExitConfirmationFragment fragment = new ExitConfirmationFragment();

        FragmentTransaction tx = getFragmentManager().beginTransaction();
        tx.add(R.id.fl_fragment_exit, fragment, "ExitConfirmationFragment");
        tx.addToBackStack("ExitConfirmationBackStack");
        tx.commit();
    }


    // SharedPreference

    public void loadDeckSlotsFromPrefs()
    {
        // Load shared preferences
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

        // Slot 1
        String initialCard1 = prefs.getString(initialCard1PrefKey, "");
        int initialLevel1 = prefs.getInt(initialLevel1PrefKey, 1);
        if(!initialCard1.equals(""))
        {
            // Card.create builds the slot's card from the stored name and level. A slot with no
            // stored name is not created.
            deckSlots[0] = Card.create(initialCard1, initialLevel1);
        }

        // Slot 2
        String initialCard2 = prefs.getString(initialCard2PrefKey, "");
        int initialLevel2 = prefs.getInt(initialLevel2PrefKey, 1);
        if(!initialCard2.equals(""))
        {
            deckSlots[1] = Card.create(initialCard2, initialLevel2);
        }

        // Slot 3
        String initialCard3 = prefs.getString(initialCard3PrefKey, "");
        int initialLevel3 = prefs.getInt(initialLevel3PrefKey, 1);
        if(!initialCard3.equals(""))
        {
            deckSlots[2] = Card.create(initialCard3, initialLevel3);
        }

        // Slot 4
        String initialCard4 = prefs.getString(initialCard4PrefKey, "");
        int initialLevel4 = prefs.getInt(initialLevel4PrefKey, 1);
        if(!initialCard4.equals(""))
        {
            deckSlots[3] = Card.create(initialCard4, initialLevel4);
        }

        // Slot 5
        String initialCard5 = prefs.getString(initialCard5PrefKey, "");
        int initialLevel5 = prefs.getInt(initialLevel5PrefKey, 1);
        if(!initialCard5.equals(""))
        {
            deckSlots[4] = Card.create(initialCard5, initialLevel5);
        }

        // Slot 6
        String initialCard6 = prefs.getString(initialCard6PrefKey, "");
        int initialLevel6 = prefs.getInt(initialLevel6PrefKey, 1);
        if(!initialCard6.equals(""))
        {
            deckSlots[5] = Card.create(initialCard6, initialLevel6);
        }

        // Slot 7
        String initialCard7 = prefs.getString(initialCard7PrefKey, "");
        int initialLevel7 = prefs.getInt(initialLevel7PrefKey, 1);
        if(!initialCard7.equals(""))
        {
            deckSlots[6] = Card.create(initialCard7, initialLevel7);
        }

        // Slot 8
        String initialCard8 = prefs.getString(initialCard8PrefKey, "");
        int initialLevel8 = prefs.getInt(initialLevel8PrefKey, 1);
        if(!initialCard8.equals(""))
        {
            deckSlots[7] = Card.create(initialCard8, initialLevel8);
        }
    }

    public void saveDeckSlotsToPrefs()
    {
        // Mirrors loadDeckSlotsFromPrefs: key N holds deckSlots[N - 1]. An empty slot is not
        // stored.
        String[] cardKeys = {initialCard1PrefKey, initialCard2PrefKey, initialCard3PrefKey, initialCard4PrefKey,
                initialCard5PrefKey, initialCard6PrefKey, initialCard7PrefKey, initialCard8PrefKey};
        String[] levelKeys = {initialLevel1PrefKey, initialLevel2PrefKey, initialLevel3PrefKey, initialLevel4PrefKey,
                initialLevel5PrefKey, initialLevel6PrefKey, initialLevel7PrefKey, initialLevel8PrefKey};
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        // A null slot leaves its old keys in place, so loadDeckSlotsFromPrefs restores the
        // previous card for that slot on the next launch.
        for (int i = 0; i < deckSlots.length; i++)
        {
            if (deckSlots[i] != null)
            {
                editor.putString(cardKeys[i], deckSlots[i].name);
                editor.putInt(levelKeys[i], deckSlots[i].level);
            }
        }
        // One commit covers all slots, so the stored deck changes in a single write.
        editor.commit();
    }

    public void refreshOpenScreens()
    {
        // Refreshes whichever of the analyzer and welcome screens are attached, so they show
        // changed shared fields such as language or slots. A screen that is not attached is
        // skipped.
        FragmentManager fm = getFragmentManager();
        DeckAnalyzerFragment daf = (DeckAnalyzerFragment)fm.findFragmentByTag("DeckAnalyzerFragment");
        WelcomeFragment wef = (WelcomeFragment)fm.findFragmentByTag("WelcomeFragment");

        if(daf != null)
        {
            daf.refresh();
        }
        if(wef != null)
        {
            wef.refresh();
        }
    }
}
