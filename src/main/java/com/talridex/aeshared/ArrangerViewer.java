package com.talridex.aeshared;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.MotionEvent;

import com.talridex.aenative.CoreFactory;
import com.talridex.aenative.MidiTrack;
import com.talridex.aenative.ParmVector;
import com.talridex.aenative.PmEvent;
import com.talridex.aenative.SFTrack;
import com.talridex.aenative.VirtualInstrument;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;

public class ArrangerViewer implements PaneHandler {

    /**
     * How should the note velocity be determined? true=> based on position in key. false =>fixed velocity
     */
    private boolean velocitySensitive;
    /**
     * Regular mode or expanded mode (with the pitch and modulation wheels)
     */
    private boolean expanded = false;
    /**
     * Is sustain on?
     */
    private boolean sustainOn = false;
    /**
     * Height of the keyboard pane
     */
    int keysHeight;
    /**
     * Width of this pane handler
     */
    int viewWidth;
    /**
     * Origin X of this pane handler
     */
    int originX;
    /**
     * Origin Y of this pane handler
     */
    int originY = 0;
    /**
     * The side bar with the pitch + modulation wheels
     */
    private int sidebarWidth = 136;
    /**
     * The top offset of the keys area
     */
    private int keysTopOffset = 68;
    /**
     * The horizontal scroll position
     */
    private int scrollPosition = 28;
    /**
     * The number of visible keys on this page
     */
    private int visibleKeyCount = 1;
    /**
     * Rectangle for the keys area
     */
    private Rect keysRect;
    /**
     * Width of the keyboard area. Subtract the side bar area from the total width (only when in expanded mode)
     */
    private int keysWidth;
    /**
     * Height of the keys area (below the top offset)
     */
    private int keysAreaHeight;
    /**
     * Set to true when we are currently zooming
     */
    private boolean zooming = false;
    /**
     * This set holds the pointer IDs which are zooming (at most 2 pointers are allowed in this set)
     */
    private HashSet<Integer> touchPointers = new HashSet<Integer>();
    /**
     * In this map, we keep track of which pointer IDs correspond to which MIDI note
     */
    private HashMap<Integer, Integer> pointerNotes = new HashMap<Integer, Integer>();
    /**
     * When the pinch "spacing" difference is greater than this threshold, we start the pinch zooming
     */
    private final float pinchThreshold = 30;
    /**
     * The last pinch spacing between the two zooming pointers
     */
    private float pinchSpacing;
    /**
     * This keyWidthScale parameter is shared between all instances of the ArrangerViewer and will hence keep the scale
     * between consecutive uses
     */
    private static double keyWidthScale = -1;
    /**
     * Intrinsic width of the white key drawable
     */
    private int whiteKeyWidth;
    /**
     * Vector that holds all the rectangles for all the white keys
     */
    private Vector<Rect> whiteKeyRects = new Vector<Rect>();
    /**
     * Vector that holds all the rectangles for all the black keys
     */
    private Vector<Rect> blackKeyRects = new Vector<Rect>();
    /**
     * For each white key (C=0, D=1, ..., B=6), whether a black key follows it
     */
    private final boolean[] whiteKeyPattern = new boolean[]{/* C */true, /* D */true, /* E */false, /* F */ true, /* G */ true, /* A */true, /* B */false};

    /**
     * Vector that holds all the target MIDI notes for all the white keys
     */
    private Vector<Integer> whiteKeyNotes = new Vector<Integer>();
    /**
     * Vector that holds all the target MIDI notes for all the black keys
     */
    private Vector<Integer> blackKeyNotes = new Vector<Integer>();

    /**
     * The background drawable
     */
    private NinePatchDrawable backgroundDrawable;
    /**
     * The white key drawable
     */
    private NinePatchDrawable whiteKeyDrawable;
    /**
     * The pressed white key drawable
     */
    private NinePatchDrawable whiteKeyPressedDrawable;
    /**
     * The black key drawable
     */
    private NinePatchDrawable blackKeyDrawable;
    /**
     * The pressed black key drawable
     */
    private NinePatchDrawable blackKeyPressedDrawable;

    /**
     * Rectangle for the sustain button
     */
    private Rect sustainButtonRect;
    /**
     * Rectangle for the expand button
     */
    private Rect expandButtonRect;
    /**
     * Pointer ID for the sustain button (or -1 if none)
     */
    private int sustainPointerId = -1;
    /**
     * Pointer ID for the pitch bend button (or -1 if none)
     */
    private int pitchBendPointerId = -1;
    /**
     * Pointer ID for the modulation button (or -1 if none)
     */
    private int modulationPointerId = -1;
    /**
     * Pointer ID for the element button (or -1 if none)
     */
    private int elementPointerId = -1;

    /**
     * Rectangle of the pitch wheel
     */
    private Rect pitchWheelRect;
    /**
     * Hold the modulation wheel Rect for hit testing
     */
    private Rect modulationWheelRect;
    /**
     * Hold the pitch touch Rect for hit testing
     */
    private Rect pitchTouchRect;
    /**
     * 0.5 for centered, 0.0 for the top and 1.0 for the bottom
     */
    private float pitchBend = 0.5f;
    /**
     * 0.0 for bottom to 1.0 for the top
     */
    private float modulation = 0f;
    /**
     * We store the press time to support touch and hold for the sustain
     */
    private long pressTime = 0;
    /**
     * Vector that holds all the wheel images
     */
    public static Vector<Bitmap> wheelBitmaps = new Vector<Bitmap>();
    /**
     * Intrinsic width of the black key drawable
     */
    private int wheelWidth;
    /**
     * Height of the black keys
     */
    private int wheelHeight;
    /**
     * Expanded bitmap for drawing
     */
    private Bitmap expandedBitmap;
    /**
     * Sustain bitmap for drawing
     */
    private Bitmap sustainBitmap;

    /**
     * The Vector with all the rotation controls
     */
    Vector<RotationControl> elements = new Vector<RotationControl>();
    /**
     * Here we store the active control when you touch on it
     */
    protected ControlComponent activeElement = null;
    /**
     * Remember which track we are drawing for
     */
    private int trackIndex;

    /**
     * Scale factor, default is 1.0
     */
    float scale = 1.0f;

    /**
     * Rectangle of the key overview used for scrolling and zooming
     */
    private Rect zoomRect;

