/*
 * Keeps profile images as PNG files in a profile folder under the app's files directory and loads
 * message thumbnails back as bitmaps. Saving writes one file per username hash and emits its file
 * Uri, while clearing deletes the files listed in that folder. Loading reads the message's
 * thumbnail Uri through the content resolver on the io scheduler. Failures are reported
 * differently: a save emits an error, but a load logs it and completes empty.
 */
package app.garvidor.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.garvidor.library.messages.GarvidorFile;
import com.garvidor.library.messages.GarvidorMessage;

import java.io.File;
import java.io.FileOutputStream;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.schedulers.Schedulers;

import app.util.Logger;
import app.util.StringUtils;

public final class ProfileImageStore {
    public final Context context;

    public ProfileImageStore(Context context) {
        this.context = context;
    }

    public final Completable clearProfileCache() {
        return Completable.fromAction(this::deleteProfileFiles);
    }

    private void deleteProfileFiles() {
        // The results of delete are not checked, so a file that can't be removed is skipped
        // without an error.
        File directory = new File(this.context.getFilesDir(), "profile");
        if (directory.exists() && directory.isDirectory()) {
            File[] files = directory.listFiles();
            if (files != null) {
                for (File cached : files) {
                    cached.delete();
                }
            }
        }
    }

    public final Single<Uri> saveProfileImage(String usernameHash, final Bitmap bitmap) {
        // Nothing is written until subscription, and no scheduler is set here, so the file write
        // runs on the subscriber's thread.
        return Single.create(emitter -> saveThumbnail(usernameHash, bitmap, emitter));
    }

    private void saveThumbnail(String usernameHash, Bitmap bitmap, SingleEmitter<Uri> emitter) {
        File directory = new File(this.context.getFilesDir(), "profile");
        if (directory.exists() || directory.mkdir()) {
            // The file name comes only from the hash, so saving the same hash again overwrites the
            // earlier image; for example, hash abc gives profile/abc.png.
            File file = new File(directory, usernameHash + ".png");
            try (FileOutputStream fos = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                emitter.onSuccess(Uri.fromFile(file));

            } catch (Exception e) {
                Logger.error(e, "Can't store thumbnail: " + e.getMessage());
                emitter.onError(e);
            }
        } else {
            emitter.onError(new Exception("Can't make directory!"));
        }
    }

    public final Maybe<Bitmap> loadThumbnail(GarvidorMessage message) {
        // A null from decodeThumbnail gives an empty Maybe, and onErrorComplete also turns any
        // error into an empty result.
        return Maybe.fromCallable(() -> decodeThumbnail(message))
                .onErrorComplete()
                .subscribeOn(Schedulers.io());
    }

    private Bitmap decodeThumbnail(GarvidorMessage message) {
        GarvidorFile file = message.file();
        if (file != null && !StringUtils.isBlank(file.thumbnailUri())) {
            // Any failure while parsing, opening or decoding the Uri lands in the catch, which
            // logs it and falls through to return null.
            try {
                Uri uri = Uri.parse(file.thumbnailUri());
                ParcelFileDescriptor fd = this.context.getContentResolver().openFileDescriptor(uri, "r");
                Bitmap bitmap = BitmapFactory.decodeFileDescriptor(fd.getFileDescriptor());
                fd.close();

                return bitmap;
            } catch (Exception e) {
                Logger.error(e, StringUtils.nullToEmpty(e.getMessage()));
            }
        }
        return null;
    }
}
