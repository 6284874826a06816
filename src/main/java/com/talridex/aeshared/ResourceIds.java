/*
 * Holds two resource identifier constants, set once in a static block.
 */
package com.talridex.aeshared;

public final class ResourceIds {
	

	public static final int firstResId;
	public static final int secondResId;
	
	static {
	        firstResId = 2131099689;
	        secondResId = 2131099690;
	}
}