    /**
     * We use a handler to update the display at regular intervals
     */
    private Handler handler;
    /**
     * Signal if this ArrangerViewer is still running
     */
    volatile boolean running;


    @Override
    public void OnActionZoomStart(int x, int y) {

    }

    @Override
    public void OnActionZoomX(float zoom, int y) {

    }


    @Override
    public void OnActionZoomY(float zoom) {

    }

    @Override
    public void ShowTimeLineBar(float position, boolean b) {

    }


    ArrangerViewer(int _viewWidth, int _viewHeight, int _originX, int _trackIndex) {
        viewWidth = _viewWidth;
        // The top 70 dip above originY holds the rotation controls, and the keyboard pane takes
        // the rest of the height.
        keysHeight = _viewHeight - GfxView.DipToPix(70);
        originX = _originX;
        originY = GfxView.DipToPix(70);
        trackIndex = _trackIndex;

        // Apply the scale factors
        sidebarWidth = GfxView.DipToPix(sidebarWidth);
        keysTopOffset = GfxView.DipToPix(keysTopOffset);

        MidiTrack mt = CoreFactory.castToMidiTrack(CoreFactory.getTracks().get(trackIndex));
        if (mt != null) {
            // The stored left key is kept as a MIDI note and converted back to a white-key index
            // here. cleanUp writes it back.
            scrollPosition = midiNoteToKeyIndex(mt.getVirtualKeyboardLeftKeyNr());
        }

        backgroundDrawable = (NinePatchDrawable) AE5MobileActivity.m_activity.getResources().getDrawable(DrawableIds.keyboardBackground);
        Rect bounds = new Rect(originX, originY, originX + viewWidth - 1, originY + keysHeight);
        backgroundDrawable.setBounds(bounds);
        whiteKeyDrawable = (NinePatchDrawable) AE5MobileActivity.m_activity.getResources().getDrawable(DrawableIds.whiteKey);
        whiteKeyPressedDrawable = (NinePatchDrawable) AE5MobileActivity.m_activity.getResources().getDrawable(DrawableIds.whiteKeyPressed);

        whiteKeyWidth = whiteKeyDrawable.getIntrinsicWidth();
        keysAreaHeight = (keysHeight - keysTopOffset);
        // keyWidthScale is static, and -1 means it has not been set yet. It is therefore computed
        // only for the first viewer: 10 mm keys by default, or 14 mm on views at least 100 mm
        // wide. For example, if 10 mm is 60 px and the white key image is 40 px, the scale is 1.5.
        if (keyWidthScale < 0) {
            int defaultMMWidth = 10;
            if (GfxView.PixToMm(_viewWidth) >= 100) defaultMMWidth = 14;
            keyWidthScale = GfxView.MmToPix(defaultMMWidth) / (double) whiteKeyWidth;
        }
        double defaultWhiteKeyHeight = keysAreaHeight / (double) whiteKeyDrawable.getIntrinsicHeight();

        blackKeyDrawable = (NinePatchDrawable) AE5MobileActivity.m_activity.getResources().getDrawable(DrawableIds.blackKey);
        blackKeyPressedDrawable = (NinePatchDrawable) AE5MobileActivity.m_activity.getResources().getDrawable(DrawableIds.blackKeyPressed);

        // bottomOffset is the extra pane height beyond the background image. It is added to the
        // wheel bottoms so the wheels stretch with the pane.
        int bottomOffset = keysHeight - backgroundDrawable.getIntrinsicHeight();

        // The wheel frames are static, so they are loaded once and shared by every viewer.
        // Resource names run from wheels_01 to wheels_65.
        if (wheelBitmaps.size() == 0) {
            for (int i = 0; i < 65; i++) {
                String resName = String.format((Locale) null, "wheels_%02d", i + 1);
                int id2load = AE5MobileActivity.m_activity.getResources().getIdentifier(resName, "drawable", AE5MobileActivity.m_activity.getPackageName());
                Bitmap bitmap = BitmapFactory.decodeResource(AE5MobileActivity.m_activity.getResources(), id2load);
                wheelBitmaps.add(bitmap);
            }
        }

        pitchWheelRect = new Rect(originX + GfxView.DipToPix(26), originY + GfxView.DipToPix(77), originX + GfxView.DipToPix(62), originY + GfxView.DipToPix(246) + bottomOffset);
        // The pitch touch area starts further left than the drawn wheel but has the same vertical
        // extent. The bend value is computed against the drawn wheel.
        pitchTouchRect = new Rect(originX + GfxView.DipToPix(4), originY + GfxView.DipToPix(77), originX + GfxView.DipToPix(62), originY + GfxView.DipToPix(246) + bottomOffset);
        modulationWheelRect = new Rect(originX + GfxView.DipToPix(74), originY + GfxView.DipToPix(77), originX + GfxView.DipToPix(110), originY + GfxView.DipToPix(246) + bottomOffset);

        wheelWidth = blackKeyDrawable.getIntrinsicWidth();
        // The black key height is the black key image height multiplied by the ratio that
        // stretches the white key image to keysAreaHeight. This keeps the two key heights in
        // proportion.
        wheelHeight = (int) (blackKeyDrawable.getIntrinsicHeight() * defaultWhiteKeyHeight);

        sustainButtonRect = new Rect(originX, originY, originX + GfxView.DipToPix(70), originY + GfxView.DipToPix(64));
        expandButtonRect = new Rect(originX + GfxView.DipToPix(72), originY, originX + GfxView.DipToPix(127), originY + GfxView.DipToPix(64));

        expandedBitmap = BitmapFactory.decodeResource(AE5MobileActivity.m_activity.getResources(), DrawableIds.expandedIndicator);
        sustainBitmap = BitmapFactory.decodeResource(AE5MobileActivity.m_activity.getResources(), DrawableIds.sustainIndicator);

        int zoomTopPart = GfxView.DipToPix(12);
        int zoomBottomPart = GfxView.DipToPix(56);
        zoomRect = new Rect(originX + sidebarWidth, originY + zoomTopPart, originX + viewWidth - GfxView.DipToPix(11), originY + zoomBottomPart);

        rebuildKeyRects();
        velocitySensitive = isVelocitySensitive();

        SFTrack tr = CoreFactory.castToSfTrack(CoreFactory.getTracks().get(trackIndex));
        if (tr != null) {
            VirtualInstrument plugIn = tr.getSFBus().getVirtualInstrumentPtr();
            if (plugIn != null) {
                ParmVector parms = plugIn.getParms();
                if (parms != null) {
                    // How many elements can we optimally draw?
                    int numAvail = 7;
                    // At most seven parameters get a control. Spacing is at most 75 dip, and the
                    // row is centred. For example, with 75 dip = 150 px, viewWidth 800 and 7
                    // parameters, the spacing is 114, startX 1, and the first centre is at 58.
                    int numElements = Math.min(numAvail, parms.size());

                    int preferredOffset = GfxView.DipToPix(75);
                    int offset = numElements > 0 ? viewWidth / numElements : preferredOffset;
                    if (offset > preferredOffset)
                        offset = preferredOffset;
                    int totalWidth = offset * numElements;
                    int startX = (viewWidth - totalWidth) / 2;

                    if (startX < 0)
                        startX = 0;

                    int curX = startX + offset / 2;
                    for (int j = 0; j < numElements; j++) {
                        float x = originX + curX;
                        float y = GfxView.DipToPix(35);
                        // The first 12 characters of the parameter name are dropped to form the
                        // label.
                        String label = parms.get(j).getName().substring(12);
                        RotationControl rc = new RotationControl(offset, x, y, label, trackIndex, j, 0, parms.get(j).getValue(),
                                true, false, 0, 0, false, -1);
                        rc.enableMenu();
                        rc.setLabelBelow();

                        elements.add(rc);

                        curX += offset;
                    }
                }
            }
        }

        startRefresh();

        running = true;

        Progress.appendLog("Enter VKD");
    }

