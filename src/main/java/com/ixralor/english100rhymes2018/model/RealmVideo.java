/*
 * Stores videos in a Realm database keyed by id. Title, image and link are required non-null, the
 * category is optional, and there is a favourite flag and a refresh time. Public accessors
 * delegate to realmGet$/realmSet$, so a Realm proxy can serve them from the database while an
 * unmanaged instance uses the fields. setId is the only accessor that changes its input: it
 * lowercases the id before storing it.
 */
package com.ixralor.english100rhymes2018.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;
import io.realm.com_ixralor_english100rhymes2018_model_RealmVideoRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class RealmVideo extends RealmObject
        implements com_ixralor_english100rhymes2018_model_RealmVideoRealmProxyInterface {

    @PrimaryKey
    private String id;
    @Required
    private String VideoTitle;
    private String VideoCategory;
    @Required
    private String VideoImage;
    @Required
    private String VideoLink;
    /**
     * A primitive long, so it reads 0 until a value is set.
     */
    private long nextRefreshTime;
    /**
     * A primitive boolean, so a video is not a favourite (false) until setFavourite(true) is
     * called.
     */
    private boolean isFavourite;

    /**
     * Only a Realm proxy passes this check and is bound to its Realm context. A plain new
     * RealmVideo() does nothing here.
     */
    public RealmVideo(){
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getVideoTitle() {
        return realmGet$VideoTitle();
    }

    public void setVideoTitle(String VideoTitle) {
        realmSet$VideoTitle(VideoTitle);
    }

    public String getVideoCategory() {
        return realmGet$VideoCategory();
    }

    public void setVideoCategory(String VideoCategory) {
        realmSet$VideoCategory(VideoCategory);
    }

    public String getVideoImage() {
        return realmGet$VideoImage();
    }

    public void setVideoImage(String VideoImage) {
        realmSet$VideoImage(VideoImage);
    }

    public String getVideoLink() {
        return realmGet$VideoLink();
    }

    public void setVideoLink(String VideoLink) {
        realmSet$VideoLink(VideoLink);
    }

    public String getId() {
        return realmGet$id();
    }

    /**
     * Lowercases before storing, so "AbC12" is saved as "abc12", and ids that differ only in case
     * map to the same primary key. A null id throws NullPointerException from toLowerCase. Calling
     * realmSet$id directly skips the lowercasing.
     */
    public void setId(String id) {
        realmSet$id(id.toLowerCase());
    }

    /**
     * Reads the favourite flag through realmGet$isFavourite. Its matching setter is setFavourite,
     * not setIsFavourite.
     */
    public boolean isFavourite() {
        return realmGet$isFavourite();
    }

    public void setFavourite(boolean favourite) {
        realmSet$isFavourite(favourite);
    }

    public long getNextRefreshTime() {
        return realmGet$nextRefreshTime();
    }

    public void setNextRefreshTime(long nextRefreshTime) {
        realmSet$nextRefreshTime(nextRefreshTime);
    }

    /**
     * On an unmanaged object this returns the field, which may be null because the category is not
     * required.
     */
    @Override
    public String realmGet$VideoCategory() {
        return this.VideoCategory;
    }

    @Override
    public String realmGet$VideoImage() {
        return this.VideoImage;
    }

    @Override
    public String realmGet$VideoLink() {
        return this.VideoLink;
    }

    @Override
    public String realmGet$VideoTitle() {
        return this.VideoTitle;
    }

    @Override
    public String realmGet$id() {
        return this.id;
    }

    @Override
    public boolean realmGet$isFavourite() {
        return this.isFavourite;
    }

    @Override
    public long realmGet$nextRefreshTime() {
        return this.nextRefreshTime;
    }

    @Override
    public void realmSet$VideoCategory(String value) {
        this.VideoCategory = value;
    }

    @Override
    public void realmSet$VideoImage(String value) {
        this.VideoImage = value;
    }

    @Override
    public void realmSet$VideoLink(String value) {
        this.VideoLink = value;
    }

    @Override
    public void realmSet$VideoTitle(String value) {
        this.VideoTitle = value;
    }

    /**
     * Stores the value exactly as given. The lowercasing lives only in setId, one level above.
     */
    @Override
    public void realmSet$id(String value) {
        this.id = value;
    }

    @Override
    public void realmSet$isFavourite(boolean value) {
        this.isFavourite = value;
    }

    @Override
    public void realmSet$nextRefreshTime(long value) {
        this.nextRefreshTime = value;
    }
}
