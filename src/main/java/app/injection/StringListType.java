package app.injection;

import java.util.List;

import com.google.gson.reflect.TypeToken;

/**
 * Carries the generic type List<String> so Gson reads the backend JID names with their element
 * type.
 */
class StringListType extends TypeToken<List<String>> {
  public StringListType() {
  }
}
