package ui;

import com.garvidor.app.demo.R;

// Layout ids: the message composer's layout.
public final class LayoutIds {
    public static final int SEND_FIELD_VIEW = R.layout.send_field_view;

    private LayoutIds() {
    }
}
