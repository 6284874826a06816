/*
 * Hosts the app's main editing surface: a left-hand pane (timeLineLeftPane, drawn over
 * panelBitmap) and a right-hand PaneHandler (viewer) that is swapped according to displayMode. The
 * touch listener first decides whether a two-finger gesture becomes a pinch zoom. Otherwise
 * ACTION_DOWN picks a target by mode and sets viewerDragging or paneDragging, so later MOVE and UP
 * events reach the same target. Mode changes run through cleanupOldMode, doDisplayMode and the
 * set*Display methods, which record previousMode and pendingTrackIndex so nextMode and
 * returnToPreviousDisplay can rebuild the earlier screen. Until onSizeChanged builds the timeline
 * in landscape, touches are ignored and onDraw paints nothing.
 */
package com.talridex.aeshared;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Insets;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.WindowMetrics;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.view.ViewCompat;

import com.talridex.aenative.AudioBus;
import com.talridex.aenative.Bus;
import com.talridex.aenative.CoreFactory;
import com.talridex.aenative.GlobalSession;
import com.talridex.aenative.Insert;
import com.talridex.aenative.MidiRegion;
import com.talridex.aenative.MidiTrack;
import com.talridex.aenative.PostMIDIRecordCommand;
import com.talridex.aenative.SFTrack;
import com.talridex.aenative.Track;
import com.talridex.aenative.TrackType;
import com.talridex.aenative.TrimMIDIRegionCommand;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.acra.ACRA;

public class GfxView extends View {
	/**
	 * Package name kept as a constant; no code in this class reads it.
	 */
	private final String utilPackageName = "com.talridex.aeutil";
	
	/**
	 * Screen density, overwritten by every constructor call and shared by all instances; DipToPix
	 * and PixToDip use 1.0 until a GfxView has been built.
	 */
	public static float density = 1.0f;
	public static int densityDpi = 160;
	public static Typeface boldTypeface, condensedTypeface;

	/**
	 * Held weakly; the constructor casts the Context, so creating this view from any other Context
	 * type throws ClassCastException.
	 */
	private final WeakReference<AE5MobileActivity> activityRef;

	Paint paint = new Paint();
	Rect clipRect = new Rect();

	boolean touchActive = false;
	/**
	 * Lowered by each horizontal move during a drag (moving right by 5 px subtracts 5); nothing in
	 * this class reads it back.
	 */
	int scrollOffset = 0;
	int downX = 0;
	int downY = 0;
	/**
	 * -1 in lastX and lastY means no touch in progress; ACTION_UP puts them back to -1.
	 */
	int lastX = -1;
	int lastY = -1;

	private Canvas canvas = null;
	private Bitmap panelBitmap = null;
	private Paint panelPaint = null;
	private int displayHeight;
	private int leftPaneWidth;
	/**
	 * Left pane currently shown; updateTimeLineLeftPaneMode replaces it, and it may be null, so
	 * touch and paint code check it each time.
	 */
	private TimeLineLeftPane timeLineLeftPane = null;
	/**
	 * Mixer scroll position saved when leaving mixer mode 1 and restored when mode 1 is rebuilt.
	 */
	private int lastLeftVisibleMixerChannel = 0;
	/**
	 * When set and still reachable, updateTimeLineLeftPaneMode installs this pane instead of
	 * building a new one.
	 */
	private WeakReference<TimeLineLeftPane> overrideLeftPane;

	/**
	 * Receives touches and paints the right-hand area; most mode switches replace it after
	 * removing its top buttons.
	 */
	private PaneHandler viewer = null;
	public TimeLineDisplay timeLineDisplay = null;
	/**
	 * Viewer put aside by setTempFxDisplay; doDisplayMode restores it ahead of every other mode
	 * and switches to mode 7.
	 */
	private WeakReference<PaneHandler> temporaryDisplay;

	public MixerBusView mixerDisplay = null;
	public ChannelMixerView hardwareMixerDisplay = null;
	/**
	 * previousMode, previousTrack and previousModeParam are recorded on entering FX, keyboard or
	 * drum pad screens and read when returning.
	 */
	private int previousMode = 0;
	private int previousTrack = 0;
	private int previousModeParam = 0;
	/**
	 * Track of the last piano roll, drum pattern, keyboard or drum pad screen; -1 tells
	 * doDisplayMode that no editor can be rebuilt.
	 */
	private int pendingTrackIndex = -1; 
	public MidiRegion midiRegion = null;

	// 0 timeline, 1 mixer, 2 group mixer, 3 hardware mixer, 4 MIDI editor, 5 FX,
	// 6 virtual keyboard or synth editor, 7 drum pattern, 8 drum pads
	public int displayMode = 0;

	/**
	 * Measured once in onSizeChanged; hideTopButtons and unhideTopButtons move this many pixels
	 * into or out of displayHeight.
	 */
	private int topButtonsHeight;

	/**
	 * 64 dp in pixels, before the user's status bar scale is applied.
	 */
	private int statusBarHeight;
	
	private ProgressDialog loadingDialog;

	/**
	 * 0 while the pinch axis is undecided, 1 for horizontal, 2 for vertical; reset by startZoom.
	 */
	private int zoomAxis;
	private float zoomStartX; // only for start of zooming, to determine axis
	private float zoomStartY; // only for start of zooming, to determine axis

	private float prevPinchX;
	private float prevPinchY;
	private boolean zooming = false;

	/**
	 * Minimum finger distance in pixels along an axis before that axis counts for zooming.
	 */
	private final float zoomThreshold = 30f;
	
	private boolean viewerDragging = false; // set while a touch that went down in the viewer is being handled
	private boolean paneDragging = false; // set while a touch that went down in the left pane is being handled

	// long press settings & default
	private long popUpDelayMs = 700;
	/**
	 * Created on the constructing thread; popUpRunnable is posted here popUpDelayMs after each
	 * ACTION_DOWN.
	 */
	private Handler handler;
	private boolean popUpPending = false;
	private Runnable popUpRunnable;
	public int touchDownX;
	public int touchDownY;

	/**
	 * Pixel slop before a drag cancels the long press; setUpPopupMenuRange replaces this default
	 * with the density-scaled preference.
	 */
	public int popUpMenuRange = 8;
	
	/**
	 * Time of the previous ACTION_DOWN, compared against the next one to detect double taps.
	 */
	private long lastTapTime = -1;
	
	private boolean landscapeChecked = true;

