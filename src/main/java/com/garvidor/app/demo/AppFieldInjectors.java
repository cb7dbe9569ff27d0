package com.garvidor.app.demo;

import app.notification.NotificationTemplate;
import app.support.ServiceConfig;
import app.support.ServiceInitializer;
import app.support.ServiceStarter;

/**
 * Writes the package-private fields of App, so it must stay in App's package. The setters
 * overwrite without checks, and null is stored as given.
 */
public final class AppFieldInjectors {
  public static void setConfigProvider(App instance, ServiceConfig configProvider) {
    instance.configProvider = configProvider;
  }

  public static void setInitializer(App instance, ServiceInitializer initializer) {
    instance.initializer = initializer;
  }

  public static void setPushServices(App instance, ServiceStarter pushServices) {
    instance.pushServices = pushServices;
  }

  public static void setNotificationPreferences(App instance,
      NotificationTemplate notificationPreferences) {
    instance.notificationPreferences = notificationPreferences;
  }
}
