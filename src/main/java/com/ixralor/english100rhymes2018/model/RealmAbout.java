/*
 * Stores app information in a Realm database as one object per name, which is the primary key.
 * Every public getter and setter goes through a realmGet$ or realmSet$ method instead of the
 * field. On an unmanaged object those methods use the Java fields, while a Realm proxy subclass
 * overrides them to read and write the database. nextRefreshTime is a plain long, so it defaults
 * to 0 and cannot be null.
 */
package com.ixralor.english100rhymes2018.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;
import io.realm.com_ixralor_english100rhymes2018_model_RealmAboutRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class RealmAbout extends RealmObject
        implements com_ixralor_english100rhymes2018_model_RealmAboutRealmProxyInterface {

    /**
     * As the primary key, name identifies the stored object, and Realm keeps at most one object
     * per name value.
     */
    @PrimaryKey
    private String name;
    @Required
    private String contact;
    @Required
    private String mail;
    @Required
    private String website;
    @Required
    private String description;
    @Required
    private String developedBy;
    @Required
    private String privacyPolicy;
    private long nextRefreshTime;

    /**
     * When Realm creates this object as a proxy, the check is true and the call binds it to the
     * Realm context it is being created in. For a plain new RealmAbout() the check is false and
     * nothing happens.
     */
    public RealmAbout(){
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getName() {
        // Going through realmGet$name rather than the field lets a managed proxy return the stored
        // value. Reading this.name directly on a managed object would see only the unset Java
        // field.
        return realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public String getContact() {
        return realmGet$contact();
    }

    public void setContact(String contact) {
        realmSet$contact(contact);
    }

    public String getMail() {
        return realmGet$mail();
    }

    public void setMail(String mail) {
        realmSet$mail(mail);
    }

    public String getWebsite() {
        return realmGet$website();
    }

    public void setWebsite(String website) {
        realmSet$website(website);
    }

    public String getDescription() {
        return realmGet$description();
    }

    public void setDescription(String description) {
        realmSet$description(description);
    }

    public String getDevelopedBy() {
        return realmGet$developedBy();
    }

    public void setDevelopedBy(String developedBy) {
        realmSet$developedBy(developedBy);
    }

    public String getPrivacyPolicy() {
        return realmGet$privacyPolicy();
    }

    public void setPrivacyPolicy(String privacyPolicy) {
        realmSet$privacyPolicy(privacyPolicy);
    }

    public long getNextRefreshTime() {
        return realmGet$nextRefreshTime();
    }

    public void setNextRefreshTime(long nextRefreshTime) {
        realmSet$nextRefreshTime(nextRefreshTime);
    }

    /**
     * This body runs for unmanaged objects and returns the Java field. A proxy overrides it to
     * read the stored column instead.
     */
    @Override
    public String realmGet$contact() {
        return this.contact;
    }

    @Override
    public String realmGet$description() {
        return this.description;
    }

    @Override
    public String realmGet$developedBy() {
        return this.developedBy;
    }

    @Override
    public String realmGet$mail() {
        return this.mail;
    }

    @Override
    public String realmGet$name() {
        return this.name;
    }

    @Override
    public long realmGet$nextRefreshTime() {
        return this.nextRefreshTime;
    }

    @Override
    public String realmGet$privacyPolicy() {
        return this.privacyPolicy;
    }

    @Override
    public String realmGet$website() {
        return this.website;
    }

    /**
     * Writes follow the same split: this body sets the field on an unmanaged object, and a proxy's
     * override writes the column instead.
     */
    @Override
    public void realmSet$contact(String value) {
        this.contact = value;
    }

    @Override
    public void realmSet$description(String value) {
        this.description = value;
    }

    @Override
    public void realmSet$developedBy(String value) {
        this.developedBy = value;
    }

    @Override
    public void realmSet$mail(String value) {
        this.mail = value;
    }

    @Override
    public void realmSet$name(String value) {
        this.name = value;
    }

    @Override
    public void realmSet$nextRefreshTime(long value) {
        this.nextRefreshTime = value;
    }

    @Override
    public void realmSet$privacyPolicy(String value) {
        this.privacyPolicy = value;
    }

    @Override
    public void realmSet$website(String value) {
        this.website = value;
    }
}
