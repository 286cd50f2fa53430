// Stand-in for the accessor interface Realm Java generates for RealmBanner.
package io.realm;

public interface com_ixralor_english100rhymes2018_model_RealmBannerRealmProxyInterface {
    String realmGet$bannerImage();
    String realmGet$bannerName();
    String realmGet$id();
    long realmGet$nextRefreshTime();
    String realmGet$showAd();
    void realmSet$bannerImage(String value);
    void realmSet$bannerName(String value);
    void realmSet$id(String value);
    void realmSet$nextRefreshTime(long value);
    void realmSet$showAd(String value);
}
