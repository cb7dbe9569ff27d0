/*
 * Contract for opening a URI as text, document, web link or image.
 */
package app.fileopen;

import android.net.Uri;

public interface FileOpener {
    void openTextFile(Uri uri);
    void openDocument(Uri uri);
    void openUrl(Uri uri);
    void openImage(Uri uri);
}
