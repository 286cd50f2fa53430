/*
 * Stores categories in a Realm database, one per cid, which is the primary key. Name, image and
 * thumbnail are @Required Strings, so Realm rejects a null in any of them. nextRefreshTime is a
 * primitive long that reads 0 until set. Public accessors go through the realmGet$/realmSet$ pair,
 * which a Realm proxy overrides to read and write the database, while an unmanaged instance uses
 * these Java fields.
 */
package com.ixralor.english100rhymes2018.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;
import io.realm.com_ixralor_english100rhymes2018_model_RealmCategoryRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class RealmCategory extends RealmObject
        implements com_ixralor_english100rhymes2018_model_RealmCategoryRealmProxyInterface {
    /**
     * Realm keeps at most one stored category per cid value.
     */
    @PrimaryKey
    private String cid;
    @Required
    private String categoryName;
    @Required
    private String categoryImage;
    @Required
    private String categoryImageThumbnail;
    private long nextRefreshTime;

    /**
     * True only for a Realm proxy, which is then bound to the Realm context creating it. A plain
     * new RealmCategory() skips the call.
     */
    public RealmCategory() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getCid() {
        return realmGet$cid();
    }

    public void setCid(String cid) {
        realmSet$cid(cid);
    }

    public String getCategoryName() {
        return realmGet$categoryName();
    }

    public void setCategoryName(String categoryName) {
        realmSet$categoryName(categoryName);
    }

    public String getCategoryImage() {
        return realmGet$categoryImage();
    }

    public void setCategoryImage(String categoryImage) {
        realmSet$categoryImage(categoryImage);
    }

    public String getCategoryImageThumbnail() {
        return realmGet$categoryImageThumbnail();
    }

    public void setCategoryImageThumbnail(String categoryImageThumbnail) {
        realmSet$categoryImageThumbnail(categoryImageThumbnail);
    }

    /**
     * Returns 0 for a category whose refresh time was never set, because the field is a primitive
     * long.
     */
    public long getNextRefreshTime() {
        return realmGet$nextRefreshTime();
    }

    public void setNextRefreshTime(long nextRefreshTime) {
        realmSet$nextRefreshTime(nextRefreshTime);
    }

    /**
     * This direct field read applies only when the object is not managed by Realm. The proxy's
     * override covers the managed case.
     */
    @Override
    public String realmGet$categoryImage() {
        return this.categoryImage;
    }

    @Override
    public String realmGet$categoryImageThumbnail() {
        return this.categoryImageThumbnail;
    }

    @Override
    public String realmGet$categoryName() {
        return this.categoryName;
    }

    @Override
    public String realmGet$cid() {
        return this.cid;
    }

    @Override
    public long realmGet$nextRefreshTime() {
        return this.nextRefreshTime;
    }

    @Override
    public void realmSet$categoryImage(String value) {
        this.categoryImage = value;
    }

    @Override
    public void realmSet$categoryImageThumbnail(String value) {
        this.categoryImageThumbnail = value;
    }

    @Override
    public void realmSet$categoryName(String value) {
        this.categoryName = value;
    }

    /**
     * Realm does not allow the primary key of an object it already manages to change, so set cid
     * before the object is stored.
     */
    @Override
    public void realmSet$cid(String value) {
        this.cid = value;
    }

    @Override
    public void realmSet$nextRefreshTime(long value) {
        this.nextRefreshTime = value;
    }
}
