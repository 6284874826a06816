/*
 * Defines a viewer built on AdvancedGraphicsViewer that forwards its chain and block indices to
 * the parent and holds a gray color and a small-screen flag.
 */
package com.talridex.aeshared;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;

import com.talridex.aenative.Insert;

import java.util.ArrayList;

/** 
 * EQ viewer screen with spectrum display
 */
public class TB_EQViewer extends AdvancedGraphicsViewer {
	/**
	 * Mid-gray, 140 on each RGB channel, shared by all instances.
	 */
	static final int GRAY_COLOR = Color.rgb(140, 140, 140);
	private boolean smallScreen = false;

	TB_EQViewer(int chainIndex, int blockIndex) {
		super(chainIndex, blockIndex);
	}
}
