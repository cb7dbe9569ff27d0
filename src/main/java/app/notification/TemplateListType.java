/*
 * Gson type token that keeps the ArrayList<NotificationTemplate> element type at runtime.
 */
package app.notification;

import java.util.ArrayList;

import com.google.gson.reflect.TypeToken;

class TemplateListType extends TypeToken<ArrayList<NotificationTemplate>> {
    public TemplateListType() {
    }
}
