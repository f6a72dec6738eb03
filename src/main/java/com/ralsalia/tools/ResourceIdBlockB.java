/*
 * Holds a single int constant, LIST_VIEW, so callers can refer to the value by name.
 */
package com.ralsalia.tools;

/** 资源ID常量 */
public final class ResourceIdBlockB {

  public static final int LIST_VIEW = 2131296318;
}
