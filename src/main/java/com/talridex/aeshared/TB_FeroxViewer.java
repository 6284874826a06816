/*
 * Builds the on-screen control panel for one effect insert and keeps its two level meters moving.
 * The constructor picks a phone or tablet background, then adds dials, toggle buttons and two
 * rotary meters at fixed dp offsets from originX and originY, binding each dial and toggle to a
 * parameter index from 0 to 14. Once both meters exist, a Handler-driven runnable polls the
 * insert's values every 100 ms and pushes scaled peaks into them. cleanUp stops that polling
 * before the base class tears down the view, and createTopButtons adds this panel's buttons ahead
 * of the inherited ones.
 */
package com.talridex.aeshared;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;

import com.talridex.aenative.CoreFactory;
import com.talridex.aenative.DoubleVector;

public class TB_FeroxViewer extends AdvancedGraphicsViewer {
	/**
	 * Both meters are assigned in whichever layout branch runs, and the polling runnable
	 * dereferences them on every tick.
	 */
	private RotaryIndicator leftMeter, rightMeter;
	/**
	 * A no-argument Handler binds to the Looper of the thread that constructs the viewer, so every
	 * meter tick runs on that same thread.
	 */
	private Handler handler = new Handler();
	/**
	 * Chooses both the background image and the whole control layout, and is read once here.
	 */
	private boolean isPhone;
	public TB_FeroxViewer(int availWidth, int availHeight, int originX,
			int trackIndex, int slotIndex, boolean isSend, int viewWidth,
			int viewHeight) {
		// The availability, origin, track, slot and send fields are set before fitBitmap and
		// before any control is built, because every position below is an offset from originX and
		// originY.
		super(viewWidth, viewHeight);

		this.availWidth = availWidth;
		this.availHeight = availHeight;
		this.originX = originX;
		this.trackIndex = trackIndex;
		this.slotIndex = slotIndex;
		this.isSend = isSend;
		
 		// The phone and tablet layouts differ in background, coordinates and meter size, but both
 		// bind the same parameter indexes.
 		isPhone = MiscGui.isPhone();
		if (isPhone)
			bitmap = BitmapFactory.decodeResource(
					AE5MobileActivity.m_activity.getResources(),
					DrawableIds.feroxPhoneBackground);
		else
			bitmap = BitmapFactory.decodeResource(
					AE5MobileActivity.m_activity.getResources(),
					DrawableIds.feroxTabletBackground);

		// Runs only after the background bitmap is decoded, and before any control is added.
		fitBitmap();

		// Read once and passed unchanged to every dial in both layouts.
		int rotationMethod = MiscGui.getRotationMethod();
		// Tablet layout: dials get indexes 0 to 6, 8, 9 and 11, and toggles get 7, 10, 12, 13 and
		// 14. The value after zoom is 1.0 for some dials and 2.0 for others, and is passed as is.
		if (!isPhone) {
			// Index 0 is the only dial with the large pot style, in both layouts.
			items.add(new DialControl(this.originX + GfxView.DipToPix(219), this.originY
					+ GfxView.DipToPix(171), this.trackIndex,
					this.isSend, this.chainIndex, this.blockIndex, 0, zoom, 1.0,
					new Point(this.originX, this.originY), rotationMethod,
					DialControl.PotStyle.FEROX_LARGE, this.slotIndex));

			items.add(new DialControl(this.originX + GfxView.DipToPix(50), this.originY
					+ GfxView.DipToPix(189), this.trackIndex,
					this.isSend, this.chainIndex, this.blockIndex, 1, zoom, 1.0,
					new Point(this.originX, this.originY), rotationMethod,
					DialControl.PotStyle.FEROX_NORMAL, this.slotIndex));
			items.add(new DialControl(this.originX + GfxView.DipToPix(130), this.originY
					+ GfxView.DipToPix(189), this.trackIndex,
					this.isSend, this.chainIndex, this.blockIndex, 2, zoom, 2.0,
					new Point(this.originX, this.originY), rotationMethod,
					DialControl.PotStyle.FEROX_NORMAL, this.slotIndex));

			items.add(new DialControl(this.originX + GfxView.DipToPix(354), this.originY
					+ GfxView.DipToPix(189), this.trackIndex,
					this.isSend, this.chainIndex, this.blockIndex, 3, zoom, 1.0,
					new Point(this.originX, this.originY), rotationMethod,
					DialControl.PotStyle.FEROX_NORMAL, this.slotIndex));
			items.add(new DialControl(this.originX + GfxView.DipToPix(434), this.originY
					+ GfxView.DipToPix(189), this.trackIndex,
					this.isSend, this.chainIndex, this.blockIndex, 4, zoom, 2.0,
					new Point(this.originX, this.originY), rotationMethod,
					DialControl.PotStyle.FEROX_NORMAL, this.slotIndex));

			items.add(new DialControl(this.originX + GfxView.DipToPix(50), this.originY
					+ GfxView.DipToPix(317), this.trackIndex,
					this.isSend, this.chainIndex, this.blockIndex, 5, this.zoom, 2.0,
					new Point(this.originX, this.originY), rotationMethod,
					DialControl.PotStyle.FEROX_NORMAL, this.slotIndex));
			items.add(new DialControl(this.originX + GfxView.DipToPix(130), this.originY
					+ GfxView.DipToPix(317), this.trackIndex,
					this.isSend, this.chainIndex, this.blockIndex, 6, this.zoom, 2.0,
					new Point(this.originX, this.originY), rotationMethod,
					DialControl.PotStyle.FEROX_NORMAL, this.slotIndex));

			// Each toggle gets a draw point plus a separate touch rectangle. Here the rectangle
			// runs from (50, 409) to (125, 509) dp past the origin, which is 75 by 100 dp.
			items.add(new ToggleButtonGUI(this.originX + GfxView.DipToPix(59), this.originY
					+ GfxView.DipToPix(409), this.trackIndex,
					this.isSend, this.chainIndex, this.blockIndex, new Rect(
							this.originX + GfxView.DipToPix(50), this.originY
									+ GfxView.DipToPix(409), this.originX
									+ GfxView.DipToPix(125), this.originY
									+ GfxView.DipToPix(509)), 7, false,
					DrawableIds.feroxTabletButton, null, slotIndex));

			items.add(new DialControl(this.originX + GfxView.DipToPix(354), this.originY
					+ GfxView.DipToPix(317), this.trackIndex,
					this.isSend, this.chainIndex, this.blockIndex, 8, this.zoom, 1.0,
					new Point(this.originX, this.originY), rotationMethod,
					DialControl.PotStyle.FEROX_NORMAL, this.slotIndex));
			items.add(new DialControl(this.originX + GfxView.DipToPix(434), this.originY
					+ GfxView.DipToPix(317), this.trackIndex,
					this.isSend, this.chainIndex, this.blockIndex, 9, this.zoom, 1.0,
					new Point(this.originX, this.originY), rotationMethod,
					DialControl.PotStyle.FEROX_NORMAL, this.slotIndex));

			items.add(new ToggleButtonGUI(this.originX + GfxView.DipToPix(443), this.originY
					+ GfxView.DipToPix(409), this.trackIndex,
					this.isSend, this.chainIndex, this.blockIndex, new Rect(
							this.originX + GfxView.DipToPix(435), this.originY
									+ GfxView.DipToPix(409), this.originX
									+ GfxView.DipToPix(520), this.originY
									+ GfxView.DipToPix(509)), 10, false,
					DrawableIds.feroxTabletButton, null, slotIndex));

			items.add(new DialControl(this.originX + GfxView.DipToPix(239), this.originY
					+ GfxView.DipToPix(317), this.trackIndex,
					this.isSend, this.chainIndex, this.blockIndex, 11, this.zoom, 1.0,
					new Point(this.originX, this.originY), rotationMethod,
					DialControl.PotStyle.FEROX_NORMAL, this.slotIndex));

			items.add(new ToggleButtonGUI(this.originX + GfxView.DipToPix(249), this.originY
					+ GfxView.DipToPix(409), this.trackIndex,
					this.isSend, this.chainIndex, this.blockIndex, new Rect(
							this.originX + GfxView.DipToPix(230), this.originY
									+ GfxView.DipToPix(409), this.originX
									+ GfxView.DipToPix(340), this.originY
									+ GfxView.DipToPix(509)), 12, false,
					DrawableIds.feroxTabletButton, null, slotIndex));

			items.add(new ToggleButtonGUI(this.originX + GfxView.DipToPix(363), this.originY
					+ GfxView.DipToPix(409), this.trackIndex,
					this.isSend, this.chainIndex, this.blockIndex, new Rect(
							this.originX + GfxView.DipToPix(360), this.originY
									+ GfxView.DipToPix(409), this.originX
									+ GfxView.DipToPix(430), this.originY
									+ GfxView.DipToPix(509)), 13, false,
					DrawableIds.feroxTabletButton, null, slotIndex));

			items.add(new ToggleButtonGUI(this.originX + GfxView.DipToPix(140), this.originY
					+ GfxView.DipToPix(409), this.trackIndex,
					this.isSend, this.chainIndex, this.blockIndex, new Rect(
							this.originX + GfxView.DipToPix(130), this.originY
									+ GfxView.DipToPix(409), this.originX
									+ GfxView.DipToPix(220), this.originY
									+ GfxView.DipToPix(509)), 14, false,
					DrawableIds.feroxTabletButton, null, slotIndex));

			// The meter is stored in a field while it is added, so the runnable can reach it. Its
			// rectangle spans 76 to 243 dp across and 50 to 128 dp down, which is 167 by 78 dp,
			// and DipToPix(125) is passed with it.
			items.add(leftMeter = new RotaryIndicator(this.originX + GfxView.DipToPix(48), this.originY
					+ GfxView.DipToPix(22), this.trackIndex,
					this.isSend, this.chainIndex, this.blockIndex, new Rect(
							this.originX + GfxView.DipToPix(76), this.originY
									+ GfxView.DipToPix(50), this.originX
									+ GfxView.DipToPix(243), this.originY
									+ GfxView.DipToPix(128)),
					GfxView.DipToPix(125), 12, slotIndex));

			items.add(rightMeter = new RotaryIndicator(this.originX + GfxView.DipToPix(288), this.originY
					+ GfxView.DipToPix(22), this.trackIndex,
					this.isSend, this.chainIndex, this.blockIndex, new Rect(
							this.originX + GfxView.DipToPix(316), this.originY
									+ GfxView.DipToPix(50), this.originX
									+ GfxView.DipToPix(483), this.originY
									+ GfxView.DipToPix(128)),
					GfxView.DipToPix(125), 12, slotIndex));

		} else {
			// This bitmap is decoded only to read its size. ww is its full width and hh2 is half
			// its height, both in pixels and not converted from dp.
			Bitmap u_bitmap = BitmapFactory.decodeResource(
					AE5MobileActivity.m_activity.getResources(),
					DrawableIds.feroxPhoneButton);
			int ww = u_bitmap.getWidth();
			int hh2 = u_bitmap.getHeight() / 2;

			// Phone coordinates are tighter. The large index 0 dial sits at the far right, at
			// (410, 141) dp.
			items.add(new DialControl(this.originX + GfxView.DipToPix(410), this.originY
					+ GfxView.DipToPix(141), this.trackIndex,
					this.isSend, this.chainIndex, this.blockIndex, 0, zoom, 1.0,
					new Point(this.originX, this.originY), rotationMethod,
					DialControl.PotStyle.FEROX_LARGE, this.slotIndex));

			items.add(new DialControl(this.originX + GfxView.DipToPix(194), this.originY
					+ GfxView.DipToPix(157), this.trackIndex,
					this.isSend, this.chainIndex, this.blockIndex, 1, this.zoom, 1.0,
					new Point(this.originX, this.originY), rotationMethod,
					DialControl.PotStyle.FEROX_NORMAL, this.slotIndex));
			items.add(new DialControl(this.originX + GfxView.DipToPix(246), this.originY
					+ GfxView.DipToPix(157), this.trackIndex,
					this.isSend, this.chainIndex, this.blockIndex, 2, this.zoom, 2.0,
					new Point(this.originX, this.originY), rotationMethod,
					DialControl.PotStyle.FEROX_NORMAL, this.slotIndex));

			items.add(new DialControl(this.originX + GfxView.DipToPix(133), this.originY
					+ GfxView.DipToPix(83), this.trackIndex,
					this.isSend, this.chainIndex, this.blockIndex, 3, this.zoom, 1.0,
					new Point(this.originX, this.originY), rotationMethod,
					DialControl.PotStyle.FEROX_NORMAL, this.slotIndex));
			items.add(new DialControl(this.originX + GfxView.DipToPix(133), this.originY
					+ GfxView.DipToPix(157), this.trackIndex,
					this.isSend, this.chainIndex, this.blockIndex, 4, this.zoom, 2.0,
					new Point(this.originX, this.originY), rotationMethod,
					DialControl.PotStyle.FEROX_NORMAL, this.slotIndex));

			items.add(new DialControl(this.originX + GfxView.DipToPix(29), this.originY
					+ GfxView.DipToPix(83), this.trackIndex,
					this.isSend, this.chainIndex, this.blockIndex, 5, this.zoom, 2.0,
					new Point(this.originX, this.originY), rotationMethod,
					DialControl.PotStyle.FEROX_NORMAL, this.slotIndex));
			items.add(new DialControl(this.originX + GfxView.DipToPix(29), this.originY
					+ GfxView.DipToPix(157), this.trackIndex,
					this.isSend, this.chainIndex, this.blockIndex, 6, this.zoom, 2.0,
					new Point(this.originX, this.originY), rotationMethod,
					DialControl.PotStyle.FEROX_NORMAL, this.slotIndex));

			// The touch rectangle ends at a dp offset plus the button bitmap's pixel size. Its
			// right edge is originX + DipToPix(46) + ww and its bottom edge is originY +
			// DipToPix(38) + hh2.
			items.add(new ToggleButtonGUI(this.originX + GfxView.DipToPix(39), this.originY
					+ GfxView.DipToPix(32), this.trackIndex,
					this.isSend, this.chainIndex, this.blockIndex, new Rect(
							this.originX + GfxView.DipToPix(30), this.originY
									+ GfxView.DipToPix(22), this.originX
									+ GfxView.DipToPix(46) + ww, this.originY
									+ GfxView.DipToPix(38) + hh2), 7, false,
					DrawableIds.feroxPhoneButton, null, slotIndex));

			items.add(new DialControl(this.originX + GfxView.DipToPix(81), this.originY
					+ GfxView.DipToPix(83), this.trackIndex,
					this.isSend, this.chainIndex, this.blockIndex, 8, this.zoom, 1.0,
					new Point(this.originX, this.originY), rotationMethod,
					DialControl.PotStyle.FEROX_NORMAL, this.slotIndex));
			items.add(new DialControl(this.originX + GfxView.DipToPix(81), this.originY
					+ GfxView.DipToPix(157), this.trackIndex,
					this.isSend, this.chainIndex, this.blockIndex, 9, this.zoom, 1.0,
					new Point(this.originX, this.originY), rotationMethod,
					DialControl.PotStyle.FEROX_NORMAL, this.slotIndex));

			items.add(new ToggleButtonGUI(this.originX + GfxView.DipToPix(91), this.originY
					+ GfxView.DipToPix(32), this.trackIndex,
					this.isSend, this.chainIndex, this.blockIndex, new Rect(
							this.originX + GfxView.DipToPix(79), this.originY
									+ GfxView.DipToPix(22), this.originX
									+ GfxView.DipToPix(102) + ww, this.originY
									+ GfxView.DipToPix(38) + hh2), 10, false,
					DrawableIds.feroxPhoneButton, null, slotIndex));

			items.add(new DialControl(this.originX + GfxView.DipToPix(359), this.originY
					+ GfxView.DipToPix(157), this.trackIndex,
					this.isSend, this.chainIndex, this.blockIndex, 11, this.zoom, 1.0,
					new Point(this.originX, this.originY), rotationMethod,
					DialControl.PotStyle.FEROX_NORMAL, this.slotIndex));

			// Toggles 12 and 14 sit on a lower row at y 142 dp, next to dial 11. Toggles 7, 10 and
			// 13 share the top row at y 22 dp.
			items.add(new ToggleButtonGUI(this.originX + GfxView.DipToPix(328), this.originY
					+ GfxView.DipToPix(162), this.trackIndex,
					this.isSend, this.chainIndex, this.blockIndex, new Rect(
							this.originX + GfxView.DipToPix(327), this.originY
									+ GfxView.DipToPix(142), this.originX
									+ GfxView.DipToPix(329) + ww, this.originY
									+ GfxView.DipToPix(182) + hh2), 12, false,
					DrawableIds.feroxPhoneButton, null, slotIndex));

			items.add(new ToggleButtonGUI(this.originX + GfxView.DipToPix(143), this.originY
					+ GfxView.DipToPix(32), this.trackIndex,
					this.isSend, this.chainIndex, this.blockIndex, new Rect(
							this.originX + GfxView.DipToPix(135), this.originY
									+ GfxView.DipToPix(22), this.originX
									+ GfxView.DipToPix(148) + ww, this.originY
									+ GfxView.DipToPix(38) + hh2), 13, false,
					DrawableIds.feroxPhoneButton, null, slotIndex));

			items.add(new ToggleButtonGUI(this.originX + GfxView.DipToPix(297), this.originY
					+ GfxView.DipToPix(162), this.trackIndex,
					this.isSend, this.chainIndex, this.blockIndex, new Rect(
							this.originX + GfxView.DipToPix(296), this.originY
									+ GfxView.DipToPix(142), this.originX
									+ GfxView.DipToPix(298) + ww, this.originY
									+ GfxView.DipToPix(182) + hh2), 14, false,
					DrawableIds.feroxPhoneButton, null, slotIndex));

			// Phone meters use 92 by 43 dp rectangles, from 228 to 320 dp across and 44 to 87 dp
			// down, with DipToPix(64) in place of the tablet's DipToPix(125).
			items.add(leftMeter = new RotaryIndicator(this.originX + GfxView.DipToPix(216), this.originY
					+ GfxView.DipToPix(32), this.trackIndex,
					this.isSend, this.chainIndex, this.blockIndex, new Rect(
							this.originX + GfxView.DipToPix(228), this.originY
									+ GfxView.DipToPix(44), this.originX
									+ GfxView.DipToPix(320), this.originY
									+ GfxView.DipToPix(87)),
					GfxView.DipToPix(64), 12, slotIndex));

			items.add(rightMeter = new RotaryIndicator(this.originX + GfxView.DipToPix(338), this.originY
					+ GfxView.DipToPix(32), this.trackIndex,
					this.isSend, this.chainIndex,this.blockIndex, new Rect(
							this.originX + GfxView.DipToPix(350), this.originY
									+ GfxView.DipToPix(44), this.originX
									+ GfxView.DipToPix(442), this.originY
									+ GfxView.DipToPix(87)),
					GfxView.DipToPix(64), 12, slotIndex));
		}

		// Called only after leftMeter and rightMeter are assigned in either branch. The first tick
		// fires 100 ms later.
		startMeterUpdates();

		// Below a zoom of 0.8 the panel is drawn small, so a hint is requested under the key
		// TB_FEROX_TOO_SMALL.
		if (zoom < 0.8)
			MiscGui.showFirstTimeText("TB_FEROX_TOO_SMALL", StringIds.feroxTooSmallText);

	}

