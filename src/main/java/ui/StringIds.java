package ui;

import com.garvidor.app.demo.R;

// String ids: the composer's reply badge text, one %s for the quoted body.
public final class StringIds {
    public static final int REPLY_FORMAT = R.string.send_field_reply_format;

    private StringIds() {
    }
}
