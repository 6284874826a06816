package com.talridex.aeshared;

import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.preference.PreferenceManager;

import com.talridex.aenative.CoreFactory;
import com.talridex.aenative.TempoMarkerEntry;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Note-length selector: a grid of note lengths with a DRAW toggle beneath it. The selected length
 * and the DRAW toggle (persisted as <code>NoteLengthDrawToggle</code>) are kept statically.
 */
public class NoteLengthComponent extends TrackTarget {

	/**
	 * Order matters to noteLengthSeconds: 0 is a bar, 1-5 are straight lengths, 6-10 are triplets,
	 * and the last is DYN. With three columns, the 12 labels fill four rows.
	 */
	static final ArrayList<String> noteLengthLabels = new ArrayList<String>(
			Arrays.asList("1", "1/2", "1/4", "1/8", "1/16", "1/32", "1/2T", "1/4T", "1/8T", "1/16T", "1/32T", "DYN")
	);

	/**
	 * Static, and rescaled to pixels by every constructor, so all instances share the latest
	 * values.
	 */
	static int rowHeight = 28;
	static int columnWidth = 38;
	static int topPadding = 5;
	static int leftPadding = 10;
	static int gapX = 8;  // Space reserved left of the second/third column
	static int hitSlop = 5;

	/**
	 * Static, so the selection is shared by all instances and noteLengthSeconds.
	 */
	static int selectedIndex = 2; // 1/4 by default
	static boolean drawEnabled = false;

	private int top = 0;
	private int width;
	private int height;
	private Rect bounds = new Rect(0, 0, 0, 0);