    /**
     * Draw the control elements in the pane (only visible in non-expanded mode)
     *
     * @param canvas Canvas
     * @param p      Paint
     * @param r      Invalidated rectangle
     */
    private void drawElements(Canvas canvas, Paint p, Rect r) {
        // The top strip above originY is filled dark grey before the rotation controls are drawn
        // over it.
        p.setStyle(Paint.Style.FILL);
        p.setARGB(255, 51, 50, 50);
        canvas.drawRect(originX, 0, originX + viewWidth, originY, p);

        p.setStyle(Paint.Style.STROKE);

        // The Vector with all the rotation controls
        for (ControlComponent control : elements) {
            control.draw(canvas, p, r);
        }
    }

    /**
     * Draw the grid with key positions
     *
     * @param canvas Canvas
     * @param p      Paint
     */
    private void drawKeyGrid(Canvas canvas, Paint p) {
        // The overview uses the same 75-column layout as scrollToTouch, so the orange frame lines
        // up with touch scrolling.
        double fullDrawWidth = (double) (backgroundDrawable.getBounds().width() - sidebarWidth - GfxView.DipToPix(11));
        double keyWidth = fullDrawWidth / (12 * 6 + 3);
        double halfKeyWidth = keyWidth / 2;

        int zoomTopPart = GfxView.DipToPix(12);
        int zoomBottomPart = GfxView.DipToPix(56);

        p.setColor(MiscGui.penColors[2]);
        p.setStyle(Paint.Style.FILL);
        canvas.drawRect(originX + sidebarWidth, originY + zoomTopPart, originX + viewWidth - GfxView.DipToPix(11), originY + zoomBottomPart, p);

        p.setColor(MiscGui.penColors[1]);

        // For each of keys 0..73, a small mark at the boundary with the next key shows a black
        // key. A full-height line marks each C.
        for (int i = 0; i < 12 * 6 + 2; i++) {
            if (whiteKeyPattern[i % 7]) {
                int x = (int) (originX + sidebarWidth + (i + 1) * keyWidth - halfKeyWidth / 2 - 0.5);
                canvas.drawRect(x, originY + zoomTopPart, x + (int) (halfKeyWidth + 0.5) - 1, originY + zoomTopPart + GfxView.DipToPix(30), p);
            }
            if (i % 7 == 0) {

                p.setStyle(Paint.Style.STROKE);
                float x = (int) (originX + sidebarWidth + i * keyWidth + 0.5);
                canvas.drawLine(x, originY + zoomTopPart, x, originY + zoomBottomPart, p);
                p.setStyle(Paint.Style.FILL);
            }
        }


        p.setColor(Color.rgb(235, 178, 84));
        p.setStyle(Paint.Style.STROKE);
        // setStrokeWidth
        float strW = p.getStrokeWidth();
        // The stroke width is widened only for the frame and then restored, because the Paint is
        // shared with later drawing.
        p.setStrokeWidth(GfxView.DipToPix(2));
        canvas.drawRect(originX + sidebarWidth + (int) (scrollPosition * keyWidth + 0.5), originY + zoomTopPart, originX + sidebarWidth + (int) ((scrollPosition + visibleKeyCount) * keyWidth + 0.5), originY + zoomTopPart + (zoomBottomPart - zoomTopPart), p);
        p.setStrokeWidth(strW);
    }

    /**
     * Draw the keys that are currently visible
     *
     * @param canvas Canvas
     * @param p      Paint
     */
    private void drawKeyImages(Canvas canvas, Paint p) {
        // The clip keeps the partly visible black key at i = -1, and any rounding overhang, out of
        // the sidebar and the right margin. White keys are drawn first so black keys cover them.
        canvas.save();
        int keysOffsetX = getKeysOffsetX();
        canvas.clipRect(originX + keysOffsetX, originY + keysTopOffset, originX + keysOffsetX + keysWidth, originY + keysTopOffset + keysAreaHeight);

        for (int i = 0; i < whiteKeyRects.size(); i++) {
            int note = whiteKeyNotes.get(i);
            // A key is drawn pressed while any pointer holds its note.
            if (pointerNotes.containsValue(note)) {
                whiteKeyPressedDrawable.setBounds(whiteKeyRects.get(i));
                whiteKeyPressedDrawable.draw(canvas);
            } else {
                whiteKeyDrawable.setBounds(whiteKeyRects.get(i));
                whiteKeyDrawable.draw(canvas);
            }

            if (((scrollPosition + i) % 7) == 0) {
                p.setAntiAlias(true);
                p.setARGB(255, 183, 148, 88);
                p.setStyle(Paint.Style.FILL);
                p.setColor(MiscGui.penColors[1]);

                float mid = whiteKeyRects.get(i).left + whiteKeyRects.get(i).width() / 2;
                // The label is "C" plus octave minus 2, so key index 35 (note 60) shows as C3.
                int octave = (scrollPosition + i) / 7;
                String dString = "C" + (octave - 2);

                float w = p.measureText(dString);
                canvas.drawText(dString, mid - w / 2, whiteKeyRects.get(i).bottom - GfxView.DipToPix(10), p);
                p.setAntiAlias(false);
                p.setStyle(Paint.Style.STROKE);
            }
        }

        for (int i = 0; i < blackKeyRects.size(); i++) {
            int note = blackKeyNotes.get(i);
            if (pointerNotes.containsValue(note)) {
                blackKeyPressedDrawable.setBounds(blackKeyRects.get(i));
                blackKeyPressedDrawable.draw(canvas);
            } else {
                blackKeyDrawable.setBounds(blackKeyRects.get(i));
                blackKeyDrawable.draw(canvas);
            }
        }

        canvas.restore();
    }

