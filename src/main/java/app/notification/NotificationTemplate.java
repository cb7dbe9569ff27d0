/*
 * Holds the settings for one kind of notification: its channel id, title and text, sound,
 * vibration, LED, icons, modal theme, swipe-to-dismiss and circle color. Instances come only from
 * the nested Builder. The Builder's public fields start at defaults. They can be changed by
 * chained setters or copied from an existing template by copyOf, and build() then copies them
 * one-to-one into the final fields. The channel id is the template's identity: it must be
 * non-empty, and equals and hashCode look at nothing else.
 */
package app.notification;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;

import androidx.appcompat.view.ContextThemeWrapper;

import com.garvidor.common.Preconditions;

import java.util.Arrays;
import java.util.Objects;

public class NotificationTemplate {

    private final String channelId;
    private final String text;
    private final String title;
    private final boolean soundEnabled;
    private final Uri soundUri;
    private final boolean vibrationEnabled;
    private final boolean ledEnabled;
    private final long[] vibrationPattern;
    private final int ledColor;
    private final int ledOnMs;
    private final int ledOffMs;
    private final int iconId;
    private final boolean useAttachmentPreviewAsLargeIcon;
    private final int modalIconId;
    private final int modalThemeId;
    private final int soundResourceId;
    private final boolean swipeToDismissEnabled;
    private final int circleColor;