	NoteLengthComponent(int width) {
		super();
		this.width = width;

		rowHeight = GfxView.DipToPix(28.0F);
		columnWidth = GfxView.DipToPix(36.0F);
		topPadding = GfxView.DipToPix(0.0F);
		leftPadding = GfxView.DipToPix(10.0F);
		gapX = GfxView.DipToPix(8.0F);
		hitSlop = GfxView.DipToPix(5.0F);

		bounds.left = 0;
		bounds.right = width - 1;
		if (MiscGui.isPhone()) {
			rowHeight = GfxView.DipToPix(22.0F);
			topPadding = GfxView.DipToPix(8.0F);
			height = topPadding + rowHeight * 5;  // 4 rows + DRAW row
		} else {
			height = topPadding + rowHeight * 6;  // header + 4 rows + DRAW row
		}

		try {
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity);
			if (sp.contains("NoteLengthIndex") && selectedIndex >= 0 && selectedIndex < noteLengthLabels.size())
				selectedIndex = sp.getInt("NoteLengthIndex", 2);
			if (sp.contains("NoteLengthDrawToggle"))
				drawEnabled = sp.getBoolean("NoteLengthDrawToggle", false);
		} catch (Exception ex) {
			AE5MobileActivity.appendErrorLog("Exception in loading NoteLengthIndex");
		}
	}

	private void drawContent(Canvas canvas, float width, Paint myPaint) {
		float fontSize = GfxView.DipToPix(12.0F);
		// Baseline of the first grid row, one row below the header area.
		int y = (int) (top + topPadding + rowHeight + fontSize);

		myPaint.setStyle(Paint.Style.FILL);
		myPaint.setAntiAlias(true);
		myPaint.setTextSize(fontSize);

		if (!MiscGui.isPhone()) {
			// Tablet: a centered header above the grid; the phone layout drops the header and
			// pulls the grid up by one row
			final String headerText = "Note length:";
			float textWidth = myPaint.measureText(headerText);
			myPaint.setColor(Color.rgb(183, 148, 88));
			canvas.drawText(headerText, (width - textWidth) / 2, top + topPadding + fontSize + GfxView.DipToPix(3.0F), myPaint);
		}
		else{
			y -= rowHeight;
		}

		for (int i = 0; i < noteLengthLabels.size(); i++) {
			// i % 3 gives the column and i / 3 the row, e.g. i = 7 ("1/4T") lands in column 1, row
			// 2.
			float cellX = leftPadding + (i % 3) * columnWidth;
			float cellY = y + (i / 3) * rowHeight;
			int textColor = Color.rgb(183, 148, 88);
			if (selectedIndex == i)
				textColor = MiscGui.penColors[2];
			myPaint.setColor(textColor);
			canvas.drawText(noteLengthLabels.get(i), cellX, cellY, myPaint);
		}

		// DRAW toggle row: centered, in the accent color while on
		int drawRowY = y + rowHeight * 4;
		final String drawLabel = "DRAW";
		float drawWidth = myPaint.measureText(drawLabel);
		// Centered within bounds, not the width argument.
		float drawX = (bounds.width() - drawWidth) / 2;
		int offColor = Color.rgb(183, 148, 88);
		myPaint.setColor(drawEnabled ? MiscGui.penColors[2] : offColor);
		canvas.drawText(drawLabel, drawX, drawRowY, myPaint);

		myPaint.setAntiAlias(false);
		myPaint.setStyle(Paint.Style.STROKE);
	}

	// Length of the selected note in seconds at the given time (using the tempo at that position)
	static double noteLengthSeconds(double startTimeSeconds) {
		if (selectedIndex < 0 || selectedIndex >= noteLengthLabels.size())
			return 0;

		TempoMarkerEntry tme = CoreFactory.getCurrentProject().getTempoMapper().getSegment(startTimeSeconds);
		double bpm = tme.getBpm();
		int high = tme.getSigHigh();
		int low = tme.getSigLow();
		// Seconds per beat, e.g. 120 bpm gives 0.5 s.
		double beatLength = 60.0 / bpm;

		if (selectedIndex == 0) {
			// One bar, depending on time signature
			return (double) high / low * beatLength * 4;
		} else if (selectedIndex < 6) {
			// Index i is a whole note over 2^i. At 120 bpm, i = 3 (1/8) gives 2 / 8 = 0.25 s.
			return beatLength * 4 / Math.pow(2, selectedIndex);
		} else if (selectedIndex == noteLengthLabels.size() - 1) {
			// "DYN"
			return CoreFactory.getCurrentProject().getDynamicPianoRollGridSeconds();
		} else {
			// Index 6-10 reuses the exponents 1-5. For example, 1/4T at 120 bpm is 0.5 * 2/3 ≈
			// 0.333 s.
			double noteLength = beatLength * 4 / Math.pow(2, selectedIndex - 5.0);
			return noteLength * 2 / 3;  // triplet: 2/3 of the previous power of two
		}
	}

	/**
	 * Maps a touch to a grid cell or to the DRAW row. Touches are ignored while no bus is
	 * resolved.
	 */
	private void handleTap(int x, int y, boolean toggleOnDrawToggle) {
		if (resolveBus() == null)
			return;

		int col = 0;
		// Column edges are shifted left by gapX, so a touch just left of a label still selects it.
		if (x >= leftPadding + columnWidth * 2 - gapX)
			col = 2;
		else if (x >= leftPadding + columnWidth - gapX)
			col = 1;

		int offsetY = top + topPadding + rowHeight;
		if (MiscGui.isPhone()) offsetY -= rowHeight;
		// Everything from hitSlop above the DRAW baseline downward counts as DRAW. Drags stop here
		// without toggling.
		if (y >= offsetY + rowHeight * 4 - hitSlop) {
			if (toggleOnDrawToggle) {
				drawEnabled = !drawEnabled;
				SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity).edit();
				editor.putBoolean("NoteLengthDrawToggle", drawEnabled);
				editor.apply();
				AE5MobileActivity.m_activity.gfxView.invalidate(repaintRect());
			}
			return;
		}

		// Each row starts hitSlop above its text baseline
		int rowIndex = 0;
		if (y >= offsetY + rowHeight * 3 - hitSlop)
			rowIndex = 3;
		else if (y >= offsetY + rowHeight * 2 - hitSlop)
			rowIndex = 2;
		else if (y >= offsetY + rowHeight - hitSlop)
			rowIndex = 1;

		// rowIndex 0-3 and col 0-2 give 0..11, matching the twelve labels.
		int newIndex = rowIndex * 3 + col;
		if (newIndex >= noteLengthLabels.size())
			newIndex = noteLengthLabels.size() - 1;
		// Unlike drawEnabled, the selection is not written to preferences here.
		selectedIndex = newIndex;

		// Repaint this section
		AE5MobileActivity.m_activity.gfxView.invalidate(repaintRect());
	}

	@Override
	public boolean onPress(int x, int y, int colorIndex) {
		handleTap(x, y, true);
		return true;
	}

	@Override
	public boolean onDrag(int x, int y) {
		// Dragging selects a length but doesn't toggle DRAW
		handleTap(x, y, false);
		return true;
	}

	@Override
	public boolean onTap(int x, int y) {
		return true;
	}

	@Override
	public void onHold(int y) {
		this.top = y;
		bounds.top = y;
		bounds.bottom = y + height - 1;
	}

	@Override
	public void onLongPress(int newHeight) {
	}

	@Override
	public int kind() {
		return height;
	}

	@Override
	public String title() {
		return "MIDI note length direct";
	}

	@Override
	public Rect bounds() {
		return bounds;
	}

	@Override
	public int state() {
		return top;
	}

	@Override
	public boolean onTouch(int x, int y) {
		return false;
	}

	@Override
	public void draw(Canvas canvas, Paint myPaint) {
		drawContent(canvas, width, myPaint);
	}

	@Override
	public void setTarget(boolean master, int slotOrTrackGroupIndex, int busIndex) {
		// The bus index is always passed as -1.
		super.setTarget(master, slotOrTrackGroupIndex, -1);
		if (midiTrack() != null) {
			refreshLengthButton();
		}
	}

	// Reports an exception when the current viewer is not a MIDI edit display
	void refreshLengthButton() {
		try {
			if ((MidiEditDisplay) AE5MobileActivity.m_activity.gfxView.getViewer() != null && midiTrack() != null) {
				DisplayCommon.EditToolMode mode = DisplayCommon.EditToolMode.MOVE_MODE;
			}
		} catch (Exception ex) {
			MiscGui.ShowException("in MIDINoteLengthDirectComponent::enableLengthButton", ex, true);
		}
	}

	// Screen rectangle used for repaint invalidation
	private Rect repaintRect() {
		return new Rect(0, top, width - 1, top + height);
	}

	// Top padding plus five rows
	static int getDrawY() {
		// An offset from the component's own top; top is not included.
		return topPadding + rowHeight * 5;
	}
}