    /**
     * Draw the pitch wheel images
     *
     * @param canvas Canvas
     * @param p      Paint
     */
    private void drawPitchWheel(Canvas canvas, Paint p) {
        // There are 65 wheel frames, 0..64, and the clamps on pitchBend and modulation keep the
        // index inside them. Centre pitch 0.5 selects frame 32, the top (0.0) frame 64, the bottom
        // frame 0.
        int index = (int) ((1.0 - pitchBend) * 64);
        Bitmap bm = wheelBitmaps.get(index);
        int w = bm.getWidth();
        int h = bm.getHeight();
        Rect src = new Rect(0, 0, w, h);
        canvas.drawBitmap(bm, src, pitchWheelRect, p);

        index = (int) (modulation * 64);
        // This reuses the pitch wheel's source rectangle, which relies on all wheel frames sharing
        // one size.
        bm = wheelBitmaps.get(index);
        canvas.drawBitmap(bm, src, modulationWheelRect, p);
    }


    /**
     * Get the X offset depending on the expansion
     *
     * @return Offset
     */
    private int getKeysOffsetX() {
        return expanded ? sidebarWidth : 0;
    }

    void invalidateKeys() {
        GfxView gfxView = (GfxView) AE5MobileActivity.m_activity.findViewById(ViewIds.gfxView);
        // This covers rows 0..originY, the rotation control strip, not the keys area.
        Rect r = new Rect(originX, 0, originX + viewWidth, originY);
        gfxView.invalidate(r);
    }

    private void invalidateKeysWidthAndKeysArea() {
        int keysOffsetX = getKeysOffsetX();
        // keysRect is used for key hit testing and as the top reference for velocity. It must be
        // rebuilt whenever expanded or keysWidth changes.
        keysRect = new Rect(originX + keysOffsetX, originY + keysTopOffset, originX + keysOffsetX + keysWidth, originY + keysTopOffset + keysAreaHeight);
    }

    /**
     * Map the difference in two pinch gestures to a scale factor
     *
     * @param event the lastest move event
     * @return float scale factor between the previous and current gesture
     */
    private float getPinchSpacing(MotionEvent event) {
        // Only horizontal distance is measured. Anything other than exactly two tracked pointers,
        // or any exception, yields 1.0.
        if (touchPointers.size() == 2) {
            try {
                Iterator<Integer> iter = touchPointers.iterator();
                int touchPoint1 = iter.next();
                int touchPoint2 = iter.next();

                float xPos1 = 0, xPos2 = 1;

                int i = 0;
                for (i = 0; i < event.getPointerCount(); i++) {
                    int pId = event.getPointerId(i);

                    if (touchPoint1 == pId) {
                        xPos2 = event.getX(i);
                    } else if (touchPoint2 == pId) {
                        xPos1 = event.getX(i);
                    }
                }

                return Math.abs(xPos2 - xPos1);
            } catch (Exception ex) {
                return 1.0f;
            }
        }

        return 1.0f;
    }

    /**
     * Should we use velocity-sensitive MIDI notes?
     *
     * @return true, if so
     */
    private boolean isVelocitySensitive() {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity);

