/*
 * Defines the remote operations the push library relies on: getting an access token, registering a
 * device, replacing its push token and uploading content from a URI, each as a Single.
 */
package net.ixsavo;

import android.content.Context;
import android.net.Uri;

import com.garvidor.library.apiclient.models.UploadResponse;
import com.garvidor.library.apiclient.models.auth.AuthResponse;
import com.garvidor.library.apiclient.models.user.UserResponse;
import com.garvidor.library.push.models.PushPlatformToken;
import com.garvidor.library.push.models.PushPlatformType;

import io.reactivex.Single;

public interface RemoteDataSource {

    Single<AuthResponse> authenticate(String appKey, String appPassword);

    /**
     * Raw Single type, so callers get no compile-time response type.
     */
    Single register(String appKey, String deviceId, String pushToken, PushPlatformType platformType);

    Single<UserResponse> updatePushToken(int userCode, PushPlatformToken pushToken, String accessToken);


    Single<UploadResponse> uploadFile(Context context, String accessToken, Uri fileUri);

}
