// Stand-in for the accessor interface Realm Java generates for RealmCategory.
package io.realm;

public interface com_ixralor_english100rhymes2018_model_RealmCategoryRealmProxyInterface {
    String realmGet$categoryImage();
    String realmGet$categoryImageThumbnail();
    String realmGet$categoryName();
    String realmGet$cid();
    long realmGet$nextRefreshTime();
    void realmSet$categoryImage(String value);
    void realmSet$categoryImageThumbnail(String value);
    void realmSet$categoryName(String value);
    void realmSet$cid(String value);
    void realmSet$nextRefreshTime(long value);
}
