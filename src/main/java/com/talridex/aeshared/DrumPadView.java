/*
 * Shows a grid of touch pads that play drum sounds on one soundfont track. The constructor loads
 * the normal and pressed pad bitmaps, reads the velocity preference, then runs computeLayout to
 * set the pad size, column and row counts and the centring margins. drawPads and OnActionDown
 * share that geometry, and pad indices count from the bottom row. A press sends a note-on and
 * stores pointer id to pad in pointerToPad, which also tells drawPads which pads look pressed.
 * OnActionMoveUp sends the matching note-off and removes the entry. cleanUp copies the track's pad
 * sounds to the global set and stores them as defaults.
 */
package com.talridex.aeshared;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.talridex.aenative.CoreFactory;
import com.talridex.aenative.IntVector;
import com.talridex.aenative.PmEvent;
import com.talridex.aenative.SFTrack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class DrumPadView implements PaneHandler {
    // UI parameters
    float zoomScale = 1.0f;
    int lastPadIndex = 0;

    private int pressedCount = 0;
    int width;
    int height;
    /**
     * Left edge of this pane inside the shared view: added to every drawn pad's x and subtracted
     * from every touch x.
     */
    int xOffset;
    /**
     * Starts in dip and is converted to pixels in the constructor; it serves as both the gap
     * between pads and the spacing term in computeLayout.
     */
    private int padSpacingPx = 20;
    private final int minColumns = 4; // always at least 4 columns
    private int padSizePx = 120; // baseline; may shrink to minColumns layout
    private int columnCount = 4;
    private int rowCount = 2;
    private int marginX = 0;
    private int marginY = 0;
    /**
     * Area passed to invalidate on every redraw; the constructor sets it to the pane, with right
     * and bottom inclusive through the -1.
     */
    private Rect padBounds = new Rect(0, 0, 0, 0);
    /**
     * Active touches, keyed by pointer id, mapped to the pad each one pressed; entries are added
     * on down and removed on up, and a pad is drawn pressed while any entry points to it.
     */
    private HashMap<Integer, Integer> pointerToPad = new HashMap<>();

    /**
     * OnPaint draws only while this is true; it is set after the bitmaps and layout exist and
     * cleared in cleanUp.
     */
    volatile boolean ready = false;
    private Bitmap padBitmap;
    private Bitmap pressedPadBitmap;

    int trackIndex;

    /**
     * Read once at construction; when true, note velocity comes from where the finger lands inside
     * a pad rather than from the pad's stored velocity.
     */
    boolean velocitySensitive = false;

    /**
     * The dip-to-pixel conversions must run before computeLayout, because that method divides the
     * pixel width by the pixel pad size and spacing.
     */
    DrumPadView(int width, int height, int xOffset, int trackIndex) {
        this.width = width;
        this.height = height;
        this.xOffset = xOffset;
        this.trackIndex = trackIndex;
        padSpacingPx = GfxView.DipToPix(padSpacingPx);
        // Default pad size, may shrink to guarantee a minColumns grid if space is tight
        padSizePx = GfxView.DipToPix(padSizePx);
        // For example, width 800 and xOffset 100 give Rect(100, 0, 899, height - 1).
        padBounds = new Rect(xOffset, 0, width + xOffset - 1, height - 1);

        padBitmap = BitmapFactory.decodeResource(AE5MobileActivity.m_activity.getResources(), ResourceIds2.padImage);
        pressedPadBitmap = BitmapFactory.decodeResource(AE5MobileActivity.m_activity.getResources(), ResourceIds2.padPressedImage);

        velocitySensitive = isVelocityEnabled();

        // Initial layout pass
        computeLayout();

        // Set last, so OnPaint cannot reach drawPads before the bitmaps and layout are in place.
        ready = true;
    }

    /**
     * Opens a two-item menu for one pad. Item 0 dismisses the menu and opens the instrument
     * picker; item 1 opens the velocity dialog. Nothing is shown when castToSfTrack yields null
     * for this track.
     */
    private void showPadMenu(int pad) {
        SFTrack sfTrack = CoreFactory.castToSfTrack(CoreFactory.getTracks().get(trackIndex));
        if (sfTrack == null) return;

        ArrayList<String> items = new ArrayList<>();
        items.add(AE5MobileActivity.m_activity.getString(StringIds.selectDrumSound));
        items.add(AE5MobileActivity.m_activity.getString(StringIds.drumPadVelocity));
        // The order of the items matters: onClick maps position 0 and position 1 to these entries.
        final CharSequence[] options = items.toArray(new CharSequence[0]);

        AlertDialog.Builder builder = new AlertDialog.Builder(AE5MobileActivity.m_activity.gfxView.getContext());
        builder.setTitle(AE5MobileActivity.m_activity.getResources().getString(StringIds.drumPadOptions));
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item)
            {
                try {
                    if (item == 0) {
                        dialog.dismiss();
                        showInstrumentPicker(pad);
                    } else if (item == 1) {
                        showVelocityDialog(pad);
                    }
                } catch (Exception e) {
                    // Exceptions from either follow-up dialog are reported through MiscGui instead
                    // of escaping the click handler.
                    MiscGui.ShowException("in addInstrument", e, true);
                }
            }

        });

        AlertDialog instrumentList = builder.create();

        // The list view is taken from the created dialog before show(), so its scrollbar is set
        // not to fade before the menu first appears.
        ListView listView = instrumentList.getListView();
        listView.setScrollbarFadingEnabled(false);
        instrumentList.show();
    }

    /**
     * Lists the names for sound numbers 35 to 81 inclusive, which is 47 entries. A chosen position
     * maps back as item + 35, so position 0 gives 35 and position 46 gives 81.
     */
    private void showInstrumentPicker(int pad) {
        SFTrack sfTrack = CoreFactory.castToSfTrack(CoreFactory.getTracks().get(trackIndex));
        if (sfTrack == null) return;

        ArrayList<String> instrumentList = new ArrayList<>();
        for (int n = 35; n <= 81; n++)
            instrumentList.add(SFTrack.getNameForDrumPatternSoundNumber(n));
        final CharSequence[] options = instrumentList.toArray(new CharSequence[0]);

        AlertDialog.Builder builder = new AlertDialog.Builder(AE5MobileActivity.m_activity.gfxView.getContext());
        builder.setTitle(AE5MobileActivity.m_activity.getResources().getString(StringIds.selectDrumSound));
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item)
            {
                try {
                    // The track is looked up again at click time, and nothing changes if the cast
                    // then yields null.
                    SFTrack sfTrack = CoreFactory.castToSfTrack(CoreFactory.getTracks().get(trackIndex));
                    if (sfTrack != null) {
                        sfTrack.changeDrumPadSound(pad, (int) item + 35);
                        // Triggers a redraw so the pad's label shows the new sound name.
                        invalidatePads();
                    }
                } catch (Exception e) {
                    MiscGui.ShowException("in addInstrument", e, true);
                }
            }

        });

        AlertDialog pickerDialog = builder.create();

        ListView listView = pickerDialog.getListView();
        listView.setScrollbarFadingEnabled(false);
        pickerDialog.show();
    }

    /**
     * Scales the whole bitmap into each padSizePx square. It picks the pressed or normal image
     * from pointerToPad and, when the pad's index is inside the track's sound list, writes that
     * sound's name near the bottom.
     */
    private void drawPads(Canvas canvas, Paint paint) {
        Rect src = new Rect(0, 0, padBitmap.getWidth(), padBitmap.getHeight());
        SFTrack sfTrack = CoreFactory.castToSfTrack(CoreFactory.getTracks().get(trackIndex));
        if (sfTrack == null) return;

        // The colour is set once and applies to every label drawn in the loop.
        paint.setColor(MiscGui.penColors[2]);
        IntVector drumSounds = sfTrack.getDrumPadsSoundNumbers();

         for (int r = 0; r < rowCount; r++) {
             // r counts screen rows from the top. With marginY 10, pad 120 and spacing 20, row r =
             // 1 starts at y = 10 + 140 = 150.
             int yTop = marginY + r * (padSizePx + padSpacingPx);
             int xStart = marginX;
             for (int c = 0; c < columnCount; c++) {
                 // Draw with reversed order so first row is lowest pads
                 int padIndex = (rowCount - 1 - r) * columnCount + c;
                 // Scans the map's values once per pad; several pointers on one pad still give a
                 // single pressed image.
                 boolean isPressed = pointerToPad.containsValue(padIndex);
                 Rect dst = new Rect(xOffset + xStart, yTop, xOffset + xStart + padSizePx, yTop + padSizePx);
                 canvas.drawBitmap(isPressed ? pressedPadBitmap : padBitmap, src, dst, paint);

                 // Pads past the end of the track's sound list are drawn without a label.
                 if (padIndex >= 0 && padIndex < drumSounds.size()) {
                     String soundName = SFTrack.getNameForDrumPatternSoundNumber(drumSounds.get(padIndex));
                     paint.setAntiAlias(true);
                     paint.setStyle(Paint.Style.FILL);
                     // Labels start at 12 dip. If the measured width exceeds the pad minus 10 dip,
                     // they shrink once to 9 dip and are not reduced further.
                     paint.setTextSize(GfxView.DipToPix(12.0f));
                     float textWidth = paint.measureText(soundName);
                     float maxWidth = padSizePx - GfxView.DipToPix(10.0f);
                     if (textWidth > maxWidth) {
                         // try smaller text
                         paint.setTextSize(GfxView.DipToPix(9.0f));
                         textWidth = paint.measureText(soundName);
                     }

                     // Centres the text horizontally from its measured width and puts the baseline
                     // 10 dip above the bottom of the pad.
                     canvas.drawText(soundName, xOffset + xStart + padSizePx / 2 - textWidth / 2, yTop + padSizePx - GfxView.DipToPix(10.0f), paint);

                     // Antialias is turned off and the style set back to STROKE after each label,
                     // so the next bitmap draw and the caller get the paint in that state.
                     paint.setAntiAlias(false);
                     paint.setStyle(Paint.Style.STROKE);
                 }

                 // Moves to the next column: one pad plus one gap.
                 xStart += padSizePx + padSpacingPx;
             }
         }
     }

    /**
     * Reads the boolean preference "VelocityDrumPads", which defaults to false; the method is
     * static, so it works without a view instance.
     */
    static boolean isVelocityEnabled() {
        return PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity).getBoolean("VelocityDrumPads", false);
    }

    /**
     * True only when the drum pad left pane exists and its edit button reports hasContent();
     * OnActionDown then opens the pad menu instead of playing a note.
     */
    private boolean isVelocityModeOn() {
        DrumPadLeftPane pane = AE5MobileActivity.m_activity.gfxView.getDrumPadLeftPane();
        if (pane != null)
            return pane.getEditButton().hasContent();
        return false;
    }

    /**
     * Sends right away with timestamp 0. When the transport is recording and the track has a
     * recording region, the same event object is then given the stream time and offered to that
     * region.
     */
    private void sendNoteOff(int midiNote) {
        SFTrack sfTrack = CoreFactory.castToSfTrack(CoreFactory.getTracks().get(trackIndex));
        if (sfTrack != null) {
            PmEvent event = new PmEvent();

            event.setTimestamp(0);
            // The status is the editing channel OR 0x80, so channel 9 gives 0x89; it is passed to
            // Misc.packRgb with the note and 127.
            event.setMessage(Misc.packRgb(sfTrack.getChannelNrForEditing() | 0x80, midiNote, 127));
            sfTrack.sendEventNow(event);

            // Recording needs both the transport flag and a current recording region; with either
            // one missing, the note is only played.
            if (CoreFactory.getCurrentProject().getTransport().isRecording() && sfTrack.getCurrentlyRecordingRegion() != null) {
                int timeStamp = CoreFactory.getCurrentProject().getTransport().getAudioStreamTimeForMIDI(); // get the timestamp
                event.setTimestamp(timeStamp); // set timestamp
                sfTrack.getCurrentlyRecordingRegion().offerEvent(event);
            }
        }
    }

    /**
     * Works like sendNoteOff, but uses the caller's velocity and a status of channel OR 0x90, so
     * channel 0 gives 0x90.
     */
    private void sendNoteOn(int midiNote, int velocity) {
        SFTrack sfTrack = CoreFactory.castToSfTrack(CoreFactory.getTracks().get(trackIndex));
        if (sfTrack != null) {
            PmEvent event = new PmEvent();

            event.setTimestamp(0);
            // The velocity is passed through unchanged; OnActionDown produces 20 to 127 in
            // sensitive mode, or otherwise whatever the track stores.
            event.setMessage(Misc.packRgb(sfTrack.getChannelNrForEditing() | 0x90, midiNote, velocity));
            sfTrack.sendEventNow(event);

            if (CoreFactory.getCurrentProject().getTransport().isRecording() && sfTrack.getCurrentlyRecordingRegion() != null) {
                int timeStamp = CoreFactory.getCurrentProject().getTransport().getAudioStreamTimeForMIDI(); // get the timestamp
                event.setTimestamp(timeStamp); // set timestamp
                sfTrack.getCurrentlyRecordingRegion().offerEvent(event);
            }
        }
    }

    /**
     * Runs once from the constructor. It changes padSizePx, so a second call would start from the
     * size already adjusted. At density 1 (pad 120, spacing 20), a width of 800 gives (800 - 20) /
     * 140 = 5 columns. A width of 1200 gives 8, which is more than 6, so the pad grows to 160 and
     * the count becomes 1180 / 180 = 6.
     */
    private void computeLayout()
    {
        int possibleCols = (width - padSpacingPx) / (padSizePx + padSpacingPx);
        if (possibleCols > 6) {
            // Bigger pads on wide screens, so no more than a handful of columns fit.
            padSizePx = GfxView.DipToPix(160.0f);
            possibleCols = (width - padSpacingPx) / (padSizePx + padSpacingPx);
        }
        if (possibleCols < minColumns) {
            columnCount = minColumns;
            // For example, width 500 gives (500 - 20 - 80) / 4 = 100-pixel pads, a grid of 460
            // pixels and marginX 20.
            padSizePx = (width - padSpacingPx - padSpacingPx * minColumns) / minColumns; // recompute to fit width
        } else {
            columnCount = possibleCols;
        }

        rowCount = (height - padSpacingPx) / (padSizePx + padSpacingPx);
        // The row count is never below 2. If the height fits fewer rows, gridHeight exceeds height
        // and marginY comes out negative: height 200 with 120-pixel pads gives (200 - 260) / 2 =
        // -30.
        if (rowCount < 2) rowCount = 2;

        int gridWidth = columnCount * padSizePx + (columnCount - 1) * padSpacingPx;
        // Centres the grid. Five 120-pixel columns with 20-pixel gaps make a 680-pixel grid, so a
        // width of 800 gives marginX 60.
        marginX = (width - gridWidth) / 2;
        int gridHeight = rowCount * padSizePx + (rowCount - 1) * padSpacingPx;
        marginY = (height - gridHeight) / 2;
    }

    /**
     * Hit-tests the pointer that went down and plays the pad under it. It returns true only when
     * the pad menu opens; a pad that is played still returns false.
     */
    @Override
    public boolean OnActionDown(int x, int y, long now_ms, MotionEvent event) {
        // Coordinates come from the pointer that went down, not from the x and y arguments, so in
        // multi-touch each finger hits its own pad.
        int actionID = event.getActionIndex();
        int pointerID = event.getPointerId(actionID);
        int x_offset= (int) event.getX(actionID);
        int y_offset =(int)event.getY(actionID);

        int effectiveX = x_offset - xOffset;
        // The hit area counts one trailing gap per column and row. With pad 120 and spacing 20, a
        // touch 130 pixels into the grid lands on column 0.
        if (effectiveX >= marginX && effectiveX < marginX + columnCount * (padSizePx + padSpacingPx) &&
                y_offset >= marginY && y_offset < marginY + rowCount * (padSizePx + padSpacingPx)) {
            int localX = effectiveX - marginX;
            int localY = y_offset - marginY;
            // Integer division by the cell pitch gives the column and screen row, for example
            // localX 300 / 140 = column 2.
            int col = localX / (padSizePx + padSpacingPx);
            int rowTopIndex = localY / (padSizePx + padSpacingPx);
            // Convert UI row (top=0) to bottom-origin index so first row is lowest
            int row = rowCount - 1 - rowTopIndex;
            // With 2 rows and 4 columns, a touch in the top screen row (rowTopIndex 0) gives row
            // 1, so pads 4 to 7.
            int padIndex = row * columnCount + col;

            // In edit mode the touch opens the menu and is not recorded in pointerToPad, so no pad
            // shows as pressed.
            if (isVelocityModeOn()) {
                showPadMenu(padIndex);
                return true;
            }

            SFTrack sfTrack = CoreFactory.castToSfTrack(CoreFactory.getTracks().get(trackIndex));
            // A note is sent only when the pad has a sound number. The pointer is still recorded
            // below, so a pad without a sound still looks pressed.
            if (sfTrack != null && padIndex < sfTrack.getDrumPadsSoundNumbers().size()) {
                int velocity;
                if (velocitySensitive) {
                    // Velocity falls from top to bottom of the cell. With a cell of 140, inPad 0
                    // gives 127, inPad 70 gives 20 + 0.5 × 107 = 73, and inPad 139 gives 20.
                    int localYRel = y_offset - marginY;
                    int quantPad = (padSizePx + padSpacingPx);
                    int inPad = localYRel % quantPad;
                     double factor = 1.0 - ((double) inPad / quantPad);
                     // The result is truncated, which keeps it in the range 20 to 127.
                     velocity = (int) (20 + factor * (127 - 20));
                 } else {
                    velocity = sfTrack.getDrumPadVelocity(padIndex);
                }
                sendNoteOn(sfTrack.getDrumPadsSoundNumbers().get(padIndex), velocity);
            }

            // A pointer id that is already mapped is overwritten with the new pad.
            pointerToPad.put(pointerID, padIndex);
            invalidatePads();
        }
        return false;
    }

    @Override
    public boolean OnActionMoveDown(int x, int y, long now_ms, MotionEvent event) {
        return false;
    }

    /**
     * Releases the pad held by the lifting pointer. Pointers that never hit a pad are ignored, and
     * the method returns true in every case.
     */
    @Override
    public boolean OnActionMoveUp(int x, int y, long now_ms, MotionEvent event) {
        int actionIndex = event.getActionIndex();
        int pointerId = event.getPointerId(actionIndex);
        if (pointerToPad.containsKey(pointerId)) {
            int padIndex = pointerToPad.get(pointerId);
            SFTrack sfTrack = CoreFactory.castToSfTrack(CoreFactory.getTracks().get(trackIndex));
            // The note-off uses the sound number assigned to the pad at release time and is
            // skipped when the pad is past the sound list.
            if (sfTrack != null && padIndex < sfTrack.getDrumPadsSoundNumbers().size()) {
                sendNoteOff(sfTrack.getDrumPadsSoundNumbers().get(padIndex));
            }
            // Removing the entry is what makes drawPads show the pad unpressed again.
            pointerToPad.remove(pointerId);
            invalidatePads();
        }
        return true;
    }

    @Override
    public void OnActionZoomStart(int x, int y) {

    }

    @Override
    public void OnActionZoomX(float scaleDelta, int y) {
    }

    @Override
    public void OnActionZoomY(float scaleDelta) {
    }

    @Override
    public boolean OnPopupMenu(int x, int y) {
        return false;
    }

    @Override
    public void ShowTimeLineBar(float barWidth, boolean gotTouchEvent) {
    }

    /**
     * dirtyRect is ignored, so the full grid is redrawn. Exceptions are logged instead of
     * rethrown, so a failed draw does not escape OnPaint.
     */
    @Override
    public void OnPaint(Canvas canvas, Paint paint, Rect dirtyRect) {
        try {
            if (ready)
                drawPads(canvas, paint);
        } catch (Exception ex) {
            Logger.logError("Exception: " + ex.getMessage());
        }
    }

    /**
     * Invalidates only this pane's rectangle of the shared gfxView.
     */
    void invalidatePads() {
        AE5MobileActivity.m_activity.gfxView.invalidate(padBounds);
    }

    /**
     * Copies the track's pad sounds to the global set first, then stores the defaults.
     */
    @Override
    public void cleanUp() {
        SFTrack sfTrack = CoreFactory.castToSfTrack(CoreFactory.getTracks().get(trackIndex));
        if (sfTrack != null) {
            sfTrack.copyDrumSoundsToGlobal();
            AE5ProjectIO.storeDefaultDrumPadSounds();
        }

        // Calls to OnPaint after this point draw nothing.
        ready = false;
    }

    @Override
    public void updateForAutomation() {

    }

    @Override
    public void createTopButtons() {

    }

    @Override
    public void removeTopButtons( AE5MobileActivity activity ) {}

    /**
     * The seek bar starts at the stored velocity clamped to 0..127, so a stored 140 shows as 127
     * and -5 as 0. OK saves the seek bar's position for this pad; Cancel closes the dialog without
     * saving.
     */
    void showVelocityDialog(int padIndex) {
        final SFTrack sfTrack = CoreFactory.castToSfTrack(CoreFactory.getTracks().get(trackIndex));
        if (sfTrack == null) return;

        final int pad = padIndex;

        LayoutInflater inflater = LayoutInflater.from(AE5MobileActivity.m_activity);
        final View layout = inflater.inflate(LayoutIds.drumPadVelocityDialog, null);
        AlertDialog.Builder settingsBuilder = new AlertDialog.Builder(AE5MobileActivity.m_activity);
        settingsBuilder.setTitle(StringIds.drumPadVelocity);
        settingsBuilder.setView(layout);
        final AlertDialog dialog = settingsBuilder.create();

        WindowManager.LayoutParams lWindowParams = new WindowManager.LayoutParams();

        Window window = dialog.getWindow();

        window.setWindowAnimations(ResourceIds3.resIdPrimary);

        final Button ok = layout.findViewById(ViewIds.okButton);
        final Button cancel = layout.findViewById(ViewIds.cancelButton);
        final TextView velocityText = layout.findViewById(ViewIds.velocityText);
        final SeekBar seekBar = layout.findViewById(ViewIds.velocitySeekBar);

        // Clamping affects only what is displayed; nothing is written back unless OK is pressed.
        int currentVel = sfTrack.getDrumPadVelocity(pad);
        if (currentVel < 0) {
            currentVel = 0;
        } else if (currentVel > 127) {
            currentVel = 127;
        }

        seekBar.setProgress(currentVel);
        velocityText.setText(Integer.toString(currentVel));

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // With a null Locale, String.format applies no localisation, so the number shows
                // as plain digits.
                velocityText.setText(String.format((Locale) null, "%d", i));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Saves whatever position the seek bar holds, even if the user never moved it.
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sfTrack.setDrumPadVelocity(pad, seekBar.getProgress());
                dialog.dismiss();
            }
        });

        // Closes the dialog and leaves the stored velocity unchanged.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();

        DisplayMetrics metrics = new DisplayMetrics();
        AE5MobileActivity.m_activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int width = metrics.widthPixels;

        // 85% of the display width, so a 1080-pixel display gives 918.
        int dialogWidth = (int)(width*0.85);

        // The dialog's current attributes are copied first, so only the width changes when they
        // are set back.
        lWindowParams.copyFrom(dialog.getWindow().getAttributes());
        lWindowParams.width = dialogWidth;
        dialog.getWindow().setAttributes(lWindowParams);
    }
 }
