package com.garvidor.app.demo;

/**
 * Declares no members of its own; everything comes from the implemented interfaces.
 */
public abstract class BaseReceiverComponent
  implements fb.d_2,
  jb.d_2.b_2,
  mb.a_2
{
}
