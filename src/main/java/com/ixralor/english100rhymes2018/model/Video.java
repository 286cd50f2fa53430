/*
 * Holds one video entry parsed from JSON by Gson, together with its category's id, name and
 * images, so a single record carries both the video and its category. Each annotated key fills one
 * String field. Keys missing from the payload leave their fields null, and the accessors pass
 * values through unchanged.
 */
package com.ixralor.english100rhymes2018.model;

import com.google.gson.annotations.SerializedName;

public class Video {

    /**
     * Two identifiers are kept. "video_id" goes to VideoId and the plain "id" key goes to
     * VideoPlayId, each with its own getter, so callers must choose the right one.
     */
    @SerializedName("video_id")
    private String VideoId;
    @SerializedName("video_title")
    private String VideoTitle;
    @SerializedName("category_name")
    private String VideoCategory;
    @SerializedName("video_type")
    private String VideoType;
    /**
     * The image comes from the "video_thumbnail_b" key.
     */
    @SerializedName("video_thumbnail_b")
    private String VideoImage;
    @SerializedName("video_url")
    private String VideoLink;
    /**
     * The duration is kept as the raw text from the JSON and is not parsed into a number here.
     */
    @SerializedName("video_duration")
    private String VideoTime;
    @SerializedName("video_description")
    private String VideoDesc;
    @SerializedName("id")
    private String VideoPlayId;
    /**
     * These three category keys repeat category data inside each video, next to VideoCategory,
     * which comes from "category_name".
     */
    @SerializedName("cid")
    private String cid;
    @SerializedName("category_image")
    private String categoryImage;
    @SerializedName("category_image_thumb")
    private String categoryImageThumb;

    public String getCategoryImage() {
        return categoryImage;
    }

    public String getCategoryImageThumb() {
        return categoryImageThumb;
    }

    public String getCid() {
        return cid;
    }

    public String getVideoCategory() {
        return VideoCategory;
    }

    public String getVideoDesc() {
        return VideoDesc;
    }

    public String getVideoId() {
        return VideoId;
    }

    public String getVideoImage() {
        return VideoImage;
    }

    public String getVideoLink() {
        return VideoLink;
    }

    public String getVideoPlayId() {
        return VideoPlayId;
    }

    public String getVideoTime() {
        return VideoTime;
    }

    public String getVideoTitle() {
        return VideoTitle;
    }

    public String getVideoType() {
        return VideoType;
    }

    public void setCategoryImage(String categoryImage) {
        this.categoryImage = categoryImage;
    }

    public void setCategoryImageThumb(String categoryImageThumb) {
        this.categoryImageThumb = categoryImageThumb;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    /**
     * The field names start with a capital letter, so the assignment needs no this. prefix to tell
     * the field from the lowercase parameter. The setters below follow the same pattern.
     */
    public void setVideoCategory(String videoCategory) {
        VideoCategory = videoCategory;
    }

    public void setVideoDesc(String videoDesc) {
        VideoDesc = videoDesc;
    }

    public void setVideoId(String videoId) {
        VideoId = videoId;
    }

    public void setVideoImage(String videoImage) {
        VideoImage = videoImage;
    }

    public void setVideoLink(String videoLink) {
        VideoLink = videoLink;
    }

    public void setVideoPlayId(String videoPlayId) {
        VideoPlayId = videoPlayId;
    }

    public void setVideoTime(String videoTime) {
        VideoTime = videoTime;
    }

    public void setVideoTitle(String videoTitle) {
        VideoTitle = videoTitle;
    }

    public void setVideoType(String videoType) {
        VideoType = videoType;
    }
}
