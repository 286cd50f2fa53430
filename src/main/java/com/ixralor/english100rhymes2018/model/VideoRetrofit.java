package com.ixralor.english100rhymes2018.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response wrapper for the video list, read from the "VIMEO_APP" key.
 */
public class VideoRetrofit {
    /**
     * This is null when the response has no "VIMEO_APP" key. Gson does not substitute an empty
     * list.
     */
    @SerializedName("VIMEO_APP")
    private List<Video> videos;

    public List<Video> getVideos() {
        return videos;
    }
}
