/*
 * Renders and drives an editor panel for one insert in an audio signal chain: a centred name, a
 * knob for parameter 0, input and output LED meters, a CPU meter, and two boxes that pick an
 * impulse-response file (special value 0) and a maximum length (special value 1). The insert is
 * never cached; getInsert resolves it afresh from the track, bus, send, chain and slot indices on
 * every draw, tick and click. Touches flow from OnActionDown, which picks a knob or box, through
 * OnActionMoveDown to OnActionMoveUp, which commits. A Handler ticks the meters every 50 ms while
 * active stays true.
 */
package com.talridex.aeshared;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.talridex.aenative.AudioBus;
import com.talridex.aenative.AudioTrack;
import com.talridex.aenative.CoreFactory;
import com.talridex.aenative.Insert;
import com.talridex.aenative.Parm;
import com.talridex.aenative.ParmVector;
import com.talridex.aenative.SignalChain;
import com.talridex.aenative.SignalChainBlock;
import com.talridex.aenative.Track;
import com.talridex.aenative.eXtreamInsert;

import java.io.File;
import java.util.ArrayList;
import java.util.Vector;

public class IRLoaderDisplay implements ScrollableTrack {

    private ImageButton presetsButton;
    private ImageButton muteButton;
    private ImageButton removeButton;
    private Paint paint = new Paint();
    private Rect clipBounds = new Rect();
    private Rect meterBounds = new Rect();
    private int left;
    private String label = "";
    private int width;
    private int height;
    /**
     * Together with sendFlag, chainIndex and slotIndex these locate the insert for getInsert;
     * cleanUp sets the indices to -1.
     */
    protected int trackIndex, busIndex;
    protected boolean sendFlag;
    private boolean active = false;
    Vector<RotationControl> parmViews = new Vector<RotationControl>();
    /**
     * Knob that accepted the last down event; it receives the following moves and the up, then is
     * cleared.
     */
    private ControlComponent dragHandle = null;
    /**
     * Delay between meter ticks; 50 ms gives about 20 refreshes per second.
     */
    private final long updateIntervalMs = 50;
    private int buttonSize, doubleButtonSize;
    private int trackHeight;
    /**
     * Tap areas for the two boxes in pixels, set once in the constructor; drawing and hit testing
     * both use them, so the drawn frame and the touch area line up.
     */
    private RectF impulseBounds = new RectF();
    private RectF maxLengthBounds = new RectF();
    private boolean impulseHighlighted = false;
    private boolean maxLengthHighlighted = false;
    /**
     * Starts as a dip value and is replaced by its pixel size in the constructor (20 dip on
     * phones, 30 dip otherwise); it is the height of the title strip above the controls.
     */
    private int topOffset = 30;
    private HorizontalLeds2 cpuMeter= null;
    private int chainIndex, slotIndex;
    private AfterCallback callback = null;
    /**
     * Gap in pixels between the CPU meter and the bottom of the input meter; it also shortens the
     * span used to place the knob vertically in addParmViews.
     */
    private int cpuOffset = 0;
    /**
     * Set true only for a non-send track whose audio track has one channel; sends, and tracks that
     * do not cast to an audio track, are metered as stereo.
     */
    private boolean isMono;
    private VerticalLeds inputMeter, outputMeter;

