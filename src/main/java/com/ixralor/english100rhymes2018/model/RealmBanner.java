/*
 * Stores banners in a Realm database keyed by id. The name, image and ad value are required to be
 * non-null, and nextRefreshTime is a primitive that defaults to 0. Public accessors delegate to
 * realmGet$/realmSet$ methods, which use these fields on an unmanaged object. A Realm proxy
 * overrides those methods to use the database.
 */
package com.ixralor.english100rhymes2018.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;
import io.realm.com_ixralor_english100rhymes2018_model_RealmBannerRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class RealmBanner extends RealmObject
        implements com_ixralor_english100rhymes2018_model_RealmBannerRealmProxyInterface {

    @PrimaryKey
    private String id;
    @Required
    private String bannerName;
    @Required
    private String bannerImage;
    @Required
    private String showAd;
    private long nextRefreshTime;

    /**
     * Only a Realm proxy instance passes this check and gets bound to its Realm context. A plain
     * new RealmBanner() skips it.
     */
    public RealmBanner(){
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getId() {
        return realmGet$id();
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    public String getBannerName() {
        return realmGet$bannerName();
    }

    /**
     * The parameter is named BannerName, but its value goes straight through to the bannerName
     * field.
     */
    public void setBannerName(String BannerName) {
        realmSet$bannerName(BannerName);
    }

    public String getBannerImage() {
        return realmGet$bannerImage();
    }
    public String getShowAd() {
        return realmGet$showAd();
    }
    public void setShowAd(String showAd) {
        realmSet$showAd(showAd);
    }

    public void setBannerImage(String bannerImage) {
        realmSet$bannerImage(bannerImage);
    }


    public long getNextRefreshTime() {
        return realmGet$nextRefreshTime();
    }

    public void setNextRefreshTime(long nextRefreshTime) {
        realmSet$nextRefreshTime(nextRefreshTime);
    }

    /**
     * This field read serves unmanaged objects. On a managed object the proxy's override reads the
     * database instead.
     */
    @Override
    public String realmGet$bannerImage() {
        return this.bannerImage;
    }

    @Override
    public String realmGet$bannerName() {
        return this.bannerName;
    }

    @Override
    public String realmGet$id() {
        return this.id;
    }

    @Override
    public long realmGet$nextRefreshTime() {
        return this.nextRefreshTime;
    }

    @Override
    public String realmGet$showAd() {
        return this.showAd;
    }

    @Override
    public void realmSet$bannerImage(String value) {
        this.bannerImage = value;
    }

    @Override
    public void realmSet$bannerName(String value) {
        this.bannerName = value;
    }

    @Override
    public void realmSet$id(String value) {
        this.id = value;
    }

    @Override
    public void realmSet$nextRefreshTime(long value) {
        this.nextRefreshTime = value;
    }

    @Override
    public void realmSet$showAd(String value) {
        this.showAd = value;
    }
}
