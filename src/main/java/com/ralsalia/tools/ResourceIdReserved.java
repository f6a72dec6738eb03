/*
 * Declares an empty final class that has no fields or methods.
 */
package com.ralsalia.tools;

public final class ResourceIdReserved {
}
