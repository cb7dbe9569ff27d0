package app.injection;

import com.garvidor.library.GarvidorClient;
import com.garvidor.library.jobs.MessagingWorker;
import com.garvidor.library.jobs.UpdatePushTokenWorker;

import app.garvidor.core.GarvidorRepository;
import app.request.RequestSender;
import app.sent.SentMessageSender;

import com.google.gson.Gson;

/**
 * The library's component as its users see it: a few shared objects and the inject methods.
 */
public interface AppInjector {
  Gson getJsonParser();

  GarvidorRepository getRepository();

  RequestSender getRequestSender();

  SentMessageSender getSentMessageSender();

  void inject(GarvidorClient garvidorClient);

  void inject(MessagingWorker messagingWorker);

  void inject(UpdatePushTokenWorker updatePushTokenWorker);
}
