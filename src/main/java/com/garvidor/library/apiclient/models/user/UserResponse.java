package com.garvidor.library.apiclient.models.user;

import serialization.JsonField;
import serialization.JsonName;

import com.garvidor.library.apiclient.models.common.Links;
import com.garvidor.library.apiclient.models.registration.GarvidorDeviceAnalytics;
import com.garvidor.library.apiclient.models.registration.FkApp;

public class UserResponse {
    @JsonField @JsonName("idUser")
    int mIdUser;
    @JsonField @JsonName("externalIdentifier")
    String mExternalIdentifier;
    @JsonField @JsonName("token")
    String mToken;
    @JsonField  @JsonName("createdAt")
    String mCreatedAt;
    /**
     * The JSON key "device" fills mAnalytics, which is exposed through getDevice().
     */
    @JsonField  @JsonName("device")
    GarvidorDeviceAnalytics mAnalytics;
    /**
     * idUser and platform are primitive ints, so unlike the other fields they can never be null.
     */
    @JsonField  @JsonName("platform")
    int mPlatform;
    @JsonField  @JsonName("fkApp")
    FkApp mFkApp;
    @JsonField  @JsonName("_links")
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
        // Prints every field, including mToken, exactly as stored.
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
