/*
 * Empty class with no fields or methods.
 */
package com.ralsalia.widget;

class Placeholder {
	
}
