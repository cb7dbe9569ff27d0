/*
 * Logs a user in against the backend stub, writes a small file into the cache directory and
 * uploads it through the remote data source, passing the login's access token explicitly. One test
 * checks that the returned URL points at the stub and serves the same bytes back. The other lowers
 * the stub's size limit just below the file's size and expects the upload to fail with the
 * file-size reason code. The component is a new AppComponent on the test context, not the
 * client's.
 */
package net.ixsavo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;

import androidx.test.core.app.ApplicationProvider;

import com.garvidor.library.apiclient.models.user.User;
import com.garvidor.library.exceptions.GarvidorFileUploadError;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.injection.AppComponent;
import backendstub.BackendStub;
import backendstub.StubHost;

/** Attachment upload (POST /cdn) against the backend stub. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RemoteDataSourceUploadTest {
    /**
     * 16 bytes; the size-limit test sets the stub's limit one byte lower.
     */
    private final byte[] content = "attachment bytes".getBytes(StandardCharsets.UTF_8);
    private BackendStub backend;
    private Context context;
    private AppComponent component;
    private String accessToken;
    private Uri file;

    @Before
    public void loggedIn() throws Exception {
        backend = StubHost.backend();
        context = ApplicationProvider.getApplicationContext();
        component = new AppComponent(context);
        String name = StubHost.newUser();
        component.userManagerProvider.get().saveUser(new User(name, "secret")).blockingGet();
        // uploadFile takes the access token as an argument, so the test keeps the login's token.
        accessToken = component.authServiceProvider.get().login(name, "secret").blockingGet().getAccessToken();
        // The test expects this file name to come back as the last segment of the returned URL.
        File f = new File(context.getCacheDir(), "note.txt");
        Files.write(f.toPath(), content);
        file = Uri.fromFile(f);
    }

    @Test
    public void uploadReturnsUrlOfTheSameBytes() {
        String url = component.remoteDataSourceProvider.get().uploadFile(context, accessToken, file).blockingGet().remoteUrl();

        assertTrue(url, url.startsWith(backend.baseUrl()) && url.endsWith("/note.txt"));
        // backend.file finds the stored bytes by the id that follows the files path in the URL.
        assertArrayEquals(content, backend.file(url));
    }

    @Test
    public void refusedTooBigFileGivesError54001() {
        // The stub refuses only files longer than the limit: 16 bytes against a limit of 15 gives
        // a 400.
        backend.state().maxUploadBytes = content.length - 1;

        // ignoreElement().blockingGet() on the Completable returns the error, or null, instead of
        // throwing it, so the test can inspect it.
        Throwable error = component.remoteDataSourceProvider.get().uploadFile(context, accessToken, file).ignoreElement().blockingGet();

        // The error's text is the failure message, so a wrong type or a null shows up in the test
        // report.
        assertTrue(String.valueOf(error), error instanceof GarvidorFileUploadError);
        assertEquals(GarvidorFileUploadError.UPLOAD_FILE_MAX_SIZE_EXCEEDED, ((GarvidorFileUploadError) error).getReasonCode());
    }
}
