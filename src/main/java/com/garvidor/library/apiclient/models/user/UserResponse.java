/*
 * Carries a user record returned by the API. Gson maps each JSON key named in @SerializedName onto
 * an m-prefixed field, and each getter hands that field back unchanged. The record nests device
 * analytics, an FkApp with its FkCustomer, and a links object, so one response holds the user, the
 * device and the app it belongs to.
 */
package com.garvidor.library.apiclient.models.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.garvidor.library.apiclient.models.common.Links;
import com.garvidor.library.apiclient.models.registration.GarvidorDeviceAnalytics;
import com.garvidor.library.apiclient.models.registration.FkApp;

public class UserResponse {
    @Expose @SerializedName("idUser")
    int mIdUser;
    @Expose @SerializedName("externalIdentifier")
    String mExternalIdentifier;
    @Expose @SerializedName("token")
    String mToken;
    @Expose  @SerializedName("createdAt")
    String mCreatedAt;
    /**
     * Read from the JSON key device even though the field and its getter name differ, so renaming
     * either side needs the annotation kept in step.
     */
    @Expose  @SerializedName("device")
    GarvidorDeviceAnalytics mAnalytics;
    /**
     * Plain int code read as is; no mapping to named platforms is applied here.
     */
    @Expose  @SerializedName("platform")
    int mPlatform;
    @Expose  @SerializedName("fkApp")
    FkApp mFkApp;
    @Expose  @SerializedName("_links")
    Links mLinks;

    public UserResponse(int mIdUser, String mExternalIdentifier, String mToken, String mCreatedAt, GarvidorDeviceAnalytics mAnalytics, int mPlatform, FkApp mFkApp, Links mLinks) {
        this.mIdUser = mIdUser;
        this.mExternalIdentifier = mExternalIdentifier;
        this.mToken = mToken;
        this.mCreatedAt = mCreatedAt;
        this.mAnalytics = mAnalytics;
        this.mPlatform = mPlatform;
        this.mFkApp = mFkApp;
        this.mLinks = mLinks;
    }

    public String getCreatedAt() {
        return mCreatedAt;
    }

    public GarvidorDeviceAnalytics getDevice() {
        return mAnalytics;
    }

    public String getExternalIdentifier() {
        return mExternalIdentifier;
    }

    public FkApp getFkApp() {
        return mFkApp;
    }

    public int getIdUser() {
        return mIdUser;
    }

    public Links getLinks() {
        return mLinks;
    }

    public int getPlatform() {
        return mPlatform;
    }

    public String getToken() {
        return mToken;
    }

    @Override
    public String toString() {
        // Nested objects print through their own toString; FkApp defines none, so it shows the
        // default class-and-hash form. The token is printed in full along with the other fields.
        return "UserResponse{" +
                "mIdUser=" + mIdUser +
                ", mExternalIdentifier='" + mExternalIdentifier + '\'' +
                ", mToken='" + mToken + '\'' +
                ", mCreatedAt='" + mCreatedAt + '\'' +
                ", mAnalytics=" + mAnalytics +
                ", mPlatform=" + mPlatform +
                ", mFkApp=" + mFkApp +
                ", mLinks=" + mLinks +
                '}';
    }
}
