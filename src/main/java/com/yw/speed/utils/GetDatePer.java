/*
 * Declares an empty class with no fields or methods.
 */
package com.yw.speed.utils;

public class GetDatePer {
}
