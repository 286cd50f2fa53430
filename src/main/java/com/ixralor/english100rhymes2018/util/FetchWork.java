/*
 * Refreshes the locally cached about, video and banner data from one server into Realm as a
 * background WorkManager job. doWork first builds the Retrofit client and stores it in a field
 * that the fetch methods use. It then checks one stored record of each kind and enqueues a request
 * only when that record is missing or past its refresh time. Each response is written item by
 * item, with a refresh time one day ahead, and video writes carry over the stored favourite flag.
 */
package com.ixralor.english100rhymes2018.util;

import static com.ixralor.english100rhymes2018.util.Constants.BASE_URL;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.ixralor.english100rhymes2018.model.About;
import com.ixralor.english100rhymes2018.model.AboutRetrofit;
import com.ixralor.english100rhymes2018.model.Banner;
import com.ixralor.english100rhymes2018.model.BannerRetrofit;
import com.ixralor.english100rhymes2018.model.Category;
import com.ixralor.english100rhymes2018.model.CategoryRetrofit;
import com.ixralor.english100rhymes2018.model.RealmAbout;
import com.ixralor.english100rhymes2018.model.RealmBanner;
import com.ixralor.english100rhymes2018.model.RealmCategory;
import com.ixralor.english100rhymes2018.model.RealmVideo;
import com.ixralor.english100rhymes2018.model.Video;
import com.ixralor.english100rhymes2018.model.VideoRetrofit;