    /**
     * When no insert is found at the given position, active stays false and nothing is scheduled,
     * so OnPaint draws nothing and no meter ticks run.
     */
    public IRLoaderDisplay(int _width, int _height, int _left, int _trackIndex, int _busIndex, boolean _sendFlag, int _chainIndex, int _slotIndex) {

        width = _width;
        height = _height;
        left = _left;
        trackIndex = _trackIndex;
        busIndex = _busIndex;
        sendFlag = _sendFlag;
        chainIndex = _chainIndex;
        slotIndex = _slotIndex;

        if (MiscGui.isPhone())
            topOffset = GfxView.DipToPix(20);
        else
            topOffset = GfxView.DipToPix(topOffset);

        // Width of a meter strip (12 dip) plus its 5 dip margin; doubled, it is the inset of the
        // boxes from the right edge and the knob's offset from the left.
        buttonSize = GfxView.DipToPix(12) + GfxView.DipToPix(5);
        doubleButtonSize = buttonSize * 2;

        Insert insert = getInsert();
        if (insert != null) {
            label = insert.getName();
            // Space below the title strip; it is also the knob's size and the horizontal room
            // reserved for it.
            trackHeight = height - topOffset;

            isMono = false;
            if (!sendFlag) {
                Track track = CoreFactory.getCurrentProject().getTracks().get(_trackIndex);
                if (track != null) {
                    AudioTrack at = CoreFactory.castToAudioTrack(track);
                    if (at != null) {
                        isMono = at.getChannels() == 1;
                    }
                }
            }

            // Layout example with a 1:1 dip-to-pixel scale, left 0, width 800, height 300, not a
            // phone: topOffset 30, buttonSize 17, trackHeight 270, boxLeft = 0 + 34 + 270 + 30 =
            // 334; the impulse box spans y 70 to 100 and the max-length box y 140 to 170, both
            // ending at x 766.
            int smallOffset = GfxView.DipToPix(30);
            int vMargin = GfxView.DipToPix(40);
            float boxLeft = (float) (left + doubleButtonSize + trackHeight + smallOffset);
            float firstBoxTop = topOffset + vMargin;
            float leftToRightMargin = GfxView.DipToPix(110);
            int boxHeight = GfxView.DipToPix(30);
            float secondBoxTop = topOffset + leftToRightMargin;

            impulseBounds.set(boxLeft, firstBoxTop, left + width - doubleButtonSize, firstBoxTop + boxHeight);
            maxLengthBounds.set(boxLeft, secondBoxTop, left + width - doubleButtonSize, secondBoxTop + boxHeight);

            // Meters run from the title strip to 5 dip above the bottom; their channel count
            // follows isMono.
            int meterHeight = height - topOffset - GfxView.DipToPix(5);

            inputMeter = new VerticalLeds(left + GfxView.DipToPix(5), topOffset, GfxView.DipToPix(12), meterHeight,
                    isMono?1:2,"I");
            outputMeter = new VerticalLeds(left + width - GfxView.DipToPix(5) - GfxView.DipToPix(12), topOffset, GfxView.DipToPix(12),
                    meterHeight, isMono?1:2,"O");

            // The CPU meter is 80% of the panel width, centred, and sits cpuOffset above the input
            // meter's bottom; with width 800 it is 640 wide and starts at left + 80.
            int hCPURel = (int) ((float) width * 0.8f);
            cpuOffset = GfxView.DipToPix(21);
            cpuMeter = new HorizontalLeds2(left + (width - hCPURel) / 2, inputMeter.getBottomY() - cpuOffset, hCPURel, GfxView.DipToPix(10), 1, "CPU");
            cpuMeter.enableClamping();
            cpuMeter.enableScale();
            cpuMeter.enablePercentScale();

            // Must run after inputMeter exists, because the knob position is derived from its
            // height.
            addParmViews();

            active = true;

            // The insert is marked visible for the panel's lifetime; cleanUp and the remove button
            // set it back to false.
            insert.setVisible(true);

            // Starts the periodic meter refresh; this only happens when an insert was found.
            scheduleUpdates();
        }
    }

    /**
     * Only parameter 0 gets a knob, even when the insert has more parameters, and the list is
     * cleared only when at least one parameter exists. The knob is trackHeight wide, centred
     * horizontally in the area right of the left meter strip, and placed halfway down the input
     * meter's height minus cpuOffset, raised by 5 dip.
     */
    private void addParmViews() {
        Insert insert = getInsert();
        ParmVector parmVector = insert.getParameters();
        if (parmVector != null) {
            int parmCount = parmVector.size();
            if (parmCount > 0) {
                parmViews.clear();
                int leftShift = doubleButtonSize;
                int topShift = inputMeter.getHeight() - cpuOffset;
                Parm parm = parmVector.get(0);
                if (parm != null) {
                    RotationControl rc1 = new RotationControl(trackHeight,
                            left + leftShift + trackHeight * 0.5f,
                            topOffset + topShift / 2.0f - GfxView.DipToPix(5),
                            insert.getParmName(0), trackIndex, 0, 0, parm.getExp(),
                            false, sendFlag, chainIndex, slotIndex, true, busIndex);
                    rc1.enableMenu();
                    parmViews.add(rc1);
                }
            }
        }
    }

