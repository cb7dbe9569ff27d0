/*
 * Application base that builds the app's dependency component on demand and injects App's fields
 * once, from onCreate, before the rest of startup runs.
 */
package com.garvidor.app.demo;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;

/**
 * Application base that creates the dependency component and injects the {@link App} once.
 */
abstract class HiltApplicationBase extends androidx.multidex.MultiDexApplication implements dagger.hilt.internal.GeneratedComponentManager<Object>
{
   /**
    * Set before the inject call, so a second injectIfNeeded does nothing even if the first inject
    * threw.
    */
   private boolean injected = false;

   private final ApplicationComponentManager componentManager =
           new ApplicationComponentManager(
                   new ComponentSupplier() {
                      @Override
                      public Object get() {
                         // ApplicationComponentManager calls this only when the component is first
                         // requested; the module gets this application as its context.
                         return DaggerAppComponent.builder()
                                 .appModule(new dagger.hilt.android.internal.modules.ApplicationContextModule(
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
      // Injection comes before super.onCreate, so App's fields are already set when App.onCreate
      // continues past its own super call.
      injectIfNeeded();
      super.onCreate();
   }

   protected void injectIfNeeded()
   {
      if (!injected) {
         injected = true;
         ((AppInjector) generatedComponent()).inject(dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
      }
   }

   @Override
   public final Object generatedComponent()
   {
      return componentManager().generatedComponent();
   }
}
