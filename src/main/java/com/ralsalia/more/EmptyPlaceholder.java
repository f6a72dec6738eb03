/*
 * Declares a package-private class with no members and no behaviour.
 */
package com.ralsalia.more;

class EmptyPlaceholder {
}
