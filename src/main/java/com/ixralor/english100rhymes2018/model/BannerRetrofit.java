package com.ixralor.english100rhymes2018.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response wrapper; the banner list is also read from the "VIMEO_APP" key.
 */
public class BannerRetrofit {
    /**
     * There is no setter. Only Gson writes this field, so it is null when the key is missing.
     */
    @SerializedName("VIMEO_APP")
    private List<Banner> banner;

    public List<Banner> getBanner() {
        return banner;
    }
}
