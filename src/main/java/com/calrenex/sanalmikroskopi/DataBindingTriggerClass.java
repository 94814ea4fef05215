/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.calrenex.sanalmikroskopi;

public class DataBindingTriggerClass {}
