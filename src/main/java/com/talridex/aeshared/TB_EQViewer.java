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
public class TB_EQViewer extends PluginViewer {
	/**
	 * Shared by every instance; Color.rgb makes it fully opaque, with alpha 255.
	 */
	static final int GRAY_COLOR = Color.rgb(140, 140, 140);
	private boolean smallScreen = false;
	
	s5Placeholder_unused_guard_removed_marker_do_not_use dummyGuard;
}
