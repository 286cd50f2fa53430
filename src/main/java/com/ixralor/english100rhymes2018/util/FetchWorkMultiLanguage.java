/*
 * Refreshes the cache for a four-language build. About and banner data come from the first
 * language's server, and videos come from each language's own server through a per-index endpoint.
 * doWork checks staleness; fetchVideos then builds a Retrofit client for the given base URL and
 * picks one of four calls by index, and onVideoSuccess stores the results. Stored video and
 * category ids are prefixed with the language name, so rows from different servers cannot share an
 * id. The same prefix lets doWork test each language's staleness separately. Requests are
 * asynchronous, and the job reports success as soon as they are queued.
 */
package com.ixralor.english100rhymes2018.util;

import static com.ixralor.english100rhymes2018.util.Constants.LANG0;
import static com.ixralor.english100rhymes2018.util.Constants.LANG1;
import static com.ixralor.english100rhymes2018.util.Constants.LANG2;
import static com.ixralor.english100rhymes2018.util.Constants.LANG3;
import static com.ixralor.english100rhymes2018.util.Constants.NO_OF_LANG;
import static com.ixralor.english100rhymes2018.util.Constants.URL0;
import static com.ixralor.english100rhymes2018.util.Constants.URL1;
import static com.ixralor.english100rhymes2018.util.Constants.URL2;
import static com.ixralor.english100rhymes2018.util.Constants.URL3;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.ixralor.english100rhymes2018.model.About;
import com.ixralor.english100rhymes2018.model.AboutRetrofit;
import com.ixralor.english100rhymes2018.model.Banner;
import com.ixralor.english100rhymes2018.model.BannerRetrofit;
import com.ixralor.english100rhymes2018.model.RealmAbout;
import com.ixralor.english100rhymes2018.model.RealmBanner;
import com.ixralor.english100rhymes2018.model.RealmCategory;
import com.ixralor.english100rhymes2018.model.RealmVideo;
import com.ixralor.english100rhymes2018.model.Video;
import com.ixralor.english100rhymes2018.model.VideoRetrofit;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class FetchWorkMultiLanguage extends Worker {

    private static final String TAG = FetchWorkMultiLanguage.class.getName();

    public FetchWorkMultiLanguage(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {

        try (Realm realm = Realm.getDefaultInstance()) {
            RealmAbout realmAbout = realm.where(RealmAbout.class).findFirst();

            // Uses the same one-row staleness test as the single-server worker: a missing row or a
            // refresh time in the past triggers a new request.
            if (realmAbout == null || realmAbout.getNextRefreshTime() < System.currentTimeMillis()) {
                fetchAbout();
            }

            RealmBanner realmBanner = realm.where(RealmBanner.class).findFirst();

            if (realmBanner == null || realmBanner.getNextRefreshTime() < System.currentTimeMillis()) {
                fetchBanner();
            }

            // urlList and languageList are matched by index. Reordering one without the other mixes
            // up languages and endpoints.
            List<String> urlList = new ArrayList<>();
            urlList.add(URL0);
            urlList.add(URL1);
            urlList.add(URL2);
            urlList.add(URL3);

            List<String> languageList = new ArrayList<>();
            languageList.add(LANG0);
            languageList.add(LANG1);
            languageList.add(LANG2);
            languageList.add(LANG3);

            // The loop indexes both lists, so NO_OF_LANG must not exceed their size of four, or
            // get() throws IndexOutOfBoundsException.
            for (int i = 0; i < NO_OF_LANG; i++) {
                // The prefix match finds any stored video of language i, such as an id built from
                // "hindi" plus a server id. A language with no stored videos yields null and is
                // fetched.
                RealmVideo realmVideo = realm.where(RealmVideo.class)
                        .beginsWith(Constants.ID, languageList.get(i))
                        .findFirst();
                if (realmVideo == null || realmVideo.getNextRefreshTime() < System.currentTimeMillis()) {
                    // The index is passed on so that fetchVideos can pick the matching getVideosN
                    // call.
                    fetchVideos(languageList.get(i), urlList.get(i), i);
                }
            }
        }

        return Result.success();
    }

    //Fetching About
    private void fetchAbout() {

        // About data is requested only from URL0's server.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(URL0)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        Interfaces.APIService apiService = retrofit.create(Interfaces.APIService.class);
        apiService.getAbout().enqueue(new Callback<AboutRetrofit>() {
            @Override
            public void onResponse(Call<AboutRetrofit> call, Response<AboutRetrofit> response) {
                if (response.isSuccessful() && response.code() == 200) {
                    List<About> aboutList = response.body().getAbout();
                    for (About about : aboutList) {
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
                                realmAbout.setNextRefreshTime(System.currentTimeMillis() + 24L * 60 * 60 * 1000);
                                realm.insertOrUpdate(realmAbout);
                            });
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<AboutRetrofit> call, Throwable t) {

            }
        });
    }

    //Fetch Banner Image and Link
    private void fetchBanner() {

        // Banners are also requested only from URL0's server.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(URL0)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        Interfaces.APIService apiService = retrofit.create(Interfaces.APIService.class);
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


    /**
     * urlLang is the language name used as the id prefix, url is that language's base URL, and
     * number is the index that picks the endpoint. A number outside 0 to 3 matches no branch, and
     * nothing is requested.
     */
    private void fetchVideos(String urlLang, String url, int number) {

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        Interfaces.APIService apiService = retrofit.create(Interfaces.APIService.class);

        // Each index needs its own method, because the paths in @GET annotations are compile-time
        // constants, so four different video paths need four declarations.
        if (number == 0) {
            apiService.getVideos0().enqueue(new Callback<VideoRetrofit>() {
                @Override
                public void onResponse(Call<VideoRetrofit> call, Response<VideoRetrofit> response) {
                    // Only an exact 200 reply is stored. A failure is dropped and leaves the old
                    // refresh time, so the next run retries this language.
                    if (response.isSuccessful() && response.code() == 200) {
                        onVideoSuccess(urlLang, response);
                    }
                }

                @Override
                public void onFailure(Call<VideoRetrofit> call, Throwable t) {

                }
            });
        } else if (number == 1) {
            apiService.getVideos1().enqueue(new Callback<VideoRetrofit>() {
                @Override
                public void onResponse(Call<VideoRetrofit> call, Response<VideoRetrofit> response) {
                    if (response.isSuccessful() && response.code() == 200) {
                        onVideoSuccess(urlLang, response);
                    }
                }

                @Override
                public void onFailure(Call<VideoRetrofit> call, Throwable t) {

                }
            });
        } else if (number == 2) {
            apiService.getVideos2().enqueue(new Callback<VideoRetrofit>() {
                @Override
                public void onResponse(Call<VideoRetrofit> call, Response<VideoRetrofit> response) {
                    if (response.isSuccessful() && response.code() == 200) {
                        onVideoSuccess(urlLang, response);
                    }
                }

                @Override
                public void onFailure(Call<VideoRetrofit> call, Throwable t) {

                }
            });
        } else if (number == 3) {
            apiService.getVideos3().enqueue(new Callback<VideoRetrofit>() {
                @Override
                public void onResponse(Call<VideoRetrofit> call, Response<VideoRetrofit> response) {
                    if (response.isSuccessful() && response.code() == 200) {
                        onVideoSuccess(urlLang, response);
                    }
                }

                @Override
                public void onFailure(Call<VideoRetrofit> call, Throwable t) {

                }
            });
        }

    }

    /**
     * Writes each video in its own transaction on a fresh Realm instance, carrying over the
     * favourite flag, and derives a category row from the same video.
     */
    private void onVideoSuccess(String urlLang, Response<VideoRetrofit> response) {
        List<Video> videoList = response.body().getVideos();
        for (Video video : videoList) {
            try (Realm realm = Realm.getDefaultInstance()) {
                realm.executeTransaction(realm1 -> {
                    // The id is prefixed before the lookup because stored ids carry the prefix.
                    // For example, urlLang "hindi" and server id "x7" give "hindix7".
                    RealmVideo realmVideo = realm.where(RealmVideo.class)
                            .equalTo(Constants.ID, urlLang + video.getVideoPlayId())
                            .findFirst();
                    boolean isFavourite = false;
                    if (realmVideo != null) {
                        isFavourite = realmVideo.isFavourite();
                    }

                    RealmVideo updatedVideo = new RealmVideo();

                    updatedVideo.setVideoTitle(video.getVideoTitle());
                    // The category is set to the language name rather than the server's category,
                    // so videos are grouped by language.
                    updatedVideo.setVideoCategory(urlLang);
                    updatedVideo.setVideoImage(video.getVideoImage());
                    updatedVideo.setVideoLink(video.getVideoLink());
                    updatedVideo.setId(urlLang + video.getVideoPlayId());
                    updatedVideo.setFavourite(isFavourite);
                    // Set one day ahead (86,400,000 ms). doWork reads this to decide when to fetch
                    // this language again.
                    updatedVideo.setNextRefreshTime(System.currentTimeMillis() + 24L * 60 * 60 * 1000);
                    realm.insertOrUpdate(updatedVideo);


                    // Each video also writes a category row keyed by the language prefix plus its
                    // cid, so every video sharing a cid targets the same key again. No refresh
                    // time is set here; staleness is judged from videos only.
                    RealmCategory updatedCategory = new RealmCategory();
                    updatedCategory.setCid(urlLang + video.getCid());
                    updatedCategory.setCategoryImageThumbnail(video.getCategoryImageThumb());
                    updatedCategory.setCategoryImage(video.getCategoryImage());
                    // The category name is also the language name, matching the videoCategory set
                    // above, so a category row and its videos share that label.
                    updatedCategory.setCategoryName(urlLang);
                    realm.insertOrUpdate(updatedCategory);

                });
            }
        }
    }
}
