// Stand-in for the accessor interface Realm Java generates for RealmAbout.
package io.realm;

public interface com_ixralor_english100rhymes2018_model_RealmAboutRealmProxyInterface {
    String realmGet$contact();
    String realmGet$description();
    String realmGet$developedBy();
    String realmGet$mail();
    String realmGet$name();
    long realmGet$nextRefreshTime();
    String realmGet$privacyPolicy();
    String realmGet$website();
    void realmSet$contact(String value);
    void realmSet$description(String value);
    void realmSet$developedBy(String value);
    void realmSet$mail(String value);
    void realmSet$name(String value);
    void realmSet$nextRefreshTime(long value);
    void realmSet$privacyPolicy(String value);
    void realmSet$website(String value);
}
