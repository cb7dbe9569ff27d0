/*
 * Builds and shows Material alert dialogs with a title, a message and up to three optional
 * buttons. showDialogWithResIds resolves the string resource ids through the Context and hands the
 * text to showDialog. showDialog adds each button whose text is non-null and then shows the
 * dialog. A button given text but no listener falls back to a handler that only dismisses the
 * dialog.
 */
package app.support;

import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

public class AlertDialogs {

    /**
     * Fallback for a positive button without a listener: the which argument is ignored and the
     * dialog simply closes.
     */
    private static void dismissPositive(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private static void dismissNegative(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private static void dismissNeutral(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    public static void showDialogWithResIds(Context context, @StringRes int title, @StringRes int message,
                                            @Nullable @StringRes Integer positiveBtText,
                                            @Nullable DialogInterface.OnClickListener positiveBtClick,
                                            @Nullable @StringRes Integer negativeBtText,
                                            @Nullable DialogInterface.OnClickListener negativeBtClick,
                                            @Nullable @StringRes Integer neutralBtText,
                                            @Nullable DialogInterface.OnClickListener neutralBtClick) {
        // Title and message ids are always resolved, while a null button id stays null so
        // showDialog leaves that button out.
        showDialog(context, context.getString(title), context.getString(message),
                positiveBtText != null ? context.getString(positiveBtText) : null,
                positiveBtClick,
                negativeBtText != null ? context.getString(negativeBtText) : null,
                negativeBtClick,
                neutralBtText != null ? context.getString(neutralBtText) : null,
                neutralBtClick);
    }

    public static void showDialog(Context context, String title, String message,
                                  @Nullable String positiveBtText,
                                  @Nullable DialogInterface.OnClickListener positiveBtClick,
                                  @Nullable String negativeBtText,
                                  @Nullable DialogInterface.OnClickListener negativeBtClick,
                                  @Nullable String neutralBtText,
                                  @Nullable DialogInterface.OnClickListener neutralBtClick) {
        // Title and message are set first, and show() is called only after all buttons are added.
        com.google.android.material.dialog.MaterialAlertDialogBuilder builder = new com.google.android.material.dialog.MaterialAlertDialogBuilder(context)
                .setTitle(title)
                .setMessage(message);

        // A null text omits the button entirely, so any listener passed with it is never used; the
        // same rule holds for the negative and neutral buttons below.
        if (positiveBtText != null) {
            builder.setPositiveButton(positiveBtText, positiveBtClick != null ? positiveBtClick :
                    (dialog, which) -> dismissPositive(dialog, which));
        }
        if (negativeBtText != null) {
            builder.setNegativeButton(negativeBtText, negativeBtClick != null ? negativeBtClick :
                    (dialog, which) -> dismissNegative(dialog, which));
        }
        if (neutralBtText != null) {
            builder.setNeutralButton(neutralBtText, neutralBtClick != null ? neutralBtClick :
                    (dialog, which) -> dismissNeutral(dialog, which));
        }

        // show() builds and displays the dialog in one call, and no reference to it is returned to
        // the caller.
        builder.show();
    }

}
