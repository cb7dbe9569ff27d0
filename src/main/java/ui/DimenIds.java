package ui;

import com.garvidor.app.demo.R;

// Dimension ids: the size of an image message's thumbnail.
public final class DimenIds {
    public static final int imageWidth = R.dimen.image_width;
    public static final int imageHeight = R.dimen.image_height;

    private DimenIds() {
    }
}
