/*
 * Empty final class with no members, so it can be named as a type but carries no state or
 * behaviour.
 */
package com.talridex.aeshared;

public final class PlaceholderHolder {}
