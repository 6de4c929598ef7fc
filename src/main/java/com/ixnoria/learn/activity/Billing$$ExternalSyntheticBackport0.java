/*
 * Declares an empty final class with no fields, methods or behaviour.
 */
package com.ixnoria.learn.activity;

public final class Billing$$ExternalSyntheticBackport0 {}
