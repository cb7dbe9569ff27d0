/*
 * Implements WorkScheduler with WorkManager unique work: one messaging job and one push-token
 * update job. Each job runs under a fixed unique name, so repeated calls collapse into a single
 * queued job. The cancel method targets the same name the update scheduling uses.
 */
package app.scheduling;

import android.content.Context;

import com.garvidor.library.jobs.MessagingWorker;
import com.garvidor.library.jobs.UpdatePushTokenWorker;
import com.garvidor.library.push.models.PushPlatformToken;

import app.util.Logger;

import java.util.concurrent.TimeUnit;

import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.OutOfQuotaPolicy;
import androidx.work.WorkManager;

public final class GarvidorWorkScheduler implements WorkScheduler {

    @Override
    public final void cancelUpdatePushToken(Context appContext) {
        Logger.log("GarvidorWorkManager canceling UpdatePushTokenWorker");
        WorkManager.getInstance(appContext).cancelUniqueWork("UpdatePushToken");
    }

    @Override
    public final void scheduleMessaging(Context appContext, boolean forced) {
        Logger.log("GarvidorWorkManager scheduling MessagingWorker");
        // Runs expedited when quota allows and as ordinary work otherwise; the forced flag reaches
        // the worker as input key "fn".
        OneTimeWorkRequest messagingRequest = new OneTimeWorkRequest.Builder(MessagingWorker.class).setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST).setInputData(new androidx.work.Data.Builder().putBoolean("fn", forced).build()).build();
        // KEEP leaves a pending or running messaging job in place and drops this request, forced
        // flag included.
        WorkManager.getInstance(appContext).enqueueUniqueWork("Messaging", ExistingWorkPolicy.KEEP, messagingRequest);
    }

    @Override
    public final void scheduleUpdatePushToken(Context appContext, PushPlatformToken refreshedPushToken) {
        Logger.log("GarvidorWorkManager scheduling UpdatePushTokenWorker");
        Constraints constraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();
        // Runs only with a network connection. A retry waits 10 s first, and the wait then roughly
        // doubles each time. The token's platform id and string go in under keys "ppt" and "pt".
        OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(UpdatePushTokenWorker.class).setConstraints(constraints).setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 10000L, TimeUnit.MILLISECONDS).setInputData(new androidx.work.Data.Builder().putInt("ppt", refreshedPushToken.getPlatformType().getId()).putString("pt", refreshedPushToken.getPushToken()).build()).build();
        // REPLACE cancels any earlier queued update, so only the newest token's request remains.
        WorkManager.getInstance(appContext).enqueueUniqueWork("UpdatePushToken", ExistingWorkPolicy.REPLACE, workRequest);
    }

}
