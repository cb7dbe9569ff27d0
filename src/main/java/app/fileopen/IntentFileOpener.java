/*
 * Opens each kind of URI by starting an ACTION_VIEW activity from the stored context, so the
 * system picks an app that handles the URI and MIME type. Every intent carries
 * FLAG_ACTIVITY_NEW_TASK, which Android requires when an activity is started from a context that
 * is not an Activity. The text, document and image opens grant read access to the receiving app
 * and turn ActivityNotFoundException or SecurityException into a short toast. The URL open sets no
 * MIME type, so the URI alone selects the handler.
 */
package app.fileopen;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

public class IntentFileOpener implements FileOpener {

    /**
     * Used both to start activities and to show the toasts.
     */
    private final Context context;

    public IntentFileOpener(Context context) {
        this.context = context;
    }

    @Override
    public void openTextFile(Uri uri) {
        Intent txtIntent = new Intent(Intent.ACTION_VIEW);
        txtIntent.setDataAndType(uri, "text/plain");
        txtIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        txtIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(txtIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "TXT reader not available", Toast.LENGTH_SHORT).show();
        } catch (SecurityException e) {
            Toast.makeText(context, "Can't access this TXT", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void openDocument(Uri uri) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // Local files (file or content URIs) are opened as PDF, remote ones as web pages
        if ("file".equals(uri.getScheme()) || "content".equals(uri.getScheme())) {
            // For example, content and file URIs get application/pdf, while an https URI, or a URI
            // with no scheme whose getScheme() is null, falls to text/html.
            intent.setDataAndType(uri, "application/pdf");
        } else {
            intent.setDataAndType(uri, "text/html");
        }
        // The chooser asks the user to pick a viewer each time instead of opening a remembered
        // default.
        Intent pdfIntent = Intent.createChooser(intent, "Open File");
        pdfIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(pdfIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "PDF reader not available", Toast.LENGTH_SHORT).show();
        } catch (SecurityException e) {
            Toast.makeText(context, "Can't access this PDF", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void openUrl(Uri uri) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, uri);
        browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(browserIntent);
    }

    @Override
    public void openImage(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "image/*");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "Image gallery not available", Toast.LENGTH_SHORT).show();
        } catch (SecurityException e) {
            Toast.makeText(context, "Can't access this image", Toast.LENGTH_SHORT).show();
        }
    }
}
