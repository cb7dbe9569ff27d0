/*
 * Static setters that each write one dependency into App's package-level field; App.onCreate reads
 * all four, so they must be set during its super.onCreate call.
 */
package com.garvidor.app.demo;

import app.notification.NotificationTemplate;
import app.support.ServiceConfig;
import app.support.ServiceInitializer;
import app.support.ServiceStarter;

public final class AppFieldInjectors {
  public static void setServiceConfig(App instance, ServiceConfig serviceConfig) {
    instance.serviceConfig = serviceConfig;
  }

  public static void setInitializer(App instance, ServiceInitializer initializer) {
    instance.initializer = initializer;
  }

  public static void setServiceStarter(App instance, ServiceStarter serviceStarter) {
    instance.serviceStarter = serviceStarter;
  }

  public static void setNotificationTemplate(App instance,
      NotificationTemplate notificationTemplate) {
    instance.notificationTemplate = notificationTemplate;
  }
}
