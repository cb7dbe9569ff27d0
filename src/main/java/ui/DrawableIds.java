package ui;

import com.garvidor.app.demo.R;

// Drawable ids: a sent message's status icons and the file message icons.
public final class DrawableIds {
    public static final int statusSent = R.drawable.status_sent;
    public static final int statusSentConfirmed = R.drawable.status_sent_confirmed;
    public static final int pdfIcon = R.drawable.pdf_icon;
    public static final int txtIcon = R.drawable.txt_icon;

    private DrawableIds() {
    }
}