import io.realm.Realm;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class FetchWork extends Worker {

    private static final String TAG = FetchWork.class.getName();
    /**
     * Assigned at the start of doWork. The fetch methods read it, so none of them may run before
     * doWork has set it.
     */
    private Interfaces.APIService apiService;

    public FetchWork(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        apiService = retrofit.create(Interfaces.APIService.class);
        try (Realm realm = Realm.getDefaultInstance()) {
            RealmCategory realmCategory = realm.where(RealmCategory.class).findFirst();
            RealmAbout realmAbout = realm.where(RealmAbout.class).findFirst();

            // Only the first stored row is checked, since one response stamps all its rows within
            // moments of each other. For example, a row stamped at write time plus 86,400,000 ms
            // triggers a new fetch once the clock passes that value.
            if (realmAbout == null || realmAbout.getNextRefreshTime() < System.currentTimeMillis()) {
                // enqueue returns at once, so the fetches run side by side and their results
                // arrive in callbacks after doWork has moved on.
                fetchAbout();
            }

            RealmVideo realmVideo = realm.where(RealmVideo.class).findFirst();
            if (realmVideo == null || realmVideo.getNextRefreshTime() < System.currentTimeMillis()) {
                fetchVideos();
            }
            RealmBanner realmBanner = realm.where(RealmBanner.class).findFirst();

            if (realmBanner == null || realmBanner.getNextRefreshTime() < System.currentTimeMillis()) {
                fetchBanner();
            }

        }
        // Success is returned once the requests are queued, whatever the network outcome. A failed
        // request leaves the old refresh time in place, so the next run tries again.
        return Result.success();
    }


    //Fetching Categories
    private void fetchCategories() {

        apiService.getCategory().enqueue(new Callback<CategoryRetrofit>() {
            @Override
            public void onResponse(Call<CategoryRetrofit> call, Response<CategoryRetrofit> response) {
                if (response.isSuccessful() && response.code() == 200) {
                    List<Category> categoryList = response.body().getCategory();
                    for (Category category : categoryList) {
                        try (Realm realm = Realm.getDefaultInstance()) {
                            realm.executeTransaction(realm1 -> {
                                RealmCategory realmCategory = new RealmCategory();
                                realmCategory.setCid(category.getCatId());
                                realmCategory.setCategoryName(category.getCatName());
                                realmCategory.setCategoryImage(category.getCatImage());
                                realmCategory.setCategoryImageThumbnail(category.getCatImageThumbnail());
                                realmCategory.setNextRefreshTime(System.currentTimeMillis() + 24L * 60 * 60 * 1000);
                                realm.insertOrUpdate(realmCategory);
                            });
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<CategoryRetrofit> call, Throwable t) {

            }
        });
    }

    //Fetching About
    private void fetchAbout() {

        apiService.getAbout().enqueue(new Callback<AboutRetrofit>() {
            @Override
            public void onResponse(Call<AboutRetrofit> call, Response<AboutRetrofit> response) {
                // isSuccessful already means a 2xx status. The extra check limits writes to
                // exactly 200, so any other 2xx reply is ignored.
                if (response.isSuccessful() && response.code() == 200) {
                    List<About> aboutList = response.body().getAbout();
                    for (About about : aboutList) {
                        // Callbacks run off the worker's thread, and a Realm instance is confined
                        // to its thread. So a new instance is opened and closed for each item
                        // instead of reusing the one from doWork.
                        try (Realm realm = Realm.getDefaultInstance()) {
                            realm.executeTransaction(realm1 -> {
                                RealmAbout realmAbout = new RealmAbout();
                                realmAbout.setName(about.getAppName());
                                realmAbout.setContact(about.getAppContact());
                                realmAbout.setMail(about.getAppEmail());
                                realmAbout.setWebsite(about.getAppWebsite());
                                realmAbout.setDescription(about.getAppDescription());
                                realmAbout.setDevelopedBy(about.getAppDevelopedBy());
                                realmAbout.setPrivacyPolicy(about.getAppPrivacyPolicy());
                                // 24 × 60 × 60 × 1000 = 86,400,000 ms, so the next refresh becomes
                                // due one day after this write.
                                realmAbout.setNextRefreshTime(System.currentTimeMillis() + 24L * 60 * 60 * 1000);
                                realm.insertOrUpdate(realmAbout);
                            });
                        }
                    }
                }
            }

            // Errors are dropped and no refresh time is written, so the cache stays stale and the
            // next doWork retries.
            @Override
            public void onFailure(Call<AboutRetrofit> call, Throwable t) {

            }
        });
    }

    //Fetch Video Details
    private void fetchVideos() {

        apiService.getVideos().enqueue(new Callback<VideoRetrofit>() {
            @Override
            public void onResponse(Call<VideoRetrofit> call, Response<VideoRetrofit> response) {
                if (response.isSuccessful() && response.code() == 200) {
                    List<Video> videoList = response.body().getVideos();
                    for (Video video : videoList) {
                        try (Realm realm = Realm.getDefaultInstance()) {
                            realm.executeTransaction(realm1 -> {
                                // Looks up the existing row by server id to read its favourite
                                // flag before that row is replaced.
                                RealmVideo realmVideo = realm.where(RealmVideo.class)
                                        .equalTo(Constants.ID, video.getVideoPlayId())
                                        .findFirst();
                                boolean isFavourite = false;
                                if (realmVideo != null) {
                                    isFavourite = realmVideo.isFavourite();
                                }

                                // The row is written as a fresh object, so a field the server does
                                // not supply, such as the favourite flag, has to be set explicitly
                                // from the lookup above.
                                RealmVideo updatedVideo = new RealmVideo();

                                updatedVideo.setVideoTitle(video.getVideoTitle());
                                updatedVideo.setVideoCategory(video.getVideoCategory());
                                updatedVideo.setVideoImage(video.getVideoImage());
                                updatedVideo.setVideoLink(video.getVideoLink());
                                updatedVideo.setId(video.getVideoPlayId());
                                // A video seen for the first time starts as not favourite. An
                                // existing one keeps the user's choice; for example, a row marked
                                // true stays true after each daily refresh.
                                updatedVideo.setFavourite(isFavourite);
                                updatedVideo.setNextRefreshTime(System.currentTimeMillis() + 24L * 60 * 60 * 1000);
                                realm.insertOrUpdate(updatedVideo);
                            });
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<VideoRetrofit> call, Throwable t) {

            }
        });
    }

    //Fetch Banner Image and Link
    private void fetchBanner() {

        apiService.getBanner().enqueue(new Callback<BannerRetrofit>() {
            @Override
            public void onResponse(Call<BannerRetrofit> call, Response<BannerRetrofit> response) {
                if (response.isSuccessful() && response.code() == 200) {
                    List<Banner> bannerList = response.body().getBanner();
                    for (Banner banner : bannerList) {
                        try (Realm realm = Realm.getDefaultInstance()) {
                            realm.executeTransaction(realm1 -> {
                                RealmBanner realmBanner = new RealmBanner();

                                realmBanner.setId(banner.getBannerid());
                                realmBanner.setBannerName(banner.getBannerName());
                                realmBanner.setBannerImage(banner.getBannerImage());
                                realmBanner.setShowAd(banner.getShowad());
                                realmBanner.setNextRefreshTime(System.currentTimeMillis() + 24L * 60 * 60 * 1000);
                                realm1.insertOrUpdate(realmBanner);
                            });
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<BannerRetrofit> call, Throwable t) {

            }
        });
    }

}
