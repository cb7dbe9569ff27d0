package com.garvidor.app.demo;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;

/**
 * Application base that creates the dependency component and injects the {@link App} once.
 */
abstract class HiltApplicationBase extends v0.b_2 implements mb.b_2
{
   /**
    * Makes injection run only once, however often injectIfNeeded is called.
    */
   private boolean injected = false;

   private final ApplicationComponentManager componentManager =
           new ApplicationComponentManager(
                   new ComponentSupplier() {
                      @Override
                      public Object get() {
                         return DaggerAppComponent.builder()
                                 .applicationModule(new kb.a_2(
                                         HiltApplicationBase.this))
                                 .build();
                      }
                   });

   public final ApplicationComponentManager componentManager()
   {
      return componentManager;
   }

   @Override
   public void onCreate()
   {
      // Injection runs before super.onCreate() and before the rest of App.onCreate, which reads
      // the injected fields.
      injectIfNeeded();
      super.onCreate();
   }

   protected void injectIfNeeded()
   {
      if (!injected) {
         injected = true;
         ((AppInjector) i()).inject((App) mb.d_2.a(this));
      }
   }

   @Override
   public final Object i()
   {
      return componentManager().i();
   }
}
