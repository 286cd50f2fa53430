package com.ixralor.english100rhymes2018.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Wrapper for the about response body, whose list sits under the "VIMEO_APP" key.
 */
public class AboutRetrofit{
    /**
     * Gson fills this field by reflection. If the key does not match the response exactly, the
     * list stays null.
     */
    @SerializedName("VIMEO_APP")
    private List<About> about;

    public List<About> getAbout() {
        return about;
    }

    public void setAbout(List<About> about) {
        this.about = about;
    }
}
