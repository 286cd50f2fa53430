// Stand-in for the accessor interface Realm Java generates for RealmVideo.
package io.realm;

public interface com_ixralor_english100rhymes2018_model_RealmVideoRealmProxyInterface {
    String realmGet$VideoCategory();
    String realmGet$VideoImage();
    String realmGet$VideoLink();
    String realmGet$VideoTitle();
    String realmGet$id();
    boolean realmGet$isFavourite();
    long realmGet$nextRefreshTime();
    void realmSet$VideoCategory(String value);
    void realmSet$VideoImage(String value);
    void realmSet$VideoLink(String value);
    void realmSet$VideoTitle(String value);
    void realmSet$id(String value);
    void realmSet$isFavourite(boolean value);
    void realmSet$nextRefreshTime(long value);
}
