/*
 * Groups the callback interfaces for list and subtitle clicks together with the Retrofit API
 * definition. APIService declares relative GET paths taken from Constants. Retrofit resolves each
 * path against the base URL of the client that created the service, so both workers share this
 * interface while pointing at different servers.
 */
package com.ixralor.english100rhymes2018.util;

import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.source.hls.playlist.HlsMultivariantPlaylist;
import com.ixralor.english100rhymes2018.model.AboutRetrofit;
import com.ixralor.english100rhymes2018.model.BannerRetrofit;
import com.ixralor.english100rhymes2018.model.CategoryRetrofit;
import com.ixralor.english100rhymes2018.model.VideoRetrofit;

import retrofit2.Call;
import retrofit2.http.GET;

public class Interfaces {

    public interface onVideoItemClickListener {
        void onItemClicked(final int position, String itemClickSource);
    }

    public interface onSubtitleClickListener {
        void onSubtitleClicked(final int position, HlsMultivariantPlaylist.Rendition subtitles);

        void onPlayerError(PlaybackException error);
    }

    //Online Api Retrofit
    public interface APIService {


        @GET(Constants.ABOUT_LINK)
        Call<AboutRetrofit> getAbout();

        @GET(Constants.BANNER_LINK)
        Call<BannerRetrofit> getBanner();

        @GET(Constants.ALL_VIDEOS_LINK)
        Call<VideoRetrofit> getVideos();

        @GET(Constants.CATEGORY_LINK)
        Call<CategoryRetrofit> getCategory();

        /**
         * The numeric suffix matches the language index in Constants and the branch chosen in
         * FetchWorkMultiLanguage.fetchVideos.
         */
        @GET(Constants.ALL_VIDEOS_URL0)
        Call<VideoRetrofit> getVideos0();

        @GET(Constants.ALL_VIDEOS_URL1)
        Call<VideoRetrofit> getVideos1();

        @GET(Constants.ALL_VIDEOS_URL2)
        Call<VideoRetrofit> getVideos2();

        @GET(Constants.ALL_VIDEOS_URL3)
        Call<VideoRetrofit> getVideos3();


    }


}