    /**
     * Private, so Builder.build() is the only way in; each field is taken straight from the
     * builder with no further checks or defaults.
     */
    private NotificationTemplate(Builder builder) {
        this.channelId = builder.channelId;
        this.text = builder.text;
        this.title = builder.title;
        this.soundEnabled = builder.soundEnabled;
        this.soundResourceId = builder.soundResourceId;
        soundUri = builder.soundUri;
        this.vibrationEnabled = builder.vibrationEnabled;
        this.vibrationPattern = builder.vibrationPattern;
        this.ledEnabled = builder.ledEnabled;
        this.ledColor = builder.ledColor;
        this.ledOnMs = builder.ledOnMs;
        this.ledOffMs = builder.ledOffMs;
        this.iconId = builder.iconId;
        this.useAttachmentPreviewAsLargeIcon = builder.useAttachmentPreviewAsLargeIcon;
        this.modalIconId = builder.modalIconId;
        this.modalThemeId = builder.modalThemeId;
        this.circleColor = builder.circleColor;
        this.swipeToDismissEnabled = builder.swipeToDismissEnabled;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    public long[] getVibrationPattern() {
        return vibrationPattern;
    }

    public boolean isLedEnabled() {
        return ledEnabled;
    }

    public boolean isSoundEnabled() {
        return soundEnabled;
    }

    public boolean isSwipeToDismissEnabled() {
        return swipeToDismissEnabled;
    }

    public boolean isVibrationEnabled() {
        return vibrationEnabled;
    }

    public boolean isUseAttachmentPreviewAsLargeIcon() {
        return useAttachmentPreviewAsLargeIcon;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass() rather than instanceof, so an instance of a subclass never equals a plain
        // NotificationTemplate.
        if (null == o || getClass() != o.getClass()) return false;
        NotificationTemplate t = (NotificationTemplate) o;
        // Only the channel id is compared, so two templates on the same channel with different
        // text or sounds are equal. The Builder constructor checks channelId for null or empty
        // before any instance exists.
        return channelId.equals(t.channelId);
    }

    @Override
    public int hashCode() {
        // Hashes the single field that equals compares, so equal templates always share a hash
        // code.
        return Objects.hash(channelId);
    }

    public int getCircleColor() {
        return circleColor;
    }

    public int getIconId() {
        return iconId;
    }

    public int getLedColor() {
        return ledColor;
    }

    public int getLedOffMs() {
        return ledOffMs;
    }

    @Override
    public String toString() {
        // Arrays.toString prints the pattern's values, not the array's identity. Some labels
        // differ from the field names: soundUri is shown as soundResourceUri and modalThemeId as
        // modalNotificationThemeId.
        return "NotificationTemplate{" +
                "notificationChannelId='" + channelId + '\'' +
                ", text='" + text + "\'" +
                ", title='" + title + "\'" +
                ", soundEnabled=" + soundEnabled +
                ", soundResourceId=" + soundResourceId +
                ", soundResourceUri=" + soundUri +
                ", vibrationEnabled=" + vibrationEnabled +
                ", vibrationPattern=" + Arrays.toString(vibrationPattern) +
                ", ledEnabled=" + ledEnabled +
                ", ledColor=" + ledColor +
                ", ledOnMS=" + ledOnMs +
                ", ledOffMS=" + ledOffMs +
                ", iconId=" + iconId +
                ", useAttachmentPreviewAsLargeIcon=" + useAttachmentPreviewAsLargeIcon +
                ", modalIconId=" + modalIconId +
                ", modalNotificationThemeId=" + modalThemeId +
                ", swipeToDismissEnabled=" + swipeToDismissEnabled +
                ", circleColor=" + circleColor +
                '}';
    }

    public int getLedOnMs() {
        return ledOnMs;
    }

    public int getModalIconId() {
        return modalIconId;
    }

    public int getModalThemeId() {
        return modalThemeId;
    }

    public String getChannelId() {
        return channelId;
    }

    public int getSoundResourceId() {
        return soundResourceId;
    }

    public Uri getSoundUri() {
        return soundUri;
    }

    /**
     * Mutable staging area for a template. Its fields are public and start at the defaults below,
     * so a caller may assign them directly or through the setters, and each setter returns this
     * for chaining.
     */
    public static class Builder {
        public final String channelId;
        public String text = "";
        public String title = "";
        public boolean soundEnabled = true;
        /**
         * No setter exists, so this stays 0 unless the public field is assigned or copyOf carries
         * it over.
         */
        public int soundResourceId;
        /**
         * Evaluated for every new Builder, giving the system's default notification sound until
         * setSoundUri or copyOf replaces it.
         */
        public Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        public boolean vibrationEnabled = true;
        /**
         * Default pattern until setVibrationPattern or copyOf replaces it.
         */
        public long[] vibrationPattern = {100, 200, 100, 300};
        public boolean ledEnabled = true;
        public int ledColor = Color.BLUE;
        public int ledOnMs = 300;
        public int ledOffMs = 300;
        /**
         * The icon, modal icon and modal theme ids are 0 until set.
         */
        public int iconId;
        public boolean useAttachmentPreviewAsLargeIcon = true;
        public int modalIconId;
        public int modalThemeId;
        public boolean swipeToDismissEnabled = true;
        public int circleColor = Color.BLUE;

        /**
         * A null or empty channel id fails the precondition, so every template that gets built
         * carries a usable channel id.
         */
        public Builder(String notificationChannelId) {
            Preconditions.checkArgument(
                    notificationChannelId != null && !notificationChannelId.isEmpty(),
                    "notificationChannelId cannot be null or empty"
            );
            this.channelId = notificationChannelId;
        }

        /**
         * Seeds a builder from an existing template under a different channel id. For example,
         * copying a template on "alerts" with id "alerts-quiet" gives the same title, sound and
         * LED settings; setSoundEnabled(false) can then be applied before build().
         */
        public static Builder copyOf(NotificationTemplate that, String newNotificationChannelId) {
            Preconditions.checkArgument(
                    newNotificationChannelId != null && !newNotificationChannelId.isEmpty(),
                    "notificationChannelId cannot be null or empty"
            );
            // Every field other than the channel id is read through the template's getters,
            // including soundResourceId, which has no setter.
            Builder newBuilder = new Builder(newNotificationChannelId);
            newBuilder.text = that.getText();
            newBuilder.title = that.getTitle();
            newBuilder.soundEnabled = that.isSoundEnabled();
            newBuilder.soundResourceId = that.getSoundResourceId();
            newBuilder.soundUri = that.getSoundUri();
            newBuilder.vibrationEnabled = that.isVibrationEnabled();
            newBuilder.vibrationPattern = that.getVibrationPattern();
            newBuilder.ledEnabled = that.isLedEnabled();
            newBuilder.ledColor = that.getLedColor();
            newBuilder.ledOnMs = that.getLedOnMs();
            newBuilder.ledOffMs = that.getLedOffMs();
            newBuilder.iconId = that.getIconId();
            newBuilder.useAttachmentPreviewAsLargeIcon = that.isUseAttachmentPreviewAsLargeIcon();
            newBuilder.modalIconId = that.getModalIconId();
            newBuilder.modalThemeId = that.getModalThemeId();
            newBuilder.swipeToDismissEnabled = that.isSwipeToDismissEnabled();
            newBuilder.circleColor = that.getCircleColor();
            return newBuilder;
        }

        public NotificationTemplate build() {
            return new NotificationTemplate(this);
        }

        public Builder setCircleColor(int circleColor) {
            this.circleColor = circleColor;
            return this;
        }

        public Builder setIconId(int iconId) {
            this.iconId = iconId;
            return this;
        }

        public Builder setLedColor(int ledColor) {
            this.ledColor = ledColor;
            return this;
        }

        public Builder setLedEnabled(boolean ledEnabled) {
            this.ledEnabled = ledEnabled;
            return this;
        }

        public Builder setLedOffMs(int ledOffMs) {
            this.ledOffMs = ledOffMs;
            return this;
        }

        public Builder setLedOnMs(int ledOnMs) {
            this.ledOnMs = ledOnMs;
            return this;
        }

        public Builder setModalIconId(int modalIconId) {
            this.modalIconId = modalIconId;
            return this;
        }

        /**
         * Accepts only themes that resolve as AppCompat dialogs. On rejection it throws
         * IllegalStateException and keeps any earlier modalThemeId, because the field is written
         * only after the check passes.
         */
        public Builder setModalTheme(Context context, int modalThemeId) {
            // Wrapping the context in the given theme makes the attributes resolve from that
            // theme, read at the AppCompatTheme styleable indices.
            TypedArray a = new ContextThemeWrapper(context, modalThemeId).obtainStyledAttributes(androidx.appcompat.R.styleable.AppCompatTheme);
            // Both tests must pass. The theme must define android:windowIsFloating (any value),
            // and its window animation style must be the AppCompat dialog animation. A theme that
            // keeps the floating attribute but changes the animation is therefore rejected.
            if (!a.hasValue(androidx.appcompat.R.styleable.AppCompatTheme_android_windowIsFloating)
                    || a.getResourceId(androidx.appcompat.R.styleable.AppCompatTheme_android_windowAnimationStyle, 0) != androidx.appcompat.R.style.Animation_AppCompat_Dialog) {
                // The TypedArray is recycled on both the failure and the success path before the
                // method leaves.
                a.recycle();
                throw new IllegalStateException("You need to use a Theme.AppCompat.Dialog.Alert theme " +
                        "(or descendant) to style the modal notifications.");
            }
            a.recycle();
            this.modalThemeId = modalThemeId;
            return this;
        }

        public Builder setSoundEnabled(boolean soundEnabled) {
            this.soundEnabled = soundEnabled;
            return this;
        }

        public Builder setSoundUri(Uri soundUri) {
            this.soundUri = soundUri;
            return this;
        }

        public Builder setSwipeToDismissEnabled(boolean swipeToDismissEnabled) {
            this.swipeToDismissEnabled = swipeToDismissEnabled;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setUseAttachmentPreviewAsLargeIcon(boolean useAttachmentPreviewAsLargeIcon) {
            this.useAttachmentPreviewAsLargeIcon = useAttachmentPreviewAsLargeIcon;
            return this;
        }

        public Builder setVibrationEnabled(boolean vibrationEnabled) {
            this.vibrationEnabled = vibrationEnabled;
            return this;
        }

        /**
         * The array is stored as given; neither its length nor its values are checked.
         */
        public Builder setVibrationPattern(long[] vibrationPattern) {
            this.vibrationPattern = vibrationPattern;
            return this;
        }
    }
}
