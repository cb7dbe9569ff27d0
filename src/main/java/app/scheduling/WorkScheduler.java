/*
 * Declares how push-token updates are scheduled and canceled and how a messaging job is scheduled,
 * each given an application context.
 */
package app.scheduling;

import android.content.Context;

import com.garvidor.library.push.models.PushPlatformToken;

public interface WorkScheduler {

    public void scheduleUpdatePushToken(Context appContext, PushPlatformToken pushToken);
    public void cancelUpdatePushToken(Context appContext);

    public void scheduleMessaging(Context appContext, boolean forced);
}
