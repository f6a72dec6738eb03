/*
 * Holds two int constants, idOne and idTwo, so callers can refer to them by name.
 */
package com.ralsalia.tools;

/** 资源ID常量 */
public final class ResourceIdPair {

  public static final int idOne = 2131492893;
  public static final int idTwo = 2131492895;
}
