/*
 * Holds a single int constant, TEXT_VIEW, so callers can refer to the value by name.
 */
package com.ralsalia.tools;

/** 资源ID常量 */
public final class ResourceIdBlockA {

  public static final int TEXT_VIEW = 2130968576;
}