        return sharedPref.getBoolean("VelocityVirtualKeyboard", false);
    }

    /**
     * Map a MIDI note to an MIDI key index (0-127)
     *
     * @param midiNote MIDI note (0-127)
     * @return MIDI key index
     */
    private int midiNoteToKeyIndex(int midiNote) {
        // This is the inverse of keyIndexToMidiNote: note 60 gives 5 * 7 + 0 = 35. A black-key
        // note is logged and falls back to the C of its octave, because k stays 0.
        int octave = midiNote / 12;
        int n = midiNote % 12;
        int k = 0;
        switch (n) {
            case 0:
                k = 0;
                break; // C
            case 2:
                k = 1;
                break; // D
            case 4:
                k = 2;
                break; // E
            case 5:
                k = 3;
                break; // F
            case 7:
                k = 4;
                break; // G
            case 9:
                k = 5;
                break; // A
            case 11:
                k = 6;
                break; // B

            default:
                Logger.logError("Wrong key " + midiNote);
        }

        return octave * 7 + k;
    }

    /**
     * Send a MIDI note OFF
     *
     * @param midiNote MIDI note to send
     */
    private void sendNoteOff(int midiNote) {
        MidiTrack mt = CoreFactory.castToMidiTrack(CoreFactory.getTracks().get(trackIndex));
        if (mt != null) {
            PmEvent pmEvent = new PmEvent();
            pmEvent.setTimestamp(0);
            // 0x80 plus the channel is a note off, sent with a release velocity of 127.
            pmEvent.setMessage(Misc.packRgb(0x80 | mt.getChannelNrForEditing(), midiNote, 127));

            // A sound font track receives the event directly. Otherwise it goes to the track's
            // output device, if it has one, and is dropped if not.
            SFTrack st = CoreFactory.castToSfTrack(CoreFactory.getTracks().get(trackIndex));
            if (st != null)
                st.sendEventNow(pmEvent);
            else if (mt.getOutputDevice() != null)
                mt.getOutputDevice().sendMsgNow(pmEvent);
            // While recording into an open region, the same event object is stamped with the
            // transport position and added to the region. This happens only after it was sent with
            // timestamp 0.
            if (CoreFactory.getCurrentProject().getTransport().isRecording() &&
                    (mt.getCurrentlyRecordingRegion() != null)) {
                pmEvent.setTimestamp(CoreFactory.getCurrentProject().getTransport().getAudioStreamTimeForMIDI());
                mt.getCurrentlyRecordingRegion().offerEvent(pmEvent);
            }
        }
    }

    /**
     * Post start refreshing...
     */
    public void startRefresh() {
        AE5MobileActivity.m_activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The handler is created inside runOnUiThread so its callbacks run on the UI
                // thread. Removing before posting leaves at most one pending refresh.
                handler = new Handler();
                handler.removeCallbacks(refreshRunnable);
                handler.postDelayed(refreshRunnable, 120);
            }
        });
    }

    /**
     * Stop refreshing
     */
    public void stopRefresh() {
        if (handler != null)
            handler.removeCallbacks(refreshRunnable);
    }

    @Override
    public void removeTopButtons(AE5MobileActivity e) {

    }

    /**
     * Send a MIDI note ON. Also records it if recording.
     *
     * @param midiNote Note to send
     * @param yPos     Vertical touch position, used for the velocity
     */
    private void sendNoteOn(int midiNote, int yPos) {
        MidiTrack mt = CoreFactory.castToMidiTrack(CoreFactory.getTracks().get(trackIndex));
        if (mt != null) {
            // Without the velocity preference every note is sent at full velocity 127.
            int velocity = 127;
            if (velocitySensitive) {
                if (isBlackKey(midiNote)) {
                    // Velocity grows with distance below the top of the keys area. Black keys use
                    // their own shorter height, so their full range is reached sooner. For
                    // example, 200 px down a 400 px white key gives 200 / 399 * 127 = 63. The
                    // clamp covers touches outside the key's height.
                    velocity = (int) ((yPos - keysRect.top) / (wheelHeight - 1.0) * 127);
                } else {
                    velocity = (int) ((yPos - keysRect.top) / (keysAreaHeight - 1.0) * 127);
                }

                // Restrict velocity
                velocity = Math.max(Math.min(velocity, 127), 0);
            }

            PmEvent pmEvent = new PmEvent();
            pmEvent.setTimestamp(0);
            // 0x90 plus the channel is a note on, followed by the note number and the velocity.
            pmEvent.setMessage(Misc.packRgb(0x90 | mt.getChannelNrForEditing(), midiNote, velocity));

            SFTrack st = CoreFactory.castToSfTrack(CoreFactory.getTracks().get(trackIndex));
            if (st != null)
                st.sendEventNow(pmEvent);
            else if (mt.getOutputDevice() != null)
                mt.getOutputDevice().sendMsgNow(pmEvent);
            if (CoreFactory.getCurrentProject().getTransport().isRecording() &&
                    (mt.getCurrentlyRecordingRegion() != null)) {
                pmEvent.setTimestamp(CoreFactory.getCurrentProject().getTransport().getAudioStreamTimeForMIDI());
                mt.getCurrentlyRecordingRegion().offerEvent(pmEvent);
            }
        }
    }

    /**
     * Send a MIDI modulation CC
     */
    private void sendModulation() {
        MidiTrack mt = CoreFactory.castToMidiTrack(CoreFactory.getTracks().get(trackIndex));
        if (mt != null) {
            PmEvent pmEvent = new PmEvent();
            pmEvent.setTimestamp(0);
            int val = (int) (modulation * 127);
            // Controller 1 is modulation. The 0..1 position maps to 0..127.
            pmEvent.setMessage(Misc.packRgb(0xB0 | mt.getChannelNrForEditing(), 1, val));

            SFTrack st = CoreFactory.castToSfTrack(CoreFactory.getTracks().get(trackIndex));
            if (st != null)
                st.sendEventNow(pmEvent);
            else if (mt.getOutputDevice() != null)
                mt.getOutputDevice().sendMsgNow(pmEvent);

            if (CoreFactory.getCurrentProject().getTransport().isRecording() &&
                    (mt.getCurrentlyRecordingRegion() != null)) {
                pmEvent.setTimestamp(CoreFactory.getCurrentProject().getTransport().getAudioStreamTimeForMIDI());
                mt.getCurrentlyRecordingRegion().offerEvent(pmEvent);
            }
        }
    }

    /**
     * Send a MIDI pitch bend
     */
    private void sendPitchBend() {
        MidiTrack mt = CoreFactory.castToMidiTrack(CoreFactory.getTracks().get(trackIndex));
        if (mt != null) {
            PmEvent pmEvent = new PmEvent();
            pmEvent.setTimestamp(0);
            // Pitch bend is a 14-bit value sent as low 7 bits, then high 7 bits. 0.5 gives 0x2000,
            // so LSB 0 and MSB 64, which is centre. 0.0 (top) gives 0x4000, clamped to 0x3FFF (LSB
            // 127, MSB 127). 1.0 (bottom) gives 0.
            int val = (int) ((1.0 - pitchBend) * 0x4000);
            if (val > 0x3FFF)
                val = 0x3FFF;
            pmEvent.setMessage(Misc.packRgb(0xE0 | mt.getChannelNrForEditing(), val & 0x7F, val / 128));

            SFTrack st = CoreFactory.castToSfTrack(CoreFactory.getTracks().get(trackIndex));
            if (st != null)
                st.sendEventNow(pmEvent);
            else if (mt.getOutputDevice() != null)
                mt.getOutputDevice().sendMsgNow(pmEvent);
            if (CoreFactory.getCurrentProject().getTransport().isRecording() &&
                    (mt.getCurrentlyRecordingRegion() != null)) {
                pmEvent.setTimestamp(CoreFactory.getCurrentProject().getTransport().getAudioStreamTimeForMIDI());
                mt.getCurrentlyRecordingRegion().offerEvent(pmEvent);
            }
        }
    }

    /**
     * Send a sustain off (MIDI CC 64)
     */
    private void sendSustainOff() {
        MidiTrack mt = CoreFactory.castToMidiTrack(CoreFactory.getTracks().get(trackIndex));
        if (mt != null) {
            PmEvent pmEvent = new PmEvent();
            pmEvent.setTimestamp(0);
            // Controller 64 is sustain. A value of 0 releases it, and sendSustainOn sends 127.
            pmEvent.setMessage(Misc.packRgb(0xB0 | mt.getChannelNrForEditing(), 64, 0));

            SFTrack st = CoreFactory.castToSfTrack(CoreFactory.getTracks().get(trackIndex));
            if (st != null)
                st.sendEventNow(pmEvent);
            else if (mt.getOutputDevice() != null)
                mt.getOutputDevice().sendMsgNow(pmEvent);
            if (CoreFactory.getCurrentProject().getTransport().isRecording() &&
                    (mt.getCurrentlyRecordingRegion() != null)) {
                pmEvent.setTimestamp(CoreFactory.getCurrentProject().getTransport().getAudioStreamTimeForMIDI());
                mt.getCurrentlyRecordingRegion().offerEvent(pmEvent);
            }
        }
    }

    /**
     * Send a sustain on (MIDI CC 64)
     */
    private void sendSustainOn() {
        MidiTrack mt = CoreFactory.castToMidiTrack(CoreFactory.getTracks().get(trackIndex));
        if (mt != null) {
            PmEvent pmEvent = new PmEvent();
            pmEvent.setTimestamp(0);
            pmEvent.setMessage(Misc.packRgb(0xB0 | mt.getChannelNrForEditing(), 64, 127));

            SFTrack st = CoreFactory.castToSfTrack(CoreFactory.getTracks().get(trackIndex));
            if (st != null)
                st.sendEventNow(pmEvent);
            else if (mt.getOutputDevice() != null)
                mt.getOutputDevice().sendMsgNow(pmEvent);
            if (CoreFactory.getCurrentProject().getTransport().isRecording() &&
                    (mt.getCurrentlyRecordingRegion() != null)) {
                pmEvent.setTimestamp(CoreFactory.getCurrentProject().getTransport().getAudioStreamTimeForMIDI());
                mt.getCurrentlyRecordingRegion().offerEvent(pmEvent);
            }
        }
    }

    /**
     * Rebuild the rectangles of the keys. The scroll position etc must have been set. Will recalculate size etc.
     */
    private void rebuildKeyRects() {
        // The keys lose 11 dip on the right and, when expanded, the sidebar on the left.
        keysWidth = backgroundDrawable.getBounds().width() - getKeysOffsetX() - GfxView.DipToPix(11);
        invalidateKeysWidthAndKeysArea();

        // The stored scale gives the preferred white key width. The count is truncated, and the
        // width is then recomputed so the visible keys fill keysWidth exactly. For example,
        // keysWidth 1000 and a preferred width of 130 give 7 keys of 142.86 px.
        double keyWidth = whiteKeyWidth * keyWidthScale;

        // This should be rounded to nearest integer
        visibleKeyCount = (int) (keysWidth / keyWidth);

        // Recalculate the actual key width
        keyWidth = (double) keysWidth / visibleKeyCount;

        // Keep the visible range within the 75 white keys
        if (scrollPosition + visibleKeyCount > 12 * 6 + 3)
            scrollPosition = Math.max(0, 12 * 6 + 3 - visibleKeyCount);

        // wheelWidth holds the black key image's intrinsic width. It is scaled by the same factor
        // as the white keys so the proportions between the two are kept.
        double blackKeyWidth = wheelWidth * (keyWidth / whiteKeyWidth);

        int keysOffsetX = getKeysOffsetX();

        whiteKeyRects.clear();
        blackKeyRects.clear();

        whiteKeyNotes.clear();
        blackKeyNotes.clear();

        for (int i = 0; i < visibleKeyCount; i++) {
            int x = (int) (originX + keysOffsetX + keyWidth * i + 0.5);
            whiteKeyRects.add(new Rect(x, originY + keysTopOffset, (int) (x + keyWidth) - 1, originY + keysTopOffset + keysAreaHeight));
            whiteKeyNotes.add(keyIndexToMidiNote(scrollPosition + i));
        }

        for (int i = -1; i < visibleKeyCount; i++) {
            // The black key loop starts at i = -1 so the black key straddling the left edge of the
            // first visible white key is also built. The +7 keeps the pattern index non-negative
            // for i = -1. At scrollPosition 0, i = -1 lands on B, which has no black key, so
            // keyIndexToMidiNote is never called with -1.
            if (whiteKeyPattern[((scrollPosition % 7) + i + 7) % whiteKeyPattern.length])
                if ((scrollPosition + i) < 12 * 6 + 2) {
                    // Black keys are centred on the boundary between white key i and i + 1. Their
                    // note is always one semitone above the white key on their left.
                    int x = (int) (originX + keysOffsetX + keyWidth * (i + 1) - blackKeyWidth / 2 + 0.5);
                    blackKeyRects.add(new Rect(x, originY + keysTopOffset, (int) (x + blackKeyWidth) - 1, originY + keysTopOffset + wheelHeight));
                    blackKeyNotes.add(keyIndexToMidiNote(scrollPosition + i) + 1);
                }
        }
    }

    private boolean isBlackKey(int midiNote) {
        int n = midiNote % 12;

        // C# = 1,  D# = 3,  F# = 6,  G# = 8 and A# = 10
        return n == 1 || n == 3 || n == 6 || n == 8 || n == 10;

    }

    /**
     * Map a MIDI key index (0-127) to a MIDI note (0-127)
     *
     * @param midiKeyIndex MIDI key index
     * @return MIDI note (0-127)
     */
    private int keyIndexToMidiNote(int midiKeyIndex) {
        // Key indices count white keys only, seven per octave. For example, index 35 gives octave
        // 5, C, so 5 * 12 + 0 = 60. The 75 indices 0..74 cover MIDI notes 0..127.
        int octave = midiKeyIndex / 7;
        int k = midiKeyIndex % 7;
        int n = 0;
        switch (k) {
            case 0:
                n = 0;
                break; // C
            case 1:
                n = 2;
                break; // D
            case 2:
                n = 4;
                break; // E
            case 3:
                n = 5;
                break; // F
            case 4:
                n = 7;
                break; // G
            case 5:
                n = 9;
                break; // A
            case 6:
                n = 11;
                break; // B

            default:
                Logger.logError("Wrong key " + midiKeyIndex);
        }

        return octave * 12 + n;
    }

    /**
     * Find the key that is pressed at this screen position and return the MIDI key note.
     *
     * @param X x position
     * @param Y y position
     * @return midi note, -1 if none.
     */
    private int findKeyAt(int X, int Y) {
        // First check in the black key positions
        for (int i = 0; i < blackKeyRects.size(); i++) {
            if (blackKeyRects.get(i).contains(X, Y)) {
                return blackKeyNotes.get(i);
            }
        }

        // Didn't find a black key, so check the other ones
        for (int i = 0; i < whiteKeyRects.size(); i++) {
            if (whiteKeyRects.get(i).contains(X, Y)) {
                return whiteKeyNotes.get(i);
            }
        }

        return -1;
    }

    /**
     * Called when we have a multi touch event
     *
     * @param event MotionEvent
     * @return boolean
     */
    @Override
    public boolean OnActionDown(final int _X, final int _Y, long eventTime, MotionEvent event) {
        int actionIndex = event.getActionIndex();
        int pointerId = event.getPointerId(actionIndex);
        // Press time
        pressTime = eventTime;

        int X = (int) event.getX(actionIndex);
        int Y = (int) event.getY(actionIndex);

        if (sustainButtonRect.contains(X, Y)) {
            sustainPointerId = pointerId;
            // A tap toggles sustain. When sustain is already on, the pointer is cleared at once so
            // that its release does not trigger the hold logic in OnActionMoveUp.
            if (!sustainOn) {
                sendSustainOn();
                sustainOn = true;
                invalidateView();
            } else {
                sendSustainOff();
                sustainOn = false;
                sustainPointerId = -1;
                invalidateView();
            }
        } else if (expandButtonRect.contains(X, Y)) {
            expanded = !expanded;
            rebuildKeyRects();
            invalidateView();
        } else if (keysRect.contains(X, Y)) {
            int note = findKeyAt(X, Y);
            // Only notes in the MIDI range 0..127 are played, and only then is the pointer
            // recorded as holding a note.
            if (note >= 0 && note <= 127) {
                sendNoteOn(note, Y);
                pointerNotes.put(pointerId, note);
                invalidateView();
            }
        } else if (zoomRect.contains(X, Y)) {
            // At most two pointers join the zoom set. One pointer scrolls, two pointers pinch.
            if (touchPointers.size() < 2)
                touchPointers.add(pointerId);
            zooming = true;
            if (touchPointers.size() == 1)
                scrollToTouch(X);
            else if (touchPointers.size() == 2) {
                // Remember the initial spread between the two pointers
                float newSpread = getPinchSpacing(event);
                // A starting spread of 30 px or less is stored as 30 px.
                if (newSpread > pinchThreshold) {
                    pinchSpacing = newSpread;
                } else {
                    pinchSpacing = pinchThreshold;
                }
            }

        } else if (pitchTouchRect.contains(X, Y)) {
            pitchBendPointerId = pointerId;
            pitchBend = (Y - pitchWheelRect.top) / (float) pitchWheelRect.height();
            if (pitchBend < 0)
                pitchBend = 0;
            else if (pitchBend > 1)
                pitchBend = 1;
            sendPitchBend();
            invalidateView();
        } else if (modulationWheelRect.contains(X, Y)) {
            modulationPointerId = pointerId;
            modulation = 1 - (Y - modulationWheelRect.top) / (float) modulationWheelRect.height();
            if (modulation < 0)
                modulation = 0;
            else if (modulation > 1)
                modulation = 1;
            sendModulation();
            invalidateView();
        } else {
            if (X >= originX) {
                // The Vector with all the rotation controls
                for (ControlComponent rc : elements) {
                    if (rc.hitTest(X, Y)) {
                        if (rc.onDown(X, Y, 0)) {
                            elementPointerId = pointerId;
                            activeElement = rc;
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }

    @Override
    public boolean OnActionMoveUp(final int _X, final int _Y, long eventTime, MotionEvent event) {
        int actionIndex = event.getActionIndex();
        int pointerId = event.getPointerId(actionIndex);

        // The pointer owning a note is checked first, so its note off is always sent on lift.
        if (pointerNotes.containsKey(pointerId)) {
            sendNoteOff(pointerNotes.get(pointerId));
            pointerNotes.remove(pointerId);
            invalidateView();
        } else if (pointerId == pitchBendPointerId) {
            pitchBendPointerId = -1;
            // The pitch wheel springs back to centre on release, while modulation keeps its last
            // value.
            pitchBend = 0.5f;
            sendPitchBend();
            invalidateView();
        } else if (pointerId == modulationPointerId) {
            modulationPointerId = -1;
            invalidateView();
        } else if (pointerId == sustainPointerId) {
            // Is this a touch and hold?
            if (eventTime - pressTime > 500) {
                // This runs only when the press lasted more than 500 ms. A hold therefore acts as
                // a momentary pedal, while a short tap leaves sustain latched. pressTime is
                // overwritten by every pointer down, so the hold is measured from the latest press
                // of any pointer.
                sendSustainOff();
                sustainOn = false;
                invalidateView();
            }

            sustainPointerId = -1;
        } else if (pointerId == elementPointerId) {
            if (activeElement != null) {
                activeElement.onUp(_X, _Y);
                elementPointerId = -1;
                activeElement = null;
            }
        } else if (zooming) {
            if (touchPointers.contains(pointerId)) {
                // Lifting either zoom pointer ends the gesture and forgets both pointers.
                touchPointers.clear();
                zooming = false;
            }
        }

        return true;
    }

    @Override
    public boolean OnActionMoveDown(final int _X, final int _Y, long eventTime, MotionEvent event) {
        // MOVE
        int pointerCount = event.getPointerCount();
        if (zooming) {
            if (touchPointers.size() == 1) {
                int pId = touchPointers.iterator().next();
                for (int i = 0; i < pointerCount; i++) {
                    if (pId == event.getPointerId(i)) {
                        scrollToTouch((int) event.getX(i));
                        break;
                    }
                }
            } else if (touchPointers.size() == 2) {
                // Pinch zoom scales the key width by how far the two pointers' horizontal spread
                // changed since the last accepted spread. Below the 30 px threshold the factor
                // stays 1.
                float newSpread = getPinchSpacing(event);
                float scaleFactor = 1.0f;
                if (newSpread > pinchThreshold) {
                    // Scale factor correction
                    scaleFactor = newSpread / pinchSpacing;
                }

                int keyWidth = (int) (scaleFactor * (whiteKeyWidth * keyWidthScale) + 0.5);

                double mm = GfxView.PixToMm(keyWidth);
                // The change is applied only while the width computed above is between 3 and 50
                // mm. A rejected step leaves pinchSpacing unchanged, so the next move is compared
                // with the last accepted spread.
                if (!(mm < 3) && !(mm > 50)) {
                    keyWidthScale *= scaleFactor;
                    // Update spread for next scale event
                    pinchSpacing = newSpread;
                    rebuildKeyRects();
                    invalidateView();
                }
            }
            return true;
        } else {
            for (int i = 0; i < pointerCount; i++) {
                int pointerId = event.getPointerId(i);
                if (pointerNotes.containsKey(pointerId)) {
                    int prevNote = pointerNotes.get(pointerId);
                    int note = findKeyAt((int) event.getX(i), (int) event.getY(i));
                    // A slide to another key releases the old note and starts the new one. Sliding
                    // off all keys gives -1, and the old note keeps sounding until the pointer
                    // lifts.
                    if (prevNote != note && note >= 0) {
                        // Turn off previous note if found
                        sendNoteOff(prevNote);
                        // Turn on next note
                        if (note >= 0 && note <= 127) {
                            pointerNotes.put(pointerId, note);
                            sendNoteOn(note, (int) event.getY(i));
                            invalidateView();
                        }
                    }
                } else if (pointerId == pitchBendPointerId) {
                    float Y = event.getY(i);
                    pitchBend = (Y - pitchWheelRect.top) / (float) pitchWheelRect.height();
                    if (pitchBend < 0)
                        pitchBend = 0;
                    else if (pitchBend > 1)
                        pitchBend = 1;
                    sendPitchBend();
                    invalidateView();
                } else if (pointerId == modulationPointerId) {
                    float Y = event.getY(i);
                    modulation = 1 - (Y - modulationWheelRect.top) / (float) modulationWheelRect.height();
                    if (modulation < 0)
                        modulation = 0;
                    else if (modulation > 1)
                        modulation = 1;
                    sendModulation();
                    invalidateView();
                } else if (pointerId == elementPointerId) {
                    if (activeElement != null) {
                        activeElement.onMove((int) event.getX(i), (int) event.getY(i));
                        return true;
                    } else {
                        Logger.logError("BUG!!!!!!!!!!!!!!!!!!!!!");
                    }
                }
            }
        }

        return false;
    }

    /**
     * Scroll to touch position
     *
     * @param xPos touch position
     */
    private void scrollToTouch(int xPos) {
        // The overview strip always starts after the sidebar width, like zoomRect, and spreads all
        // 75 white keys across its width. The touched key is centred, and the result is clamped so
        // the visible range stays within 0..75. For example, with 10 px per key, a touch 300 px in
        // and 14 visible keys gives 30 - 7 = 23.
        int keysOffsetX = sidebarWidth;
        double fullDrawWidth = (backgroundDrawable.getBounds().width() - keysOffsetX - GfxView.DipToPix(11));
        double keyWidth = fullDrawWidth / (12 * 6 + 3);

        int newPos = (int) ((xPos - originX - keysOffsetX) / keyWidth);
        newPos = newPos - (visibleKeyCount / 2);

        if (newPos < 0)
            newPos = 0;
        else if ((newPos + visibleKeyCount) > (12 * 6 + 3))
            newPos = (12 * 6 + 3) - visibleKeyCount;

        scrollPosition = newPos;
        rebuildKeyRects();
        invalidateView();

    }

    @Override
    public void OnPaint(Canvas canvas, Paint p, Rect r) {
        try {
            if (running) {
                // The drawing order matters: background, then keys, then the overview, and the
                // indicators and controls last on top.
                backgroundDrawable.draw(canvas);
                drawKeyImages(canvas, p);
                drawKeyGrid(canvas, p);
                if (sustainOn)
                    canvas.drawBitmap(sustainBitmap, originX + GfxView.DipToPix(10f), originY + GfxView.DipToPix(11f), p);

                if (expanded) {
                    drawPitchWheel(canvas, p);

                    canvas.drawBitmap(expandedBitmap, originX + GfxView.DipToPix(72f), originY + GfxView.DipToPix(11f), p);
                }

                drawElements(canvas, p, r);
            }
        } catch (Exception ex) {
            Logger.logError("Exception: " + ex.getMessage());
        }
    }

    @Override
    public boolean OnPopupMenu(int X, int Y) {
        return false;
    }

    @Override
    public void cleanUp() {
        Progress.appendLog("Leave VKD");

        // Remember scroll position in track
        if (trackIndex >= 0 && trackIndex < CoreFactory.getTracks().size()) {
            MidiTrack mt = CoreFactory.castToMidiTrack(CoreFactory.getTracks().get(trackIndex));
            if (mt != null) {
                // The left key is stored as a MIDI note so the next viewer for this track starts
                // at the same place.
                mt.setVirtualKeyboardLeftKeyNr(keyIndexToMidiNote(scrollPosition));
            }
        }

        stopRefresh();
        // running is cleared before the bitmaps are recycled, so OnPaint stops drawing them first
        // and the refresh loop stops reposting.
        running = false;
        // Release bitmaps
        expandedBitmap.recycle();
        sustainBitmap.recycle();
    }

    @Override
    public void updateForAutomation() {

    }

    /**
     * Force repainting of the view
     */
    void invalidateView() {
        GfxView gfxView = (GfxView) AE5MobileActivity.m_activity.findViewById(ViewIds.gfxView);
        gfxView.invalidate();
    }

    /**
     * Refresh the display runnable that is called at 120ms intervals
     */
    private Runnable refreshRunnable = new Runnable() {
        public void run() {
            try {
                // Each run reposts itself every 120 ms until running is false. Only the strip
                // above originY, where the rotation controls sit, is repainted, and only while the
                // transport plays.
                if (running) {
                    if (CoreFactory.getCurrentProject().getTransport().isPlaying()) {
                        invalidateKeys();
                    }

                    // Invalidate again at regular intervals
                    handler.postDelayed(refreshRunnable, 120);
                }
            } catch (Exception ex) {
                Logger.logError("Exception " + ex.getMessage() + " in m_updateMetersRunnable");
            }
        }
    };

    @Override
    public void createTopButtons() {

    }

}
