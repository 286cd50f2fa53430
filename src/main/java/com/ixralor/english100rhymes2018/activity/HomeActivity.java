/*
 * Runs the app's main screen. It swaps four fragments in one container, plays a splash logo
 * animation that opens the content with a circular reveal, runs looping background music and
 * one-shot button sounds, cycles a stored wallpaper, and manages subscription billing. The view
 * model holds the current fragment index, the sound and splash flags, settings visibility and the
 * music position across activity recreation. SharedPreferences hold the wallpaper index and a
 * purchase label; checkPurchase writes or clears the label after billing setup and on each resume,
 * and the back and no-ads paths read it. A single dialog field holds whichever popup is open, and
 * every popup builder dismisses the previous one before creating its own.
 */
package com.ixralor.english100rhymes2018.activity;

import android.animation.Animator;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;
import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.ixralor.english100rhymes2018.R;
import com.ixralor.english100rhymes2018.fragment.AboutUsFragment;
import com.ixralor.english100rhymes2018.fragment.FavouritesFragment;
import com.ixralor.english100rhymes2018.fragment.HomeFragment;
import com.ixralor.english100rhymes2018.fragment.VideoListFragment;
import com.ixralor.english100rhymes2018.model.RealmBanner;
import com.ixralor.english100rhymes2018.util.Constants;
import com.ixralor.english100rhymes2018.util.FetchWork;
import com.ixralor.english100rhymes2018.util.HomeActivityViewModel;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends AppCompatActivity implements View.OnClickListener, PurchasesUpdatedListener
{
    private final String TAG = HomeActivity.class.getName();
    /**
     * Ten backgrounds, indexed by the stored wallpaper preference from 0 to 9. setWallpaper and
     * wallpaperClicked both switch over these indices, so adding an entry also needs a new case in
     * each switch.
     */
    private final int[] wallpapers = {R.drawable.ic_bg_0, R.drawable.ic_bg_1, R.drawable.ic_bg_2, R.drawable.ic_bg_3, R.drawable.ic_bg_4, R.drawable.ic_bg_5, R.drawable.ic_bg_6, R.drawable.ic_bg_7, R.drawable.ic_bg_8, R.drawable.ic_bg_9};


    /**
     * Obtained through ViewModelProvider, so the values kept here outlive a recreated activity
     * instance, such as one recreated on rotation.
     */
    private HomeActivityViewModel viewModel;
    /**
     * Background music player. It is null whenever stopSoundPlayer has released it, which is why
     * every read checks for null first.
     */
    private MediaPlayer soundsPlayer;
    /**
     * True while the settings buttons are revealing or hiding, so settingsClicked ignores taps
     * until the running sequence clears it.
     */
    private boolean animationPlaying;

    private Realm realm;
    private RealmBanner banner;
    /**
     * Kept in a field so the async Realm query and the listener attached to it stay reachable for
     * the activity's lifetime.
     */
    private RealmResults<RealmBanner> banners;
    private SharedPreferences preferences;

    /**
     * parent holds the main content and is shown only by the splash reveal or directly in
     * onCreate; root supplies the bounds used to centre the splash reveal.
     */
    private ConstraintLayout parent, root;
    private SimpleDraweeView title, animation;

    private ImageButton exit, favourite, info, sound, wallpaper;
    /**
     * Created once per activity instance and reused. The stored fragment index maps 0 to home, 1
     * to favourites, 2 to about and 3 to videos.
     */
    private Fragment home, favourites, aboutus, videos;

    private BillingClient client;
    /**
     * Position matters: checkPurchase, inappDialog and storeItemClicked all pick products by their
     * index in this list, with monthly at 0 and yearly at 1.
     */
    private List<String> skuList;
    /**
     * The one popup currently on screen, whether exit, parental, store, purchase or premium. It is
     * replaced each time a new popup is built.
     */
    private Dialog dialog;

    /**
     * Called by Realm when the async banner query first loads and again on each later change. It
     * loads the image URL of the row whose name equals the package name into the title view
     * through Fresco, with 500 by 500 resize options so the decoded bitmap stays small.
     */
    private final RealmChangeListener<RealmResults<RealmBanner>> bannerListener = banners ->
    {
        // Results stop being valid once the Realm is closed in onDestroy, so a late callback does
        // nothing.
        if (!banners.isValid()) return;
        this.banners = banners;

        for (RealmBanner banner : banners)
        {
            // If several rows match, each one sets a controller in turn and the last match is the
            // one displayed.
            if (banner.getBannerName().equals(getPackageName()))
            {
                ImageRequest request = ImageRequestBuilder
                        .newBuilderWithSource(Uri.parse(banner.getBannerImage()))
                        .setResizeOptions(new ResizeOptions(500, 500))
                        .build();

                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setImageRequest(request)
                        .build();

                title.setController(controller);
            }
        }
    };

    /**
     * Sets up the screen in a fixed order. Preferences and the view model are obtained first
     * because the sound icon, setFragment and the splash check all read them. The views are found
     * before any handler uses them. The banner query and the billing connection start last.
     */
    @Override
    protected void onCreate(Bundle savedInstance)
    {
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_home);

        preferences = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        viewModel = new ViewModelProvider(this).get(HomeActivityViewModel.class);

        // Removes every notification the app has posted once the home screen opens.
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancelAll();

        realm = Realm.getDefaultInstance();
        banner = realm.where(RealmBanner.class).equalTo("bannerName", getPackageName()).findFirst();

        exit = findViewById(R.id.exit);
        exit.setOnClickListener(this);

        ImageButton settings = findViewById(R.id.settings);
        settings.setOnClickListener(this);

        favourite = findViewById(R.id.favourite);
        favourite.setOnClickListener(this);

        info = findViewById(R.id.info);
        info.setOnClickListener(this);

        sound = findViewById(R.id.sound);

        // The icon follows the stored sound flag, not whether music is playing, because the player
        // has not been started yet at this point.
        if (viewModel.getSoundOn())
        {
            sound.setBackgroundResource(R.drawable.ic_button_sound);
        }
        else
        {
            sound.setBackgroundResource(R.drawable.ic_button_sound_no);
        }

        sound.setOnClickListener(this);

        wallpaper = findViewById(R.id.wallpaper);
        wallpaper.setOnClickListener(this);

        title = findViewById(R.id.title);

        // setFragment has to run after exit is found, because it sets that button's icon to match
        // the restored fragment.
        home = new HomeFragment();
        favourites = new FavouritesFragment();
        aboutus = new AboutUsFragment();
        videos = new VideoListFragment();
        setFragment();


        parent = findViewById(R.id.parent);
        root = findViewById(R.id.root);
        animation = findViewById(R.id.animation);

        // The splash runs only while its flag is set; playSplashAnimation clears the flag as soon
        // as the animation is submitted. On a recreated activity the content is shown at once
        // instead.
        if (viewModel.getPlaySplashAnimation())
        {
            playSplashAnimation();
        }
        else
        {
            // onResume starts music only when this flag is set, so skipping the splash has to set
            // it here.
            viewModel.setPlayBackgroundMusic(true);
            parent.setVisibility(View.VISIBLE);
            setWallpaper();
        }
        Group group = findViewById(R.id.group);
        // Restores the open settings buttons after recreation. The title is shown only when the
        // portrait integer is 0 and hidden otherwise, which matches settingsClicked hiding it when
        // that integer is 1.
        if (viewModel.getSettingsVisibility())
        {
            group.setVisibility(View.VISIBLE);
            if (getResources().getInteger(R.integer.portrait) == 0) title.setVisibility(View.VISIBLE);
            else title.setVisibility(View.GONE);
        }

        // findAllAsync returns at once, and bannerListener fires when the results load.
        banners = realm.where(RealmBanner.class).findAllAsync();
        banners.addChangeListener(bannerListener);

        skuList = new ArrayList<>();
        skuList.add("monthly_subscription");
        skuList.add("yearly_subscription");

        // The activity is registered as the PurchasesUpdatedListener, so results of
        // launchBillingFlow arrive in onPurchasesUpdated.
        client = BillingClient.newBuilder(this).setListener(this).enablePendingPurchases().build();
        // The connection is asynchronous. checkPurchase runs once setup finishes, whatever
        // response code the setup result carries.
        client.startConnection(new BillingClientStateListener()
        {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult)
            {
                checkPurchase();
            }

            @Override
            public void onBillingServiceDisconnected() {}
        });
    }

    /**
     * Plays the logo animation with its sound. After 2600 ms it hides the animation and grows the
     * main content out of root's centre with a circular reveal. Once the reveal finishes, it
     * queues a network fetch in the background.
     */
    private void playSplashAnimation()
    {
        final MediaPlayer sound = MediaPlayer.create(this, R.raw.sound_splash_logo);
        // The one-shot player releases itself when the sound ends, so no field has to keep a
        // reference to it.
        sound.setOnCompletionListener(MediaPlayer::release);
        ImageRequest request = ImageRequestBuilder
                .newBuilderWithResourceId(R.drawable.animation_splash_logo)
                .build();

        // Only the resource URI from the request is used. Auto-play starts the animated drawable
        // as soon as it loads.
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(request.getSourceUri())
                .setControllerListener(new BaseControllerListener<ImageInfo>()
                {
                    @Override
                    public void onSubmit(String id, Object callerContext)
                    {
                        super.onSubmit(id, callerContext);
                        // The flag is cleared when the animation is submitted, not when it ends,
                        // so an activity recreated mid-splash shows the content without replaying
                        // it.
                        viewModel.setPlaySplashAnimation(false);
                        sound.start();
                        // The main-looper handler runs the reveal on the UI thread after a fixed
                        // 2600 ms, independent of the animation's real length.
                        new Handler(Looper.getMainLooper()).postDelayed(() ->
                        {
                            animation.setVisibility(View.INVISIBLE);
                            viewModel.setPlayBackgroundMusic(true);
                            // The centre uses root's position inside its own parent. For example,
                            // a root spanning left 0 to right 1080 gives cx 540.
                            int cx = (root.getLeft() + root.getRight()) / 2;
                            int cy = (root.getTop() + root.getBottom()) / 2;
                            // When the portrait integer is 1, the radius is the larger horizontal
                            // distance from the centre to an edge; otherwise it is the larger
                            // vertical distance. With cx 540 and width 1080 the radius is max(540,
                            // 540) = 540.
                            int finalRadius = getResources().getInteger(R.integer.portrait) == 1 ? Math.max(cx, root.getWidth() - cx) : Math.max(cy, root.getHeight() - cy);

                            // A circular reveal cannot start on a view that is not attached to a
                            // window, so the step stops if the activity's views are gone by the
                            // time the delay ends.
                            if (!parent.isAttachedToWindow()) return;
                            // If the activity is not resumed, the music is left for onResume,
                            // which will start it because the play flag was just set.
                            if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED) && viewModel.getSoundOn())
                            {
                                startSoundPlayer();
                            }
                            Animator circularReveal = ViewAnimationUtils.createCircularReveal(parent, cx, cy, 0.0f, finalRadius);
                            circularReveal.setDuration(600);
                            circularReveal.addListener(new Animator.AnimatorListener()
                            {
                                @Override
                                public void onAnimationStart(Animator animation)
                                {
                                    // Visibility has to change when the reveal starts, because
                                    // parent stays hidden until then.
                                    parent.setVisibility(View.VISIBLE);
                                    setWallpaper();
                                }

                                @Override
                                public void onAnimationEnd(Animator animation)
                                {
                                    // The background FetchWork job waits for a connected network.
                                    // Enqueueing it as unique work with REPLACE swaps out a
                                    // still-pending request of the same name instead of adding a
                                    // second one.
                                    Constraints constraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();
                                    OneTimeWorkRequest oneTimeWork = new OneTimeWorkRequest.Builder(FetchWork.class).setConstraints(constraints).build();
                                    WorkManager.getInstance(HomeActivity.this).enqueueUniqueWork("101", ExistingWorkPolicy.REPLACE, oneTimeWork);
                                }

                                @Override
                                public void onAnimationCancel(Animator animation) {}

                                @Override
                                public void onAnimationRepeat(Animator animation) {}
                            });
                            circularReveal.start();
                        }, 2600);
                    }
                })
                .setAutoPlayAnimations(true)
                .build();

        // Setting the controller starts the load, and the load triggers onSubmit above.
        animation.setController(controller);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Checking on every resume picks up subscriptions that were bought, renewed or lapsed
        // while the app was in the background.
        checkPurchase();
        // Music waits until the splash or onCreate has allowed it. It resumes from the position
        // saved in onPause, because startSoundPlayer seeks there.
        if (viewModel.getPlayBackgroundMusic() && viewModel.getSoundOn()) startSoundPlayer();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Saves where the music stopped and releases the player. The sound-on flag is left
        // unchanged, so the next onResume restarts the music.
        if (soundsPlayer != null && soundsPlayer.isPlaying())
        {
            viewModel.setSoundCurrentPosition(soundsPlayer.getCurrentPosition());
            // stopSoundPlayer then sets the on image, so the button finishes this method showing
            // the on icon.
            sound.setBackgroundResource(R.drawable.ic_button_sound_no);
            stopSoundPlayer();
        }
    }

    @Override
    public void onBackPressed()
    {
        // Passing true plays the exit sound rather than the normal button sound.
        startButtonPlayer(true);

        // Index 0 is home, so back asks to confirm leaving. On any other fragment it returns to
        // home and resets the exit button icon.
        if (viewModel.getCurrentFragment() == 0) exitDialog();
        else
        {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, home).commit();
            viewModel.setCurrentFragment(0);
            exit.setBackgroundResource(R.drawable.ic_button_exit);

            // adUI receives true when no purchase label is stored or the label is empty, and false
            // otherwise.
            String action = preferences.getString(getString(R.string.purchase_pref), "");
            if (action.equals("")) adUI(true);
            else adUI(false);
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Closing the Realm invalidates the banner results, which makes any late bannerListener
        // call return early.
        realm.close();
        // A dialog left showing after its activity is destroyed leaks its window, so it is
        // dismissed here.
        if (dialog != null) dialog.dismiss();
    }

    @Override
    public void onClick(View view)
    {
        // One handler serves both the activity's buttons and the views inside whichever dialog is
        // showing. Dialog view ids can only be clicked while their layout is on screen.
        switch (view.getId())
        {
            // The exit button goes through onBackPressed, so it either returns to home or asks to
            // confirm leaving, and that method plays the exit sound.
            case R.id.exit: onBackPressed(); break;
            case R.id.settings: settingsClicked(); break;
            // Settings plays no click sound here because settingsClicked plays its own in and out
            // sounds.
            case R.id.favourite: startButtonPlayer(false); favouritesClicked(); break;
            case R.id.info: startButtonPlayer(false); infoClicked(); break;
            case R.id.sound: startButtonPlayer(false); soundClicked(); break;
            case R.id.wallpaper: startButtonPlayer(false); wallpaperClicked(); break;

            // Confirming in the exit dialog finishes the activity, and onDestroy then dismisses
            // the dialog.
            case R.id.yes: startButtonPlayer(false); finish(); break;
            case R.id.no:
            {
                startButtonPlayer(false);
                if (dialog != null) dialog.dismiss();
            } break;

            // dialogRoot is the full-size root of each popup layout, so tapping it closes the
            // popup.
            case R.id.dialogRoot: if (dialog != null) dialog.dismiss(); break;

            // store1 to store4 map to product indices 0 to 3, which storeItemClicked looks up in
            // skuList.
            case R.id.store1: storeItemClicked(0); break;
            case R.id.store2: storeItemClicked(1); break;
            case R.id.store3: storeItemClicked(2); break;
            case R.id.store4: storeItemClicked(3); break;
        }
    }

    /**
     * Called from outside this class with a category. It passes the category to the shared videos
     * fragment, switches the exit icon to back, and records index 3 so that back returns to home.
     */
    public void videoListFragment(String category)
    {
        exit.setBackgroundResource(R.drawable.ic_button_back);

        Bundle arguments = new Bundle();
        arguments.putString(Constants.INTENT_CATEGORY, category);

        videos.setArguments(arguments);

        getSupportFragmentManager().beginTransaction().replace(R.id.container, videos).commit();
        viewModel.setCurrentFragment(3);
    }

    /**
     * Runs two independent async queries. The first copies subscription prices into static fields
     * of Constants. The second reconciles stored purchases: each purchased subscription is
     * acknowledged if needed and then recorded, and an empty result clears the stored label.
     */
    private void checkPurchase()
    {
        SkuDetailsParams monthly = SkuDetailsParams.newBuilder().setSkusList(skuList).setType(BillingClient.SkuType.SUBS).build();
        client.querySkuDetailsAsync(monthly, new SkuDetailsResponseListener()
        {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list)
            {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null)
                {
                    // Assigns the first returned details to monthlyPrice and the second to
                    // yearlyPrice, in the order the response lists them.
                    Constants.monthlyPrice = list.get(0).getPrice();
                    Constants.yearlyPrice = list.get(1).getPrice();
                }
            }
        });

        client.queryPurchasesAsync(BillingClient.SkuType.SUBS, new PurchasesResponseListener()
        {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list)
            {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null)
                {
                    if (list.size() > 0)
                    {
                        for (Purchase purchase : list)
                        {
                            // Pending and other non-purchased entries are skipped. A list made
                            // only of those leaves the stored label as it was.
                            if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) continue;
                            if (!purchase.isAcknowledged())
                            {
                                AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
                                // handlePurchase runs inside the acknowledge callback whatever
                                // result the acknowledgement reports.
                                client.acknowledgePurchase(acknowledgePurchaseParams, billingResult1 ->
                                {
                                    handlePurchase(purchase);
                                });
                            }
                            else
                            {
                                handlePurchase(purchase);
                            }
                        }
                    }
                    else
                    {
                        // No subscriptions at all: removing the label makes onBackPressed and
                        // noadsClicked treat the user as unsubscribed. A failed query reaches none
                        // of this, so the stored label stays unchanged.
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.remove(getString(R.string.purchase_pref));
                        editor.apply();
                        adUI(true);
                    }
                }
            }
        });
    }

    /**
     * Restores the fragment saved in the view model after creation. The exit icon is the exit
     * image only for home; every other index gets the back image.
     */
    private void setFragment()
    {
        switch (viewModel.getCurrentFragment())
        {
            case 0:
                exit.setBackgroundResource(R.drawable.ic_button_exit);
                getSupportFragmentManager().beginTransaction().replace(R.id.container, home).commit();
                break;

            case 1:
                exit.setBackgroundResource(R.drawable.ic_button_back);
                getSupportFragmentManager().beginTransaction().replace(R.id.container, favourites).commit();
                break;

            case 2:
                exit.setBackgroundResource(R.drawable.ic_button_back);
                getSupportFragmentManager().beginTransaction().replace(R.id.container, aboutus).commit();
                break;

            case 3:
                exit.setBackgroundResource(R.drawable.ic_button_back);
                getSupportFragmentManager().beginTransaction().replace(R.id.container, videos).commit();
                break;
        }
    }

    private void setWallpaper()
    {
        // Values outside 0 to 9 match no case and leave the background unchanged. Reading with a
        // default of 0 shows the first wallpaper on a fresh install.
        switch (preferences.getInt(getString(R.string.wallpaper_pref), 0))
        {
            case 0: parent.setBackgroundResource(wallpapers[0]); break;
            case 1: parent.setBackgroundResource(wallpapers[1]); break;
            case 2: parent.setBackgroundResource(wallpapers[2]); break;
            case 3: parent.setBackgroundResource(wallpapers[3]); break;
            case 4: parent.setBackgroundResource(wallpapers[4]); break;
            case 5: parent.setBackgroundResource(wallpapers[5]); break;
            case 6: parent.setBackgroundResource(wallpapers[6]); break;
            case 7: parent.setBackgroundResource(wallpapers[7]); break;
            case 8: parent.setBackgroundResource(wallpapers[8]); break;
            case 9: parent.setBackgroundResource(wallpapers[9]); break;
        }
    }

    /**
     * Shows the exit confirmation. Its yes, no and root views report to onClick, which finishes
     * the activity, dismisses the dialog, or dismisses it on an outside tap.
     */
    private void exitDialog()
    {
        if (dialog != null) dialog.dismiss();
        dialog = new Dialog(this, R.style.CustomDialog);
        dialog.setContentView(R.layout.dialog_exit);

        dialog.findViewById(R.id.dialogRoot).setOnClickListener(this);
        dialog.findViewById(R.id.yes).setOnClickListener(this);
        dialog.findViewById(R.id.no).setOnClickListener(this);
        dialog.show();
    }

    /**
     * Stops any player that is already playing before creating a new one, so two copies of the
     * music cannot play at the same time. The new player loops from the saved position.
     */
    private void startSoundPlayer()
    {
        if (soundsPlayer != null && soundsPlayer.isPlaying())
        {
            stopSoundPlayer();
        }

        sound.setBackgroundResource(R.drawable.ic_button_sound);

        soundsPlayer = MediaPlayer.create(this, R.raw.sound_background);
        // The position comes from the view model and was saved in onPause. For example, music
        // paused at 42000 ms restarts there.
        soundsPlayer.seekTo(viewModel.getSoundCurrentPosition());
        soundsPlayer.setLooping(true);
        soundsPlayer.setOnCompletionListener(mediaPlayer -> stopSoundPlayer());
        soundsPlayer.start();
    }

    private void startButtonPlayer(boolean exit)
    {
        // A local player separate from the background-music field. Each click creates its own
        // player, which releases itself when it finishes.
        MediaPlayer soundsPlayer;
        if (exit)
            soundsPlayer = MediaPlayer.create(this, R.raw.sound_exit);
        else soundsPlayer = MediaPlayer.create(this, R.raw.sound_button);
        soundsPlayer.setOnCompletionListener(MediaPlayer::release);
        soundsPlayer.start();
    }

    /**
     * Expects soundsPlayer to be non-null; every caller either checks that first or is the
     * player's own completion listener. Clearing the field afterward marks that no music is
     * playing.
     */
    private void stopSoundPlayer()
    {
        soundsPlayer.stop();
        soundsPlayer.release();
        soundsPlayer = null;
        // Sets the on image, so callers that want the off image must set it after this call.
        sound.setBackgroundResource(R.drawable.ic_button_sound);
    }

    /**
     * Toggles the row of settings buttons with staggered circular reveals centred on the exit
     * button. It opens them when the wallpaper button is invisible and closes them when the
     * favourite button is visible. animationPlaying blocks taps for the whole sequence.
     */
    private void settingsClicked()
    {
        // Opening order is wallpaper, then info after 25 ms, sound after 50 ms and favourite after
        // 75 ms.
        if (!animationPlaying && wallpaper.getVisibility() == View.INVISIBLE)
        {
            animationPlaying = true;
            //common
            final MediaPlayer player = MediaPlayer.create(this, R.raw.sound_settings_in);
            player.setOnCompletionListener(MediaPlayer::release);
            player.start();


            // The centre is the exit button's midpoint in its parent's coordinates. The same
            // centre is reused for each button's reveal.
            int cx = (exit.getLeft() + exit.getRight()) / 2;
            int cy = (exit.getTop() + exit.getBottom()) / 2;
            // For example, an exit button spanning top 20 to bottom 120 gives cy 70. With a
            // wallpaper button 100 pixels tall, the radius is max(70, 30) = 70.
            int finalRadius = Math.max(cy, wallpaper.getHeight() - cy);

            //wallpaper animation
            Animator wallpaperReveal = ViewAnimationUtils.createCircularReveal(wallpaper, cx, cy, 0, finalRadius);
            // Only this first reveal gets a 25 ms duration; the later ones keep the animator's
            // default duration and differ only in start delay.
            wallpaperReveal.setDuration(25);
            wallpaperReveal.addListener(new Animator.AnimatorListener()
            {
                @Override
                public void onAnimationStart(Animator animation)
                {
                    wallpaper.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) { }

                @Override
                public void onAnimationCancel(Animator animation) { }

                @Override
                public void onAnimationRepeat(Animator animation) { }
            });
            wallpaperReveal.start();

            //info animation
            Animator infoReveal = ViewAnimationUtils.createCircularReveal(info, cx, cy, 0, finalRadius);
            infoReveal.setStartDelay(25);
            infoReveal.addListener(new Animator.AnimatorListener()
            {
                @Override
                public void onAnimationStart(Animator animation)
                {
                    info.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) { }

                @Override
                public void onAnimationCancel(Animator animation) { }

                @Override
                public void onAnimationRepeat(Animator animation) { }
            });
            infoReveal.start();

            //sound animation
            Animator soundReveal = ViewAnimationUtils.createCircularReveal(sound, cx, cy, 0, finalRadius);
            soundReveal.setStartDelay(50);
            soundReveal.addListener(new Animator.AnimatorListener()
            {
                @Override
                public void onAnimationStart(Animator animation)
                {
                    sound.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) { }

                @Override
                public void onAnimationCancel(Animator animation) { }

                @Override
                public void onAnimationRepeat(Animator animation) { }
            });
            soundReveal.start();

            //favourite animation
            Animator favouriteReveal = ViewAnimationUtils.createCircularReveal(favourite, cx, cy, 0, finalRadius);
            favouriteReveal.setStartDelay(75);
            favouriteReveal.addListener(new Animator.AnimatorListener()
            {
                @Override
                public void onAnimationStart(Animator animation)
                {
                    favourite.setVisibility(View.VISIBLE);
                    if (getResources().getInteger(R.integer.portrait) == 1) title.setVisibility(View.INVISIBLE);
                    // Favourite starts last when opening, so its start is where the open state is
                    // recorded and the tap lock is released.
                    viewModel.setSettingsVisibility(true);
                    animationPlaying = false;
                }

                @Override
                public void onAnimationEnd(Animator animation) { }

                @Override
                public void onAnimationCancel(Animator animation) { }

                @Override
                public void onAnimationRepeat(Animator animation) { }
            });
            favouriteReveal.start();
        }
        else if (!animationPlaying && favourite.getVisibility() == View.VISIBLE)
        {
            // Closing runs in reverse: favourite first, then sound after 25 ms, info after 75 ms
            // and wallpaper after 100 ms, each shrinking from the radius to 0.
            animationPlaying = true;

            final MediaPlayer player = MediaPlayer.create(this, R.raw.sound_settings_out);
            player.setOnCompletionListener(MediaPlayer::release);
            player.start();


            int cx = (exit.getLeft() + exit.getRight()) / 2;
            int cy = (exit.getTop() + exit.getBottom()) / 2;
            int finalRadius = Math.max(cy, wallpaper.getHeight() - cy);

            // The reveal clips the view only while it runs, so each button is set invisible in
            // onAnimationEnd to stay hidden afterward.
            Animator favouriteReveal = ViewAnimationUtils.createCircularReveal(favourite, cx, cy, finalRadius, 0);
            favouriteReveal.setDuration(25);
            favouriteReveal.addListener(new Animator.AnimatorListener()
            {
                @Override
                public void onAnimationStart(Animator animation) { }

                @Override
                public void onAnimationEnd(Animator animation)
                {
                    favourite.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationCancel(Animator animation) { }

                @Override
                public void onAnimationRepeat(Animator animation) { }
            });
            favouriteReveal.start();

            Animator soundReveal = ViewAnimationUtils.createCircularReveal(sound, cx, cy, finalRadius, 0);
            soundReveal.setStartDelay(25);
            soundReveal.addListener(new Animator.AnimatorListener()
            {
                @Override
                public void onAnimationStart(Animator animation) { }

                @Override
                public void onAnimationEnd(Animator animation)
                {
                    sound.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationCancel(Animator animation) { }

                @Override
                public void onAnimationRepeat(Animator animation) { }
            });
            soundReveal.start();

            Animator infoReveal = ViewAnimationUtils.createCircularReveal(info, cx, cy, finalRadius, 0);
            infoReveal.setStartDelay(75);
            infoReveal.addListener(new Animator.AnimatorListener()
            {
                @Override
                public void onAnimationStart(Animator animation)
                {
                    // In portrait mode the title fades back in as the buttons close, reversing the
                    // hide done when they opened.
                    if (getResources().getInteger(R.integer.portrait) == 1)
                    {
                        title.startAnimation(AnimationUtils.loadAnimation(HomeActivity.this, R.anim.fade_in));
                        title.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation)
                {
                    info.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationCancel(Animator animation) { }

                @Override
                public void onAnimationRepeat(Animator animation) { }
            });
            infoReveal.start();

            Animator wallpaperReveal = ViewAnimationUtils.createCircularReveal(wallpaper, cx, cy, finalRadius, 0);
            wallpaperReveal.setStartDelay(100);
            wallpaperReveal.addListener(new Animator.AnimatorListener()
            {
                @Override
                public void onAnimationStart(Animator animation) { }

                @Override
                public void onAnimationEnd(Animator animation)
                {
                    wallpaper.setVisibility(View.INVISIBLE);
                    // Wallpaper closes last, so its end is where the closed state is recorded and
                    // the tap lock is released.
                    viewModel.setSettingsVisibility(false);
                    animationPlaying = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) { }

                @Override
                public void onAnimationRepeat(Animator animation) { }
            });
            wallpaperReveal.start();
        }
    }

    /**
     * Advances to the next wallpaper, wrapping from 9 back to 0, and stores the new index. For
     * example, a stored 3 shows wallpapers[4] and saves 4.
     */
    private void wallpaperClicked()
    {
        int current = preferences.getInt(getString(R.string.wallpaper_pref), 0);
        SharedPreferences.Editor editor = preferences.edit();

        // A stored value outside 0 to 9 matches no case, so neither the background nor the stored
        // index changes.
        switch (current)
        {
            case 0: parent.setBackgroundResource(wallpapers[1]); editor.putInt(getString(R.string.wallpaper_pref), 1); break;
            case 1: parent.setBackgroundResource(wallpapers[2]); editor.putInt(getString(R.string.wallpaper_pref), 2); break;
            case 2: parent.setBackgroundResource(wallpapers[3]); editor.putInt(getString(R.string.wallpaper_pref), 3); break;
            case 3: parent.setBackgroundResource(wallpapers[4]); editor.putInt(getString(R.string.wallpaper_pref), 4); break;
            case 4: parent.setBackgroundResource(wallpapers[5]); editor.putInt(getString(R.string.wallpaper_pref), 5); break;
            case 5: parent.setBackgroundResource(wallpapers[6]); editor.putInt(getString(R.string.wallpaper_pref), 6); break;
            case 6: parent.setBackgroundResource(wallpapers[7]); editor.putInt(getString(R.string.wallpaper_pref), 7); break;
            case 7: parent.setBackgroundResource(wallpapers[8]); editor.putInt(getString(R.string.wallpaper_pref), 8); break;
            case 8: parent.setBackgroundResource(wallpapers[9]); editor.putInt(getString(R.string.wallpaper_pref), 9); break;
            case 9: parent.setBackgroundResource(wallpapers[0]); editor.putInt(getString(R.string.wallpaper_pref), 0); break;
        }
        editor.apply();
    }

    private void ixralorClicked()
    {
        // Opens the URI held in the play_more_apps string with whichever app handles ACTION_VIEW.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.play_more_apps))));
    }

    private void favouritesClicked()
    {
        exit.setBackgroundResource(R.drawable.ic_button_back);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, favourites).commit();
        viewModel.setCurrentFragment(1);
    }

    private void infoClicked()
    {
        exit.setBackgroundResource(R.drawable.ic_button_back);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, aboutus).commit();
        viewModel.setCurrentFragment(2);
    }

    /**
     * A non-empty purchase label shows the premium popup. Otherwise it shows a parental dialog,
     * where a long press on its image button opens the store dialog.
     */
    private void noadsClicked()
    {
        String action = preferences.getString(getString(R.string.purchase_pref), "");
        if (action != null && !action.isEmpty()) premiumDialog();
        else
        {
            if (dialog != null) dialog.dismiss();
            dialog = new Dialog(this, R.style.CustomDialog);
            dialog.setContentView(R.layout.dialog_parental);
            dialog.findViewById(R.id.dialogRoot).setOnClickListener(this);
            dialog.findViewById(R.id.imageButton).setOnLongClickListener(view ->
            {
                inappDialog();
                // Returning false reports the long click as not consumed.
                return false;
            });
            dialog.show();
        }
    }

    /**
     * Toggles based on whether the music is actually playing, not on the stored flag, and saves
     * the new choice in the view model so onResume honours it.
     */
    private void soundClicked()
    {
        if (soundsPlayer != null && soundsPlayer.isPlaying())
        {
            viewModel.setSoundOn(false);
            stopSoundPlayer();
            // Must come after stopSoundPlayer, which sets the on image; this line replaces it with
            // the off image.
            sound.setBackgroundResource(R.drawable.ic_button_sound_no);
        }
        else
        {
            viewModel.setSoundOn(true);
            startSoundPlayer();
        }
    }

    private void adUI(boolean show)
    {
    }

    /**
     * Records the subscription as a label chosen by its first SKU: "1 Month" for the monthly
     * product and "1 Year" for the yearly one. Any other SKU leaves the stored label unchanged,
     * but adUI(false) is still called.
     */
    private void handlePurchase(Purchase purchase)
    {
        SharedPreferences.Editor editor = preferences.edit();
        ArrayList<String> skus = purchase.getSkus();
        if (skus.get(0).equals("monthly_subscription")) editor.putString(getString(R.string.purchase_pref), "1 Month");
        else if (skus.get(0).equals("yearly_subscription")) editor.putString(getString(R.string.purchase_pref), "1 Year");
        editor.apply();

        adUI(false);
    }

    /**
     * Receives the result of a purchase flow launched from storeItemClicked. Purchased entries are
     * acknowledged if needed, recorded, and followed by the success popup. Non-OK results and
     * pending purchases change nothing.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list)
    {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null)
        {
            for (Purchase purchase : list)
            {
                if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) continue;
                if (!purchase.isAcknowledged())
                {
                    AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
                    client.acknowledgePurchase(acknowledgePurchaseParams, billingResult1 ->
                    {
                        handlePurchase(purchase);
                        // The acknowledge callback can arrive after the activity is gone, and a
                        // dialog cannot be shown for a destroyed activity.
                        if (!isDestroyed())
                        {
                            viewModel.setCurrentFragment(0);
                            purchaseDialog();
                        }
                    });
                }
                else
                {
                    // Records index 0 without replacing the container, so a later recreation or
                    // back press starts from home.
                    handlePurchase(purchase);
                    if (!isDestroyed())
                    {
                        viewModel.setCurrentFragment(0);
                        purchaseDialog();
                    }
                }
            }
        }
    }

    /**
     * Shows the store dialog at once and fills in each product's title and price when the SKU
     * details query returns. A product is matched to its slot by comparing its SKU with the
     * entries of skuList.
     */
    private void inappDialog()
    {
        if (dialog != null) dialog.dismiss();
        dialog = new Dialog(this, R.style.CustomDialog);
        dialog.setContentView(R.layout.dialog_store);

        dialog.findViewById(R.id.dialogRoot).setOnClickListener(this);
        dialog.findViewById(R.id.store1).setOnClickListener(this);
        dialog.findViewById(R.id.store2).setOnClickListener(this);
        dialog.findViewById(R.id.store3).setOnClickListener(this);
        dialog.findViewById(R.id.store4).setOnClickListener(this);

        TextView title1 = dialog.findViewById(R.id.title1);
        TextView title2 = dialog.findViewById(R.id.title2);
        TextView title3 = dialog.findViewById(R.id.title3);
        TextView title4 = dialog.findViewById(R.id.title4);

        TextView price1 = dialog.findViewById(R.id.price1);
        TextView price2 = dialog.findViewById(R.id.price2);
        TextView price3 = dialog.findViewById(R.id.price3);
        TextView price4 = dialog.findViewById(R.id.price4);

        SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(skuList).setType(BillingClient.SkuType.SUBS).build();
        // The prices are fetched again here rather than read from Constants, so the dialog shows
        // whatever the query returns now.
        client.querySkuDetailsAsync(params, (billingResult, list) ->
        {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null)
            {
                Log.i("Main", list.size() + "");
                for (int i = 0; i < list.size(); i++)
                {
                    for (int j = 0; j < skuList.size(); j++)
                    {
                        Log.i("Main", (i + j) + "");
                        if (list.get(i).getSku().equals(skuList.get(j)))
                        {
                            // The slot is chosen by the SKU's position in skuList: the monthly
                            // product fills title1 and price1, and the yearly one fills title2 and
                            // price2.
                            if (skuList.get(j).equals(skuList.get(0)))
                            {
                                // Removes the text of the purchase string in parentheses from the
                                // title. For example, if that string were X, a title of "Monthly
                                // (X)" would become "Monthly " with its trailing space.
                                title1.setText(list.get(i).getTitle().replace("(" + getString(R.string.purchase) + ")", ""));
                                price1.setText(list.get(i).getPrice());
                            }
                            else if (skuList.get(j).equals(skuList.get(1)))
                            {
                                title2.setText(list.get(i).getTitle().replace("(" + getString(R.string.purchase) + ")", ""));
                                price2.setText(list.get(i).getPrice());
                            }
                            else if (skuList.get(j).equals(skuList.get(2)))
                            {
                            }
                            else if (skuList.get(j).equals(skuList.get(3)))
                            {
                            }
                        }
                    }
                }
            }
        });
        dialog.show();
    }

    /**
     * Shown after a purchase completes. It shares its layout with premiumDialog and differs only
     * in the image set on imageView.
     */
    private void purchaseDialog()
    {
        if (dialog != null) dialog.dismiss();
        dialog = new Dialog(this, R.style.CustomDialog);
        dialog.setContentView(R.layout.dialog_purchase);

        dialog.findViewById(R.id.dialogRoot).setOnClickListener(this);

        ImageView view = dialog.findViewById(R.id.imageView);
        view.setBackgroundResource(R.drawable.ic_popup_subscription_success);

        dialog.show();
    }

    /**
     * Shown when a purchase label is already stored, in place of the parental gate.
     */
    private void premiumDialog()
    {
        if (dialog != null) dialog.dismiss();
        dialog = new Dialog(this, R.style.CustomDialog);
        dialog.setContentView(R.layout.dialog_purchase);

        dialog.findViewById(R.id.dialogRoot).setOnClickListener(this);

        ImageView view = dialog.findViewById(R.id.imageView);
        view.setBackgroundResource(R.drawable.ic_popup_premium);

        dialog.show();
    }

    /**
     * Closes the store dialog, queries the subscription details again, and launches the billing
     * flow for the details whose SKU matches skuList[item]. The outcome arrives in
     * onPurchasesUpdated.
     */
    private void storeItemClicked(int item)
    {
        if (dialog != null) dialog.dismiss();

        SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(skuList).setType(BillingClient.SkuType.SUBS).build();
        client.querySkuDetailsAsync(params, (billingResult, list) ->
        {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null)
            {
                for (SkuDetails details : list)
                {
                    if (skuList.get(item).equals(details.getSku()))
                    {
                        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setSkuDetails(details).build();
                        // The billing flow starts only inside a successful query callback, so a
                        // failed query or no matching SKU opens nothing.
                        client.launchBillingFlow(this, billingFlowParams);
                    }
                }
            }
        });
    }
}
