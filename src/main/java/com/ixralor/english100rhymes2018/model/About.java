/*
 * Holds app information and ad settings parsed from JSON by Gson. Each @SerializedName key fills
 * its matching private field. The getters and setters read and write those fields directly with no
 * checks. A key absent from the JSON leaves its field null, so callers of any getter must handle
 * null.
 */
package com.ixralor.english100rhymes2018.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class About {
    /**
     * Gson matches this key character for character. Renaming the Java field does not affect
     * parsing, but changing the annotation value means the field is no longer filled.
     */
    @SerializedName("app_name")
    private String appName;

    @SerializedName("app_contact")
    private String appContact;
    @SerializedName("app_email")
    private String appEmail;
    @SerializedName("app_website")
    private String appWebsite;
    @SerializedName("app_description")
    private String appDescription;
    @SerializedName("app_developed_by")
    private String appDevelopedBy;
    @SerializedName("app_privacy_policy")
    private String appPrivacyPolicy;
    @SerializedName("banner_ad")
    private String bannerAd;
    /**
     * The JSON key is matched exactly as written, so this field is filled only when the payload
     * uses that spelling. Its getter and setter use the shorter name interAd.
     */
    @SerializedName("interstital_ad")
    private String interAd;

    public String getAppContact() {
        return appContact;
    }

    public String getAppDescription() {
        return appDescription;
    }

    public String getAppDevelopedBy() {
        return appDevelopedBy;
    }

    public String getAppEmail() {
        return appEmail;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppPrivacyPolicy() {
        return appPrivacyPolicy;
    }

    public String getAppWebsite() {
        return appWebsite;
    }

    public String getBannerAd() {
        return bannerAd;
    }

    public String getInterAd() {
        return interAd;
    }

    public void setAppContact(String appContact) {
        this.appContact = appContact;
    }

    public void setAppDescription(String appDescription) {
        this.appDescription = appDescription;
    }

    public void setAppDevelopedBy(String appDevelopedBy) {
        this.appDevelopedBy = appDevelopedBy;
    }

    public void setAppEmail(String appEmail) {
        this.appEmail = appEmail;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppPrivacyPolicy(String appPrivacyPolicy) {
        this.appPrivacyPolicy = appPrivacyPolicy;
    }

    public void setAppWebsite(String appWebsite) {
        this.appWebsite = appWebsite;
    }

    public void setBannerAd(String bannerAd) {
        this.bannerAd = bannerAd;
    }

    public void setInterAd(String interAd) {
        this.interAd = interAd;
    }
}
