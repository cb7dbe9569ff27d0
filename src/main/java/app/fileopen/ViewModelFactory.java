/*
 * Lets ViewModelProvider build MessagesViewModel through its no-argument constructor; for any
 * other requested class, create returns null instead of an instance.
 */
package app.fileopen;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.garvidor.app.demo.ui.messaging.MessagesViewModel;

public class ViewModelFactory implements ViewModelProvider.Factory {
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        //noinspection unchecked
        if (modelClass.equals(MessagesViewModel.class)) {
            return (T) new MessagesViewModel();
        } else {
            return null;
        }
    }
}
