package com.ixralor.english100rhymes2018.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response wrapper for the category list, read from the "VIMEO_APP" key.
 */
public class CategoryRetrofit {
    /**
     * This is null when the response has no "VIMEO_APP" key. Gson does not substitute an empty
     * list.
     */
    @SerializedName("VIMEO_APP")
    private List<Category> category;

    public List<Category> getCategory() {
        return category;
    }
}
