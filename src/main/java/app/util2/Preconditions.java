/*
 * Static checks that throw with a caller-supplied message: a resource id must name a style, a
 * reference must be non-null, and a condition must hold.
 */
package app.util2;

import android.content.Context;
import android.content.res.Resources;

public final class Preconditions {

    public static int checkStyleResource(Context context, int styleResId, String errorMessage, Object... errorMessageArgs) {
        try {
            if (!"style".equals(context.getResources().getResourceTypeName(styleResId))) {
                throw new IllegalArgumentException(String.format(errorMessage, errorMessageArgs));
            }
        } catch (Resources.NotFoundException e) {
            throw new IllegalArgumentException(String.format(errorMessage, errorMessageArgs));
        }
        return styleResId;
    }

    public static <T> T checkNotNull(T reference, String errorMessageTemplate, Object... errorMessageArgs) {
        if (reference == null) {
            // With null args the template is used as it is, so any % signs in it are never parsed.
            if (errorMessageArgs == null) {
                throw new NullPointerException(errorMessageTemplate);
            } else {
                throw new NullPointerException(String.format(errorMessageTemplate, errorMessageArgs));
            }
        } else {
            return reference;
        }
    }

    public static void checkArgument(boolean expression, String errorMessageTemplate) {
        if (!expression) {
            // The message is used as given and is not formatted.
            throw new IllegalArgumentException(errorMessageTemplate);
        }
    }


}