	/**
	 * Sets up the long-press runnable, the static density values and typefaces, the touch listener
	 * and a preference listener; the Context must be an AE5MobileActivity.
	 */
	public GfxView(final Context context, AttributeSet attrs) {
		super(context, attrs);

		handler = new Handler();
		popUpRunnable = new Runnable() {
			@Override
			public void run() {
				// The long-press menu opens only if no move beyond popUpMenuRange, lift or zoom
				// has cleared the flag within the delay.
				if (popUpPending && !zooming && viewer != null) {
					try {
						viewer.OnPopupMenu(downX, downY);
					} catch (Exception e) {
						MiscGui.ShowException("in mUpdateTimeTask", e, true);
					}
				}
			}
		};

		activityRef = new WeakReference<AE5MobileActivity>((AE5MobileActivity) context);
		try {
			// Running out of memory while loading images shows a message and then aborts
			// construction with a RuntimeException.
			ImageProvider.getInstance().initialize(getResources());
		} catch (OutOfMemoryError e) {
			MiscGui.DoMessageLong(context.getString(StringIds.outOfMemoryImages));
			throw new RuntimeException();
		}
		density = getResources().getDisplayMetrics().density;

		densityDpi = getResources().getDisplayMetrics().densityDpi;
		
		MiscGui.FillPenArray();

		setupTouchListener();

		// Both typefaces are static, so every construction reloads them for all users of the
		// class.
		boldTypeface = Typeface.createFromAsset(activityRef.get().getAssets(),
				"eau_sans_bold.otf");
		condensedTypeface = Typeface.createFromAsset(activityRef.get().getAssets(),
				"RobotoCondensed-Bold.ttf");
		// Replaces the 700 ms field default with the preference value, whose own default is 750
		// ms.
		popUpDelayMs = getPopUpMenuTime(context);

		SharedPreferences sharedPrefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		// Keeps the long-press delay and status bar height in step with preference changes made
		// while the view exists.
		prefsListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
			@Override
			public void onSharedPreferenceChanged(SharedPreferences prefs,
					String key) {
				if (key.contentEquals("PopUpMenuTime"))
					popUpDelayMs = getPopUpMenuTime(context);
				else if (key.contentEquals("StatusBarScale")) {
					Progress.appendLog("Scale changed");
	                resizeStatusBarToPrefsSetting();
	            }
			}
		};
		sharedPrefs.registerOnSharedPreferenceChangeListener(prefsListener);
	}

	/**
	 * Kept in a field because SharedPreferences holds registered listeners only weakly; a listener
	 * held nowhere else could be collected and stop firing.
	 */
	private SharedPreferences.OnSharedPreferenceChangeListener prefsListener;
	
	/**
	 * Clamps the stored range in dp to 1..30 with default 6: a stored 0 gives 1 and 45 gives 30;
	 * setUpPopupMenuRange turns it into pixels.
	 */
	static int readPopUpMenuRange(SharedPreferences sharedPrefs) {
		int result = sharedPrefs.getInt("PopUpMenuRange", 6);
		if (result < 1)
			result = 1;
		else if (result > 30)
			result = 30;
		return result;
	}
	
	/**
	 * Vertical distance between the first two pointers; with fewer than two pointers, or if
	 * reading them throws, it returns 1 as a neutral span.
	 */
	private float getPinchSpanY(MotionEvent event) {
        if (event.getPointerCount() > 1) {
            try {
                float x = Math.abs(event.getY(0) - event.getY(1));
                return x;
            } catch (Exception e) {
                return 1;
            }
        }
        return 1;
    }

    /**
     * Horizontal counterpart of getPinchSpanY, with the same fallback of 1.
     */
    private float getPinchSpanX(MotionEvent event) {
        if (event.getPointerCount() > 1) {
            try {
                float x = Math.abs(event.getX(0) - event.getX(1));
                return x;
            } catch (Exception e) {
                return 1;
            }
        }
        return 1;
    }

	/**
	 * Zooms incrementally: each move's scale is the current span divided by the span from the
	 * previous move, so spans of 100 then 110 give 1.1. The first axis whose span has moved more
	 * than 20 px from the start span locks zoomAxis, and after that only that axis zooms. An axis
	 * whose span is at or below the threshold keeps scale 1.
	 */
	private void handleZoomMove(MotionEvent event) {
        float pinchX = getPinchSpanX(event);
        float pinchY = getPinchSpanY(event);
        float scaleX = 1;
        float scaleY = 1;

        // zoomAxis: 0 undecided, 1 horizontal, 2 vertical
        if (pinchX > zoomThreshold) {
            // Horizontal is tested first, so if both spans pass 20 px in the same event the axis
            // becomes horizontal and the vertical test below no longer sees zoomAxis 0.
            if ((Math.abs(pinchX - zoomStartX) > 20.0) && (zoomAxis == 0)) {
                zoomAxis = 1;
            }

            scaleX = pinchX / prevPinchX;
        }
        if (pinchY > zoomThreshold) {
            if ((Math.abs(pinchY - zoomStartY) > 20.0) && (zoomAxis == 0)) {
                zoomAxis = 2;
            }

            scaleY = pinchY / prevPinchY;
        }

        if (zoomAxis == 1)
            viewer.OnActionZoomX(scaleX, (int) getZoomCenterX(event));
        else if (zoomAxis == 2)
            viewer.OnActionZoomY(scaleY);

        // Stored every move, even before the axis is decided, so the next ratio is relative to
        // this event.
        prevPinchX = pinchX;
        prevPinchY = pinchY;
    }

	/**
	 * Midpoint of the first two pointers' y values, the single pointer's y with one pointer, or 1
	 * with none or on failure.
	 */
	private float getZoomCenterY(MotionEvent event) {
        if (event.getPointerCount() > 1) {
            try {
                float y1 = event.getY(1);
                float y0 = event.getY(0);

                float x = (y1 + y0) / 2f;
                return x;
            } catch (Exception e) {
                return 1;
            }
        } else {
            if (event.getPointerCount() > 0) {
                return event.getY(0);
            }
        }
        return 1;
    }

    /**
     * Horizontal counterpart of getZoomCenterY; its value is the anchor passed to OnActionZoomX.
     */
    private float getZoomCenterX(MotionEvent event) {
        if (event.getPointerCount() > 1) {
            try {
                float x1 = event.getX(1);
                float x0 = event.getX(0);

                float x = (x1 + x0) / 2f;
                return x;
            } catch (Exception e) {
                return 1;
            }
        } else {
            if (event.getPointerCount() > 0) {
                return event.getX(0);
            }
        }
        return 1;
    }

	/**
	 * Starts zooming only if either span exceeds the threshold; otherwise zooming stays false, yet
	 * the caller still consumes the event.
	 */
	private void startZoom(MotionEvent event) {
        zoomStartX = getPinchSpanX(event);
        zoomStartY = getPinchSpanY(event);

        if ((zoomStartX> zoomThreshold) || (zoomStartY> zoomThreshold)) {
            zooming = true;
            // Seeds the previous spans so the first handleZoomMove ratio compares against the
            // start and not against stale values.
            prevPinchX = zoomStartX;
            prevPinchY = zoomStartY;

            zoomAxis = 0;
            viewer.OnActionZoomStart((int) getZoomCenterX(event), (int) getZoomCenterY(event));
        }
    }

	/**
	 * One listener handles every gesture; its branch order matters because earlier branches return
	 * before later ones run.
	 */
	private void setupTouchListener() {
		setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				try {

					// Touches are ignored until onSizeChanged has built the timeline or a left
					// pane exists, and again after setReferencesToNull.
					if (activityRef.get() == null
							|| ((timeLineDisplay == null) && (timeLineLeftPane == null))) {
						return false;
					}
					int motionAction = event.getActionMasked();
					// Extracts the index of the pointer that changed and maps it to its id; id 1
					// is the second finger of a gesture.
					int pointerId = event.getPointerId(
							(event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT);

					// A second finger starts a pinch except in FX, keyboard and drum pad modes,
					// where multi-touch is sent to the viewer by the POINTER_DOWN branch further
					// down.
					if (!zooming && (motionAction == MotionEvent.ACTION_POINTER_DOWN) && (pointerId == 1)
                            && (displayMode != 6) && (displayMode != 8) && (displayMode != 5)) {
                        startZoom(event);
                        return true;
                    }
					
					if (zooming && (motionAction == MotionEvent.ACTION_MOVE)) {
						handleZoomMove(event);
						return true;
					}

					// Position of the first pointer, used for every later branch even when another
					// pointer triggered the event.
					int x = (int) event.getX();
					int y = (int) event.getY();

					if ((motionAction == MotionEvent.ACTION_DOWN) && (event.getActionIndex() == 0)) {
						downX = x;
						downY = y;
						lastX = x;
						lastY = y;

						touchActive = true;
						touchDownX = x;
						touchDownY = y;
	                    long currentTimeMillis = System.currentTimeMillis();
	                    // Arms the long press; removing earlier callbacks first leaves at most one
	                    // runnable pending.
	                    popUpPending = true;
						handler.removeCallbacks(popUpRunnable);
						handler.postDelayed(popUpRunnable, popUpDelayMs);
										
						if (displayMode == 0) {
							try {
								if (timeLineDisplay.isPointVisible(x, y)) {
									
									// A down within 350 ms of the previous down counts as a double
									// tap in the timeline; if OnDoubleTap declines it, the touch
									// proceeds as a normal press.
									if (((currentTimeMillis - lastTapTime) < 350) && popUpPending) {
										if (!timeLineDisplay.OnDoubleTap(x, y)) {
											timeLineDisplay.OnActionDown(x, y, event.getEventTime(), event);
			                                viewerDragging = true;
										}
									}
									else {
										timeLineDisplay.OnActionDown(x, y, event.getEventTime(), event);
		                                viewerDragging = true;
									}
								} else if ((timeLineLeftPane != null) && timeLineLeftPane.containsPoint(x, y)) {
									timeLineLeftPane.handleTouchDown(x, y);
									paneDragging = true;
								}

							} catch (Exception e) {
								MiscGui.ShowException(" in onTouch action down", e, true);
								return false;
							}
						}
						else if ((displayMode == 1) || (displayMode == 2)) {

							// Both mixer modes send every down to the mixer without hit testing.
							mixerDisplay.OnActionDown(x, y, event.getEventTime(), event);
							viewerDragging = true;
						} 
						else if ((displayMode == 3) && (hardwareMixerDisplay != null)) {
							hardwareMixerDisplay.OnActionDown(x, y, event.getEventTime(),
									event);
							viewerDragging = true;
						}
						else if ((displayMode == 4) && (viewer != null)) {
							// Mode 4 treats the viewer as the piano roll and uses a 500 ms
							// double-tap window; downs outside it may still reach the left pane.
							MidiEditDisplay editDisplay = (MidiEditDisplay) viewer;
							if (editDisplay.isPointInside(x, y)) {
								
								if (((currentTimeMillis - lastTapTime) < 500) && popUpPending) {
									// check double tap
									if (!editDisplay.OnDoubleTap(x, y)) {
										viewer.OnActionDown(x, y, event.getEventTime(), event);
										viewerDragging = true;
									}
								}
								else {
									viewer.OnActionDown(x, y, event.getEventTime(), event);
									viewerDragging = true;
								}
							}
							else if ((timeLineLeftPane != null) && timeLineLeftPane.containsPoint(x, y)) {
								timeLineLeftPane.handleTouchDown(x, y);
								paneDragging = true;
							}
						} else if (((displayMode == 5) || (displayMode == 6) || (displayMode == 8))
								&& (viewer != null)) {
							if ((timeLineLeftPane != null) && timeLineLeftPane.containsPoint(x, y)) {
								// In FX, keyboard and drum pad modes the pane's return value
								// decides whether later moves go to it, and the long press is
								// cancelled.
								paneDragging = timeLineLeftPane.handleTouchDown(x, y);
								popUpPending = false;
							} else {
								viewer.OnActionDown(x, y, event.getEventTime(), event);
								viewerDragging = true;
							}
						} else if ((displayMode == 7)
								&& viewer != null) {
							DrumPatternDisplay drumPatternDisplay = (DrumPatternDisplay) viewer;
							
							if (((currentTimeMillis - lastTapTime) < 500) && popUpPending) {
								// check double tap
								if (!drumPatternDisplay.OnDoubleTap(x, y)) {
									viewer.OnActionDown(x, y, event.getEventTime(), event);
									viewerDragging = true;
								}
							}
							else {
								viewer.OnActionDown(x, y, event.getEventTime(), event);
								viewerDragging = true;
							}
						}
						// Updated on every down, so each press is measured against the one just
						// before it.
						lastTapTime = currentTimeMillis;
						
						return true;

					}

					if ((motionAction == MotionEvent.ACTION_MOVE) && touchActive) {
						if (popUpPending) {
							int dx = Math.abs(x - downX);
							int dy = Math.abs(y - downY);
							// Vertical slop is twice the horizontal: with a range of 8 the long
							// press is cancelled once dx exceeds 8 or dy exceeds 16.
							if (dx > popUpMenuRange || dy > popUpMenuRange * 2) {
								popUpPending = false;
							}
						}
						// A single-pointer move that did not change position is not consumed.
						if (x == lastX && y == lastY
								&& event.getPointerCount() == 1)
							return false;

						int diffX = x - lastX;

						scrollOffset -= diffX;
						
						lastX = x;
						lastY = y;
						
						// Moves follow whichever target accepted the down; if neither did, the
						// event falls through and ends up unconsumed.
						if (viewerDragging) {
							if (viewer != null) {
								viewer.OnActionMoveDown(x, y,
										event.getEventTime(), event);
							}
							return true;
						}
						else if (paneDragging) {
							if (timeLineLeftPane != null)
								timeLineLeftPane.handleTouchMove(x, y);
							return true;
						}
					}

					// a lifted second finger in FX, keyboard or drum pad mode goes to the viewer
					if ((motionAction == MotionEvent.ACTION_POINTER_UP) && (viewer != null)
							&& ((displayMode == 6) || (displayMode == 8) || (displayMode == 5))) {
						// Because this branch returns, the reset block below never sees POINTER_UP
						// in these modes and handles only their final ACTION_UP.
						if ((timeLineLeftPane != null) && timeLineLeftPane.containsPoint(x, y)) {
							return false;
						}
						viewer.OnActionMoveUp(x, y, event.getEventTime(), event);
						return true;
					}

					// Lifting any finger in the other modes ends the whole gesture: zoom stops,
					// the long press is cancelled and the drag target is released.
					if (motionAction == MotionEvent.ACTION_UP
							|| motionAction == MotionEvent.ACTION_POINTER_UP) {
						touchActive = false;
						zooming = false;
						popUpPending = false;
						lastX = -1;
						lastY = -1;
						handler.removeCallbacks(popUpRunnable);

						if (viewerDragging) {
							if (viewer != null)
								viewer.OnActionMoveUp(x, y, event.getEventTime(), event);
							viewerDragging = false;
							return true;
						} else if (paneDragging) {
							if (timeLineLeftPane != null) {
								timeLineLeftPane.handleTouchUp(x, y);
								paneDragging = false;
							}
							return true;
						}
					}
					else if ((motionAction == MotionEvent.ACTION_POINTER_DOWN) && (viewer != null)
							&& ((displayMode == 6) || (displayMode == 8) || (displayMode == 5))) {
	                    // a second finger in FX, keyboard or drum pad mode goes to the viewer
	                    if ((timeLineLeftPane != null) && timeLineLeftPane.containsPoint(x, y)) {
	                    	return false;
	                    }
	                    viewer.OnActionDown(x, y, event.getEventTime(), event);
	                    viewerDragging = true;
	                    return true;
	                }
					
					return false;
				} catch (OutOfMemoryError e) {
					MiscGui.showTextBlock(activityRef.get(),
							getContext().getString(StringIds.outOfMemoryTitle),
							getContext().getString(StringIds.outOfMemoryMessage));
					return false;
				} catch (Exception e) {
					MiscGui.ShowException(" in onTouch", e, true);
					return false;
				}
			}
		});
	}

	/**
	 * Returns the viewer cast to the piano roll whenever displayMode is 4, and null in any other
	 * mode.
	 */
	public MidiEditDisplay getMIDIEditDisplay() {
		if (displayMode == 4)
			return (MidiEditDisplay) viewer;
		else
			return null;
	}

	public DrumPatternDisplay getDrumPatternDisplay() {
		if (displayMode == 7)
			return (DrumPatternDisplay) viewer;
		else
			return null;
	}

	public DrumPadLeftPane getDrumPadLeftPane() {
		return (timeLineLeftPane instanceof DrumPadLeftPane) ? (DrumPadLeftPane) timeLineLeftPane : null;
	}
	
	/**
	 * Returns the viewer only in timeline mode; getTimeLineDisplayObject returns the timeline
	 * field in every mode.
	 */
	public TimeLineDisplay getTimeLineDisplay() {
		if (displayMode == 0)
			return (TimeLineDisplay) viewer; 
		else
			return null;
	}
	
	TimeLineDisplay getTimeLineDisplayObject() {
		return timeLineDisplay;
	}
	
	void resetMixerChannel() {
		lastLeftVisibleMixerChannel = 0;
	}
	
	public MidiEditLeftPane getMIDIEditLeftPane() {
		return (timeLineLeftPane instanceof MidiEditLeftPane) ? (MidiEditLeftPane) timeLineLeftPane : null;
	}
	
	public EditLeftPane2 getEditLeftPane() {
		return (timeLineLeftPane instanceof EditLeftPane2) ? (EditLeftPane2) timeLineLeftPane : null;
	}

	/**
	 * Viewer stored by setTempFxDisplay, or null when none is stored or it has been collected.
	 */
	PaneHandler getTemporaryDrumPatternDisplay() {
		if (temporaryDisplay != null)
			return temporaryDisplay.get();
		return null;
	}


	/**
	 * Rounds to the nearest pixel: at density 1.5, 5 dip gives 7.5 + 0.5 = 8.
	 */
	public static int DipToPix(float dip) {
		return (int) (dip * density + 0.5);
	}

	public static float PixToDip(float pix) {
		return (pix / density);
	}


	/**
	 * Truncates: at 160 dpi, 10 mm gives 1600 / 25.4 = 62.99, so 62 px.
	 */
	public static int MmToPix(float mm) {
		return (int) (mm * densityDpi / 25.4);
	}

	/**
	 * The int cast drops the fraction even though a float is returned: 100 px at 160 dpi gives
	 * 15.75, returned as 15.0.
	 */
	public static float PixToMm(int pix) {
		return (int) (pix * 25.4 / densityDpi);
	}

	/**
	 * Once the timeline exists, it only resizes the timeline, mixer and panel bitmap. Before that,
	 * it does the one-time setup, and only in landscape. In portrait it restores the temp
	 * project's directory and name and returns, so setup waits for a later landscape size change.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		try {
			if (AE5MobileActivity.m_activity == null)
				return;
			
			if ((activityRef.get() != null) && activityRef.get().nativeLibsLoaded) {

				if (timeLineDisplay != null) {
					super.onSizeChanged(w, h, oldw, oldh);
					this.displayHeight = getHeight();
					timeLineDisplay.resizeToHeight(displayHeight);
					// Assumes the mixer exists whenever the timeline does; both are created
					// together in the setup below.
					mixerDisplay.setXOffset(displayHeight);
					createPanelBitmap();
					refreshMixerChannel(timeLineDisplay.selectedTrack, true);
					return;
				} else {
					leftPaneWidth = TimeLineLeftPane.getGadgetWidth();
					int mainPaneWidth = getWidth() - leftPaneWidth;
					displayHeight = getHeight();
					createPanelBitmap();

					// In portrait, no viewer is built, so touch and paint stay inactive.
					if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
						super.onSizeChanged(w, h, oldw, oldh);

						if (AE5MobileActivity.m_activity == null)
							return;

						if (landscapeChecked && MiscGui.testLandscape())
							landscapeChecked = false;

						if (AE5MobileActivity.s_restoredTempProject && AE5MobileActivity.s_tempProject != null) {
			                // load session
			                File fileDir = new File(AE5MobileActivity.s_tempProject);
			                if (fileDir.exists()) {
			                    String dirPart = fileDir.getParent();
			                    GlobalSession.getInstance().setProjectDirectory(dirPart);

			                    if ((AE5MobileActivity.s_originalProjectName != null) && (AE5MobileActivity.s_originalProjectName.length() > 0)) {
			                        CoreFactory.getCurrentProject().setProjectName(AE5MobileActivity.s_originalProjectName);
			                        AE5MobileActivity.m_activity.setTitleBar(CoreFactory.getTitleString(TaskRegistry.listener.isDemoVersion()));
			                    }
			                }
						}

						AE5MobileActivity.appendErrorLog("Wrong orientation");
						return;
					}

					activityRef.get().getSyncHelper().refresh();

					// If construction throws, timeLineDisplay may stay null; the later
					// dereferences then throw and end in the outer catch.
					try {
						timeLineDisplay = new TimeLineDisplay(mainPaneWidth,
								displayHeight, leftPaneWidth, activityRef.get());
						mixerDisplay = new MixerBusView(getWidth(), displayHeight);
					} catch (Exception e) {
						AE5MobileActivity.logErrorLine(
								"Exception in new TimeLineDisplay");
						MiscGui.ShowException(" in onSizeChanged", e, false);
					}

					// Top button height is read here, after layout, and later used to move pixels
					// in and out of displayHeight.
					topButtonsHeight = ((RelativeLayout) activityRef.get()
							.findViewById(ViewIds.topButtonsLayout)).getHeight();
					// Unscaled status bar height; hide and unhide multiply it by the scale
					// preference.
					statusBarHeight = DipToPix((float) 64);

					setUpPopupMenuRange();
					   
					// The timeline becomes the first viewer while displayMode keeps its initial
					// value 0.
					viewer = timeLineDisplay;
					redrawTrackPanels();
					setupNextButton();
					
	     		    GlobalSession.getInstance().initRemoteControl(AE5MobileActivity.m_activity.m_audioPlayer, this.timeLineDisplay.nativeDisplay);	

					// Excludes the bottom 200 dp of the left strip from system edge gestures, so
					// drags there reach this view.
					List<Rect> exclude = new ArrayList<Rect>();
				    exclude.add(new Rect(0,
				    		displayHeight - DipToPix(200), TimeLineLeftPane.getGadgetWidth(),
				    		displayHeight));

				    ViewCompat.setSystemGestureExclusionRects(AE5MobileActivity.m_activity.gfxView, exclude);

				    // On API 30 and above, reports the real screen size and navigation bar or
				    // cutout insets in dp to the native session; a 2400 px height at density 3 is
				    // sent as 800.
				    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
				        WindowManager windowManager = (WindowManager) AE5MobileActivity.m_activity.getSystemService(Context.WINDOW_SERVICE);
				        WindowMetrics windowMetrics = windowManager.getCurrentWindowMetrics();
				        windowMetrics.getBounds();
				        WindowInsets windowInsets = windowMetrics.getWindowInsets();
				        Insets insets = windowInsets.getInsetsIgnoringVisibility(WindowInsets.Type.navigationBars() | WindowInsets.Type.displayCutout());
				        Display display = windowManager.getDefaultDisplay();
				        DisplayMetrics dm = new DisplayMetrics();
				        display.getRealMetrics(dm);
				        int realWidth = dm.widthPixels;
				        int realHeight = dm.heightPixels;
				        
				        GlobalSession.setDisplayInfo((int)(realWidth / dm.density), (int)(realHeight / dm.density), (int)(insets.left / dm.density), (int)(insets.right / dm.density));
				    }
					
					// Reloads the restored temp project only if its path before "/Projects"
					// matches the current projects directory's prefix; "/a/b/Projects/x" and
					// "/a/b/Projects" both reduce to "/a/b". If either path lacks "/Projects",
					// nothing is loaded or logged.
					if (AE5MobileActivity.s_restoredTempProject && (AE5MobileActivity.s_tempProject != null)) {
			            try {
				    	    File projectDir = AE5MobileActivity.getProjectsDir(false);
			                String projectsDir = projectDir.getAbsolutePath();
			                
			                String path1 = AE5MobileActivity.s_tempProject;
			                int index1 = path1.indexOf("/Projects");
			                
			                if (index1 >= 0) {
			                    path1 = path1.substring(0, index1);

			                    int index2 = projectsDir.indexOf("/Projects");
			                    
			                    if (index2 >= 0) {
			                        projectsDir = projectsDir.substring(0, index2);
			                        
			                        if (path1.contentEquals(projectsDir)) {
			                        	if (AE5MobileActivity.m_activity != null) {
											if ((AE5MobileActivity.s_tempProject != null) && (AE5MobileActivity.s_tempProject.length() > 0)) {
												try {
													ACRA.getErrorReporter().putCustomData(
															"onRestoreInstanceStateLoad",
															"Called " + AE5MobileActivity.s_tempProject);
													new AE5ProjectIO().loadProject(
															AE5MobileActivity.s_tempProject, true,
															false, new AfterCallback() {
																@Override
																public void go() {
																	try {
																		// update the project view of the new values
																		if ((AE5MobileActivity.s_originalProjectName != null) && (AE5MobileActivity.s_originalProjectName.length() > 0)) {
																			CoreFactory.getCurrentProject().setProjectName(AE5MobileActivity.s_originalProjectName);
																			AE5MobileActivity.m_activity.setTitleBar(CoreFactory.getTitleString(TaskRegistry.listener.isDemoVersion()));
																		}
																	} catch (Exception e) {
																		AE5MobileActivity.logErrorLine("Exception in AfterCallback Load " + e);
																	}
																}
															});
												} catch (Exception e) {
													MiscGui.ShowException(" in onRestoreInstanceState", e, true);
												}
											}
										}
			                        } else
			                        {
			                            AE5MobileActivity.logErrorLine("No load project from restore because of different paths");
			                        }
			                    }
			                }
			            } catch (Exception ex) {
			            	AE5MobileActivity.logErrorLine("Exception in paths comparison: " + ex.getMessage());
						}
			        } 
					
					// Cleared so that the restore reload runs at most once.
					AE5MobileActivity.s_restoredTempProject = false;
					if (timeLineDisplay != null) {
						// Top buttons and move mode are set 50 ms later on the activity's handler;
						// the runnable checks timeLineDisplay again because it may have been
						// nulled in the meantime.
						activityRef.get().getHandler().postDelayed(new Runnable(){
							   @Override
							   public void run() {
								   try {
									   if (timeLineDisplay != null) {
										   timeLineDisplay.createTopButtons();
										   timeLineDisplay.DoMoveMode();
										   if (timeLineDisplay.moveModeButton != null) {
											   timeLineDisplay.moveModeButton.setChecked(true);
										   }
										   if (!timeLineDisplay.hasToolbar)
											   MiscGui.ShowErrorDialog(activityRef.get(),
													   GfxView.this.getResources().getString(StringIds.toolbarMissingError));
										   if (landscapeChecked && MiscGui.testLandscape())
											   landscapeChecked = false;
									   }
								   } catch (Exception e) {
									   MiscGui.ShowException("in GfxView postDelayed", e, true);
								   }
							   }
							}, 50);
					}
				}
			}
			
		} catch (Exception e) {
			AE5MobileActivity.logErrorLine(
					"Exception in onSizeChanged! " + e.getMessage());
		}
		

		// Reached when native libraries aren't loaded, after landscape setup, or after an
		// exception; the paths that return early call super themselves.
		super.onSizeChanged(w, h, oldw, oldh);
	}

	/**
	 * Uses leftPaneWidth and displayHeight stored by onSizeChanged, so it is meaningful only after
	 * that has run.
	 */
	void createTimeLineDisplay() {
		int timeLineWidth = getWidth() - leftPaneWidth;

		this.timeLineDisplay = new TimeLineDisplay(timeLineWidth,
				displayHeight, leftPaneWidth, activityRef.get());

		invalidate();

	}

	void restoreTimeLineMode() {
		unhideTopButtons();
		unhideStatusBar();
		forceTimeLineMode();
	}
	
	/**
	 * Allocates a new ARGB bitmap of left-strip width by displayHeight on every call; canvas and
	 * panelPaint draw into it, and onDraw blits it as the left pane background.
	 */
	private void createPanelBitmap() {
		panelBitmap = Bitmap.createBitmap(TimeLineLeftPane.getGadgetWidth(),
				displayHeight, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(panelBitmap);
		panelPaint = new Paint();

	}

	/**
	 * A null viewer is ignored; otherwise the current viewer loses its top buttons and is cleaned
	 * up before being replaced.
	 */
	void setViewer(PaneHandler viewer, int newDisplayMode) {
		if (viewer != null) {
			this.viewer.removeTopButtons(activityRef.get());
			this.viewer.cleanUp();
			this.viewer = viewer;
			this.displayMode = newDisplayMode;
		}
	}

	/**
	 * Built only when volume controllers exist; otherwise the field keeps its old value, and while
	 * it is null nextMode cycles through three modes.
	 */
	public void createHWControlScreen() {
		if (CoreFactory.getAllVolumeControllers().size() > 0)
			hardwareMixerDisplay = new ChannelMixerView(
					getWidth(), displayHeight);
	}

	/**
	 * Polls every 200 ms until the timeline exists, the attempts run out or the activity reports
	 * busy; 10 attempts wait up to about 2 s. It blocks the caller, while the timeline is built in
	 * onSizeChanged on the UI thread.
	 */
	public boolean waitForTimeLineDisplayToComeUp(int maxAttempts)
	{
		boolean destroying = false;
		for (int count = 0; (timeLineDisplay == null) && (count < maxAttempts); count++)
		{
			try 
			{
				if (activityRef.get() != null) {
					destroying = activityRef.get().busy;
					if (destroying)
					{
						Logger.logVerbose("Breaking because of destroying");
						break;
					}
				}
				Thread.sleep(200);
			} catch (InterruptedException e) 
			{
				Logger.logError("InterruptedException");
			}
		}
		
		// False if the wait ran out or was broken off because the activity was busy.
		return ((timeLineDisplay != null) && !destroying);
	}
	
	/**
	 * Rebuilds the left pane or mixer strips for a track after a selection or mode change. An
	 * index past the track list can address a master bus in alt mode: with 5 tracks, index 6
	 * selects master bus 1.
	 */
	public void refreshMixerChannel(int trackIndex, boolean modeChanged) {
		Track trackRef = null;
		if ((trackIndex >= 0) && (trackIndex < CoreFactory.getTracks().size()))
			trackRef = CoreFactory.getTracks().get(trackIndex);

		if (displayMode == 0) {
			if (viewer instanceof TimeLineDisplay) {
				if (trackRef == null) {
					if (timeLineLeftPane != null) {
						timeLineLeftPane.resetBusIndex();
						timeLineLeftPane = null;
					}
					
					if (getTimeLineDisplay().altMode && (trackIndex >= 0) && ((trackIndex - CoreFactory.getTracks().size()) < 
							CoreFactory.getCurrentProject().getMasterBusList().size())) {
						updateTimeLineLeftPaneMode(trackIndex - CoreFactory.getTracks().size(), 
								CoreFactory.getCurrentProject().getMasterBusList().get(trackIndex - CoreFactory.getTracks().size()), true);
					}
					else {
						// No track and no master bus: the strip keeps only the striped background.
						TimeLineLeftPane.drawStripedBackground(canvas, panelPaint, displayHeight, 0);
					}
				}
				else {
					// Same track type and no mode change: the existing pane is pointed at the new
					// track instead of being rebuilt.
					if ((timeLineLeftPane != null) && !modeChanged &&
							(timeLineLeftPane.getTrack() != null) && (timeLineLeftPane.getTrack().getType() == trackRef.getType())) {
                        timeLineLeftPane.setSource(false, trackIndex, -1);
                        activityRef.get().gfxView.invalidate();
                    } 
					else {
						// An EditLeftPane2 is kept as it is when the track changes.
						if (!(timeLineLeftPane instanceof EditLeftPane2)) {
	                        if (timeLineLeftPane != null) {
	                            timeLineLeftPane.resetBusIndex();
	                            timeLineLeftPane = null;
	                        }
	
	                        updateTimeLineLeftPaneMode(trackIndex, trackRef.getBus(), false);
						}
					}
				}
			} else
				AE5MobileActivity.logErrorLine(
						"m_viewer was no instance of TimeLineDisplay!");
		}
		else if (displayMode == 4) {
			if (viewer instanceof MidiEditDisplay) {
				MidiEditDisplay mDisplay = (MidiEditDisplay) viewer;
				// In piano roll mode the editor's own track is used and the trackIndex argument is
				// ignored.
				trackRef = CoreFactory.getTracks().get(mDisplay.trackIndex);
				updateTimeLineLeftPaneMode(mDisplay.trackIndex, trackRef.getBus(), false);
			}
			else
				AE5MobileActivity.logErrorLine(
						"m_viewer was no instance of MIDIEditDisplay!");
		} 
		else if (modeChanged && (displayMode == 1)) {
			if (viewer instanceof MixerBusView) {
				if (mixerDisplay != null) {
					mixerDisplay.setScrollIndex(lastLeftVisibleMixerChannel);
                    mixerDisplay.createStrips(MixerBusView.ViewMode.TRACK_MODE);
				}
			}
			else
				AE5MobileActivity.logErrorLine(
						"m_viewer was no instance of MixerDisplay!");
		}
		else if (modeChanged && (displayMode == 2)) {
			if (viewer instanceof MixerBusView) {
				mixerDisplay.createStrips(MixerBusView.ViewMode.GROUP_MODE);
            } else
				AE5MobileActivity.logErrorLine("m_viewer was no instance of MixerDisplay!");
		}
	}

	/**
	 * Picks the left pane type from displayMode and the bus type. In mode 0 drawing mode, outside
	 * edit and alt mode, it uses EditLeftPane2; in normal mode it goes by bus type; in alt mode it
	 * uses automation. An override pane, while reachable, wins over all of these. Does nothing but
	 * log while the timeline is missing.
	 */
	public void updateTimeLineLeftPaneMode(int trackIndex, Bus busRef, boolean isGroupMode) {
		if (timeLineDisplay != null) {
			if ((overrideLeftPane != null) && (overrideLeftPane.get() != null)) {
				this.timeLineLeftPane = overrideLeftPane.get();
				return;
			}
			
			if ((displayMode == 0) || (displayMode == 6)) {
				// This branch requires mode 0, so mode 6 always goes on to the bus type or alt
				// mode choices.
				if ((displayMode == 0) && !timeLineDisplay.altMode && (timeLineDisplay.displayHelper == DisplayCommon.EditToolMode.DRAW_MODE) && !timeLineDisplay.editMode)
					timeLineLeftPane = new EditLeftPane2(activityRef.get().gfxView.getParentLayout(),
						1, 1, displayHeight, false, trackIndex, TimeLineLeftPane.getGadgetWidth());
				else if (!timeLineDisplay.altMode) {
					// Soundfont buses always get track mode; plain audio buses follow isGroupMode.
					if (CoreFactory.castToSfBus(busRef) != null)
						timeLineLeftPane = new MixerAudioChannelGUI(activityRef.get().gfxView.getParentLayout(),
								0, 0, displayHeight, MixerBusView.ViewMode.TRACK_MODE,
								false, trackIndex, true, TimeLineLeftPane.getGadgetWidth());
					else if (CoreFactory.castToAudioBus(busRef) != null) {
	                    timeLineLeftPane = new MixerAudioChannelGUI(activityRef.get().gfxView.getParentLayout(),
						    0, 0, displayHeight, isGroupMode ? MixerBusView.ViewMode.GROUP_MODE : MixerBusView.ViewMode.TRACK_MODE, isGroupMode, trackIndex, true, TimeLineLeftPane.getGadgetWidth());
	                } else if (CoreFactory.castToMidiBus(busRef) != null) {
						setTrackModeLeftPane(trackIndex);
					}
				} else
					timeLineLeftPane = new AutomationLeftPane(activityRef.get().gfxView.getParentLayout(),
							1, 1, displayHeight, isGroupMode, trackIndex, TimeLineLeftPane
									.getGadgetWidth());

				// The background is redrawn after every pane change in modes 0 and 6 so the old
				// pane's pixels don't show through.
				TimeLineLeftPane.drawStripedBackground(canvas, panelPaint, displayHeight, 0);
				activityRef.get().gfxView.invalidate();
			} else if (displayMode == 8) {
				timeLineLeftPane = new DrumPadLeftPane(activityRef.get().gfxView.getParentLayout(),
					1, 1, displayHeight, false, trackIndex, TimeLineLeftPane.getGadgetWidth());

				TimeLineLeftPane.drawStripedBackground(canvas, panelPaint, displayHeight, 0);
				activityRef.get().gfxView.invalidate();
			} else if (displayMode == 4) {
				// In move mode the piano roll shows a mixer strip for MIDI or soundfont buses; in
				// any other tool mode it shows the MIDI edit pane.
				MidiEditDisplay medDisplay = (MidiEditDisplay) viewer;
				if (medDisplay != null) {
					if (medDisplay.displayHelper == DisplayCommon.EditToolMode.MOVE_MODE) {
						if (CoreFactory.castToMidiBus(busRef) != null)
							setTrackModeLeftPane(trackIndex);
						else if (CoreFactory.castToSfBus(busRef) != null)
							timeLineLeftPane = new MixerAudioChannelGUI(activityRef.get()
								.gfxView.getParentLayout(), 0, 0, displayHeight,
								MixerBusView.ViewMode.TRACK_MODE,
								false, trackIndex, true, TimeLineLeftPane.getGadgetWidth());
					} else {
						setMidiEditLeftPane(trackIndex);
					}
					activityRef.get().gfxView.invalidate();
				}
			} else if (displayMode == 5) {
				// Phones with insert button type 0 get the simple EditLeftPane; otherwise audio
				// buses get a mixer strip, and any other bus keeps the existing pane.
				if (MiscGui.isPhone() && MixerAudioChannelGUI.getInsertEffectButtonType() == 0) {
					timeLineLeftPane = new EditLeftPane(activityRef.get().gfxView.getParentLayout(),
	                    1, 1, displayHeight, isGroupMode, trackIndex, TimeLineLeftPane.getGadgetWidth());

	                TimeLineLeftPane.drawStripedBackground(canvas, panelPaint, displayHeight, 0);
	                activityRef.get().gfxView.invalidate();
                } else if (CoreFactory.castToAudioBus(busRef) != null) {
					timeLineLeftPane = new MixerAudioChannelGUI(activityRef.get()
							.gfxView.getParentLayout(), 0, 0, displayHeight,
							(isGroupMode ? MixerBusView.ViewMode.GROUP_MODE
									: MixerBusView.ViewMode.TRACK_MODE), isGroupMode,
							trackIndex, true, TimeLineLeftPane.getGadgetWidth());
				}
			}
		}
		else {
			AE5MobileActivity.appendErrorLog("updateTimeLineLeftPaneMode: tlw == NULL!!!");
		}
	}

	private void setMidiEditLeftPane(int trackIndex) {
		timeLineLeftPane = new MidiEditLeftPane(
						activityRef.get().gfxView.getParentLayout(), 1, 1, displayHeight, false, trackIndex, TimeLineLeftPane.getGadgetWidth());
	}
	
	private void setTrackModeLeftPane(int trackIndex) {
		timeLineLeftPane = new MixerChannelComponent(
				activityRef.get().gfxView.getParentLayout(), 0, 0, displayHeight,
				MixerBusView.ViewMode.TRACK_MODE, false, trackIndex, true, TimeLineLeftPane.getGadgetWidth());
	}
	
	/**
	 * The point (x, y) lies in the timeLineLeftPane.
	 */
	public void handlePopUpMenuForChannelGUI(int x, int y) {
		if (timeLineLeftPane != null) {
			timeLineLeftPane.editBusName(x, y);
		}
	}

	public int getDisplayMode() {
		return displayMode;
	}

	/**
	 * These predicates test the viewer's class, not displayMode, so they stay correct for screens
	 * that share a mode number.
	 */
	public boolean isTimeLineBeingDisplayed() {
		return (viewer instanceof TimeLineDisplay);
	}

	public boolean isVirtualKeyboardBeingDisplayed() {
		return (viewer instanceof ArrangerViewer);
	}

	public boolean isLowtoneBeingDisplayed() {
		return (viewer instanceof LowtoneDisplay);
	}

	public boolean isDrumPadsBeingDisplayed() {
		return (viewer instanceof DrumPadView);
	}

	public boolean isFlowtonesBeingDisplayed() {
		return (viewer instanceof FlowtonesEditorHandler);
	}

	public boolean isVintageSynthBeingDisplayed() {
		return (viewer instanceof SynthEvoOverlay);
	}

	public boolean isFxDisplayBeingDisplayed() {
		return (viewer instanceof ScrollableTrack);
	}
	
	public boolean isMixerBeingDisplayed() {
		return (viewer instanceof MixerBusView);
	}

	public boolean isHardwareMixerBeingDisplayed() {
		return (viewer instanceof ChannelMixerView);
	}

	public boolean isDrumPatternBeingDisplayed() {
		return (viewer instanceof DrumPatternDisplay);
	}

	public boolean isMIDIEditDisplayBeingDisplayed() {
		return (viewer instanceof MidiEditDisplay);
	}
	
	public boolean isVocalTuneStudioBeingDisplayed() {
		return (viewer instanceof VtsStudioMode);
	}

	public boolean isZooming() {
		return zooming;
	}

	/**
	 * Clears the flag only; the posted runnable still fires but checks the flag and does nothing.
	 */
	public void blockPopup() {
		popUpPending = false;
	}

	/**
	 * Undoes the current screen's side effects before a switch. Leaving the piano roll recomputes
	 * the track's note range, offers to trim the region if events lie outside it, and cleans the
	 * editor up. Leaving a keyboard or synth editor restores the top buttons; leaving mixer mode 1
	 * saves its scroll position.
	 */
	public void cleanupOldMode() {
		if (activityRef.get() == null)
			return;
		if (isMIDIEditDisplayBeingDisplayed() || isFxDisplayBeingDisplayed()
				|| (isVirtualKeyboardBeingDisplayed())
				|| isDrumPatternBeingDisplayed()
				|| isDrumPadsBeingDisplayed()
				|| isVintageSynthBeingDisplayed()
				|| isFlowtonesBeingDisplayed()
				|| isLowtoneBeingDisplayed()
				) {
			if (this.isFxDisplayBeingDisplayed()) {
            	if (MiscGui.isPhone()) {
    				unhideStatusBar();
    			}
            }
			else if (this.isMIDIEditDisplayBeingDisplayed()) {
				MidiEditDisplay medDisplay = (MidiEditDisplay) viewer;
                if (medDisplay != null) {
                    int trackIndex = medDisplay.trackIndex;
                    if ((trackIndex >= 0) && (trackIndex < CoreFactory.getTracks().size())) {
                    	MidiTrack midiTrack = CoreFactory.castToMidiTrack(CoreFactory.getTracks().get(medDisplay.trackIndex));
                    	if (midiTrack != null) {
                    		midiTrack.calculateTopAndBottomNote();
                    		if ((medDisplay.midiRegion != null) 
                    				&& medDisplay.midiRegion.checkEventsOutsideRegion())
                    			confirmTrimMidiRegion(medDisplay.midiRegion, medDisplay.trackIndex);
                    	}
                    }
                    medDisplay.cleanUp();
                }
			}
			else if (this.isVirtualKeyboardBeingDisplayed()
					|| this.isDrumPadsBeingDisplayed() || this.isVintageSynthBeingDisplayed()
					|| this.isFlowtonesBeingDisplayed() || this.isLowtoneBeingDisplayed()) {
				unhideTopButtons();
			}
		}
		else if (displayMode == 1) {
			lastLeftVisibleMixerChannel = mixerDisplay.getScrollIndex();
		}
	}

	/**
	 * Does nothing if the timeline is already shown; otherwise it cleans up the old screen before
	 * switching.
	 */
	public void forceTimeLineMode() {
		if (displayMode != 0) {
			cleanupOldMode();
			displayMode = 0;
			doDisplayMode();
		}
	}

	/**
	 * On yes, fits the region to its events and records the old and new start and length in an
	 * undoable trim command; on no, nothing changes.
	 */
	private void confirmTrimMidiRegion(final MidiRegion midiRegion, final int trackIndex) {
		if (midiRegion != null) {
			MiscGui.askQuestion(activityRef.get(), getContext().getString(
					StringIds.trimRegionQuestion), getContext().getString(
					android.R.string.yes), getContext().getString(
					android.R.string.no), new QuestionCallback() {

				@Override
				public void onPositiveResult() {
					double oldStartTime = midiRegion.getStartTimeBeats();
					double oldLength = midiRegion.getLengthBeats();
					midiRegion.fitStartAndEndTime(true);
					double newStartTime = midiRegion.getStartTimeBeats();
					double newLength = midiRegion.getLengthBeats();

					TrimMIDIRegionCommand cmd = new TrimMIDIRegionCommand(
							AE5MobileActivity.m_activity.getTimeLineDisplay().nativeDisplay,
							trackIndex, oldStartTime, oldLength, newStartTime,
							newLength, true);
					// Under SWIG, this gives up the Java wrapper's ownership of the native command
					// so the undo history can keep it.
					cmd.swigReleaseOwnership();
					
					// add the change to the undo history
					cmd.AddToHistory();

					// update the largest length of the project
					CoreFactory.checkLargestTrackLengthBoth(false, false);
					
					activityRef.get().getTimeLineDisplay().redrawTimeLine(true);
				}

				@Override
				public void onNegativeResult() {

				}
			}, -1, false);
		}
	}

	/**
	 * Indexes outside the track list are ignored and the old value is kept.
	 */
	void setLastLeftVisibleMixerChannel(int index) {
		// check whether index is within range
		if ((index >= 0) && (index < CoreFactory.getTracks().size()))
			lastLeftVisibleMixerChannel = index;
	}

	/**
	 * Native pointer of the remembered region, or 0 when there is none.
	 */
	public long getPreviousRegionPointer() {
		if (midiRegion != null)
			return MidiRegion.getCPtr(midiRegion);
		else
			return 0L;
	}
	
	/**
	 * Opens the piano roll in mode 4 for virtual instrument and MIDI tracks, or the drum pattern
	 * editor in mode 7 for drum pattern tracks. Soundfont tracks without an instrument get a
	 * message and return early. Other track types get no new viewer, although the old top buttons
	 * were already removed. The track and region are stored so doDisplayMode can rebuild the
	 * editor.
	 */
	public void setMIDIEditDisplay(final int trackIndex, final MidiRegion region,
			final double startTime) {
		if (viewer != null)
			viewer.removeTopButtons(activityRef.get());

		if (((CoreFactory.getTracks().get(trackIndex).getType() == TrackType.SF_VIRTUAL_INSTRUMENT)
				|| (CoreFactory.getTracks().get(trackIndex).getType() == TrackType.SF_DRUM_PATTERN))
			&& (trackIndex >= 0) && (trackIndex < CoreFactory.getTracks().size())) {
			SFTrack sfTrack = CoreFactory.castToSfTrack(CoreFactory.getTracks().get(trackIndex));
			if ((sfTrack == null) || (sfTrack.getSFBus().getVirtualInstrumentPtr() == null)) {
				MiscGui.DoMessage("No instrument!");
				return;
			}
		}

		int newTimeLineWidth = getWidth() - leftPaneWidth;

		if ((CoreFactory.getTracks().get(trackIndex).getType() == TrackType.SF_VIRTUAL_INSTRUMENT)
				|| (CoreFactory.getTracks().get(trackIndex).getType() == TrackType.MIDI)) {
			Progress.appendLog("MED");
			MidiEditDisplay medDisplay = new MidiEditDisplay(newTimeLineWidth,
					displayHeight, leftPaneWidth, trackIndex, startTime,
					(int) timeLineDisplay.zoomLevel, region);
			
			viewer = medDisplay;
			medDisplay.prepareTrack();
			displayMode = 4;
			pendingTrackIndex = trackIndex;
			midiRegion = region;
			viewer.createTopButtons();
			medDisplay.DoDrawMode();
			medDisplay.drawButton.setChecked(true);
		} 
		else if ((CoreFactory.getTracks().get(trackIndex).getType() == TrackType.SF_DRUM_PATTERN) 
				&& (trackIndex >= 0) && (trackIndex < CoreFactory.getTracks().size())) 
		{
			SFTrack sfTrack = CoreFactory.castToSfTrack(CoreFactory.getTracks().get(trackIndex));
			if ((sfTrack != null) && (sfTrack.getSFBus().getVirtualInstrumentPtr() != null)) {
				Progress.appendLog("DPD");
				DrumPatternDisplay drumPatternDisplay = new DrumPatternDisplay(
						newTimeLineWidth, displayHeight, leftPaneWidth,
						trackIndex, startTime, region, activityRef.get());
				viewer = drumPatternDisplay;
				drumPatternDisplay.onShow();
				displayMode = 7;
				pendingTrackIndex = trackIndex;
				midiRegion = region;
			} else {
				MiscGui.DoMessage("No instrument!");
			}
		} 

		updateTimeLineLeftPaneMode(trackIndex, CoreFactory.getTracks().get(trackIndex).getBus(), false);

		invalidate();
	}

	/**
	 * Requires the activity layout to contain the next button; each tap runs nextMode.
	 */
	public void setupNextButton() {

		ImageButton nextButton = (ImageButton) activityRef.get().findViewById(
				ViewIds.nextButton);

		nextButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					nextMode();
				} catch (Exception e) {
					MiscGui.ShowException("in onClick setupNextButton", e, true);
				}
			}
		});
	}

	/**
	 * From an editor it returns: piano roll or drum pattern to the timeline, a keyboard to the
	 * piano roll if it was opened from there, FX to the previous mode. Otherwise it cycles 0, 1, 2
	 * and, with a hardware mixer, 3. Without one, mode 2 gives (2 + 1) % 3 = 0.
	 */
	public void nextMode() {
		if (activityRef.get() == null)
			return;
		
		Progress.appendLog("Next");

		// Runs before the checks below, while the viewer is still the screen being left.
		cleanupOldMode();

		int numModes = 4;

		if (isMIDIEditDisplayBeingDisplayed() || isFxDisplayBeingDisplayed()
				|| isVirtualKeyboardBeingDisplayed()
                || isDrumPatternBeingDisplayed()
				|| isDrumPadsBeingDisplayed()
				|| isVintageSynthBeingDisplayed()
				|| isFlowtonesBeingDisplayed()
				|| isLowtoneBeingDisplayed()
				) {
			if (isMIDIEditDisplayBeingDisplayed() || isDrumPatternBeingDisplayed()) {
				displayMode = 0;

			} else if (isVirtualKeyboardBeingDisplayed()
					|| isDrumPadsBeingDisplayed()
					|| isVintageSynthBeingDisplayed()
					|| isFlowtonesBeingDisplayed()
					|| isLowtoneBeingDisplayed()
					) {
				if (previousMode == 4) {
					if (this.midiRegion != null) {
						// Region bounds are refit to the notes played on the keyboard before the
						// piano roll is rebuilt.
						this.midiRegion.fitStartAndEndTime(true);
					}
					displayMode = previousMode;
				}
				else {
					displayMode = 0;
				}
			} else if (isFxDisplayBeingDisplayed()) {
				unhideTopButtons();
				displayMode = previousMode;
			}
		} else {
			if ((!activityRef.get().m_audioPlayer.isHardwareMixerSupported())
					|| (hardwareMixerDisplay == null)) {
				numModes = 3;
			}

			displayMode = (displayMode + 1) % numModes;
		}

		doDisplayMode();

	}

	/**
	 * Mode 5 is not recorded as the previous mode, so leaving FX does not return to FX.
	 */
	private void rememberModeAndCleanUp(int stripIndex, int trackIndex) {
		if (viewer != null) {
			if ((viewer instanceof MixerBusView) && (displayMode == 1))
				lastLeftVisibleMixerChannel = mixerDisplay.getScrollIndex();

			viewer.removeTopButtons(activityRef.get());
            viewer.cleanUp();
        }

        if (displayMode != 5) {
			previousMode = displayMode;
			previousTrack = stripIndex;
			previousModeParam = trackIndex;
		} 
	}
	
	/**
	 * Builds the insert's own editor by reflection from its UI class name; that class needs a
	 * constructor taking five ints, a boolean and two ints. An empty name falls back to
	 * FxSlotView. A missing class or constructor throws into the generic catch, and a missing
	 * insert does nothing.
	 */
	public void setFxDisplayNoGrid(int trackIndex, int insertIndex,
			AudioBus trackBus, int row, int col, boolean isGroupMode, int stripIndex) {
		try {
			Insert insertRef = Misc.getInsertForBlock(trackIndex, insertIndex, row, col, isGroupMode);
			if (insertRef != null) {
				String viewerClassname = CoreFactory.castToExtreamInsert(insertRef).getUiClassName();

				rememberModeAndCleanUp(stripIndex, trackIndex);

				int newTimeLineWidth = getWidth() - leftPaneWidth;
				Progress.appendLog("No grid "
						+ viewerClassname);
				if ((viewerClassname != null) && (viewerClassname.length() > 0)) {
					Class<?> cl = Class.forName(viewerClassname);
					@SuppressWarnings("unchecked")
					Constructor<PaneHandler> con = (Constructor<PaneHandler>) cl
							.getDeclaredConstructor(int.class, int.class,
									int.class, int.class, int.class,
									boolean.class, int.class, int.class);
					viewer = con.newInstance(newTimeLineWidth, displayHeight,
							leftPaneWidth, trackIndex, insertIndex, isGroupMode,
							row, col);
				} else {
					viewer = new FxSlotView(newTimeLineWidth, displayHeight,
							leftPaneWidth, trackIndex, -1, isGroupMode, row,
							col);
				}
				
				viewer.createTopButtons();
				enterFxMode(trackIndex, trackBus, isGroupMode);
			}
		} catch (OutOfMemoryError e) {
			MiscGui.showTextBlock(activityRef.get(),
					getContext().getString(StringIds.outOfMemoryTitle),
					getContext().getString(StringIds.outOfMemoryMessage));
		} catch (Exception e) {
			MiscGui.ShowException("in setFxDisplayNoGrid", e, true);
		}
	}

	/**
	 * Switches to FX mode and points the left pane and scroll state at the strip the FX screen was
	 * opened from.
	 */
	private void enterFxMode(int trackIndex, AudioBus trackBus,
			boolean isGroupMode) {
		displayMode = 5;
		updateTimeLineLeftPaneMode(trackIndex, trackBus, isGroupMode);
		refreshScrollState();
		invalidate();
	}
	
	/**
	 * Opens the combined FX screen for a strip; on phones the status bar is hidden to give it more
	 * height.
	 */
	public void setFxDisplay(int trackIndex, AudioBus trackBus,
			int row, int col, boolean isGroupMode, int stripIndex) {
		try {
			rememberModeAndCleanUp(stripIndex, trackIndex);

			int newTimeLineWidth = getWidth() - leftPaneWidth;

			unhideTopButtons();

			if (MiscGui.isPhone()) {
				hideStatusBar();
			}
			
			viewer = new CombinedFxDisplay(newTimeLineWidth,
					displayHeight, leftPaneWidth, trackIndex,
					-1, isGroupMode, row, col);

			enterFxMode(trackIndex, trackBus, isGroupMode);
		} catch (OutOfMemoryError e) {
			MiscGui.showTextBlock(activityRef.get(),
					getContext().getString(StringIds.outOfMemoryTitle),
					getContext().getString(StringIds.outOfMemoryMessage));
		} catch (Exception e) {
			MiscGui.ShowException("in setFxDisplay", e, true);
		}
	}

	/**
	 * Unlike setFxDisplay, this does not clean up the current viewer: it keeps it in
	 * temporaryDisplay so the next doDisplayMode restores it as mode 7. The left pane is not
	 * updated.
	 */
	public void setTempFxDisplay(int trackIndex,
			int insertIndex, int row, int col, boolean isGroupMode) {
		try {
			viewer.removeTopButtons(activityRef.get());

			int newTimeLineWidth = getWidth() - leftPaneWidth;

			unhideTopButtons();

			if (MiscGui.isPhone()) {
				hideStatusBar();
			}
			
			// remember previous mode centrally
			previousMode = displayMode;

			temporaryDisplay = new WeakReference<>(viewer);
			viewer = new CombinedFxDisplay(newTimeLineWidth,
					displayHeight, leftPaneWidth, trackIndex,
					insertIndex, isGroupMode, row, col);
			displayMode = 5;
			invalidate();
		} catch (OutOfMemoryError e) {
			MiscGui.showTextBlock(activityRef.get(),
					getContext().getString(StringIds.outOfMemoryTitle),
					getContext().getString(StringIds.outOfMemoryMessage));
		} catch (Exception e) {
			MiscGui.ShowException("in setTempFxDisplay", e, true);
		}
	}
	
	/**
	 * Adds the button height to displayHeight only when the buttons were visible, so repeated
	 * calls don't add it twice.
	 */
	public void hideTopButtons() {
		RelativeLayout container = (RelativeLayout) activityRef.get().findViewById(
				ViewIds.topButtonsLayout);
		if (container != null) {
			if (container.getLayoutParams().height != 0) {
				displayHeight += topButtonsHeight;
			}
			container.getLayoutParams().height = 0;
		}
	}

	/**
	 * Subtracts the height only when the buttons were hidden, mirroring hideTopButtons.
	 */
	public void unhideTopButtons() {
		RelativeLayout container = (RelativeLayout) activityRef.get().findViewById(
				ViewIds.topButtonsLayout);
		if (container != null) {
			if (container.getLayoutParams().height == 0)
				displayHeight -= topButtonsHeight;
			container.getLayoutParams().height = topButtonsHeight;
		}
	}
	
	/**
	 * Gives the scaled status bar height to displayHeight: 64 dp at density 2 is 128 px, and a
	 * scale of 75 adds 96 px.
	 */
	public void hideStatusBar() {
		if (activityRef.get().getStatusBarView() != null) {
			if (activityRef.get().getStatusBarView().getLayoutParams().height != 0)
				displayHeight += (statusBarHeight * getStatusBarScale(activityRef.get()));
			activityRef.get().getStatusBarView().setLayoutParams(new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, 0));
		}
	}

	/**
	 * The preference holds a percentage; the default 100 gives a scale of 1.0.
	 */
	static float getStatusBarScale(Context context) {
		SharedPreferences prefs = android.preference.PreferenceManager
				.getDefaultSharedPreferences(context);
		int scaleValue = prefs.getInt("StatusBarScale", 100);
		return scaleValue/100f;
	}
	
	/**
	 * Restores the scaled height, taking it from displayHeight only if the bar was hidden.
	 */
	public void unhideStatusBar() {
		if (activityRef.get().getStatusBarView() != null) {
			if (activityRef.get().getStatusBarView().getLayoutParams().height == 0)
				displayHeight -= (statusBarHeight * getStatusBarScale(activityRef.get()));
			activityRef.get().getStatusBarView().setLayoutParams(new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, (int)(statusBarHeight * getStatusBarScale(activityRef.get()))));
		}
	}

	/**
	 * Rebuilds the viewer for the current displayMode after the old one is cleaned up. A stored
	 * temporary display wins and becomes mode 7. Modes 4 and 7 are rebuilt from pendingTrackIndex
	 * and midiRegion, or fall back to the timeline with a message.
	 */
	public void doDisplayMode() {
		// Recording creates a new MIDI region by default; entering the keyboard or drum pads from
		// the piano roll turns this off.
		PostMIDIRecordCommand.setCreateNewMidiRegion(true);

		if (viewer != null) {
			viewer.removeTopButtons(activityRef.get());
			viewer.cleanUp();
		}

		if ((temporaryDisplay != null) && (temporaryDisplay.get() != null)) {
			viewer = temporaryDisplay.get();
			temporaryDisplay.clear();
			displayMode = 7;
			viewer.createTopButtons();
			
			invalidate();
			return;
		}

		if ((displayMode == 4) || (displayMode == 7)) {
			if (pendingTrackIndex != -1) {
				if (midiRegion != null) {
					// setMIDIEditDisplay sets the viewer and mode itself, and to 7 for drum
					// pattern tracks, so the branches below skip both editor modes.
					setMIDIEditDisplay(pendingTrackIndex, midiRegion, 0);
				} else {
					MiscGui.DoMessage("Internal error switching to piano roll!");
					displayMode = 0;
				}
			} else {
				MiscGui.DoMessage("Internal error switching to piano roll!");
				displayMode = 0;
			}
		}
		
		if (displayMode == 0) {
			viewer = timeLineDisplay;
			if (viewer != null) {
				refreshMixerChannel(timeLineDisplay.selectedTrack, true);
				timeLineDisplay.redrawTimeLine(true);
			} else
				Progress.appendErrorLog("TLD was null in doDisplayMode!");
		} else if (displayMode == 1) {
			if (mixerDisplay != null) {
				mixerDisplay.setScrollIndex(lastLeftVisibleMixerChannel);
				mixerDisplay.createStrips(MixerBusView.ViewMode.TRACK_MODE);
			}
			viewer = mixerDisplay;
		} else if (displayMode == 2) {
			mixerDisplay.createStrips(MixerBusView.ViewMode.GROUP_MODE);
			viewer = mixerDisplay;
		} else if ((displayMode == 3)
				&& (hardwareMixerDisplay != null)) {
			hardwareMixerDisplay.createChannelGuis();
			viewer = hardwareMixerDisplay;
		} else if (displayMode == 6) {
			// top buttons for the virtual keyboard are created within setVirtualKeyboardDisplay
			setVirtualKeyboardDisplay(pendingTrackIndex, true);
		} else if (displayMode == 8) {
			setDrumPadsDisplay(pendingTrackIndex, true);
		}
		
		// Mode 6 is skipped because its top buttons are created when the keyboard's
		// background task finishes, or not at all for the synth editors.
		if (viewer != null && displayMode != 6) {
			viewer.createTopButtons();
		}

		if (displayMode == 0) {
			if (timeLineDisplay != null) {
				timeLineDisplay.DoMode();
				timeLineDisplay.RethinkLoopButton();
			}
		}
		invalidate();
	}

	/**
	 * Goes back to the mode saved when FX, keyboard or drum pads were opened, then restores the
	 * saved strip and mixer positions.
	 */
	public void returnToPreviousDisplay() {
		displayMode = previousMode;
		doDisplayMode();
		refreshScrollState();
	}

	/**
	 * Restores the left strip's step index and the mixer strip from the values saved by
	 * rememberModeAndCleanUp.
	 */
	private void refreshScrollState() {
		if (timeLineLeftPane instanceof MixerChannelGUI) {
			MixerChannelGUI mcg = ((MixerChannelGUI) timeLineLeftPane);
			if (mcg != null) {
				mcg.stepModel.setCurrentIndex(previousTrack);
			}
		}
		
		if ((displayMode == 1)
				|| (displayMode == 2)) {
			if (mixerDisplay != null)
				mixerDisplay.setStripValue(
						previousModeParam, previousTrack);
		}
	}

	/**
	 * updateButtons true lets doDisplayMode rebuild the pads while already in mode 8; otherwise
	 * re-entering is refused. The previous mode is recorded only when coming from another mode.
	 */
	public void setDrumPadsDisplay(int trackIndex, boolean updateButtons) {
		if ((displayMode == 8) && !updateButtons) {
			Logger.logError("Was already in drum pads mode!");
			return;
		}
		if (viewer != null) {
			viewer.removeTopButtons(activityRef.get());
		}

		if (displayMode != 8) {
			// remember previous mode centrally
			previousMode = displayMode;
			previousTrack = 0;
			pendingTrackIndex = trackIndex;
			if (displayMode == 4) {
				PostMIDIRecordCommand.setCreateNewMidiRegion(false);
			}
		}
		// Top buttons are hidden before the view is built so its height includes their space.
		hideTopButtons();

		try {
			int width = getWidth();
			viewer = new DrumPadView(width - leftPaneWidth, displayHeight, leftPaneWidth, trackIndex);
			displayMode = 8;
			updateTimeLineLeftPaneMode(trackIndex, CoreFactory.getTracks().get(trackIndex).getBus(), false);
			invalidate();
		} catch (OutOfMemoryError e) {
			MiscGui.showTextBlock(activityRef.get(),
					getContext().getString(StringIds.outOfMemoryTitle),
					getContext().getString(StringIds.outOfMemoryMessage));
		} catch (Exception e) {
			MiscGui.ShowException("in show virtual keyboard", e, true);
		}
	}

	/**
	 * Does nothing without a current viewer; the caller has already cleaned up the old one. No top
	 * buttons are created for this editor.
	 */
	void setFlowTonesDisplay(int trackIndex) {
		if (viewer != null) {
			hideStatusBar();

			FlowtonesEditorHandler editor = new FlowtonesEditorHandler(trackIndex);
			viewer = editor;
			displayMode = 6;
		}
	}

	void setLowToneDisplay(int trackIndex) {
		if (viewer != null) {
			hideStatusBar();

			LowtoneDisplay editor = new LowtoneDisplay(trackIndex);
			viewer = editor;
			displayMode = 6;
		}
	}

	void setVintageSynthDisplay(int trackIndex) {
		if (viewer != null) {
			hideStatusBar();

			SynthEvoOverlay editor = new SynthEvoOverlay(trackIndex);
			viewer = editor;
			displayMode = 6;
		}
	}

	/**
	 * Synth, Flowtones and Lowtone instruments get their editors at once and return. Otherwise the
	 * keyboard is built on a background thread, with a progress dialog while its wheel images
	 * aren't loaded yet. On success it becomes the viewer in mode 6; on failure the previous mode
	 * is restored.
	 */
	public void setVirtualKeyboardDisplay(final int trackIndex, final boolean updateButtons) {
		if ((displayMode == 6) && !updateButtons) {
			Logger.logError("Was already in virtual keyboard mode!");
			return;
		}
		if (viewer != null) {
			viewer.removeTopButtons(activityRef.get());
			viewer.cleanUp();
		}

		if (displayMode != 6) {
			// remember previous mode centrally
			previousMode = displayMode;
			previousTrack = 0;
			pendingTrackIndex = trackIndex;
			if (displayMode == 4) {
				PostMIDIRecordCommand.setCreateNewMidiRegion(false);
			}
		}
		hideTopButtons();

		Track track = CoreFactory.getTracks().get(trackIndex);
		SFTrack sfTrack = CoreFactory.castToSfTrack(track);
		if ((sfTrack != null) && (CoreFactory.castToSynthInstrument(sfTrack.getSFBus().getVirtualInstrumentPtr()) != null)) {
			setVintageSynthDisplay(trackIndex);
			return;
		}

		if ((sfTrack != null) && (CoreFactory.castToFlowtonesInstrument(sfTrack.getSFBus().getVirtualInstrumentPtr()) != null)) {
			setFlowTonesDisplay(trackIndex);
			return;
		}

		if ((sfTrack != null) && (CoreFactory.castToLowtoneInstrument(sfTrack.getSFBus().getVirtualInstrumentPtr()) != null)) {
			setLowToneDisplay(trackIndex);
			return;
		}
		
		if (ArrangerViewer.wheelBitmaps.size() == 0) {
			loadingDialog = new ProgressDialog(activityRef.get());
	        loadingDialog.setTitle("Loading images...");
	        loadingDialog.setMessage("Please wait.");
	        loadingDialog.setCancelable(false);
	        loadingDialog.setIndeterminate(true);
	        loadingDialog.show();
		}
		
		// the keyboard is created in a background task
		final ArrangerViewer[] createdKeyboard = new ArrangerViewer[1];
		new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... arg0) {
                try {
                    // Width and height are read when the task runs, so they reflect any top button
                    // or status bar changes made before it starts.
                    int newTimeLineWidth = getWidth() - leftPaneWidth;

                    ArrangerViewer vk = new ArrangerViewer(newTimeLineWidth, displayHeight, leftPaneWidth, trackIndex);
                    createdKeyboard[0] = vk;

                    return true;
                } catch (OutOfMemoryError e) {
        			MiscGui.showTextBlock(activityRef.get(),
        					getContext().getString(StringIds.outOfMemoryTitle),
        					getContext().getString(StringIds.outOfMemoryMessage));
        		} catch (Exception e) {
        			MiscGui.ShowException("in setVirtualKeyboardDisplay thread", e, true);
        		}
                return false;
            } // doInBackground

            @Override
            protected void onPreExecute() {
            }

            @Override
            protected void onPostExecute(Boolean success) {
                try {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                    }
                    
                    // Viewer and mode change here on the UI thread, not in doInBackground.
                    if (success) {
                    	viewer = createdKeyboard[0];
                    	displayMode = 6;
                    	viewer.createTopButtons();
                    	updateTimeLineLeftPaneMode(trackIndex, CoreFactory.getTracks().get(trackIndex).getBus(), false);
            			invalidate();
                    }
                    else {
                    	// Undoes hideTopButtons and rebuilds the screen that was shown before.
                    	unhideTopButtons();
						displayMode = previousMode;
						doDisplayMode();
                    }
                } catch (Exception e1) {
                	Progress.logE("onPostExecute setVirtualKeyboardDisplay", e1);
                }
            } // onPostExecute
		}.execute((Void[]) null);
	}

	public void refreshSelectedEventsOfMIDIRangeController(long rangeController) {
		new MidiTrack(rangeController, false);
		// If the piano roll has a region event editor, every event in its region is selected.
		if (getMIDIEditDisplay() != null)
		{
			if (getMIDIEditDisplay().getRegionEventEditor()!= null)
			{
				getMIDIEditDisplay().getRegionEventEditor().selectAllInRegion();
			}
		}
	}

	public PaneHandler getViewer() {
		return viewer;
	}

	/**
	 * A null argument clears the override so updateTimeLineLeftPaneMode builds panes again.
	 */
	void setOverrideTimeLineLeftPane(TimeLineLeftPane leftp) {
		if (leftp != null)
			overrideLeftPane = new WeakReference<TimeLineLeftPane>(leftp);
		else if (overrideLeftPane != null)
			overrideLeftPane.clear();
	}
	
	public TimeLineLeftPane getTimeLineLeftPane() {
		return timeLineLeftPane;
	}

	/**
	 * Tears down for activity destruction: after this, onDraw returns early and the touch listener
	 * ignores events because the timeline and left pane are null.
	 */
	public void setReferencesToNull(AE5MobileActivity activity) {
		if (viewer != null) {
			viewer.removeTopButtons(activity);
			viewer.cleanUp();
		}
		paint = null;
		canvas = null;
		if (panelBitmap != null) {
			panelBitmap.recycle();
		}
		panelBitmap = null;
		panelPaint = null;
		if (timeLineLeftPane != null) {
			timeLineLeftPane.resetBusIndex();
			timeLineLeftPane = null;
		}
		timeLineDisplay = null;
		mixerDisplay = null;
		hardwareMixerDisplay = null;
		viewer = null;
	}

	/**
	 * Compares native region pointers; a match clears the editor's region and moves on with
	 * nextMode, which leaves an editor for the timeline.
	 */
	public void closeEditorWithRegion(long regionId) {
		MidiEditDisplay medd = getMIDIEditDisplay();
		if (medd != null && MidiRegion.getCPtr(medd.midiRegion) == regionId) {
			medd.midiRegion = null;
			nextMode();
		}
		
		DrumPatternDisplay dpd = getDrumPatternDisplay();
		if (dpd != null && MidiRegion.getCPtr(dpd.midiRegion) == regionId) {
			dpd.midiRegion = null;
			nextMode();
		}
	}

	public void closeMidiEditors() {
		if (isMIDIEditDisplayBeingDisplayed() || isDrumPatternBeingDisplayed()) {
			nextMode();
		}
	}

	/**
	 * Needs a left pane; with none it throws.
	 */
	public void invalidateTimeLineLeftPane() {
		invalidate(timeLineLeftPane.getBounds());
	}
	
	public void invalidateTimeCodeRect() {
		invalidate(timeLineDisplay.getTimeCodeRect());
	}
	
	/**
	 * Marks the whole left strip, gadget width by displayHeight, for repainting.
	 */
	void invalidateRect() {
		Rect invalRect = new Rect(0, 0, TimeLineLeftPane.getGadgetWidth(), displayHeight);
        invalidate(invalRect);
	}

	/**
	 * Paints stripes into panelBitmap; createPanelBitmap must have run first.
	 */
	public void redrawTrackPanels() {
		TimeLineLeftPane.drawStripedBackground(canvas,
			panelPaint, displayHeight, 0);
	}

	/**
	 * Modes with a left strip (0, 4, FX, keyboard and drum pads) paint the bitmap and pane, then
	 * the viewer, each only if the clip touches its side of the strip edge. Modes 1, 2, 3 and 7
	 * give the whole area to the viewer. Mode 6 viewers other than the keyboard match no branch
	 * and are not drawn here.
	 */
	@Override
	public void onDraw(Canvas canvas) {
		try {
			// Nothing is drawn before onSizeChanged has built the panel and viewer, or after
			// setReferencesToNull.
			if ((panelBitmap == null) || (paint == null) || (canvas == null)
					|| (viewer == null))
				return;

			canvas.getClipBounds(clipRect);

			if ((displayMode == 0)
					|| (displayMode == 4)
					|| isFxDisplayBeingDisplayed()
					|| isVirtualKeyboardBeingDisplayed()
					|| isDrumPadsBeingDisplayed()
							) {

				// left pane
				if (clipRect.left < TimeLineLeftPane.getGadgetWidth()) {
					canvas.drawBitmap(panelBitmap, 0, 0, paint);
					if (timeLineLeftPane != null) {
						try {
							timeLineLeftPane.onPaint(canvas, paint,
									clipRect);
						} catch (Exception e) {
							MiscGui.ShowException(
									"in m_MixerChannelGUI.OnPaint", e, true);
						}
					}
				}
				if (clipRect.right > TimeLineLeftPane.getGadgetWidth()) {
					if (viewer != null) {
						viewer.OnPaint(canvas, paint, clipRect);
					}
				}

			} else if ((displayMode == 1)
					|| (displayMode == 2)) {
					if (viewer != null) {
						viewer.OnPaint(canvas, paint, clipRect);
					}
			} else if ((displayMode == 3)
					&& (hardwareMixerDisplay != null)) {
				if (viewer != null) {
					viewer.OnPaint(canvas, paint, clipRect);
				}
			}
			else if (displayMode == 7) {
                if (viewer != null) {
                    viewer.OnPaint(canvas, paint, clipRect);
                }
            }
		} catch (Exception e) {
			MiscGui.ShowException("in onDraw GfxView", e, true);
		}
	}

	public int getPopUpMenuRange() {
		return popUpMenuRange;
	}

	/**
	 * Forwarded only when the viewer is a ScrollableTrack.
	 */
	public void updateForAutomation() {
		if (viewer instanceof ScrollableTrack) {
			viewer.updateForAutomation();
		}
	}

	/**
	 * Piano roll refreshes MIDI state and redraws; drum pattern recomputes zoom and line layout
	 * before redrawing.
	 */
	public void updateMIDIEditDisplay() {
		if (displayMode == 4) {
			MidiEditDisplay medDisplay = (MidiEditDisplay) viewer;
			if (medDisplay != null) {
				// refresh track
				CoreFactory.getCurrentProject().updateMidiState();
				
				// refresh
				medDisplay.redrawTimeLine(true);
			}
		}
        else if (displayMode == 7) {
            DrumPatternDisplay medDisplay = (DrumPatternDisplay) viewer;
            if (medDisplay != null) {
                // refresh
                medDisplay.updateZoomAndRedraw(false);
                medDisplay.updateLinesPerSegmentVector();
                medDisplay.redrawTimeLine(true);
            }
        }
	}

	public void updateMixer() {
		if ((displayMode == 1) || (displayMode == 2)) {
			mixerDisplay.refresh();
		}
	}

	/**
	 * Converts the clamped dp preference to pixels: 6 dp at density 2 gives 12 px.
	 */
	public void setUpPopupMenuRange() {
		popUpMenuRange = DipToPix((float) readPopUpMenuRange(android.preference.PreferenceManager
				.getDefaultSharedPreferences(activityRef.get())));
	}

	/**
	 * False whenever no EditLeftPane2 is shown.
	 */
	public boolean isMultiSelectionSelected() {
		if (getEditLeftPane() != null) {
			return getEditLeftPane().getRightPane().isSelecting();
		}
		return false;
	}

	public void toggleMultiSelectionButtonOff() {
		if (getEditLeftPane() != null) {
			getEditLeftPane().getRightPane().clearSelection();
			getEditLeftPane().invalidateArea();
		}
	}
	
	/**
	 * Long-press delay in ms; 750 when the preference is unset.
	 */
	static int getPopUpMenuTime(Context context) {
		
		return PreferenceManager
				.getDefaultSharedPreferences(context).getInt(
						"PopUpMenuTime", 
						750);		
	}

	static boolean hasStatusBarScalePref(Context context) 	{
		return PreferenceManager
			.getDefaultSharedPreferences(context).contains("StatusBarScale");		
	}
	
	public void resizeStatusBarToPrefsSetting() {
		float scaleFloat = getStatusBarScale(activityRef.get());
		
		resizeStatusBar(scaleFloat);
	}

	/**
	 * Height is capped at 64 dp: a scale of 1.5 still gives 64 dp, while 0.5 gives 32 dp, which is
	 * 64 px at density 2.
	 */
	public void resizeStatusBar(float scale) {
		int newHeight = DipToPix(Math.min(scale * 64f, 64f)); 
		
		if (AE5MobileActivity.m_activity != null)
			AE5MobileActivity.m_activity.getStatusBarView().resize(newHeight);
	}

	/**
	 * Parent passed to every left pane this class builds.
	 */
	public View getParentLayout() {
		return (View) getParent();
	}
}