    /**
     * Offers power-of-two lengths from 256 to 32768 plus Unlimited, pre-selecting the entry whose
     * text equals special value 1. A value not in the list, including an empty one, selects
     * Unlimited at index 8; a stored "4096" preselects index 4.
     */
    private void showSizeDialog() {
        CharSequence items[] = new CharSequence[9];
        items[0] = "256";
        items[1] = "512";
        items[2] = "1024";
        items[3] = "2048";
        items[4] = "4096";
        items[5] = "8192";
        items[6] = "16384";
        items[7] = "32768";
        items[8] = "Unlimited";

        eXtreamInsert insert = CoreFactory.castToExtreamInsert(getInsert());
        String curSizeStr = insert.getSpecialValue(1);
        int selItemIndex = 8;

        for (int i = 0; i < 9; i++) {
            if (curSizeStr.contentEquals(items[i])) {
                selItemIndex = i;
                break;
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(AE5MobileActivity.m_activity);
        builder.setSingleChoiceItems(items, selItemIndex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which >= 0 && which < items.length) {
                    // Unlimited is stored as an empty string, which both this dialog and
                    // drawMaxLength read back as Unlimited; other choices store the shown number
                    // as text.
                    if (which == items.length - 1) {
                        insert.setSpecialValue(1, "");
                    } else {
                        String sel = items[which].toString();
                        insert.setSpecialValue(1, sel);
                    }
                }
                // The dialog closes on the first choice, and the view is redrawn so the max-length
                // box shows the new value.
                dialog.dismiss();
                AE5MobileActivity.m_activity.gfxView.invalidate();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Draws the "Impulse response" title 10 dip above the box, then a translucent fill while the
     * box is pressed, the orange frame, and the current IR name from special value 0, passed
     * through Misc.getFileName and centred in the box.
     */
    private void drawImpulseResponse(Canvas canvas, Paint p) {
        float x = impulseBounds.left;
        float yTitle = impulseBounds.top - GfxView.DipToPix(10);
        float yName = impulseBounds.bottom - GfxView.DipToPix(10);

        p.setStrokeWidth(0);
        p.setStyle(Paint.Style.FILL);
        p.setTextSize(GfxView.DipToPix(15));
        p.setAntiAlias(true);
        canvas.drawText("Impulse response", x, yTitle, p);
        p.setAntiAlias(false);
        p.setStyle(Paint.Style.STROKE);

        // Shifting both back by 10 dip puts the frame exactly on the top and bottom of
        // impulseBounds, matching the tap area.
        yTitle = yTitle + GfxView.DipToPix(10);
        yName = yName + GfxView.DipToPix(10);

        if (impulseHighlighted) {
            p.setStyle(Paint.Style.FILL);
            p.setARGB(80, 235, 178, 84);
            canvas.drawRoundRect(x, yTitle, impulseBounds.right, yName, GfxView.DipToPix(3), GfxView.DipToPix(3), p);
        }
        p.setARGB(255, 235, 178, 84);
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeWidth(GfxView.DipToPix(2));
        p.setAntiAlias(true);
        canvas.drawRoundRect(x, yTitle, impulseBounds.right, yName, GfxView.DipToPix(3), GfxView.DipToPix(3), p);

        Insert in = getInsert();
        eXtreamInsert insert = CoreFactory.castToExtreamInsert(in);
        String irName = insert.getSpecialValue(0);
        String fileName = Misc.getFileName(irName);

        p.setStrokeWidth(0);
        p.setStyle(Paint.Style.FILL);
        p.setTextSize(GfxView.DipToPix(15));
        p.setAntiAlias(true);
        float textWidth = p.measureText(fileName);
        // Centres the name horizontally, so a name wider than the box starts left of it; the
        // baseline sits 20 dip below the box top.
        canvas.drawText(fileName, x + (impulseBounds.width() - textWidth)/2, yTitle + GfxView.DipToPix(20), p);
        // Leaves the shared Paint in stroke mode without anti-aliasing before OnPaint moves on to
        // drawMaxLength.
        p.setAntiAlias(false);
        p.setStyle(Paint.Style.STROKE);
    }

    /**
     * Uses the class's own paint rather than the shared one, so the bold typeface set in OnPaint
     * stays off the other drawing. Text size is the title strip height minus 5 dip; the name is
     * centred over the panel width with its baseline 2 dip below topOffset. The colour fractions
     * give 231, 180, 86.
     */
    private void drawLabel(Canvas canvas) {
        paint.setARGB(255, (int) (255.0 * 0.9059), (int) (255.0 * 0.7059), (int) (255.0 * 0.3373));
        paint.setAntiAlias(true);
        paint.setTextSize(topOffset - GfxView.DipToPix(5));

        float textWidth = paint.measureText(label);

        paint.setStyle(Paint.Style.FILL);
        canvas.drawText(label, left + (width - textWidth)/2, topOffset - GfxView.DipToPix(5) + GfxView.DipToPix(7), paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(false);
    }

    /**
     * Same layout and colours as drawImpulseResponse, applied to maxLengthBounds; an empty special
     * value 1 is shown as Unlimited, matching the encoding used by showSizeDialog.
     */
    private void drawMaxLength(Canvas canvas, Paint p) {
        float x = maxLengthBounds.left;
        float yTitle = maxLengthBounds.top - GfxView.DipToPix(10);
        float yName = maxLengthBounds.bottom - GfxView.DipToPix(10);

        p.setStrokeWidth(0);
        p.setStyle(Paint.Style.FILL);
        p.setTextSize(GfxView.DipToPix(15));
        p.setAntiAlias(true);
        canvas.drawText("Max. length", x, yTitle, p);
        p.setAntiAlias(false);
        p.setStyle(Paint.Style.STROKE);

        yTitle = yTitle + GfxView.DipToPix(10);
        yName = yName + GfxView.DipToPix(10);

        if (maxLengthHighlighted) {
            p.setStyle(Paint.Style.FILL);
            p.setARGB(80, 235, 178, 84);
            canvas.drawRoundRect(x, yTitle, maxLengthBounds.right, yName, GfxView.DipToPix(3), GfxView.DipToPix(3), p);
        }
        p.setARGB(255, 235, 178, 84);
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeWidth(GfxView.DipToPix(2));
        p.setAntiAlias(true);
        canvas.drawRoundRect(x, yTitle, maxLengthBounds.right, yName, GfxView.DipToPix(3), GfxView.DipToPix(3), p);

        Insert in = getInsert();
        eXtreamInsert insert = CoreFactory.castToExtreamInsert(in);
        String sizeStr = insert.getSpecialValue(1);
        if (sizeStr.isEmpty())
            sizeStr = "Unlimited";

        p.setStrokeWidth(0);
        p.setStyle(Paint.Style.FILL);
        p.setTextSize(GfxView.DipToPix(15));
        p.setAntiAlias(true);
        float textWidth = p.measureText(sizeStr);
        canvas.drawText(sizeStr, x + (maxLengthBounds.width() - textWidth)/2, yTitle + GfxView.DipToPix(20), p);
        p.setAntiAlias(false);
        p.setStyle(Paint.Style.STROKE);
    }

    /**
     * Walks bus, signal chain and block on every call and returns the block's insert, or null when
     * the bus, chain or block is missing. The temporary block and chain handles are released with
     * delete() before returning.
     */
    private Insert getInsert() {
        Insert result = null;

        AudioBus bus = Misc.getAudioBus2(trackIndex, busIndex, sendFlag);
        if (bus != null) {
            SignalChain signalChain = bus.getSignalChain();
            if (signalChain != null) {
                SignalChainBlock block = signalChain.getSignalChainBlock(chainIndex, slotIndex);
                if (block != null) {
                    result = block.getInsert();
                    // The insert is read before the block handle is deleted.
                    block.delete();
                }
                signalChain.delete();
            }
        }
        return result;
    }

    /**
     * Looks up the main graphics view by id and requests a full redraw.
     */
    private void invalidateView() {
        GfxView cgView = ((GfxView)(AE5MobileActivity.m_activity.findViewById(ViewIds.gfxView)));
        cgView.invalidate();
    }

    /**
     * Flips the insert's mute flag, then syncs the mute button icon to the new state.
     */
    private void toggleMute() {
        getInsert().setMute(!getInsert().getMute());
        updateMuteIcon();
    }

    @Override
    public boolean OnActionDown(int x, int y, long elapsedTime, MotionEvent ev) {
        impulseHighlighted = false;
        maxLengthHighlighted = false;

        for (ControlComponent r : parmViews) {
            // this will receive the OnActionMove/OnActionUp
            if (r.hitTest(x, y) && r.onDown(x, y, 0)) {
                dragHandle = r;
                return true;
            }
        }

        if (impulseBounds.contains(x, y)) {
            impulseHighlighted = true;
            invalidateView();
            return true;
        }

        if (maxLengthBounds.contains(x, y)) {
            maxLengthHighlighted = true;
            invalidateView();
            return true;
        }

        return false;
    }

    @Override
    public void OnActionZoomStart(int x, int y) {
    }

    @Override
    public void OnActionZoomX(float scaleFactor, int xPos) {
    }

    @Override
    public void OnActionZoomY(float scaleFactor) {
    }

    @Override
    public boolean OnActionMoveDown(int x, int y, long elapsedTime, MotionEvent ev) {
        if (dragHandle != null) {
            dragHandle.onMove((int) ev.getX(0), (int) ev.getY(0));
            return true;
        }
        return false;
    }

    @Override
    public boolean OnActionMoveUp(int x, int y, long elapsedTime, MotionEvent motionEvent) {
        if (dragHandle != null) {
            dragHandle.onUp(x, y);
            dragHandle = null;
        }

        if (impulseHighlighted && impulseBounds.contains(x, y)) {
            // The browser root is the IRs directory from the activity, or the base storage
            // directory when that returns null.
            String startDir = AE5MobileActivity.m_activity.ensureIRsDirectory();
            if (startDir == null)
                startDir = AE5MobileActivity.getBaseStorageDir(false, AE5MobileActivity.m_activity).getAbsolutePath();
            final String rootDir = startDir;
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity);
            // On first use the preference is only seeded with root/IRs while this browse still
            // starts at the root; later browses start at the last stored directory.
            if (!prefs.contains("LastIRDirectory")) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("LastIRDirectory", new File(startDir, "IRs").getAbsolutePath());
                editor.apply();
            } else
                startDir = prefs.getString("LastIRDirectory", startDir);

            // Runs when the user finishes browsing; only a non-empty list is used, taking its
            // first entry as the new IR path and storing its directory for the next browse.
            // Exceptions are reported through MiscGui instead of being propagated.
            FileSizeFormatter mStringListCallback = new FileSizeFormatter(true, new File(rootDir), new StringListCallback() {
                @Override
                public void onListReady(ArrayList<String> fileList, String directory, boolean wasCancelled) {
                    try {
                        if (fileList.size() > 0) {
                            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity);
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putString("LastIRDirectory", directory);
                            editor.apply();

                            eXtreamInsert insert = CoreFactory.castToExtreamInsert(getInsert());
                            insert.setSpecialValue(0, fileList.get(0));
                            AE5MobileActivity.m_activity.gfxView.invalidate();
                        }
                    } catch (Exception ex) {
                        MiscGui.ShowException("in onSelect", ex, true);
                    }
                }
            });
            mStringListCallback.show4(startDir);
        } else if (maxLengthHighlighted && maxLengthBounds.contains(x, y)) {
            showSizeDialog();
        }

        impulseHighlighted = false;
        maxLengthHighlighted = false;
        invalidateView();
        return true;
    }

    @Override
    public void OnPaint(Canvas canvas, Paint p, Rect clipBnds) {
        if (!active)
            return;

        canvas.getClipBounds(clipBounds);

        Insert in = getInsert();
        if (in != null) {
            Typeface tf = GfxView.boldTypeface;
            Typeface old = paint.getTypeface();
            paint.setTypeface(tf);
            drawLabel(canvas);
            paint.setTypeface(old);

            for (RotationControl r : parmViews) {
                r.draw(canvas, p, clipBnds);
            }

            inputMeter.paint(canvas, p);
            outputMeter.paint(canvas, p);

            if (cpuMeter != null)
                cpuMeter.onPaint(canvas, p);

            drawImpulseResponse(canvas, p);
            drawMaxLength(canvas, p);
        }
    }

    private Handler handler = new Handler();

    /**
     * Reposts itself only at the end of a successful tick, so the loop stops when active is false,
     * the insert is missing, or an exception is thrown; scheduleUpdates starts it again.
     */
    private Runnable m_updateMetersRunnable =  new Runnable() {
        @Override
        public void run()
        {
            try {
                if (!active || getInsert() == null)
                    return;

                // Single-element arrays serve as output parameters for getInOutVolume; they stay 0
                // while the transport is stopped, so the meters are fed zero.
                double[] peak = new double[1];
                peak[0] = 0;
                double[] volume = new double[1];
                volume[0] = 0;
                double[] peak2 = new double[1];
                peak2[0] = 0;
                double[] volume2 = new double[1];
                volume2[0] = 0;

                if (CoreFactory.getCurrentProject().getTransport().isInternalCounterRunning()) {
                    // Channel 0 is always read and channel 1 only in stereo; the first array of
                    // each call feeds the input meter and the second the output meter below.
                    getInsert().getInOutVolume(0, peak, volume);

                    if (!isMono){
                        getInsert().getInOutVolume(1, peak2, volume2);
                    }

                    eXtreamInsert ee = CoreFactory.castToExtreamInsert(getInsert());
                    if (ee != null && cpuMeter != null)
                        cpuMeter.setLevel(ee.getCpuUsage(), 0.05f, 0);
                } else {
                    // Not running: reset the meters
                    if (inputMeter != null)
                        inputMeter.resetPeaks();
                    if (outputMeter != null)
                        outputMeter.resetPeaks();
                    if (cpuMeter != null)
                        cpuMeter.setLevel(0.0f, 0.05f, 0);
                }

                if (inputMeter != null) {
                    inputMeter.updateLevel((float) peak[0], 0.1f, 0);
                    if (!isMono){
                        inputMeter.updateLevel((float) peak2[0], 0.1f, 1);
                    }
                }

                if (outputMeter != null) {
                    outputMeter.updateLevel((float) volume[0], 0.1f, 0);
                    if (!isMono){
                        outputMeter.updateLevel((float) volume2[0], 0.1f, 1);
                    }
                }

                GfxView cgView = ((GfxView)(AE5MobileActivity.m_activity.findViewById(ViewIds.gfxView)));

                cgView.invalidate(meterBounds);
                // Because the repost comes last, the next tick only happens if this one got this
                // far.
                handler.postDelayed(m_updateMetersRunnable, updateIntervalMs);
            } catch (Exception ex) {
                Logger.logError("Exception " + ex.getMessage() + " in m_updateMetersRunnable FxDisplayV5");
            }
        }
    };

    @Override
    public boolean OnPopupMenu(int x, int y) {
        CoreFactory.getCurrentProject().getTransport().isInternalCounterRunning();
        return true;
    }

    @Override
    public void ShowTimeLineBar(float x, boolean isLeft) {
    }

    /**
     * The panel has no zoom; the zoom handlers above ignore their input and the scale stays at 1.
     */
    @Override
    public float getScale() {
        return 1.0f;
    }

    @Override
    public void updateMuteIcon() {
        if (muteButton != null) {
            if (getInsert().getMute()) {
                muteButton.setImageResource(ResourceIds2.mutedIcon);
            } else {
                muteButton.setImageResource(ResourceIds2.unmutedIcon);
            }
        }
    }

    @Override
    public void updateForAutomation() {
    }

    @Override
    public void cleanUp() {
        active = false;

        cancelUpdates();

        if (getInsert() != null)
            getInsert().setVisible(false);

        trackIndex = -1;
        busIndex = -1;
        chainIndex = -1;
        slotIndex = -1;
    }

    @Override
    public void createTopButtons() {
        ButtonBar buttonBar = AE5MobileActivity.m_activity.getSyncHelper();
        AudioBus bus = Misc.getAudioBus2(trackIndex, busIndex, sendFlag);
        boolean movable = false;
        boolean deletable = true;

        if (bus != null) {
            SignalChain signalChain = bus.getSignalChain();
            SignalChainBlock block = signalChain.getSignalChainBlock(chainIndex, slotIndex);
            if (block != null) {
                movable = block.isMovable();
                deletable = block.isDeletable();
                if (block.getInsert() != null && block.getInsert().getName().contentEquals("Shunt"))
                    deletable = false;
                if (block.getInsert() != null && block.getInsert().getName().startsWith("Fx Send")) {
                    movable = false;
                }

                block.delete();
            }
            signalChain.delete();
        }

        presetsButton = new ImageButton(AE5MobileActivity.m_activity);
        presetsButton.setContentDescription("Presets");
        buttonBar.tryAddButton(presetsButton, ResourceIds2.presetsIcon, 0);
        // Captured as final so the click listener can pass it to the presets dialog.
        final boolean afterMovable = movable;
        presetsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    MiscGui.openPresetsDialog(getInsert(), Misc.getAudioBus2(trackIndex, busIndex, sendFlag), trackIndex, busIndex, sendFlag, null, afterMovable);
                } catch (Exception ex) {
                    AE5MobileActivity.appendErrorLog("Exception in m_presetsButton clicked " + ex);
                }
            }
        });

        if (deletable) {
            removeButton = new ImageButton(AE5MobileActivity.m_activity);
            removeButton.setContentDescription("Remove");
            buttonBar.tryAddButton(removeButton, ResourceIds2.removeIcon, 0);
            removeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Removal is ignored while the transport is recording.
                        if (!CoreFactory.getCurrentProject().getTransport().isRecording()) {
                            // MonitorControl is created before the deletion and resumeAfterMonitor
                            // is called after it, wrapping the chain change.
                            MonitorControl monitorControl = new MonitorControl(true);

                            // Clearing active and hiding the insert before deletion stop the meter
                            // loop and painting from reaching the removed slot.
                            active = false;
                            if (getInsert() != null)
                                getInsert().setVisible(false);
                            AudioBus bus = Misc.getAudioBus2(trackIndex, busIndex, sendFlag);
                            if (bus != null) {
                                bus.DeleteInsertFx(chainIndex, slotIndex, false);
                            }

                            monitorControl.resumeAfterMonitor();

                            // Leaves the panel through the callback given to setAfterCallback, or
                            // returns to the previous display when none was set.
                            if (callback != null)
                                callback.go();
                            else
                                AE5MobileActivity.m_activity.gfxView.returnToPreviousDisplay();
                        }
                    } catch (Exception ex) {
                        Progress.logE("m_removeButton FxV5", ex);
                    }
                }
            });
        }

        muteButton = new ImageButton(AE5MobileActivity.m_activity);
        muteButton.setContentDescription("Mute");
        buttonBar.tryAddButton(muteButton, ResourceIds2.muteIcon, 0);
        muteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    toggleMute();
                } catch (Exception ex) {
                    Progress.logE("m_muteButton FxV5", ex);
                }
            }
        });
        updateMuteIcon();
    }

    @Override
    public void removeTopButtons(AE5MobileActivity m_activity) {
        m_activity.getSyncHelper().refresh();
        presetsButton = null;
        removeButton = null;
    }

    void scheduleUpdates() {
        // Removing pending runs first keeps at most one tick queued, so repeated calls do not
        // speed up the refresh; the first tick comes 50 ms later.
        handler.removeCallbacks(m_updateMetersRunnable);
        handler.postDelayed(m_updateMetersRunnable, updateIntervalMs);
    }

    @Override
    public void setAfterCallback(AfterCallback cb) {
        callback = cb;
    }

    public void cancelUpdates() {
        // Removes any queued meter tick without touching active, so a later scheduleUpdates can
        // restart the loop.
        handler.removeCallbacks(m_updateMetersRunnable);
    }
}
