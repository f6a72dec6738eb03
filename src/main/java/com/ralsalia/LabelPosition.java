/*
 * Enum with three alignment choices, whose declaration order fixes their ordinal values.
 */
package com.ralsalia;

/**
 * 对齐方式
 */

public enum LabelPosition {

	POSITION_LEFT, POSITION_CENTER, POSITION_RIGHT
}
