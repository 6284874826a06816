/*
 * Declares an empty final class with no members.
 */
package com.talridex.aeshared;

public final class StubHolder 
{
}
