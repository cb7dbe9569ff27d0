/*
 * Declares inject(App), which HiltApplicationBase calls once from onCreate.
 */
package com.garvidor.app.demo;

public interface AppInjector
{
  void inject(App app);
}
