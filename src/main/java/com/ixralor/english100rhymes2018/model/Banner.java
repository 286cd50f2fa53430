/*
 * Gson-backed holder for one banner entry. The four annotated keys fill the String fields, the
 * plain accessors expose them, and keys absent from the JSON stay null.
 */
package com.ixralor.english100rhymes2018.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Banner {

    /**
     * The JSON key "id" fills bannerid.
     */
    @SerializedName("id")
    private String bannerid;

    @SerializedName("banner_name")
    private String bannerName;
    @SerializedName("banner_image")
    private String bannerImage;
    /**
     * The "banner_url" value lands in showad and is exposed through getShowad and setShowad, not
     * under a URL name.
     */
    @SerializedName("banner_url")
    private String showad;

    public String getBannerImage() {
        return bannerImage;
    }

    public String getBannerName() {
        return bannerName;
    }

    public String getBannerid() {
        return bannerid;
    }

    public String getShowad() {
        return showad;
    }

    public void setBannerImage(String bannerImage) {
        this.bannerImage = bannerImage;
    }

    public void setBannerName(String bannerName) {
        this.bannerName = bannerName;
    }

    public void setBannerid(String bannerid) {
        this.bannerid = bannerid;
    }

    public void setShowad(String showad) {
        this.showad = showad;
    }
}
