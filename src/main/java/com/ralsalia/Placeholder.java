/*
 * Empty package-private class with no fields and no methods.
 */
package com.ralsalia;

class Placeholder {
}
