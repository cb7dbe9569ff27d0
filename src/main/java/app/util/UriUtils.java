/*
 * Reads metadata and content of a URI through the ContentResolver: byte size, display name, MIME
 * type and a SHA-1 hex digest. Each helper substitutes a default when the resolver has no answer.
 * The size becomes 0, the name "file" and the type application/octet-stream. The digest becomes
 * null when the algorithm is missing or the URI cannot be opened.
 */
package app.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import com.garvidor.common.Preconditions;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.jivesoftware.smack.util.StringUtils;

public final class UriUtils
{

    /**
     * Returns 0 when the query yields no cursor or no rows. The cursor is closed in finally even
     * if reading the column throws.
     */
    public static long getFileSize(final Context context, final Uri uri)
    {
        final Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        final Long size;
        if (cursor != null)
        {
            try
            {
                if (cursor.moveToFirst())
                {
                    size = cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE));
                }
                else
                {
                    size = null;
                }
            }
            finally
            {
                cursor.close();
            }
        }
        else
        {
            size = null;
        }

        if (size != null)
        {
            return size;
        }
        return 0;
    }

    /**
     * Tries the provider's DISPLAY_NAME for content URIs, then falls back to the last path
     * segment. For the path "/docs/report.pdf", lastIndexOf gives 5 and the name is "report.pdf".
     * A path ending in "/" leaves an empty string and falls back to "file".
     */
    public static String getFileName(Context context, Uri uri)
    {
        String result = null;
        if (uri.getScheme().equals("content"))
        {
            Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
            try
            {
                if (cursor != null && cursor.moveToFirst())
                {
                    result = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                }
            }
            finally
            {
                if (cursor != null)
                {
                    cursor.close();
                }
            }
        }
        if (StringUtils.isNullOrEmpty(result))
        {
            result = uri.getPath();
            int cut = result.lastIndexOf('/');
            if (cut != -1)
            {
                result = result.substring(cut + 1);
            }
        }

        if (StringUtils.isNullOrEmpty(result))
        {
            result = "file";
        }
        return result;
    }

    public static String getMimeType(final Context context, final Uri uri)
    {
        final String contentResolverGuess = context.getContentResolver().getType(uri);
        if (contentResolverGuess != null)
        {
            return contentResolverGuess;
        }
        else
        {
            return "application/octet-stream";
        }
    }

    /**
     * Streams the content into the digest in 8 KiB chunks. Returns null when SHA1 is unavailable
     * or the URI cannot be opened, and wraps read errors in RuntimeException.
     */
    public static String computeSha1(Context context, Uri uri)
    {
        Preconditions.checkNotNull(uri);

        final MessageDigest digest;
        try
        {
            digest = MessageDigest.getInstance("SHA1");

        }
        catch (NoSuchAlgorithmException e)
        {
            return null;
        }

        final InputStream is;
        try
        {
            is = context.getContentResolver().openInputStream(uri);
        }
        catch (FileNotFoundException e)
        {
            return null;
        }

        byte[] buf = new byte[8192];
        int len;
        try
        {
            while ((len = is.read(buf)) > 0)
            {
                digest.update(buf, 0, len);
            }
            final byte[] messageDigest = digest.digest();

            BigInteger number = new BigInteger(1, messageDigest);
            String hex = number.toString(16);
            // BigInteger drops leading zeros, so a digest starting with byte 0x0a prints only 39
            // hex digits. "%40s" pads it to 40 with spaces, which then become zeros.
            return String.format("%40s", hex).replace(' ', '0');
        }
        catch (IOException e)
        {
            throw new RuntimeException("Unable to process file for SHA1", e);
        }
        finally
        {
            try
            {
                // Runs after both success and failure, so the stream is closed on every path that
                // opened it.
                is.close();
            }
            catch (IOException ignore) { }
        }
    }
}
