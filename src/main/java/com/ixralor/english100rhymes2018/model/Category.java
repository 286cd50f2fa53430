/*
 * Gson-backed holder for one category. The "cid", name, image and thumbnail keys fill four String
 * fields, which the accessors return or replace as given. Keys missing from the JSON leave their
 * fields null.
 */
package com.ixralor.english100rhymes2018.model;

import com.google.gson.annotations.SerializedName;

public class Category {
    @SerializedName("cid")
    private String catId;
    @SerializedName("category_name")
    private String catName;
    @SerializedName("category_image")
    private String catImage;
    /**
     * The thumbnail comes from its own key, separate from category_image, so the two can differ or
     * either can be null.
     */
    @SerializedName("category_image_thumb")
    private String catImageThumbnail;

    public String getCatId() {
        return catId;
    }

    public String getCatImage() {
        return catImage;
    }

    public String getCatImageThumbnail() {
        return catImageThumbnail;
    }

    public String getCatName() {
        return catName;
    }

    public void setCatId(String catId) {
        this.catId = catId;
    }

    public void setCatImage(String catImage) {
        this.catImage = catImage;
    }

    public void setCatImageThumbnail(String catImageThumbnail) {
        this.catImageThumbnail = catImageThumbnail;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }


}