	@Override
	public void cleanUp() {
		stopMeterUpdates();
		super.cleanUp();
		ImageProvider.getInstance().recycleTransportIcons();
	}

	@Override
	public void createTopButtons()
	{
		// The info button takes a fixed title and localized text looked up through the activity's
		// resources.
		createInfoButton("ToneBoosters Ferox", AE5MobileActivity.m_activity.getString(StringIds.feroxInfoText));
		
		// Create remove effect button
		createRemoveButton();

		// This panel's own buttons are created before the inherited ones.
		super.createTopButtons();
	}

	public void startMeterUpdates() {
		// Removing any queued tick before posting keeps repeated calls from running two chains of
		// ticks at once.
		handler.removeCallbacks(m_updateMetersRunnable);
		handler.postDelayed(m_updateMetersRunnable, 100);
	}

	public void stopMeterUpdates() {
		// Only a queued tick is cancelled. Because ticks run on the Handler's thread, none can be
		// mid-run when this is called from that same thread.
		handler.removeCallbacks(m_updateMetersRunnable);
	}

	// Polls the insert's levels every 100 ms while the screen is ready
	private Runnable m_updateMetersRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				if (ready && (getInsert() != null)) {
					// Index 0 feeds the left meter and index 1 feeds the right meter.
					DoubleVector peaks = getInsert().getOtherValues();
					if (CoreFactory.getCurrentProject().getTransport().isPlaying()) {
						// A peak is multiplied by 4.3 and capped at 1.0 from above only. A peak of
						// 0.1 gives 0.43, while 0.25 gives 1.075 and is clamped to 1.0, so any
						// peak above about 0.2326 pins the needle.
						leftMeter.setPosition(Math.min(peaks.get(0).floatValue() * 4.3f,
								1.0f));
						rightMeter.setPosition(Math.min(peaks.get(1).floatValue() * 4.3f,
								1.0f));
					} else {
						// While the transport is stopped, both needles are forced to zero instead
						// of showing the last peaks.
						leftMeter.setPosition(0f);
						rightMeter.setPosition(0f);
					}
					// The meters are refreshed after their positions are set, on every tick,
					// whether or not the transport is playing.
					leftMeter.refresh();
					rightMeter.refresh();
					// Posts the next tick 100 ms after this one finishes, so the interval drifts
					// by however long the tick took.
					handler.postDelayed(m_updateMetersRunnable, 100);
				}
			} catch (Exception e) {
				// Only the exception message is logged. The stack trace is dropped and no tick is
				// rescheduled.
				Logger.logError("Exception " + e.getMessage()
						+ " in m_updateMetersRunnable");
			}
		}
	};
}
