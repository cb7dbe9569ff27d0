package com.garvidor.app.demo;

/**
 * Declares no members of its own; everything comes from the implemented interfaces.
 */
public abstract class BaseFragmentComponent
  implements fb.b_2,
  dagger.hilt.android.internal.managers.a_2.a_3,
  dagger.hilt.android.internal.managers.b_2.d_2,
  mb.a_2
{
}
