/*
 * Implements a piano-roll editor for one MIDI region of one track. It paints key rows, a beat
 * grid, the region's events and greyed notes of other tracks into an offscreen timeline bitmap,
 * plus a separate keyboard strip, and routes touches to whichever mode controller is active.
 * Vertical scroll is held as virtualYOffset, in pixels below note 127. Horizontal scroll is held
 * as tlwxOffset, in pixels at zoomLevel pixels per second. getTopNote, rowAtY, noteToY and every
 * draw method derive rows and positions from these values. Quantize, paste and delete run native
 * commands against the region and then redraw, while prepareTrack and cleanUp arm and release the
 * track around the editor's use.
 */
package com.talridex.aeshared;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.talridex.aenative.AddMIDIEventsCommand;
import com.talridex.aenative.CommandHistory;
import com.talridex.aenative.CoreFactory;
import com.talridex.aenative.DeleteMIDIEventsCommand;
import com.talridex.aenative.DoubleVector;
import com.talridex.aenative.ITempoMapper;
import com.talridex.aenative.MIDIEvent;
import com.talridex.aenative.MIDIEventPtrVector;
import com.talridex.aenative.MidiRegion;
import com.talridex.aenative.MidiTrack;
import com.talridex.aenative.MoveMIDIEventsDifferentOffsetsCommand;
import com.talridex.aenative.Project;
import com.talridex.aenative.SFTrack;
import com.talridex.aenative.StdStringVector;
import com.talridex.aenative.TempoMarkerEntry;
import com.talridex.aenative.Track;
import com.talridex.aenative.TrackPtrVector;
import com.talridex.aenative.TrackType;

import java.util.ArrayList;

/**
 * Holds the per-view scroll, zoom and row-height state plus three controllers: modeHandler for the
 * chosen tool, scrollHandler for touches above timeCodeTop, and moveHandler for panning when draw
 * or edit mode declines a touch.
 */
public class MidiEditDisplay extends IDisplay implements PaneHandler {

    /**
     * Starts as 5 dp and is converted to pixels in the constructor. setRowHeight never lets a row
     * shrink below it.
     */
    private int minRowHeight = 5;
    /**
     * Running row height for a vertical pinch. It is kept as a float so that repeated zoom factors
     * do not lose precision to rounding. OnActionMoveUp resets it to the real row height.
     */
    private float zoomStartRowHeight = 14.0f;
    /**
     * True while a drag that began in the time-code strip is being handled by scrollHandler. It is
     * cleared on finger up.
     */
    private boolean scrollDragging = false;

    /**
     * Age threshold in milliseconds used by OnActionMoveUp to pick the last touch sample older
     * than this window.
     */
    final long doubleTapWindow = 300; // 300 msec

    /**
     * Holds at most three recent move samples, oldest first. OnActionDown clears it and
     * OnActionMoveDown trims it before each append.
     */
    public ArrayList<TouchSample> touchHistory = new ArrayList<>();
    /**
     * Zoom level accumulated during a horizontal pinch. Each OnActionZoomX factor multiplies it,
     * not zoomLevel, and finger up resyncs it.
     */
    private double zoomStartLevel = 32.0;
    /**
     * Set when a draw or edit touch fell on nothing the mode could take. Move events then go to
     * moveHandler so the finger pans instead.
     */
    private boolean moveOverride = false;

    public boolean hasTopButtons = false;
    /**
     * Note number highlighted on the keyboard strip; -1 matches no row, so nothing is highlighted.
     */
    private int hoverRow = -1;

    /**
     * Replaced with a fresh controller by each mode switch. It stays null after construction until
     * a mode is chosen, and touch handlers return false while it is null.
     */
    MarkerInputHandler modeHandler;
    /**
     * Receives touches whose raw y lies above timeCodeTop, that is, in the time-code strip.
     */
    MarkerController2 scrollHandler;
    /**
     * Created once in the constructor and reused by OnActionDown and setMoveOverride to pan the
     * view.
     */
    ScrollDragController moveHandler;

    /**
     * Tracks which region events are selected. Undo, redo, paste and refreshAfterChange reselect
     * through it so it matches native state.
     */
    private MidiSelectionController regionEventEditor;

    /**
     * Set by prepareTrack from the track's frozen flag. cleanUp skips silencing playback when it
     * is true.
     */
    private boolean trackReadOnly;

    private Dialog popupDialog = null;

    /**
     * Row height in pixels: 25 dp converted in the constructor and afterwards changed only through
     * setRowHeight.
     */
    private int rowHeight2 = 25;
    /**
     * Height of all 128 note rows in pixels. It is the upper bound for virtualYOffset together
     * with the visible height.
     */
    private int totalHeight = 0;
    /**
     * Pixel distance from the top of note 127 to the top of the view. For example, with rows of 25
     * px, an offset of 0 puts note 127 in the top row.
     */
    private int virtualYOffset = 0;
    /**
     * Left edge of the keyboard strip. The timeline itself starts unusedOffset pixels further
     * right, and OnPaint draws the keyboard bitmap here.
     */
    private int leftTimeLineOffset2 = 0;

    public int trackIndex;
    MidiRegion midiRegion;
    private RadioButton scrollButton = null;
    RadioButton drawButton = null, deleteButton = null;
    private ImageButton moreButton = null;

    /**
     * Quantize settings are static, so the dialog reopens with the last confirmed choice for every
     * editor instance. swingPercent is stored as 50 plus the swing seek bar position.
     */
    private static int quantizeOption = 25;
    private static boolean swingEnabled = false;
    private static int randomPercent = 0;
    private static int swingPercent = 50;

    /**
     * Offscreen strip unusedOffset pixels wide and as tall as the timeline. drawKeyboard repaints
     * it and OnPaint copies it onto the screen.
     */
    Bitmap keyboardBitmap;
    Canvas keyboardCanvas;
    Paint keyboardPaint;

    /**
     * Time in seconds, and note row, that a pinch keeps fixed. They are set when the zoom starts
     * and read by ResizeTimeLineOnPoint and OnActionZoomY.
     */
    double zoomAnchorX = 0.0;
    private int zoomAnchorRow = 0;

    /**
     * Builds and shows the quantize dialog, preloaded from the static settings. On OK it stores
     * the new settings, converts the percentages to fractions and moves the given events through
     * quantizeAndMoveEvents. The events, track index and region are captured by the OK handler.
     */
    static public void showQuantizeDialog(final MIDIEventPtrVector events, final int trackIndex, final MidiRegion region)
    {
        LayoutInflater inflater = LayoutInflater.from(AE5MobileActivity.m_activity);
        final View dialogView = inflater.inflate(LayoutIds.quantizeDialog, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(AE5MobileActivity.m_activity);

        builder.setTitle(StringIds.quantize);
        builder.setView(dialogView);

        final AlertDialog dialog = builder.create();
        // Assumes the dialog has a window once created; the animation is set before show so it
        // applies to the opening.
        dialog.getWindow().setWindowAnimations(StyleIds.dialogAnimation);

        // set up button actions
        final Button okButton = dialogView.findViewById(ViewIds.okButton);
        final Button cancelButton = dialogView.findViewById(ViewIds.cancelButton);
        final Spinner spinner = dialogView.findViewById(ViewIds.quantizeSpinner);
        final CheckBox swingCheckBox = dialogView.findViewById(ViewIds.swingCheckBox);
        final SeekBar randomSeekBar = dialogView.findViewById(ViewIds.randomSeekBar);
        final SeekBar swingSeekBar = dialogView.findViewById(ViewIds.swingSeekBar);
        final TextView randomTextView = dialogView.findViewById(ViewIds.randomText);
        final TextView swingTextView = dialogView.findViewById(ViewIds.swingText);

        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(AE5MobileActivity.m_activity, ArrayIds.quantizeOptions, android.R.layout.simple_spinner_dropdown_item);
        adapter.setDropDownViewTheme(AE5MobileActivity.m_activity.getTheme());
        spinner.setAdapter(adapter);

        // The swing seek bar holds swingPercent minus 50, so a stored 50 shows as progress 0 and
        // the label adds 50 back.
        swingCheckBox.setChecked(swingEnabled);
        randomSeekBar.setProgress(randomPercent);
        swingSeekBar.setProgress(swingPercent - 50);
        randomTextView.setText(Integer.toString(randomPercent));
        swingTextView.setText(Integer.toString(swingPercent));

        // Maps a stored quantize option to its spinner row. This table must stay the inverse of
        // the one in the OK handler, and an unknown option leaves the spinner at its default row.
        switch(quantizeOption)
        {
            case 21:
                spinner.setSelection(0);
                break;
            case 23:
                spinner.setSelection(1);
                break;
            case 24:
                spinner.setSelection(2);
                break;
            case 25:
                spinner.setSelection(3);
                break;
            case 26:
                spinner.setSelection(4);
                break;
            case 33:
                spinner.setSelection(5);
                break;
            case 34:
                spinner.setSelection(6);
                break;
            case 35:
                spinner.setSelection(7);
                break;
            case 36:
                spinner.setSelection(8);
                break;
            default:
                // do nothing
                break;
        }

        // Labels are updated only for user drags (b true); setProgress above already set the
        // initial text.
        randomSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                if(b)
                    randomTextView.setText(Integer.toString(i));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // The label shows the swing as 50 plus progress, matching how swingPercent is stored on
        // OK.
        swingSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                if(b)
                    swingTextView.setText(Integer.toString(i + 50));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Translates the spinner row back to a quantize option, saves all settings and runs the
        // quantize. Only options 21 to 36 are stored back into the static setting.
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int quantizeParameter = 0;
                switch(spinner.getSelectedItemPosition())
                {
                    case 0: quantizeParameter = 21; break;
                    case 1: quantizeParameter = 23; break;
                    case 2: quantizeParameter = 24; break;
                    case 3: quantizeParameter = 25; break;
                    case 4: quantizeParameter = 26; break;
                    case 5: quantizeParameter = 33; break;
                    case 6: quantizeParameter = 34; break;
                    case 7: quantizeParameter = 35; break;
                    case 8: quantizeParameter = 36; break;
                    default: Logger.logError("Wrong item!"); break;
                }
                if(quantizeParameter >= 21 && quantizeParameter <= 36)
                    quantizeOption = quantizeParameter;

                swingEnabled = swingCheckBox.isChecked();
                randomPercent = randomSeekBar.getProgress();
                // Swing and random become fractions, so 50 percent swing gives 0.5, the value
                // quantizeAndMoveEvents treats as no swing.
                swingPercent = 50 + swingSeekBar.getProgress();

                double randomDouble = ((double)randomPercent) / 100.0;
                double swingDouble = ((double)swingPercent) / 100.0;

                // After quantizing, the main timeline display is redrawn before the dialog closes.
                quantizeAndMoveEvents(quantizeParameter, swingEnabled, randomDouble, events, trackIndex, region, swingDouble);
                AE5MobileActivity.m_activity.getTimeLineDisplay().redrawTimeLine(true);
                dialog.dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }});

        dialog.show();

    }

    /**
     * Order matters: the sizes and the rast ports are set up before any method that draws, because
     * ResizeTimeLine ends in redrawTimeLine. The selection controller is created and filled first
     * as well. The width and height passed in include the keyboard strip and the time code, which
     * are subtracted here.
     */
    public MidiEditDisplay(int visiblePartX, int visiblePartY, int leftOffset, int index, double pixelsPerSec, int fps, MidiRegion region)
    {
        super();
        trackIndex = index;
        zoomLevel = fps;
        midiRegion = region;

        lineColor = MiscGui.penColors[1];
        // Converts the 5 dp minimum into pixels once; setRowHeight compares against the pixel
        // value.
        minRowHeight = GfxView.DipToPix(minRowHeight);
        unusedOffset = GfxView.DipToPix(40.0f);
        // The 40 dp keyboard strip plus 2 pixels are taken from the width, and the timeline's left
        // edge moves right by the strip width.
        setVisiblePartX(visiblePartX - 2 - unusedOffset);
        setVisiblePartY(visiblePartY - timeCodeTop);
        setLeftTimeLineOffset(unusedOffset + leftOffset);
        leftTimeLineOffset2 = leftOffset;

        updateHalfRangePixelsFromPrefs();

        timeLineHeight = getVisiblePartY();

        rowHeight2 = GfxView.DipToPix(rowHeight2);
        setRowHeight(rowHeight2);

        // The pinch baseline starts at the real row height so the first vertical zoom scales from
        // it.
        zoomStartRowHeight = rowHeight2;

        MidiTrack t = CoreFactory.castToMidiTrack(CoreFactory.getTracks().get(trackIndex));
        // Scrolls so the track's stored top note is the first row. For example, top note 100 with
        // 25 px rows gives an offset of 675 px.
        virtualYOffset = (127 - t.getTopNote()) * rowHeight2;

        // Setup rast port for painting
        initRastPorts();

        // Initial zoom: 70dp per grid line
        int oneNote[] = { 1 };
        ITempoMapper tempoMapper = CoreFactory.getCurrentProject().getTempoMapper();
        TempoMarkerEntry tempoMarkerEntry = tempoMapper.getSegment(0.0);

        double gridSizeSecs = CoreFactory.getCurrentProject().getSecondsPerGridLine(8, oneNote, tempoMarkerEntry);

        // zoomLevel is in pixels per second, chosen so one grid line spans 70 dp. For example, a
        // 0.5 s grid with 70 dp equal to 140 px gives 280 px per second.
        zoomLevel = GfxView.DipToPix(70.0f) / gridSizeSecs;

        tlwxOffset = timeToPixelRaw(pixelsPerSec);

        scrollHandler = new MarkerController2(this);

        regionEventEditor = new MidiSelectionController(this, trackIndex);

        // Every event in the region starts selected.
        regionEventEditor.selectAllInRegion();

        // The initial tool is range mode but no mode controller is assigned, so touches in the
        // timeline are ignored until a mode button is pressed.
        displayHelper = DisplayCommon.EditToolMode.RANGE_MODE;

        // Recomputes the virtual width for the new zoom with the left edge as anchor and paints
        // the first frame.
        ResizeTimeLine(true, zoomLevel, false);

        moveHandler = new ScrollDragController(this);
    }

    /**
     * Redo is skipped while the transport records. Afterwards, if the track index and region are
     * still valid, the track is re-cast as owned and the whole region is reselected, because the
     * redone command may have changed its events.
     */
    private void DoRedo()
    {
        // Returning early leaves the command history untouched during a recording.
        if(CoreFactory.getCurrentProject().getTransport().isRecording())
            return;

        // The MonitorControl is created before the redo and resumed after it only when the track
        // is still valid.
        MonitorControl monitorControl = new MonitorControl();
        CommandHistory commandHistory = CommandHistory.getInstance();
        commandHistory.redo();

        // Restore the state that depends on the redone command
        if(trackIndex >= 0 && trackIndex < CoreFactory.getTracks().size() && midiRegion != null && regionEventEditor != null)
        {
            // Only reached when the track index is in range and the region and selection
            // controller exist; otherwise the redo still happened but nothing is reselected.
            monitorControl.resumeAfterMonitor();

            CoreFactory.castToMidiTrackOwned(CoreFactory.getTracks().get(trackIndex), true);
            regionEventEditor.selectAllInRegion();
        }
    }

    /**
     * Undo last command
     */
    private void DoUndo()
    {
        if(CoreFactory.getCurrentProject().getTransport().isRecording())
            return;

        MonitorControl monitorControl = new MonitorControl();
        CommandHistory commandHistory = CommandHistory.getInstance();
        commandHistory.undo();

        // Restore the state that depends on the undone command
        if(trackIndex >= 0 && trackIndex < CoreFactory.getTracks().size() && midiRegion != null)
        {
            // Same restoration as DoRedo, except that a missing selection controller only skips
            // the reselect.
            monitorControl.resumeAfterMonitor();

            CoreFactory.castToMidiTrackOwned(CoreFactory.getTracks().get(trackIndex), true);
            if(regionEventEditor != null)
                regionEventEditor.selectAllInRegion();
        }

    }

    /**
     * Draw horizontal grid lines (=piano keys)
     */
    private void drawHorizontalGrid()
    {
        // Draws one line at the bottom edge of each row whose note is a multiple of 12, from the
        // top row down to the first visible note.
        int topNote = getTopVisibleNote();
        int[] remainder = { 0 };
        int pixelOffsetOfTopNote = getTopNote(remainder);
        if(remainder[0]>0)
            pixelOffsetOfTopNote++;


        timeLinePaint.setStyle(Paint.Style.STROKE);
        timeLinePaint.setColor(MiscGui.penColors[1]);

        // Start with the top note
        int currentNote = pixelOffsetOfTopNote;

        // Remove the remainder to make it an exact multiple of 12
        currentNote -= currentNote % 12;

        // Example: top row 125 with remainder 10 and 25 px rows. currentNote starts at 120, giving
        // y = 5*25 - 10 + 25 = 140, the bottom of row 120; the next line is for note 108.
        while(currentNote >= topNote)
        {
            // The formula matches y2 in drawBackground, so each line lies on a row boundary even
            // when scrolling leaves a partial top row.
            int y = (pixelOffsetOfTopNote - currentNote) * rowHeight2 - remainder[0] + rowHeight2;
            timeLineCanvas.drawLine(0,  y, getVisiblePartX(), y, timeLinePaint);
            currentNote -= 12;
        }
    }

    /**
     * Reset mode
     */
    private void resetMode()
    {
        // Runs before displayHelper changes, so the mode checks below act on the mode being left.
        // Leaving range mode restores the tape clock.
        CoreFactory.getCurrentProject().getMarkers().hideEditMarkers();
        if(displayHelper == DisplayCommon.EditToolMode.DRAW_MODE)
        {
            // Nothing more to be done
        }
        else if(displayHelper == DisplayCommon.EditToolMode.RANGE_MODE)
        {
            AE5MobileActivity.m_activity.getStatusBarView().setClockMode(StatusBarView.ClockMode.TAPE);
        }
    }

    /**
     * Overflow button; its listener opens the list of actions that did not get their own button.
     */
    private void addMoreButton(ButtonBar buttonBar)
    {
        moreButton = new ImageButton(AE5MobileActivity.m_activity);
        moreButton.setContentDescription("More");
        buttonBar.tryAddButton(moreButton, ResourceIds2.icMore, 0);
    }

    /**
     * Fills the button bar in a fixed priority order and checks getButtonCount before each
     * addition. Whenever a check fails, the more button is added instead of the remaining ones,
     * and each skipped action keeps a null field so OnShowListOfItemsThatDoNotHaveAnIcon can offer
     * it.
     */
    private void addModeButtons()
    {
        ButtonBar buttonBar = AE5MobileActivity.m_activity.getSyncHelper();
        buttonBar.refresh();

        RadioGroup radioGroup = buttonBar.createRadioGroup(AE5MobileActivity.m_activity);

        scrollButton = new RadioButton(AE5MobileActivity.m_activity);
        scrollButton.setContentDescription("Scroll");
        buttonBar.addRadioButton(radioGroup, scrollButton, ResourceIds2.icScroll);

        drawButton = new RadioButton(AE5MobileActivity.m_activity);
        drawButton.setContentDescription("Draw");
        buttonBar.addRadioButton(radioGroup, drawButton, ResourceIds2.icDraw);

        editButton = new RadioButton(AE5MobileActivity.m_activity);
        editButton.setContentDescription("Edit");
        buttonBar.addRadioButton(radioGroup, editButton, ResourceIds2.icEdit);

        deleteButton = new RadioButton(AE5MobileActivity.m_activity);
        deleteButton.setContentDescription("Delete");
        buttonBar.addRadioButton(radioGroup, deleteButton, ResourceIds2.icDelete);

        // hasTopButtons becomes true only if the count is positive after the four mode radio
        // buttons are added.
        if(buttonBar.getButtonCount() > 0)
        {
            hasTopButtons = true;

            // Undo and redo are added together, which is why createTopButtons sets the redo
            // listener inside the undo null check.
            if(buttonBar.getButtonCount() > 2)
            {
                undoButton = new ImageButton(AE5MobileActivity.m_activity);
                undoButton.setContentDescription("Undo");
                buttonBar.tryAddButton(undoButton, ResourceIds2.icUndo, 0);

                redoButton = new ImageButton(AE5MobileActivity.m_activity);
                redoButton.setContentDescription("Redo");
                buttonBar.tryAddButton(redoButton, ResourceIds2.icRedo, 0);

                // From here, each further button is added only while the count exceeds 1, so the
                // more button keeps a slot.
                if(buttonBar.getButtonCount() > 1)
                {
                    pasteButton = new ImageButton(AE5MobileActivity.m_activity);
                    String description = AE5MobileActivity.m_activity.getString(StringIds.paste);
                    pasteButton.setContentDescription(description);
                    buttonBar.tryAddButton(pasteButton, ResourceIds2.icPaste, 0);

                    if(buttonBar.getButtonCount() > 1) {

                        zoomInButton = new ImageButton(AE5MobileActivity.m_activity);
                        zoomInButton.setContentDescription("Grid");
                        buttonBar.tryAddButton(zoomInButton, ResourceIds2.icGrid, 0);

                        if (buttonBar.getButtonCount() > 1)
                        {
                            loopButton = new ImageButton(AE5MobileActivity.m_activity);
                            loopButton.setContentDescription("Loop");
                            buttonBar.tryAddButton(loopButton, ResourceIds2.icLoop, 0);
                            RethinkLoopButton();

                            if (buttonBar.getButtonCount() > 1) {

                                zoomOutButton = new ImageButton(AE5MobileActivity.m_activity);
                                zoomOutButton.setContentDescription("Jump to");
                                buttonBar.tryAddButton(zoomOutButton, ResourceIds2.icJumpTo, 0);

                                if (buttonBar.getButtonCount() > 1) {

                                    scrollLeftButton = new ImageButton(AE5MobileActivity.m_activity);
                                    scrollLeftButton.setContentDescription("Add marker");
                                    buttonBar.tryAddButton(scrollLeftButton, ResourceIds2.icAddMarker, 0);
                                } else {
                                    addMoreButton(buttonBar);
                                }
                            } else {
                                addMoreButton(buttonBar);
                            }
                        } else {
                            addMoreButton(buttonBar);
                        }
                    } else {
                        addMoreButton(buttonBar);
                    }
                } else {
                    addMoreButton(buttonBar);
                }
            } else {
                // The path without undo and redo still tries to fit loop before the more button.
                if (buttonBar.getButtonCount() > 1) {

                    loopButton = new ImageButton(AE5MobileActivity.m_activity);
                    loopButton.setContentDescription("Loop");
                    buttonBar.tryAddButton(loopButton, ResourceIds2.icLoop, 0);
                    RethinkLoopButton();
                }
                addMoreButton(buttonBar);
            }
        }
    }

    /**
     * Computes one new start time per event, in input order, into v, then moves all events in one
     * native command. Without tempo markers it works in seconds on a fixed grid. With tempo
     * markers it works in beats using the grid of each event's segment and converts back to
     * seconds. Random jitter is added uniformly in ±half of randomPercent times the grid.
     */
    private static void quantizeAndMoveEvents(int quantizeOption, boolean swingEnabled, double randomPercent, MIDIEventPtrVector eventsInRegion, final int trackIndex, final MidiRegion theRegion, double swingPercent)
    {
        if(eventsInRegion.size() == 0)
            return;

        // When swingEnabled is true, the note end is snapped to the grid and the start is shifted
        // by the same distance; the swing snap below is used only when it is false.
        boolean isBarOffset = swingEnabled; // swingEnabled means: align end of note instead of start

        DoubleVector v = new DoubleVector();

        // Example for the fixed grid: at 120 BPM, option 25 gives 0.125 s, and random 0.2 gives
        // maxApplicable 0.025, so each start moves by up to ±0.0125 s.
        if (CoreFactory.getCurrentProject().getMarkers().getTempoMarkers().size() == 0)
        {
            // Get seconds for a particular quantize option
            double grid_size_seconds = quantizeOptionToSeconds(quantizeOption);

            // randomPercent deviation
            double maxApplicable = randomPercent * grid_size_seconds;

            // Now loop through events
            for (int i = 0; i < eventsInRegion.size(); i++)
            {

                // A fresh random value per event, so jitter differs from note to note.
                double randomDouble = Math.random();

                if (!isBarOffset) {

                    // Swing 0.5 shifts the off-beat grid by exactly one grid step, which equals
                    // plain rounding, so the cheaper roundToGrid path is taken.
                    if (swingPercent != 0.5) {

                        // 0.5 is the normal quantization, no swing
                        double newOffset = snapToGrid(eventsInRegion.get(i).getSeconds(), grid_size_seconds, grid_size_seconds * 2.0 * swingPercent);
                        v.add(newOffset + (randomDouble - 0.5) * maxApplicable);
                    } else {
                        // Calculate new offset for this event (note start)
                        double newOffset = roundToGrid(eventsInRegion.get(i).getSeconds(), grid_size_seconds);
                        v.add(newOffset + (randomDouble - 0.5) * maxApplicable);
                    }
                } else {

                    // Calculate offset for end of note
                    double newBarOffset = roundToGrid(eventsInRegion.get(i).getEndSeconds(), grid_size_seconds);

                    // Get difference between end of note and bar offset
                    double endOfNoteOffset = (eventsInRegion.get(i).getEndSeconds() - newBarOffset);

                    // Clamped so a note near the start cannot move before 0 s; the jitter added
                    // next can still make it negative.
                    double newNoteStart = Math.max(0.0, eventsInRegion.get(i).getSeconds() - endOfNoteOffset);
                    v.add(newNoteStart + (randomDouble - 0.5) * maxApplicable);
                }
            }
        } else {
            // With tempo markers, times are taken in beats so the grid follows tempo changes. The
            // grid size is looked up from the segment containing the event's start.
            ITempoMapper tempoMap = CoreFactory.getCurrentProject().getTempoMapper();

            // Now loop through events
            for (int i = 0; i < eventsInRegion.size(); i++) {

                double randomDouble = Math.random();

                double event_time_seconds = eventsInRegion.get(i).getSeconds();

                if (!isBarOffset)
                {

                    double eventBeats = eventsInRegion.get(i).getBeats();

                    TempoMarkerEntry tempoMarkerEntry =  tempoMap.getSegment(event_time_seconds);
                    // getGridSizeInBeats turns the same quantize option into a grid length for
                    // this segment's tempo and signature.
                    double gridSizeQuarterNotes = CoreFactory.getCurrentProject().getGridSizeInBeats(quantizeOption, tempoMarkerEntry);

                    // Rounds to the nearest grid multiple. For example, 5.3 beats on a 0.5 beat
                    // grid gives (long)(10.6 + 0.5) * 0.5 = 5.5.
                    double newPosInQuarterNotes = (long) ((eventBeats / gridSizeQuarterNotes) + 0.5) * gridSizeQuarterNotes;
                    double maxApplicable = randomPercent * gridSizeQuarterNotes;

                    if (swingPercent != 0.5) {

                        // 0.5 is the normal quantization, no swing
                        double newOffset = snapToGrid(eventBeats, gridSizeQuarterNotes, gridSizeQuarterNotes * 2.0 * swingPercent);
                        v.add(tempoMap.beatsToSeconds(newOffset + (randomDouble - 0.5) * maxApplicable));

                    } else {

                        // Calculate new offset for this event (note start)
                        v.add(tempoMap.beatsToSeconds(newPosInQuarterNotes + (randomDouble - 0.5) * maxApplicable));

                    }
                } else {
                    double event_end_time_beats = eventsInRegion.get(i).getEndBeats();

                    TempoMarkerEntry tempoMarkerEntry =  tempoMap.getSegment(event_time_seconds);
                    double gridSizeQuarterNotes = CoreFactory.getCurrentProject().getGridSizeInBeats(quantizeOption, tempoMarkerEntry);

                    // Same rounding as above, applied to the end in beats. The note is then
                    // shifted by the end's distance to that line, measured in seconds.
                    double newBarOffset = gridSizeQuarterNotes * (long)((event_end_time_beats / gridSizeQuarterNotes) + 0.5);

                    // now to seconds
                    double newBarOffsetTime = tempoMap.beatsToSeconds(newBarOffset);

                    // Computed in seconds after converting the rounded end back, and clamped at 0
                    // like the fixed-grid path.
                    double newNoteStart = Math.max(0.0, event_time_seconds - (eventsInRegion.get(i).getEndSeconds() - newBarOffsetTime));

                    double maxApplicableSeconds = tempoMap.beatsToSeconds(randomPercent * gridSizeQuarterNotes);
                    v.add(newNoteStart + (randomDouble - 0.5) * maxApplicableSeconds);
                }

            }
        }

        // Move events
        MidiTrack t = CoreFactory.castToMidiTrack(CoreFactory.getTracks().get(trackIndex));
        // The command gets the events and the matching vector of new starts, so v must stay
        // index-aligned with eventsInRegion.
        MoveMIDIEventsDifferentOffsetsCommand command = new MoveMIDIEventsDifferentOffsetsCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().nativeDisplay, eventsInRegion, v, trackIndex, t.getRegionNr(theRegion), true);
        // SWIG ownership is released so the Java wrapper does not free the native command when it
        // is collected.
        command.swigReleaseOwnership();
        command.Execute(false);

    }

    /**
     * Draw piano pitch line (for dragging piano keys to a different pitch)
     */
    private void drawPitchLine()
    {
        // Draws a dashed centre line only when the track edits pitch bend; 0x2000 is half of the
        // 16384 range passed to noteToY.
        MidiTrack t = CoreFactory.castToMidiTrack(CoreFactory.getTracks().get(trackIndex));
        if(t == null)
            return;

        if(t.getEventTypeForEditing() == MidiTrack.EditEventType.EDIT_PITCH_BEND_EVENT)
        {
            // Same row height rule as drawEvent (the view height over 128, at least tolerancePx),
            // so the line matches where pitch bend diamonds are placed.
            int rowHeight = getVisiblePartY() / 128;
            if(rowHeight < MidiDrawController.tolerancePx)
                rowHeight = MidiDrawController.tolerancePx;

            // Example: a 512 px view with 4 px rows gives y = (1 - 8193/16384) * 508, about 254.
            int y = noteToY((short)(0x2000), 16384, rowHeight);

            timeLinePaint.setStyle(Paint.Style.STROKE);
            timeLinePaint.setColor(Color.BLACK);
            timeLinePaint.setStrokeWidth(GfxView.DipToPix(2.0f));
            float dash[] = {6,18};
            timeLinePaint.setPathEffect(new DashPathEffect(dash, 0));
            MiscGui.DRAWHLINE(timeLineCanvas, 0, y, getVisiblePartX(), timeLinePaint);
            timeLinePaint.setPathEffect(null);
            timeLinePaint.setStrokeWidth(0.0f);
        }
    }

    /**
     * Draws vertical grid lines and alternating grey blocks. With more than one tempo marker it
     * walks line by line in beats across tempo segments. Otherwise it steps a fixed pixel interval
     * from computeSnappedTime.
     */
    private void drawGrid(int width, int height, Paint paint, Canvas canvas, double i_xScaleFactor, int i_startTime)
    {
        // check if we need to draw a signature marker grid
        if(CoreFactory.getCurrentProject().getMarkers().getTempoMarkers().size() > 1)
        {
            // draw a grid aligned with the signature on snap commands
            double timeInSeconds = tlwxOffset / zoomLevel;

            // The walk starts in the segment containing the time at the view's left edge.
            TempoMarkerEntry tempoMarkerEntry = CoreFactory.getCurrentProject().getTempoMapper().getSegment(timeInSeconds);

            int sig1High = tempoMarkerEntry.getSigHigh();
            int sig1Low = tempoMarkerEntry.getSigLow();
            double beatGridStep = DisplayCommon.getBeatGridStep(zoomLevel, tempoMarkerEntry);
            if(beatGridStep < 0)
                return;

            double nextSigChangeSeconds = tempoMarkerEntry.getEndSeconds();
            // Index of the first grid line at or after the left edge, counted from the segment
            // start; ceil keeps lines left of the view from being counted.
            int nextLineCount = (int)Math.ceil((CoreFactory.getCurrentProject().getTempoMapper().secondsToBeats(timeInSeconds) - tempoMarkerEntry.getTimeBeats()) / beatGridStep);
            // Lines per bar; the line whose index is a multiple of this is drawn thick as a bar
            // line.
            int gridLineCountThreshold = (int)Math.ceil(sig1High / beatGridStep);
            double currentGridBeats = tempoMarkerEntry.getTimeBeats() + nextLineCount * beatGridStep;

            // now check changes in snap to grid
            int[] divisionFactor = { 1 };
            int gridOpt = CoreFactory.getCurrentProject().getPianoRollGridSize();
            double pixelsPerGridSize = DisplayCommon.computeSnappedTime(i_xScaleFactor, divisionFactor, tempoMarkerEntry, (gridOpt >= 33 && gridOpt <= 36));
            // Number of grid lines per grey or white block, at least 2. Blocks alternate by
            // (lineInBar / changesBar) being odd.
            int changesBar = (int)Math.ceil((1.0 / beatGridStep) * (sig1Low / 4.0));
            if (changesBar < 2)
                changesBar = 2;

            // The loop has no exit condition; it ends only at a return, once a line lands past
            // width or a segment yields a negative step.
            for (; ; )
            {
                double nextLineTimeSeconds = CoreFactory.getCurrentProject().getTempoMapper().beatsToSeconds(currentGridBeats);
                // Crossing into the next segment restarts the counting at that segment's first
                // beat with its own signature, step and block size.
                if(nextLineTimeSeconds >= nextSigChangeSeconds)
                {
                    // end of this beat segment
                    tempoMarkerEntry = CoreFactory.getCurrentProject().getTempoMapper().getSegment(nextLineTimeSeconds);
                    sig1High = tempoMarkerEntry.getSigHigh();
                    sig1Low = tempoMarkerEntry.getSigLow();
                    nextSigChangeSeconds = tempoMarkerEntry.getEndSeconds();

                    beatGridStep = DisplayCommon.getBeatGridStep(zoomLevel, tempoMarkerEntry);
                    if(beatGridStep < 0)
                        return;
                    gridLineCountThreshold = (int)Math.ceil(sig1High / beatGridStep);
                    currentGridBeats = tempoMarkerEntry.getTimeBeats();

                    pixelsPerGridSize = DisplayCommon.computeSnappedTime(i_xScaleFactor, divisionFactor, tempoMarkerEntry, (gridOpt >= 33 && gridOpt <= 36));
                    changesBar = (int)Math.ceil((1.0 / beatGridStep) * (sig1Low / 4.0));
                    nextLineCount = 0;
                }

                // Seconds to absolute pixels, rounded; lines left of tlwxOffset are only counted,
                // not drawn.
                int xOffset = (int) (zoomLevel * nextLineTimeSeconds + 0.5);
                if (xOffset >= tlwxOffset)
                {
                    xOffset -= tlwxOffset; // subtract the offset
                    if (xOffset >= width)
                    {
                        // no need to keep on drawing
                        paint.setStrokeWidth(0.0f);
                        return;
                    }

                    // draw a vertical grey shaded bar to indicate change in beat
                    int lineInBar = nextLineCount % gridLineCountThreshold;
                    boolean drawGreyBar = (((lineInBar / changesBar) & 0x01) == 1);
                    if (drawGreyBar)
                    {
                        paint.setStyle(Paint.Style.FILL);
                        paint.setColor(Color.rgb(224, 224, 224));
                        paint.setAlpha(100);

                        timeLineCanvas.drawRect(xOffset, 0.0f, (float) (xOffset + pixelsPerGridSize), height, timeLinePaint);
                        paint.setStyle(Paint.Style.STROKE);
                        paint.setAlpha(255);
                    }

                    // Bar lines use pen color 1 and a 3 dp stroke, other lines pen color 4 and a
                    // hairline.
                    if (lineInBar == 0)
                    {
                        paint.setColor(MiscGui.penColors[1]);
                        paint.setStrokeWidth(GfxView.DipToPix(3.0f));
                    }
                    else
                    {
                        paint.setColor(MiscGui.penColors[4]);
                        paint.setStrokeWidth(0);
                    }


                    if (xOffset > 0)
                    {
                        canvas.drawLine(xOffset, 0, xOffset, height, paint);

                    }
                }
                nextLineCount++;
                currentGridBeats += beatGridStep;
            }
        } else {
            // do normally

            int[] divisionFactor = { 1 };
            // The fixed-grid path uses the first tempo segment for the whole view.
            TempoMarkerEntry tempoMarkerEntry = CoreFactory.getCurrentProject().getTempoMapper().getSegment(0.0);
            int gridOpt = CoreFactory.getCurrentProject().getPianoRollGridSize();
            double pixelsPerGridSize = DisplayCommon.computeSnappedTime(i_xScaleFactor, divisionFactor, tempoMarkerEntry, (gridOpt >= 33 && gridOpt <= 36));

            // divisionFactor, filled by computeSnappedTime, sets how many steps come between
            // strong lines. Divided by the signature's top number it gives the block width in
            // steps, at least 1.
            int changesBar = divisionFactor[0] / CoreFactory.getCurrentProject().getSignatureHigh();
            if (changesBar < 1)
                changesBar = 1;

            // Skipped when steps are 2 px or closer, so a dense grid draws nothing.
            if (pixelsPerGridSize > 2.0)
            {
                // Index of the first grid line at or after the left edge. For example, 20 px steps
                // and a start at 50 give index 3 at x = 60 - 50 = 10.
                int current_time = (int) Math.ceil((float) i_startTime / pixelsPerGridSize);

                double startPos = i_startTime;
                double xTimePlacement = current_time * pixelsPerGridSize - startPos;
                int barPeriod = changesBar * 2;
                // Position within a two-block period of the step under the left edge. The first
                // grey block is started later only at indexes equal to changesBar mod barPeriod,
                // so a grey block already in progress at the edge is drawn here.
                int sliceInBar = (int) (startPos / pixelsPerGridSize) % barPeriod;

                // deal with first fraction of first column when drawing the second column
                if(sliceInBar >= changesBar && (current_time % barPeriod != changesBar))
                {
                    // Example: changesBar 2, barPeriod 4, start 50, steps 20 px. sliceInBar is 2
                    // and slicesTillBarEnd is 4 - 2 - 1 = 1, so the shade runs from 0 to 10 + 20 =
                    // 30, where step 4 begins.
                    int slicesTillBarEnd = barPeriod - sliceInBar;
                    if(xTimePlacement > 0.0)
                        slicesTillBarEnd -= 1;

                    // draw a vertical grey shaded bar to indicate change in bar
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(Color.rgb(224, 224, 224));
                    paint.setAlpha(100);

                    timeLineCanvas.drawRect(0.0f, 0.0f, (float)((int)xTimePlacement + slicesTillBarEnd * pixelsPerGridSize), height, timeLinePaint);
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setAlpha(255);
                }

                // now loop through from left to right
                while (xTimePlacement < width)
                {
                    // A grey block changesBar steps wide begins at each index equal to changesBar
                    // mod barPeriod.
                    if ((current_time % barPeriod) == changesBar)
                    {
                        // draw a vertical grey shaded bar to indicate change in bar
                        paint.setStyle(Paint.Style.FILL);
                        paint.setColor(Color.rgb(224, 224, 224));
                        paint.setAlpha(100);

                        int x = (int) xTimePlacement;
                        timeLineCanvas.drawRect(x, 0.0f, (float)(x + changesBar * pixelsPerGridSize), height, timeLinePaint);
                        paint.setStyle(Paint.Style.STROKE);
                        paint.setAlpha(255);
                    }
                    // Every divisionFactor-th line uses the strong pen color.
                    if ((current_time % divisionFactor[0]) == 0)
                    {
                        paint.setColor(MiscGui.penColors[1]);
                    }
                    else
                    {
                        paint.setColor(MiscGui.penColors[4]);
                    }


                    if (xTimePlacement > 0.0)
                    {
                        float x = (int) xTimePlacement;
                        canvas.drawLine(x, 0, x, height, paint);
                    }
                    xTimePlacement += pixelsPerGridSize;
                    current_time++;
                }
            }

        }

    }

    /**
     * Tints time before the region start and after the region end in translucent red. Each side is
     * drawn when its edge is visible, or when the edge lies beyond that side of the view so that
     * part is entirely outside the region.
     */
    private void drawOutOfRangeShade()
    {
        int xbegin = timeToPixel(CoreFactory.framesToSeconds(midiRegion.getStartTimeFrames()));
        int xend = timeToPixel(CoreFactory.framesToSeconds(midiRegion.getEndTimeFrames()));
        timeLinePaint.setStyle(Paint.Style.FILL);
        timeLinePaint.setARGB(20, 255, 0, 0);
        // drawRect needs view-relative x, so tlwxOffset is subtracted from the absolute pixel.
        if(isPixelVisible(xbegin) || xbegin > tlwxOffset)
            timeLineCanvas.drawRect(0, 0, xbegin - tlwxOffset, getVisiblePartY(), timeLinePaint );
        if(isPixelVisible(xend) || xend < tlwxOffset)
            timeLineCanvas.drawRect(xend - tlwxOffset, 0, getVisiblePartX(), getVisiblePartY(), timeLinePaint );

    }


    /**
     * Lowest note that fits in the view below the top row, clamped at 0. For example, top 124 with
     * a 500 px view and 25 px rows gives 104.
     */
    private int getTopVisibleNote()
    {
        int offset[] = { 0 };
        int pixelOffsetOfTopNote = getTopNote(offset);
        int top = pixelOffsetOfTopNote - getVisiblePartY() / rowHeight2;
        if(top < 0)
            top = 0;
        return top;
    }

    /**
     * Lists save, save as and load. Each choice calls the activity or project I/O, and exceptions
     * are shown instead of propagated.
     */
    private void showLoadSaveDialog()
    {
        final CharSequence[] items = new CharSequence[3];

        items[0] = AE5MobileActivity.m_activity.getResources().getString(StringIds.save);

        items[1] = AE5MobileActivity.m_activity.getResources().getString(StringIds.saveAs);

        items[2] = AE5MobileActivity.m_activity.getResources().getString(StringIds.load);

        android.app.AlertDialog.Builder loadSave = new android.app.AlertDialog.Builder(AE5MobileActivity.m_activity.gfxView.getContext());
        loadSave.setTitle(AE5MobileActivity.m_activity.getResources().getString(StringIds.load));
        loadSave.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                try
                {
                    if(item == 0)
                    {
                        // Save
                        AE5MobileActivity.m_activity.saveCurrentProject();
                    } else if(item == 1)
                    {
                        // Save as
                        AE5ProjectIO.saveAs(false);
                    } else if(item == 2)
                    {
                        // Load
                        AE5MobileActivity.m_activity.showProjectItemsDialog();
                    }
                } catch(Exception ex)
                {
                    MiscGui.ShowException("in onLoadSaveButton onClick", ex, true);
                }
            }
        });
        android.app.AlertDialog alert = loadSave.create();
        alert.show();
    }

    /**
     * Turns a quantize option into a grid length in seconds from the project tempo and signature.
     * Any option outside 21 and 23 to 36 logs an error and returns 0.
     */
    static double quantizeOptionToSeconds(int quantizeOption)
    {
        double beat_length_seconds = 60.0 / CoreFactory.getCurrentProject().getTempo();

        if (quantizeOption == 21)
        {
            // Option 21 is one full bar of the current signature. For example, 3/4 at 120 BPM
            // gives 3/4 * 0.5 * 4 = 1.5 s.
            return (double) CoreFactory.getCurrentProject().getSignatureHigh() / CoreFactory.getCurrentProject().getSignatureLow() * beat_length_seconds * 4.0;
        }

        double bar_length_seconds;
        double divisor;
        // Options 23 to 26 divide a four-beat bar by 2^(option - 21). At 120 BPM the bar is 2 s,
        // so option 25 gives 2 / 16 = 0.125 s.
        if (quantizeOption >= 23 && quantizeOption <= 26)
        {
            bar_length_seconds = beat_length_seconds * 4.0;
            divisor = Math.pow(2.0, quantizeOption - 21);
        } else if (quantizeOption >= 33 && quantizeOption <= 36)
        {
            // Options 33 to 36 use bar * 2 / 2^(option - 31), divided by 3. At 120 BPM option 33
            // gives 2 / 4 * 2 / 3, about 0.333 s.
            bar_length_seconds = beat_length_seconds * 4.0 / Math.pow(2.0, quantizeOption - 31.0) * 2.0;
            divisor = 3.0;
        } else
        {
            Logger.logError("Error in quantizeOptionToSeconds, i_quantizeOption = " + quantizeOption);
            return 0.0;
        }

        return bar_length_seconds / divisor;
    }

    /**
     * Rounds half up by adding 0.5 before the int cast. For example, 0.3 s on a 0.125 s grid gives
     * (int)2.9 * 0.125 = 0.25.
     */
    static double roundToGrid(double timeSeconds, double grid_size_seconds)
    {
        // round it to a multiple of the grid size
        return (int) (timeSeconds / grid_size_seconds + 0.5) * grid_size_seconds;
    }

    /**
     * Snaps to whichever is nearer: the on-beat grid of twice the step, or that grid shifted by
     * shiftForSwing. On a tie the on-beat point wins.
     */
    static double snapToGrid(double timeSeconds, double grid_size_seconds, double shiftForSwing)
    {
        // Example: step 0.125 with swing 0.6 gives shift 0.15. For time 0.16, the on-beat point is
        // 0.25, 0.09 away, and the shifted point is 0.15, 0.01 away, so 0.15 is returned.
        double grid = roundToGrid(timeSeconds, grid_size_seconds * 2);
        double diffFromGrid = Math.abs(timeSeconds - grid);

        double gridOnOffBeat = roundToGrid((timeSeconds - shiftForSwing), grid_size_seconds * 2) + shiftForSwing;
        double diffFromGridOnOffbeat = Math.abs(timeSeconds - gridOnOffBeat);

        if(diffFromGrid <= diffFromGridOnOffbeat)
            return grid;
        else
            return gridOnOffBeat;
    }

    /**
     * Anchors a zoom at the view centre: the time under the centre column and the row under the
     * centre line.
     */
    public void onZoomStartSetup()
    {
        zoomAnchorX = pixelToTime(getVisiblePartX() / 2);
        zoomAnchorRow = rowAtY(getVisiblePartY() / 2);
        zoomStartLevel = zoomLevel;
        setShowSelectionRectangle(false);
        redrawTimeLine(true);
    }


    /**
     * The keyboard bitmap must be rebuilt whenever unusedOffset or the visible height changes,
     * since its size is fixed here.
     */
    private boolean createBitmaps()
    {
        keyboardBitmap = Bitmap.createBitmap(unusedOffset, getVisiblePartY(), Bitmap.Config.ARGB_8888);

        // associate the Bitmap to the Canvas
        keyboardCanvas = new Canvas(keyboardBitmap);

        keyboardPaint = new Paint();

        return (keyboardCanvas != null);
    }

    /**
     * Rows are never shorter than minRowHeight, and totalHeight always equals 128 times the stored
     * height.
     */
    private void setRowHeight(int height)
    {
        rowHeight2 = height >= minRowHeight ? height : minRowHeight;
        totalHeight = rowHeight2 * 128;
    }

    /**
     * Uses & rather than &&, so all three rast ports are created even if an earlier one reports
     * failure.
     */
    private boolean initRastPorts()
    {
        return CreateTimeLineRastPort() & CreateTimeCodeRastPort() & createBitmaps();
    }

    /**
     * Set edit mode for MIDI
     */
    public void setEditMode()
    {
        // resetMode runs before the mode changes; the redraw happens before the new controller
        // replaces modeHandler.
        resetMode();
        displayHelper = DisplayCommon.EditToolMode.EDIT_MODE;
        redrawTimeLine(true);
        modeHandler = new MidiEventEditor(this);

        AE5MobileActivity.m_activity.gfxView.updateTimeLineLeftPaneMode(trackIndex, CoreFactory.getTracks().get(trackIndex).getBus(), false);

        AE5MobileActivity.m_activity.gfxView.getMIDIEditLeftPane().setEditLayerVisible(regionEventEditor.getSelectedEvents().size() > 0);
    }

    /**
     * Scroll mode uses a fresh ScrollDragController as modeHandler, separate from the moveHandler
     * instance.
     */
    public void setScrollMode()
    {
        resetMode();

        displayHelper = DisplayCommon.EditToolMode.MOVE_MODE;
        redrawTimeLine(true);
        modeHandler = new ScrollDragController(this);

        AE5MobileActivity.m_activity.gfxView.updateTimeLineLeftPaneMode(trackIndex, CoreFactory.getTracks().get(trackIndex).getBus(), false);
    }

    /**
     * Draws a non-note event as a marker at a height proportional to its value: program changes as
     * a labelled square, controllers as a circle, channel pressure as a cross and pitch bend as a
     * diamond. Pressure and pitch bend appear only when the track edits that type.
     */
    void drawEvent(MIDIEvent midiEvent, MidiTrack midiTrack)
    {
        int color = MiscGui.trackColor(midiEvent.getMidiChannel());

        double time_seconds = midiEvent.getSeconds();

        // Marker size is one 128th of the view height, but at least tolerancePx so markers stay
        // touchable.
        int rowHeight = getVisiblePartY() / 128;
        if(rowHeight < MidiDrawController.tolerancePx)
            rowHeight = MidiDrawController.tolerancePx;

        int x = timeToPixelRaw(time_seconds);
        if(x < 0)
            x = 0;

        timeLinePaint.setColor(color);

        short d1 = midiEvent.getData1();
        if(displayHelper == DisplayCommon.EditToolMode.DRAW_MODE || displayHelper == DisplayCommon.EditToolMode.EDIT_MODE)
        {
            // In draw and edit mode, the controller being edited also gets a value line whose
            // height is data2 / 127 of the view.
            if (midiTrack.getEventTypeForEditing() == MidiTrack.EditEventType.EDIT_CC_EVENT && midiTrack.getCCNrForEditing() == d1)
            {
                // draw a line instead of a circle around it
                int height = (int) (midiEvent.getData2() / 127.0 * getVisiblePartY());
                timeLinePaint.setStyle(Paint.Style.STROKE);
                timeLinePaint.setStrokeWidth(GfxView.DipToPix(2.0f));
                timeLineCanvas.drawLine(x, getVisiblePartY() - height, x + 1, getVisiblePartY(), timeLinePaint);
                timeLinePaint.setStrokeWidth(0.0f);
            }
        }
        // Vertical place from data1 over 128 values; for example, data1 63 in a 512 px view with 4
        // px markers gives y 254.
        int y = noteToY(d1, 128.0, rowHeight);

        int penColor = MiscGui.penColors[1];
        if(midiEvent.isSelected())
            penColor = MiscGui.penColors[5];

        timeLinePaint.setStyle(Paint.Style.FILL);
        if(midiEvent.getType() == MIDIEvent.EventType.PC)
        {
            // In draw mode the square is filled only while program changes are being edited; the
            // outline is always drawn.
            if(displayHelper != DisplayCommon.EditToolMode.DRAW_MODE || ((displayHelper == DisplayCommon.EditToolMode.DRAW_MODE) && (midiTrack.getEventTypeForEditing() == MidiTrack.EditEventType.EDIT_PC_EVENT)))
                timeLineCanvas.drawRect(  x, y, x + rowHeight, y + rowHeight, timeLinePaint );
            timeLinePaint.setStyle(Paint.Style.STROKE);
            timeLinePaint.setColor(penColor);
            timeLineCanvas.drawRect(x, y, x + rowHeight, y + rowHeight, timeLinePaint);

            Object [] args = { d1 };
            // A null locale makes String.format apply no localization, so digits always come out
            // as ASCII.
            String program = String.format(null, "P%d", args);
            timeLinePaint.setAntiAlias(true);
            timeLinePaint.setStyle(Paint.Style.FILL);
            timeLinePaint.setTextSize(rowHeight + 2);
            timeLineCanvas.drawText(program, x + rowHeight + GfxView.DipToPix(1.0f), y + rowHeight, timeLinePaint);
            timeLinePaint.setAntiAlias(false);
            timeLinePaint.setStyle(Paint.Style.STROKE);
        } else if(midiEvent.getType() == MIDIEvent.EventType.CC)
        {
            // Same rule as for program changes: in draw mode only the controller number being
            // edited is filled.
            if(displayHelper != DisplayCommon.EditToolMode.DRAW_MODE || ((displayHelper == DisplayCommon.EditToolMode.DRAW_MODE) && (midiTrack.getEventTypeForEditing() == MidiTrack.EditEventType.EDIT_CC_EVENT && midiTrack.getCCNrForEditing() == d1)))
                timeLineCanvas.drawCircle(x, y, rowHeight/2, timeLinePaint);
            timeLinePaint.setStyle(Paint.Style.STROKE);
            timeLinePaint.setColor(penColor);
            timeLineCanvas.drawCircle(x, y, rowHeight/2, timeLinePaint);
        } else if(midiEvent.getType() == MIDIEvent.EventType.CHANNEL_PRESSURE && (midiTrack.getEventTypeForEditing() == MidiTrack.EditEventType.EDIT_CHANNEL_PRESSURE_EVENT) && (displayHelper == DisplayCommon.EditToolMode.DRAW_MODE || displayHelper == DisplayCommon.EditToolMode.EDIT_MODE || displayHelper == DisplayCommon.EditToolMode.DELETE_MODE || midiTrack.isEventTypeShown(MidiTrack.EditEventType.EDIT_CHANNEL_PRESSURE_EVENT)))
        {
            // A cross made of two diagonals of a marker-sized square.
            timeLinePaint.setStyle(Paint.Style.STROKE);
            timeLinePaint.setColor(penColor);
            timeLinePaint.setStrokeWidth(GfxView.DipToPix(2.0f));
            timeLineCanvas.drawLine(x, y, x + rowHeight, y + rowHeight, timeLinePaint);
            timeLineCanvas.drawLine(x + rowHeight, y, x, y + rowHeight, timeLinePaint);
            timeLinePaint.setStrokeWidth(0.0f);
        } else if(midiEvent.getType() == MIDIEvent.EventType.PITCH_BEND && (midiTrack.getEventTypeForEditing() == MidiTrack.EditEventType.EDIT_PITCH_BEND_EVENT) && (displayHelper == DisplayCommon.EditToolMode.DRAW_MODE || displayHelper == DisplayCommon.EditToolMode.EDIT_MODE || displayHelper == DisplayCommon.EditToolMode.DELETE_MODE || midiTrack.isEventTypeShown(MidiTrack.EditEventType.EDIT_PITCH_BEND_EVENT)))
        {
            timeLinePaint.setStyle(Paint.Style.STROKE);
            timeLinePaint.setColor(penColor);
            timeLinePaint.setStrokeWidth(GfxView.DipToPix(2.0f));

            // Joins the two 7-bit data bytes into one 14-bit value, so data1 0 and data2 64 give
            // 8192, placed by noteToY on the 16384 scale.
            short pitchBendValue = (short)(midiEvent.getData1() + (midiEvent.getData2() * 128));
            int yBent = noteToY(pitchBendValue, 16384.0, rowHeight);

            // diamond shape
            float points[] = new float[8 * 2];
            // drawLines takes point pairs as separate segments, so the eight points give four
            // edges: right to bottom, bottom to left, left to top and top to right.
            int radius = rowHeight / 2;
            points[0] = (float)(x + radius);
            points[1] = (float)yBent;
            points[2] = (float)x;
            points[3] = (float)(yBent + radius);
            points[4] = (float)x;
            points[5] = (float)(yBent + radius);
            points[6] = (float)(x - radius);
            points[7] = (float)yBent;
            points[8] = (float)(x - radius);
            points[9] = (float)yBent;
            points[10] = (float)x;
            points[11] = (float)(yBent - radius);
            points[12] = (float)x;
            points[13] = (float)(yBent - radius);
            points[14] = (float)(x + radius);
            points[15] = (float)yBent;
            timeLineCanvas.drawLines(points, timeLinePaint);
            timeLinePaint.setStrokeWidth(0.0f);
        }
    }

    /**
     * Stores the current grid step in seconds in the project. For example, 25 px per step at 100
     * px per second stores 0.25 s; OnActionZoomX calls it after every zoom change.
     */
    void updateQuantizeGrid()
    {
        int[] divisionFactor = { 1 };
        TempoMarkerEntry currentTempo = CoreFactory.getCurrentProject().getTempoMapper().getSegment(0.0);

        int gridOpt = CoreFactory.getCurrentProject().getPianoRollGridSize();
        double pixelsPerGridSize = DisplayCommon.computeSnappedTime(zoomLevel, divisionFactor, currentTempo, (gridOpt >= 33 && gridOpt <= 36));

        // Divides pixels by pixels per second to get seconds.
        double dynamicGridSizeSeconds = pixelsPerGridSize / zoomLevel;
        CoreFactory.getCurrentProject().setDynamicPianoRollGridSeconds(dynamicGridSizeSeconds);
    }

    /**
     * Repaints the keyboard strip with the same row geometry as drawBackground. It shades black
     * keys at half width and highlights hoverRow; a line and a label mark each note that is a
     * multiple of 12.
     */
    void drawKeyboard()
    {

        keyboardPaint.setStyle(Paint.Style.FILL);
        keyboardPaint.setColor(MiscGui.penColors[2]);
        keyboardCanvas.drawRect(0, 0, unusedOffset, getVisiblePartY(), keyboardPaint);

        keyboardPaint.setTextSize(GfxView.DipToPix(10.0f));

        int topVisibleNote = getTopVisibleNote();
        int[] remainder = { 0 };
        int pixelOffsetOfTopNote = getTopNote(remainder);

        if(remainder[0]>0)
            pixelOffsetOfTopNote++;

        // Starts one row above getTopNote when a partial row shows at the top, so the loop covers
        // the partly visible row too.
        for(int i=pixelOffsetOfTopNote;i>=topVisibleNote;i--)
        {
            int y1 = (pixelOffsetOfTopNote - i) * rowHeight2 - remainder[0];
            int y2 = y1 + rowHeight2;

            // isBlackNote decides the half-width key; white keys get a full-width fill only when
            // hovered.
            if(CoreFactory.isBlackNote(i))
            {
                if(i == hoverRow)
                    keyboardPaint.setColor(MiscGui.penColors[3]);
                else
                    keyboardPaint.setColor(MiscGui.penColors[1]);
                keyboardCanvas.drawRect(0,  y1,  unusedOffset/2, y2, keyboardPaint);
            }
            else
            {
                if(i == hoverRow)
                {
                    keyboardPaint.setColor(MiscGui.penColors[3]);
                    keyboardCanvas.drawRect(0,  y1,  unusedOffset, y2, keyboardPaint);
                }
            }

            // A line under each multiple-of-12 row. Labels are skipped when rows are 3 px or
            // shorter.
            if(i % 12 == 0)
            {
                keyboardPaint.setColor(MiscGui.penColors[6]);
                keyboardCanvas.drawLine(0, y2, unusedOffset, y2, keyboardPaint);
                if(rowHeight2 > 3)
                {
                    keyboardPaint.setAntiAlias(true);
                    // The label number is note / 12 - 2; for example, note 60 gives C3 and note 0
                    // gives C-2.
                    Object [] args = { (i / 12) - 2 };
                    String octave = String.format(null, "C%d", args);
                    // Negative labels have a minus sign, so they start 3 dp further left.
                    if((i / 12) - 2 < 0)
                        keyboardCanvas.drawText(octave, unusedOffset - GfxView.DipToPix(21.0f), y2 - GfxView.DipToPix(3.0f), keyboardPaint);
                    else
                        keyboardCanvas.drawText(octave, unusedOffset - GfxView.DipToPix(18.0f), y2 - GfxView.DipToPix(3.0f), keyboardPaint);
                    keyboardPaint.setAntiAlias(false);
                }
            }
        }

        keyboardPaint.setStyle(Paint.Style.STROKE);
        keyboardPaint.setColor(MiscGui.penColors[6]);
        keyboardCanvas.drawLine(unusedOffset - 1, 0, unusedOffset - 1, getVisiblePartY(), keyboardPaint);
    }

    /**
     * Delete mode creates its controller before redrawing, the reverse of the order in
     * setEditMode.
     */
    public void DoDeleteMode()
    {
        resetMode();
        displayHelper = DisplayCommon.EditToolMode.DELETE_MODE;
        modeHandler = new MidiEventSelector(this);
        redrawTimeLine(true);
        AE5MobileActivity.m_activity.gfxView.updateTimeLineLeftPaneMode(trackIndex, CoreFactory.getTracks().get(trackIndex).getBus(), false);
    }

    /**
     * Draw mode uses MidiDrawController; OnActionDown and OnActionMoveDown test modeHandler for
     * this class.
     */
    public void DoDrawMode()
    {
        resetMode();
        displayHelper = DisplayCommon.EditToolMode.DRAW_MODE;
        redrawTimeLine(true);
        modeHandler = new MidiDrawController(this);
        AE5MobileActivity.m_activity.gfxView.updateTimeLineLeftPaneMode(trackIndex, CoreFactory.getTracks().get(trackIndex).getBus(), false);
    }

    /**
     * Draw a MIDI note event
     */
    void drawNoteEvent(MIDIEvent midiEvent, MidiTrack midiTrack, boolean greyedOut)
    {
        // Draws one note either as velocity bars, when the track edits note velocity, or as a
        // rectangle in its pitch row. An outline follows for notes within the visible rows.
        // greyedOut is set only for ghost-track notes and suppresses selection colour and the
        // velocity stripe.
        short pitch = midiEvent.getData1();

        int color = MiscGui.trackColor(midiEvent.getMidiChannel());
        int greyedOutColor = Color.argb(50, 50, 50, 50);

        double startTimeSeconds = midiEvent.getSeconds();
        double endTimeSeconds = midiEvent.getEndSeconds();

        int offset[] = { 0 };
        // getTopNote is not incremented here, so y counts from the first full row.
        int pixelOffsetOfTopNote = getTopNote(offset);
        // correct for the number of pixels for the top row
        // (e.g. if we're not correctly on a pixel boundary)
        int correctionForTopRow = offset[0] > 0 ? rowHeight2 - offset[0] : 0;

        // Example: top note 124, remainder 10 and 25 px rows. The correction is 15, so pitch 124
        // gets y 15, the same row edge drawBackground uses.
        int y = (pixelOffsetOfTopNote - pitch) * rowHeight2 + correctionForTopRow;
        int x1 = timeToPixelRaw(startTimeSeconds);
        int x2 = timeToPixelRaw(endTimeSeconds);

        // clip to the visible area
        if(x1 < 0)
        {
            x1 = 0;
        }
        // Ends are clipped to the view so long notes do not produce huge rectangles; the left end
        // is clamped at 0.
        if(x2 > getVisiblePartX() - 1)
        {
            x2 = getVisiblePartX() - 1;
        }

        // Inclusive width, so a note whose ends fall on the same pixel is still 1 px wide.
        int durationPixels = x2 - x1 + 1;

        timeLinePaint.setColor(color);

        // Velocity bars are drawn before the row check, so notes outside the visible rows still
        // get a bar.
        if(midiTrack.getEventTypeForEditing() == MidiTrack.EditEventType.EDIT_NOTE_VELOCITY)
        {
            timeLinePaint.setStyle(Paint.Style.FILL);

            int height = (int) (midiEvent.getData2() / 127.0 * getVisiblePartY());
            int velocityTop = getVisiblePartY() - height;
            timeLineCanvas.drawRect(x1, velocityTop, x1 + durationPixels, getVisiblePartY(), timeLinePaint);
            timeLinePaint.setStyle(Paint.Style.STROKE);
            timeLinePaint.setColor(MiscGui.penColors[1]);
            timeLineCanvas.drawRect(x1, velocityTop, x1 + durationPixels, getVisiblePartY(), timeLinePaint);
            timeLinePaint.setColor(color);
        }

        // Notes above the top full row or below the lowest visible note stop here; a partly
        // visible top row gets no note.
        if(pitch > pixelOffsetOfTopNote || pitch < getTopVisibleNote())
        {
            // this note is outside of the visible row range
            return;
        }

        // Only in note editing mode is the note filled; otherwise just the outline below is drawn.
        if(midiTrack.getEventTypeForEditing() == MidiTrack.EditEventType.EDIT_NOTE_EVENT)
        {
            timeLinePaint.setStyle(Paint.Style.FILL);

            if(midiEvent.isSelected() && !greyedOut)
            {
                timeLinePaint.setColor(MiscGui.penColors[1]);
            } else if(!greyedOut)
                timeLinePaint.setColor(color);
            else
                timeLinePaint.setColor(greyedOutColor);
            timeLineCanvas.drawRect(x1, y, x1 + durationPixels, y + rowHeight2, timeLinePaint);

            // draw velocity bar
            if(!greyedOut)
            {
                if(midiEvent.isSelected())
                {
                    timeLinePaint.setColor(MiscGui.penColors[2]);
                } else
                    timeLinePaint.setColor(MiscGui.penColors[1]);

                timeLinePaint.setStrokeWidth(2.0f);
                // The stripe sits at mid-row and its length scales with velocity. For example,
                // velocity 127 on a 23 px note gives 20 px.
                timeLineCanvas.drawRect(x1 + 1.0f, y + rowHeight2 / 2.0f - 1, x1 + 1.0f + (durationPixels - 3.0f) * (midiEvent.getData2() / 127.0f), y + rowHeight2 / 2.0f, timeLinePaint);
                timeLinePaint.setStrokeWidth(0.0f);
            }

        }

        timeLinePaint.setColor(MiscGui.penColors[1]);
        timeLinePaint.setStyle(Paint.Style.STROKE);
        timeLineCanvas.drawRect(x1, y, x1 + durationPixels - 1, y + rowHeight2 - 1, timeLinePaint);

    }

    /**
     * Paints every row from the partly visible top row down to the lowest visible note, with
     * black-key rows in pen color 42, using the same geometry as drawKeyboard.
     */
    void drawBackground()
    {
        timeLinePaint.setStyle(Paint.Style.FILL);
        timeLinePaint.setColor(MiscGui.penColors[2]);
        timeLineCanvas.drawRect(0, 0, getVisiblePartX(), getVisiblePartY(), timeLinePaint);

        int topVisibleNote = getTopVisibleNote();

        int[] remainder = { 0 };
        int pixelOffsetOfTopNote = getTopNote(remainder);

        if(remainder[0]>0)
            pixelOffsetOfTopNote++;

        // Example: top note 124, remainder 10, rows 25 px. i starts at 125 with y1 -10 and y2 15,
        // so the partial top row is painted from above the view edge.
        for(int i=pixelOffsetOfTopNote;i>=topVisibleNote;i--)
        {
            int y1 = (pixelOffsetOfTopNote - i) * rowHeight2 - remainder[0];
            int y2 = y1 + rowHeight2;

            if(CoreFactory.isBlackNote(i))
            {
                timeLinePaint.setColor(MiscGui.penColors[42]);
            }
            else
            {
                timeLinePaint.setColor(MiscGui.penColors[2]);
            }

            timeLineCanvas.drawRect(0, y1, getVisiblePartX(), y2, timeLinePaint);
        }

        timeLinePaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * pixelColumn must hold at least timeLineHeight entries; columns outside the bitmap leave it
     * unchanged.
     */
    @Override
    public void GetColumnOfPixels(int x, int pixelColumn[])
    {
        if(timeLineBitmap != null)
        {
            // Requests outside the bitmap width are ignored, not clipped.
            if(x >= 0 && x < timeLineBitmap.getWidth())
            {
                // only do something if it's in the range of visible pixels
                for(int y=0;y<timeLineHeight;y++)
                {
                    pixelColumn[y] = timeLineBitmap.getPixel(x, y);
                }
            }
        }
    }

    /**
     * The hit area includes the keyboard strip, which lies unusedOffset pixels left of the
     * timeline, and the time-code strip above it.
     */
    public boolean isPointInside(int x, int y)
    {
        // Right and bottom edges are exclusive.
        if(x >= getLeftTimeLineOffset() - unusedOffset && y >= 0 && x < getLeftTimeLineOffset() + getVisiblePartX() && y < timeCodeTop + getVisiblePartY())
            return true;
        else
            return false;
    }

    /**
     * Delete all selected events for region editor
     */
    public void deleteSelectedEvents()
    {
        // first get a copy to the clipboard
        MIDIEventPtrVector events = regionEventEditor.getSelectedEvents();
        // An empty selection does nothing, not even the clipboard copy.
        if(events != null && events.size() > 0)
        {
            // Copies to the clipboard first, so deleting acts like cut. Times are taken relative
            // to the first selected event.
            CoreFactory.getCurrentProject().copySelectedMidiEventsToClipboard(events, events.get(0).getSeconds(), TrackType.SF_VIRTUAL_INSTRUMENT);

            // now delete them
            MidiTrack t = CoreFactory.castToMidiTrack(CoreFactory.getTracks().get(trackIndex));
            // The region number is looked up on the track so the native command knows which region
            // to edit.
            DeleteMIDIEventsCommand command = new DeleteMIDIEventsCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().nativeDisplay, events, trackIndex, t.getRegionNr(midiRegion), true);
            // Ownership goes to the native side as with the other commands here; Execute(false)
            // then runs it.
            command.swigReleaseOwnership();
            command.Execute(false);
            redrawTimeLine(true);
        }
    }

    /**
     * Paste clipboard at a given position, 'position' in seconds
     */
    public void pasteAtPosition(double position)
    {
        // Pastes only when the clipboard holds exactly one track that can be cast to a MIDI track;
        // any other case shows a message and returns.
        TrackPtrVector tracks = CoreFactory.getCurrentProject().getClipboardTracks();
        if(tracks.size() == 0)
        {
            MiscGui.DoMessage(AE5MobileActivity.m_activity.getString(StringIds.clipboardEmpty));
            return;
        } else if(tracks.size() > 1)
        {
            MiscGui.DoMessage(AE5MobileActivity.m_activity.getString(StringIds.clipboardMultipleTracks));
            return;
        }

        // The edited track is cast as owned; the clipboard track is cast with ownership false.
        MidiTrack t = CoreFactory.castToMidiTrackOwned(CoreFactory.getCurrentProject().getTracks().get(trackIndex), true);
        MidiTrack mTrack = CoreFactory.castToMidiTrackOwned(tracks.get(0), false);

        if(mTrack == null)
        {
            MiscGui.DoMessage("No MIDI events in clipboard!");
            return;
        }

        // make sure the region is in a proper interval structure
        midiRegion.sort();

        // Events are copied one by one and each copy is moved by the snapped paste position before
        // the add command runs.
        MIDIEventPtrVector midiEvents = mTrack.getAllEvents(true);

        // The paste position is snapped to the piano-roll grid, so events land on grid lines.
        double offsetSeconds = CoreFactory.getCurrentProject().snapToPianoRollGridSeconds(position);

        MIDIEventPtrVector v = new MIDIEventPtrVector();
        for(int i=0;i<midiEvents.size();i++)
        {
            // Each copy is created here and deleted after the command runs; the add command
            // receives the copies, not the clipboard events.
            MIDIEvent ev = CoreFactory.copyMidiEvent(midiEvents.get(i));

            ev.move(offsetSeconds);
            v.add(ev);
        }

        AddMIDIEventsCommand command = new AddMIDIEventsCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().nativeDisplay, v, trackIndex, t.getRegionNr(midiRegion), true);
        command.swigReleaseOwnership();
        command.Execute(false);

        // Deletes the copies made above. This relies on v and midiEvents having the same length,
        // since one copy is added per event.
        for(int i=0;i<midiEvents.size();i++)
        {
            CoreFactory.deleteMidiEvent(v.get(i));
        }

        regionEventEditor.selectAllInRegion();

        redrawTimeLine(true);
    }

    /**
     * Quantize the selected events, asking to select all when nothing is selected
     */
    public void onEditOrShowQuestion()
    {
        // With nothing selected, the user is asked first; yes selects every event in the region
        // and then opens the quantize dialog.
        if(regionEventEditor.getSelectedEvents().size() == 0)
        {
            MiscGui.askQuestion(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getString(StringIds.selectAllEventsQuestion), AE5MobileActivity.m_activity.getString(android.R.string.yes),
                    AE5MobileActivity.m_activity.getString(android.R.string.cancel), new QuestionCallback(){
                        @Override
                        public void onPositiveResult() {
                            // On ok, select all events
                            CoreFactory.castToMidiTrack(CoreFactory.getTracks().get(trackIndex));
                            // The native region selects first and the controller then rereads it,
                            // so both agree before quantizing.
                            midiRegion.selectAllEvents();
                            regionEventEditor.selectAllInRegion();
                            showQuantizeDialog(regionEventEditor.getSelectedEvents(), trackIndex, midiRegion);
                        }
                        @Override
                        public void onNegativeResult(){} // do nothing
                    }, -1.0f, false);
        } else {
            showQuantizeDialog(regionEventEditor.getSelectedEvents(), trackIndex, midiRegion);
        }
    }


    /**
     * Snaps within the bar containing the time, and only when the piano-roll option is
     * SNAP_TO_GRID. For example, bar start 4.0 s with a 0.25 s grid: 4.4 s snaps to 4.5 when
     * nearest and to 4.25 when rounding down.
     */
    double snapTime(double timePositionSeconds, boolean snapOnOffbeat, boolean snapNearest)
    {
        // Any other grid option returns the input unchanged.
        if(CoreFactory.getCurrentProject().getPianoRollGridOption() != Project.GridOption.SNAP_TO_GRID)
            return timePositionSeconds;

        // Snapping is done on the offset within the bar, so the grid restarts at every bar line.
        double barCount = CoreFactory.getCurrentProject().snapToBars(timePositionSeconds, false);
        double offset = timePositionSeconds - barCount;
        double gridSize;

        if(snapOnOffbeat)
        {
            // Off-beat snapping halves the grid step, adding points between the normal lines.
            gridSize = CoreFactory.getCurrentProject().getPianoRollGridSizeInSeconds(timePositionSeconds) / 2.0;

        } else
            gridSize = CoreFactory.getCurrentProject().getPianoRollGridSizeInSeconds(timePositionSeconds);

        double gridOffset;

        // The int cast truncates, so positive offsets round down; the 0.5 added first turns that
        // into round-to-nearest.
        if(snapNearest)
            gridOffset = gridSize * (int)((offset / gridSize) + 0.50); // round to nearest gridpoint
        else
            gridOffset = gridSize * (int)(offset / gridSize); // round down to gridpoint

        return barCount + gridOffset;
    }



    /**
     * Paint the MIDI editor
     */
    @Override
    public void OnPaint(Canvas canvas,Paint paint, Rect dirtyRect)
    {
        // Nothing is drawn until the timeline canvas exists. The keyboard bitmap goes at the
        // keyboard's left edge, just below the time code.
        if(timeLineCanvas != null)
        {
            // paint the timeline
            paintTimeLineAndTimeCode(canvas, paint, dirtyRect);

            // The keyboard is drawn after the timeline so it covers anything at its left.
            canvas.drawBitmap(keyboardBitmap, leftTimeLineOffset2, timeCodeTop, paint);

            if(lastVertLineX >= 0)
            {
                // draw the old vertical line
                DrawVertDottedLine(canvas, lastVertLineX);
            }
        }
    }

    /**
     * Only taps left of the keyboard strip open the channel popup; taps on the strip or timeline
     * return false.
     */
    @Override
    public boolean OnPopupMenu(int x, int y)
    {
        int xOffset = x - getLeftTimeLineOffset();

        // For x left of the timeline by more than the strip width, both tests hold.
        if (xOffset < 0 && xOffset < -unusedOffset)
        {
            AE5MobileActivity.m_activity.gfxView.handlePopUpMenuForChannelGUI(x, y);
            return true;
        }
        return false;

    }

    /**
     * Show the remaining options in the ImageButton that had a long hold for MIDI
     */
    public void OnShowListOfItemsThatDoNotHaveAnIcon()
    {
        // Lists, in a fixed order, each action whose button was not created. The onClick handler
        // below walks the same order with a counter, so the two must stay in step.
        ArrayList<String> itemsNotVisible = new ArrayList<>();

        if(undoButton == null)
            itemsNotVisible.add(AE5MobileActivity.m_activity.getString(StringIds.undo));
        if(redoButton == null)
            itemsNotVisible.add(AE5MobileActivity.m_activity.getString(StringIds.redo));
        if(loopButton == null)
            itemsNotVisible.add(AE5MobileActivity.m_activity.getString(StringIds.loop));
        if(zoomInButton == null)
            itemsNotVisible.add(AE5MobileActivity.m_activity.getString(StringIds.grid));
        if(zoomOutButton == null)
            itemsNotVisible.add(AE5MobileActivity.m_activity.getString(StringIds.jumpTo));
        if(scrollLeftButton == null)
            itemsNotVisible.add(AE5MobileActivity.m_activity.getString(StringIds.addMarker));

        // If every listed action has a button, the main options menu opens instead.
        if(itemsNotVisible.size() == 0)
        {
            // all items have a button, so we'll open the main options instead
            AE5MobileActivity.m_activity.showOptionsMenu();
        } else {
            // put it in a AlertDialog
            final CharSequence[] items = new CharSequence[itemsNotVisible.size()];

            for(int i=0;i<itemsNotVisible.size();i++)
                items[i] = itemsNotVisible.get(i);

            AlertDialog.Builder builder = new AlertDialog.Builder(AE5MobileActivity.m_activity);
            // The clicked index is matched by counting only the missing buttons. For example, with
            // undo and redo present and loop and grid missing, item 1 reaches the grid check and
            // opens the grid popup.
            builder.setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int item) {
                    try {
                        // index increases once per missing button, mirroring how items were added.
                        int index = 0;
                        if (undoButton == null) {
                            if (item == index)
                            {
                                DoUndo();
                                return;
                            }
                            index++;
                        }
                        if (redoButton == null) {
                            if (item == index) {
                                DoRedo();
                                return;
                            }
                            index++;
                        }
                        if (loopButton == null) {
                            if (item == index) {
                                DoLoop();
                                return;
                            }
                            index++;
                        }
                        if (zoomInButton == null) {
                            if (item == index) {
                                try {
                                    showPopupSettings();
                                } catch (Exception ex) {
                                }
                                return;
                            }
                            index++;
                        }
                        if (zoomOutButton == null) {
                            if (item == index) {
                                DisplayCommon.showJumpToMarkerDialog(MidiEditDisplay.this);
                                return;
                            }
                            index++;
                        }
                        if (scrollLeftButton == null) {
                            if (item == index) {
                                addLocator();
                                return;
                            }
                            index++;
                        }
                    } catch (Exception ex) {
                        MiscGui.ShowException("in OnShowListOfItemsThatDoNotHaveAnIcon onClick", ex, true);
                    }
                }
            });

            AlertDialog alert = builder.create();
            alert.show();

        }
    }

    /**
     * Asks the project to refresh the clipboard length and then repaints.
     */
    public void refreshClipBoardLength()
    {
        CoreFactory.getCurrentProject().setClipBoardLength(true);
        redrawTimeLine(true);
    }

    /**
     * Draw the events of the region (and ghost tracks) that are in view
     */
    void drawEvents(MidiTrack midiTrack, boolean invalidateRegion)
    {
        // Visible time range in seconds from the scroll offset and the zoom level.
        int visiblePartY = getVisiblePartY();
        int startPixel = tlwxOffset;
        double startSeconds = startPixel / zoomLevel;
        double endSeconds = ((double) startPixel + getVisiblePartX()) / zoomLevel;
        // The region keeps its own cursor: findFirstEventInRange starts it and getNextEventInRange
        // advances it. No other range search on the region may run inside the loop.
        MIDIEvent midiEvent = midiRegion.findFirstEventInRange(startSeconds, endSeconds, true);
        boolean[] startInRange = { false };
        boolean[] endInRange = { false };

        // Ghost notes are drawn first so this track's events paint over them.
        drawGhostTracks();

        // Stops at the first event starting at or after the right edge, so events must come in
        // time order.
        for(; midiEvent != null && midiEvent.getSeconds() < endSeconds; midiEvent = midiRegion.getNextEventInRange())
        {
            if(midiEvent.getType() == MIDIEvent.EventType.NOTE)
            {
                if(MIDIEvent.isNoteEventInRange(midiEvent, startSeconds, endSeconds, startInRange, endInRange))
                    drawNoteEvent(midiEvent, midiTrack, false);
            } else if(MIDIEvent.isEventInRange(midiEvent, startSeconds, endSeconds))
            {
                drawEvent(midiEvent, midiTrack);
            }
        }

        if(invalidateRegion)
        {
            Rect visibleRect = new Rect(getLeftTimeLineOffset(), timeCodeTop, getLeftTimeLineOffset() + getVisiblePartX(), timeCodeTop + getVisiblePartY());
            Rect dirtyRect = new Rect(getLeftTimeLineOffset(), timeCodeTop, getLeftTimeLineOffset() + getVisiblePartX(), timeCodeTop + visiblePartY);
            dirtyRect.intersect(visibleRect);
            AE5MobileActivity.m_activity.gfxView.invalidate(dirtyRect);
        }
    }

    /**
     * Checks if there events in the clipboard
     */
    public boolean checkEventsInClipboard()
    {
        // True only for exactly one clipboard track that casts to a MIDI track and has at least
        // one event, the same conditions pasteAtPosition needs.
        TrackPtrVector tracks = CoreFactory.getCurrentProject().getClipboardTracks();
        if(tracks.size() == 0)
            return false;
        else if(tracks.size() > 1)
            return false;
        else
        {
            MidiTrack mTrack = CoreFactory.castToMidiTrack(tracks.get(0));
            if(mTrack != null)
            {
                return mTrack.getAllEvents(true).size() > 0;
            } else
                return false;
        }
    }

    /**
     * Cleans up when we change view
     */
    @Override
    public void cleanUp()
    {
        // Always clean up
        if(modeHandler != null)
        {
            // The mode controller is cleaned first. midiRegion is then set to null, so code after
            // this that reads the region without a null check must not run.
            modeHandler.cleanUp();
        }
        midiRegion = null;
        CoreFactory.getCurrentProject().getMarkers().hideEditMarkers();

        // A frozen track, a track index no longer in range, or an active recording skips silencing
        // and stopping playback.
        if(!trackReadOnly)
        {
            // silence the track and stop the playback
            if (trackIndex >= 0 && trackIndex < CoreFactory.getTracks().size())
            {
                if(!CoreFactory.getCurrentProject().getTransport().isRecording())
                {
                    Track t = CoreFactory.castToSfTrack(CoreFactory.getTracks().get(trackIndex));
                    if(t != null)
                    {
                        CoreFactory.sendAllNotesOff();
                        t.initRecLevels();
                        t.getBus().resetPeakValues();
                        // The main timeline's scroll offset is saved before stopping playback and
                        // restored afterwards, so stopping does not move that view.
                        int tlwxOffset = AE5MobileActivity.m_activity.getTimeLineDisplay().getTLWXOffset();
                        AE5MobileActivity.m_activity.m_audioPlayer.stopPlayback(false);
                        AE5MobileActivity.m_activity.getTimeLineDisplay().setTLWXOffset(tlwxOffset);
                    }
                }
            }
        }

        try
        {
            // Stores the note length choice in default preferences; failures are ignored so
            // cleanup continues.
            SharedPreferences.Editor prefEditor = PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity).edit();
            prefEditor.putInt("NoteLengthIndex", NoteLengthComponent.selectedIndex);
            prefEditor.apply();
        } catch(Exception ex)
        {
            // ignore
        }

        // Re-enables the save button that prepareTrack disabled.
        MiscGui.enableButton(GetSaveButton());
    }

    /**
     * Creates the buttons first, then attaches listeners only to those that exist, since
     * addModeButtons may leave any of them null.
     */
    @Override
    public void createTopButtons()
    {
        addModeButtons();
        // Buttons are enabled unless the listener reports a restriction without a purchase.
        enableButtons(!TaskRegistry.listener.isRestricted() || TaskRegistry.listener.isPurchased());

        GetSaveButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try
                {
                    // When canRecordWithoutPrompt returns true the click does nothing; otherwise
                    // the load and save list opens.
                    if(AudioPlayer.canRecordWithoutPrompt())
                        return;
                    showLoadSaveDialog();
                } catch(Exception ex)
                {
                }
            }
        });

        if(scrollButton != null)
        {
            scrollButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try
                    {
                        setScrollMode();
                    } catch(Exception ex)
                    {
                        MiscGui.ShowException("in ScrollButton MIDIEditDisplayonClick", ex, true);
                    }
                }
            });
        }

        if(drawButton != null)
        {
            drawButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try
                    {
                        DoDrawMode();
                        MiscGui.showFirstTimeText("MIDIDrawModeHint", StringIds.midiDrawModeHint);
                    } catch(Exception ex)
                    {
                        MiscGui.ShowException("in m_drawButton MIDIEditDisplay onClick", ex, true);
                    }
                }
            });
        }

        if(editButton != null)
        {
            editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try
                    {
                        setEditMode();
                        MiscGui.showFirstTimeText("MIDIEditModeHint", StringIds.midiEditModeHint);
                    } catch(Exception ex)
                    {
                        MiscGui.ShowException("in m_editButton MIDIEditDisplay onClick", ex, true);
                    }
                }
            });
        }

        if(deleteButton != null)
        {
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try
                    {
                        DoDeleteMode();
                        MiscGui.showFirstTimeText("MIDIRemoveHint", StringIds.midiRemoveHint);
                    } catch(Exception ex)
                    {
                        MiscGui.ShowException("in m_deleteButton MIDIEditDisplay onClick", ex, true);
                    }
                }
            });
        }

        if(moreButton != null)
        {
            moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OnShowListOfItemsThatDoNotHaveAnIcon();
                }
            });
        }

        // Redo's listener is set inside the undo check because addModeButtons always creates the
        // two together.
        if(undoButton != null)
        {
            undoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try
                    {
                        DoUndo();
                    } catch(Exception ex)
                    {
                        MiscGui.ShowException("in DoUndo MIDI", ex, true);
                    }
                }
            });
            redoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try
                    {
                        DoRedo();
                    } catch(Exception ex)
                    {
                        MiscGui.ShowException("in DoRedo MIDI", ex, true);
                    }
                }
            });
        }

        if(scrollLeftButton != null)
        {
            scrollLeftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addLocator();
                }
            });
        }

        if(loopButton != null)
        {
            loopButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DoLoop();
                }
            });
        }

        if(zoomOutButton != null)
        {
            zoomOutButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DisplayCommon.showJumpToMarkerDialog(MidiEditDisplay.this);
                }
            });
        }

        if(zoomInButton != null)
        {
            zoomInButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try
                    {
                        showPopupSettings();
                    } catch(Exception ex)
                    {
                    }
                }
            });
        }

        if(pasteButton != null)
        {
            pasteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try
                    {
                        pasteAtPosition(CoreFactory.framesToSeconds(CoreFactory.getCurrentProject().getMarkers().getTimeMarker().getTimeFrames()));
                    } catch(Exception ex)
                    {
                        MiscGui.ShowException("in onclick Paste", ex, true);
                    }
                }
            });
        }
    }

    /**
     * Draw the notes of the other tracks that are shown greyed out
     */
    void drawGhostTracks()
    {
        // Collects ghost tracks by UUID: all other MIDI tracks when the all flag is set, otherwise
        // the track's list. Each is then drawn greyed out over the visible range.
        MidiTrack t = CoreFactory.castToMidiTrack(CoreFactory.getTracks().get(trackIndex));
        boolean showAllTracks = t.getGhostTracksAll();
        StdStringVector ghostTrackNames = t.getGhostTracks();
        if(showAllTracks || ghostTrackNames.size() > 0)
        {
            // The list is rebuilt from the project's tracks, skipping non-MIDI tracks and this
            // track itself.
            if(showAllTracks)
            {
                ghostTrackNames.clear();
                for(int i = 0; i < CoreFactory.getCurrentProject().getTracks().size(); i++)
                {
                    Track other = CoreFactory.castToMidiTrackOwned(CoreFactory.getCurrentProject().getTracks().get(i), false);
                    if(other != null && other != t)
                        ghostTrackNames.add(other.getUUID());
                }
            }

            // Names that match no track, or tracks that are not MIDI, are skipped.
            for(int i = 0; i < ghostTrackNames.size(); i++)
            {
                Track ghostTrack = CoreFactory.getCurrentProject().getTrackByUuid(ghostTrackNames.get(i));
                if(ghostTrack != null)
                {
                    MidiTrack ghostMidiTrack = CoreFactory.castToMidiTrackOwned(ghostTrack, false);
                    if(ghostMidiTrack != null && ghostMidiTrack != t)
                    {
                        int startPixel = tlwxOffset;
                        double startSeconds = startPixel / zoomLevel;
                        double endSeconds = ((double) startPixel + getVisiblePartX()) / zoomLevel;
                        MIDIEventPtrVector events = ghostMidiTrack.getAllEvents(false);
                        // A negative index means no event of that track falls in the visible
                        // range.
                        int index = ghostMidiTrack.findFirstEventInRange(events, startSeconds, endSeconds, true);
                        if(index >= 0)
                        {
                            boolean[] startInRange = { false };
                            boolean[] endInRange = { false };
                            MIDIEvent midiEvent = events.get(index);
                            // The loop condition checks the previous event's time, so one event
                            // past the right edge is still fetched; isNoteEventInRange keeps it
                            // from being drawn.
                            for(; index < events.size() && midiEvent.getSeconds() < endSeconds; index++)
                            {
                                midiEvent = events.get(index);
                                if(midiEvent.getType() == MIDIEvent.EventType.NOTE && MIDIEvent.isNoteEventInRange(midiEvent, startSeconds, endSeconds, startInRange, endInRange))
                                    drawNoteEvent(midiEvent, ghostMidiTrack, true);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Repaints every layer into the offscreen canvas. The order matters because each layer paints
     * over the ones before: background, time code, key rows, grid, octave lines, pitch line, range
     * shade, events, keyboard and selection.
     */
    @Override
    public void redrawTimeLine(boolean invalidate)
    {
        // Clears the whole timeline height, including areas the row background may not reach.
        timeLinePaint.setStyle(Paint.Style.FILL);
        timeLinePaint.setColor(MiscGui.penColors[10]);
        timeLineCanvas.drawRect(0, 0, getVisiblePartX(), timeLineHeight, timeLinePaint);
        timeLinePaint.setStyle(Paint.Style.STROKE);

        drawTimeCodeRastPort(false);
        drawBackground();
        drawGrid(getVisiblePartX(), getVisiblePartY(), timeLinePaint, timeLineCanvas, zoomLevel, tlwxOffset);
        drawHorizontalGrid();
        drawPitchLine();
        drawOutOfRangeShade();
        // With invalidate false, drawEvents invalidates just the timeline rectangle; with true,
        // the whole view is invalidated below.
        drawEvents(CoreFactory.castToMidiTrack(CoreFactory.getTracks().get(trackIndex)), !invalidate);
        drawKeyboard();

        if(selectionVisible)
            drawSelectionRectangle();

        // The status bar is invalidated on every redraw, whatever the flag.
        if(invalidate)
            AE5MobileActivity.m_activity.gfxView.invalidate();

        AE5MobileActivity.m_activity.getStatusBarView().invalidate();
    }

    /**
     * All button fields are nulled, so later clicks and the overflow list see them as absent until
     * createTopButtons runs again.
     */
    @Override
    public void removeTopButtons(AE5MobileActivity activity)
    {
        activity.getSyncHelper().refresh();
        scrollButton = null;
        drawButton = null;
        editButton = null;
        undoButton = null;
        redoButton = null;
        loopButton = null;
        deleteButton = null;
        zoomInButton = null;
        zoomOutButton = null;
        scrollLeftButton = null;
        moreButton = null;
        pasteButton = null;
    }

    /**
     * Arm the track when it can be edited and update the quantize grid
     */
    void prepareTrack()
    {
        // Only SF tracks are armed; a non-SF track leaves trackReadOnly at its previous value.
        SFTrack t = CoreFactory.castToSfTrack(CoreFactory.getTracks().get(trackIndex));
        if(t != null)
        {
            // A nonzero frozen flag marks the track read-only, and a read-only track is not armed.
            trackReadOnly = t.isFrozen() != 0;
            if(!trackReadOnly)
                ArmMixerComponent.applyArmState(t.getBus(), t, null);
        }
        // Saving stays disabled while the editor is open; cleanUp re-enables it.
        MiscGui.disableButton(GetSaveButton());
        updateQuantizeGrid();
    }

    /**
     * Records the time and row under the pinch point, relative to the timeline, and freezes the
     * current zoom as the gesture baseline.
     */
    @Override
    public void OnActionZoomStart(int xi, int yi)
    {
        zoomAnchorX = pixelToTime(xi - getLeftTimeLineOffset());
        zoomAnchorRow = rowAtY(yi - timeCodeTop);
        zoomStartLevel = zoomLevel;
        setShowSelectionRectangle(false);
        redrawTimeLine(true);
    }


    /**
     * Zoom factors compound on zoomStartLevel during a gesture, clamped between 1 and the main
     * sample rate pixels per second.
     */
    @Override
    public void OnActionZoomX(float factor, int xi)
    {
        zoomStartLevel = zoomStartLevel * factor;

        if(zoomStartLevel < 1.0)
            zoomStartLevel = 1.0;
        else if(zoomStartLevel > CoreFactory.getMainSampleRate())
            zoomStartLevel = CoreFactory.getMainSampleRate();

        // Resizes around zoomAnchorX, then refreshes the dynamic grid because the step in seconds
        // depends on zoomLevel.
        ResizeTimeLineOnPoint(zoomStartLevel);

        // update dynamic grid
        updateQuantizeGrid();
    }


    /**
     * Keeps zoomAnchorRow at the same screen height while rows grow or shrink, by moving
     * virtualYOffset by the change in that row's distance from the top.
     */
    @Override
    public void OnActionZoomY(float factor)
    {
        int offset[] = { 0 };
        int pixelOffsetOfTopNote = getTopNote(offset);
        // Pixel distance of the anchor row before the change, using the old height and remainder.
        float diff = (zoomAnchorRow - pixelOffsetOfTopNote) * zoomStartRowHeight  + offset[0];
        zoomStartRowHeight = zoomStartRowHeight * factor;
        int rh = (int) (zoomStartRowHeight+0.5);
        setRowHeight(rh);
        pixelOffsetOfTopNote = getTopNote(offset);
        // Distance after the change. virtualYOffset moves by the difference, and setVirtualYOffset
        // clamps it and redraws.
        float diff2 = (zoomAnchorRow - pixelOffsetOfTopNote) * zoomStartRowHeight;
        int diffInt = (int) ((double) diff - diff2 - offset[0]);
        // Example: anchor 5 rows below the top at 20 px, zoomed by 1.5 to 30 px. The distance
        // grows from 100 to 150, so the offset moves down 50 px and the anchor stays put.
        setVirtualYOffset(virtualYOffset + diffInt);
        redrawTimeLine(true);
    }

    /**
     * Copies the selection with the first selected event as time origin, as deleteSelectedEvents
     * does, but deletes nothing.
     */
    public void OnCopy()
    {
        // first get a copy to the clipboard
        MIDIEventPtrVector events = regionEventEditor.getSelectedEvents();
        if(events != null && events.size() > 0)
        {
            CoreFactory.getCurrentProject().copySelectedMidiEventsToClipboard(events, events.get(0).getSeconds(), TrackType.SF_VIRTUAL_INSTRUMENT);
        }
    }

    /**
     * Only double taps above the timeline, in the time-code strip, are handled; they open the
     * time-code menu.
     */
    public boolean OnDoubleTap(int xi, int yi)
    {
        int x = xi - getLeftTimeLineOffset();
        int y = yi - timeCodeTop;

        if(y < 0)
        {
            showTimeCodePopupMenu(x);
            return true;
        } else
            return false;
    }

    /**
     * Converts to timeline coordinates and routes the touch: the time-code strip goes to
     * scrollHandler, the timeline to modeHandler. Touches are ignored without a mode or during a
     * pinch.
     */
    @Override
    public boolean OnActionDown(int xIn, int yIn, long time, MotionEvent eventObject)
    {
        int x = xIn - getLeftTimeLineOffset();
        int y = yIn - timeCodeTop;
        // Each gesture starts with empty history so OnActionMoveUp only sees samples from this
        // touch.
        touchHistory.clear();

        // No mode is set right after construction, so the touch is only logged and refused.
        if(modeHandler == null)
        {
            Log.v("TLW", "OnActionDown, track = " + Integer.toString(trackIndex));
            Log.v("TLW", "this = " + this + ", m_controller = " + modeHandler);

            return false;
        }
        if(AE5MobileActivity.m_activity.gfxView.isZooming())
            return false; // we're zooming, don't do anything

        // Tested against the raw y because y is already relative to timeCodeTop; scrollHandler
        // also gets the raw y.
        if(yIn < timeCodeTop)
        {
            scrollDragging = scrollHandler.onActionDown(x, yIn, trackIndex, 0, time, trackIndex);
            return scrollDragging;
        } else {
            // Use the mode approach
            if(modeHandler != null && modeHandler.consumesEvents())
            {
                boolean ret = modeHandler.onActionDown(x, y, trackIndex, 0, time, trackIndex);
                // Draw and edit modes fall back to panning when they refuse the touch.
                // moveOverride then routes the move events to moveHandler, although the refusal is
                // still returned.
                if(ret == false)
                {
                    // For these modes, we allow start moving the timeline even when the modes doesn't consume it, e.g. when on an empty space
                    if (modeHandler.getClass() == MidiDrawController.class ||
                            modeHandler.getClass() == MidiEventEditor.class)
                    {
                        moveHandler.onActionDown(x, y, trackIndex, 0, time, trackIndex);
                        moveOverride = true;
                    }
                }
                return ret;
            } else {
                return false;
            }
        }
    }

    /**
     * Clamps x to the timeline and routes the move. It records a history sample and auto-scrolls
     * when the finger nears a horizontal edge. It returns true unless no mode is set or a pinch is
     * running.
     */
    @Override
    public boolean OnActionMoveDown(int xIn, int yIn, long time, MotionEvent eventObject)
    {
        boolean doVerticalScroll = false;
        // x is clamped to 0 through visible width minus 1, so later x >= 0 tests always hold.
        int x = Math.max(0, (int) (xIn - getLeftTimeLineOffset()));
        int y = yIn - timeCodeTop;
        x = Math.min(x, getVisiblePartX() - 1);

        if(modeHandler == null)
            return false;
        else if(AE5MobileActivity.m_activity.gfxView.isZooming())
            return false; // we're zooming, don't do anything

        // Time-code drags take priority, then pan override, then the mode controller.
        if (x >= 0 && scrollDragging)
        {
            scrollHandler.onActionMove(x, yIn, trackIndex, time);
            doVerticalScroll = true;
        } else if(moveOverride)
        {
            if(moveHandler != null)
                moveHandler.onActionMove(x, y, trackIndex, time);
        } else if(x >= 0 && trackIndex >= 0 || (modeHandler != null && modeHandler.consumesEvents()))
        {
            // must use x here, not xIn, because offset must be zero
            if(modeHandler != null)
                modeHandler.onActionMove(x, y, trackIndex, time);
        }

        // A sample is added only when x changed since the last move. Removing the oldest first
        // caps the history at three.
        if(getPrevMoveX() != xIn && x >= 0)
        {
            if(touchHistory.size() > 2)
                touchHistory.remove(0); // remove first element
            touchHistory.add(new TouchSample(x, y, time));
        }

        // Scroll, marker and pan-override gestures do not auto-scroll, unless a time-code drag is
        // active.
        if(modeHandler != null && (modeHandler.getClass() == ScrollDragController.class || modeHandler.getClass() == MarkerController2.class || moveOverride) && !doVerticalScroll)
        {
            // Ignore
        } else {
            if (modeHandler != null && modeHandler.getClass() == MidiDrawController.class)
            {
                if(((MidiDrawController)modeHandler).getState() == MidiDrawController.TouchState.DUMMY_EVENT_KEYBOARD)
                {
                    return true; // don't scroll timeline when drawing virtual keyboard dummy event
                }
            } else if(modeHandler != null && modeHandler.getClass() == MidiEventEditor.class)
            {
                if(((MidiEventEditor)modeHandler).getEditState() == MidiEventEditor.EditState.EDIT_EVENT_DUMMY_KEYBOARD)
                    return true; // don't scroll timeline when editing a dummy keyboard event
            }

            // Within 30 dp of an edge the view moves 25 dp per move event, clamped to the virtual
            // width on the right and to 0 on the left.
            if (x > getVisiblePartX() - GfxView.DipToPix(30.0f))
            {
                tlwxOffset += GfxView.DipToPix(25.0f);
                if (tlwxOffset > getVirtualTimeLineWidth())
                    tlwxOffset = getVirtualTimeLineWidth();
                redrawTimeLine(true);
            } else if (x > 0 && x < GfxView.DipToPix(30.0f))
            {
                tlwxOffset -= GfxView.DipToPix(25.0f);
                if (tlwxOffset < 0)
                    tlwxOffset = 0;
                redrawTimeLine(true);
            }
        }

        return true;

    }

    /**
     * Finishes the gesture through the same handler that took it and resets all per-gesture state.
     */
    @Override
    public boolean OnActionMoveUp(int xIn, int yIn, long time, MotionEvent eventObject)
    {
        int x = xIn - getLeftTimeLineOffset();
        int y = yIn - timeCodeTop;

        // Starts from the release x and is replaced by the x of each sample older than
        // doubleTapWindow, up to the first sample that is newer.
        int xForPitcher = x;

        // use the x of the last sample that is older than the double tap window
        for(int index = 0; index < touchHistory.size() && (time - touchHistory.get(index).time) > doubleTapWindow; index++)
        {
            xForPitcher = touchHistory.get(index).x;
        }

        if (scrollDragging && scrollHandler != null)
        {
            scrollHandler.onActionUp(x, yIn, trackIndex, time, xForPitcher);
        } else {
            if (modeHandler != null &&  (trackIndex >= 0 || modeHandler.consumesEvents()))
                modeHandler.onActionUp(x, y, trackIndex, time, xForPitcher);
        }

        // The pinch baselines resync to the real zoom and row height so the next gesture starts
        // from the displayed values.
        zoomStartLevel = zoomLevel;
        zoomStartRowHeight = rowHeight2;

        scrollDragging = false;
        moveOverride = false;

        return true;
    }

    /**
     * Changes zoom while keeping one time fixed on screen, the centre column when useCenter is set
     * and otherwise the left edge. It also recomputes the scrollable width from the longest track.
     */
    @Override
    public void ResizeTimeLine(boolean locate, double newFPSX, boolean useCenter)
    {
        try
        {
            // Example: offset 1000 px at 100 px per second with a left anchor is 10 s; at 200 px
            // per second the offset becomes 2000.
            int centerPos = useCenter ? getVisiblePartX() / 2 : 0;
            // Anchor time in seconds under the chosen column, taken before zoomLevel changes.
            float zoomCenterOld = ((float) (tlwxOffset + centerPos)) / ((float) zoomLevel);
            zoomLevel = newFPSX;
            if(CoreFactory.getTracks().size() == 0)
                setVirtualTimeLineWidth(getVisiblePartX());
            else
            {
                if (CoreFactory.getTracks().size() > 0 || !locate)
                {
                    // The longest track is rounded up to whole seconds. If that fits on screen,
                    // the virtual width is just the view width.
                    int biggestTrackDuration_i = (int) Math.ceil(CoreFactory.getCurrentProject().getLargestTrackDuration());
                    if (getVisiblePartX() >= biggestTrackDuration_i * zoomLevel)
                    {
                        // screen is not full of samples yet
                        setVirtualTimeLineWidth(getVisiblePartX());
                    } else {
                        // screen is full of samples
                        int newVirtualTimeLineWidth = (int) (biggestTrackDuration_i * zoomLevel);
                        int scrollPage = (int)Math.ceil(newVirtualTimeLineWidth / ((float) zoomLevel * 30.0));
                        setVirtualTimeLineWidth((int) (zoomLevel * 30.0 * scrollPage));
                        setVirtualTimeLineWidth(newVirtualTimeLineWidth);
                    }
                } else {
                    setVirtualTimeLineWidth((int) (getVisiblePartX() * zoomLevel));
                }
            }
            // The anchor time maps back to pixels at the new zoom. The offset resets to 0 if
            // negative or if the whole project fits in the view.
            tlwxOffset = (int) (zoomCenterOld * zoomLevel) - centerPos;
            if ((tlwxOffset < 0) || (CoreFactory.getCurrentProject().getLargestTrackDuration() * zoomLevel < getVisiblePartX()))
                tlwxOffset = 0;
            redrawTimeLine(true);
        } catch (Exception e)
        {
            MiscGui.ShowException("in ResizeTimeLine MED, ZoomLevel = " + zoomLevel, e, true);
        }
    }

    /**
     * Variant of ResizeTimeLine for pinches: it uses zoomAnchorX from the zoom start instead of a
     * screen column and applies the same width rules.
     */
    public void ResizeTimeLineOnPoint(double newFPSX)
    {
        try
        {
            double zoomCenterOld = zoomAnchorX * zoomLevel + tlwxOffset;

            zoomLevel = newFPSX;
            if(CoreFactory.getTracks().size() == 0)
                setVirtualTimeLineWidth(getVisiblePartX());
            else if (CoreFactory.getTracks().size() > 0)
            {
                int biggestTrackDuration_i = (int) Math.ceil(CoreFactory.getCurrentProject().getLargestTrackDuration());
                if (getVisiblePartX() >= biggestTrackDuration_i * zoomLevel)
                {
                    // screen is not full of samples yet
                    setVirtualTimeLineWidth(getVisiblePartX());
                }
                else {
                    // screen is full of samples
                    int newVirtualTimeLineWidth = (int) (biggestTrackDuration_i * zoomLevel);
                    int scrollPage = (int)Math.ceil(newVirtualTimeLineWidth / ((float) zoomLevel * 30.0));
                    setVirtualTimeLineWidth((int) (zoomLevel * 30.0 * scrollPage));
                    setVirtualTimeLineWidth(newVirtualTimeLineWidth);

                }
            }
            else
                setVirtualTimeLineWidth((int) (getVisiblePartX() * zoomLevel));

            double zoomCenterNew = zoomAnchorX * zoomLevel;
            double diff = zoomCenterOld - zoomCenterNew;
            tlwxOffset = tlwxOffset + (int)(tlwxOffset - diff);
            if (tlwxOffset < 0)
                tlwxOffset = 0;
            redrawTimeLine(true);
        } catch (Exception e)
        {
            MiscGui.ShowException("in ResizeTimeLineOnPoint MED", e, true);

        }
    }

    /**
     * Maps a y in timeline pixels to a note number using the same top row and remainder as the
     * drawing code.
     */
    int rowAtY(int y)
    {
        int offset[] = { 0 };
        int pixelOffsetOfTopNote = getTopNote(offset);
        // Height of the partly visible top row; 0 when the scroll is on a row boundary. For
        // example, remainder 10 with 25 px rows gives 15, so y 20 maps to row 124 when the top
        // full row is 124.
        int correction = (rowHeight2 - offset[0]) % rowHeight2;
        int diff = y - correction;
        int row = pixelOffsetOfTopNote - diff/rowHeight2;
        return row;
    }

    /**
     * Turns looping off only when loop is on and a loop button exists to show the off icon.
     */
    @Override
    public void SwitchOffModes()
    {
        if (AE5MobileActivity.m_activity.getTimeLineDisplay().loopEnabled)
        {
            if (loopButton != null)
            {
                loopButton.setImageResource(ResourceIds2.icLoopOff);
                AE5MobileActivity.m_activity.getTimeLineDisplay().loopEnabled = false;
            }

        }
    }

    /**
     * Reselects every event and repaints; does nothing after cleanUp has cleared midiRegion.
     */
    public void refreshAfterChange()
    {
        if(midiRegion != null)
        {
            midiRegion.selectAllEvents();
            regionEventEditor.selectAllInRegion();
            redrawTimeLine(true);
        }
    }

    /**
     * Opens the piano-roll grid popup under the grid button, or under the more button when there
     * is no grid button.
     */
    public void showPopupSettings()
    {
        LayoutInflater layoutInflater = LayoutInflater.from(AE5MobileActivity.m_activity);
        popupDialog = new Dialog(AE5MobileActivity.m_activity, StyleIds.popupDialog);
        popupDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        final View popupView = layoutInflater.inflate(LayoutIds.pianoRollGridPopup, null);
        popupDialog.setContentView(popupView);
        popupDialog.setCanceledOnTouchOutside(true);

        PianoRollGridGfxView view = (PianoRollGridGfxView) popupDialog.findViewById(ViewIds.pianoRollGridView);
        if(view != null)
        {
            // Centred on the anchor horizontally and placed 30 dp below its bottom edge.
            View anchor = zoomInButton != null ? zoomInButton : moreButton;
            view.showAtPosition(popupDialog, (anchor.getLeft() + anchor.getRight()) / 2, anchor.getBottom() + GfxView.DipToPix(30.0f));

            popupDialog.setCancelable(true);
            popupDialog.show();
        }
    }

    /**
     * Starts a pan at the given point with time 0; later moves go to moveHandler while value is
     * true.
     */
    public void setMoveOverride(boolean value, int x, int y)
    {
        moveOverride = value;
        moveHandler.onActionDown(x, y, trackIndex, 0, 0L, trackIndex);
    }

    /**
     * Clamps to 0 through totalHeight minus the view height, stores the offset and repaints.
     */
    @Override
    public void setVirtualYOffset(int virtualYOffset)
    {
        if(virtualYOffset < 0)
            virtualYOffset = 0;
        else if(virtualYOffset > totalHeight - getVisiblePartY())
            virtualYOffset = totalHeight - getVisiblePartY();

        this.virtualYOffset = virtualYOffset;
        redrawTimeLine(true);
    }

    /**
     * Only stored; the highlight appears at the next drawKeyboard.
     */
    public void setHoverRow(int row)
    {
        hoverRow = row;
    }

    /**
     * Get top note of scroll offset (e.g. due to accelerated scrolling), also return remainder in pixel offset
     * @param i_offset returns the remainder
     * @return  the top note
     */
    public int getTopNote(int i_offset[])
    {
        // Example: offset 60 with 25 px rows gives remainder 10. Two full rows are hidden plus a
        // partial one, so the top full row is 127 - 3 = 124.
        i_offset[0] = virtualYOffset % rowHeight2;

        return 127 - (virtualYOffset / rowHeight2 + (i_offset[0] > 0 ? 1 : 0));
    }

    /**
     * Convert a note to a y offset
     */
    public int noteToY(short note, double maxRange, int yPixelOffset)
    {
        // Maps a value in 0 to maxRange - 1 linearly to height, with maxRange at the top.
        // yPixelOffset keeps the bottom value inside the view by one marker height.
        double factorStartRow = (note + 1) / maxRange;
        double positionStartRow = (1.0 - factorStartRow) * (getVisiblePartY() - yPixelOffset);
        int y = (int)(positionStartRow + 0.5);
        return y;
    }

    /**
     * Convert y offset to a note
     */
    int yToNote(int y, double maxRange, int yPixelOffset)
    {
        // Inverse of noteToY, clamped to 0 through maxRange - 1. For example, y 254 in a 512 px
        // view with offset 4 gives (1 - 253.5 / 508) * 128 - 1, truncated to 63.
        double positionBottomRow = (y - 0.5) / ((double)(getVisiblePartY() - yPixelOffset));
        double factorBottomRow = 1.0 - positionBottomRow;
        int note = (int)(factorBottomRow * maxRange - 1.0);
        if (note < 0)
            note = 0;
        else if(note >= (int)maxRange - 1)
            note = (int)maxRange - 1;
        return note;
    }


    /**
     * Paste clipboard at the time of a given x pixel
     */
    public void pasteAtRow(int x)
    {
        // x is treated as a timeline pixel, converted to seconds and pasted there with grid
        // snapping.
        double seconds = pixelToTime(x);
        pasteAtPosition(seconds);
    }

    @Override
    public int getVirtualYOffset() {
        return virtualYOffset;
    }

    /**
     * Get the controller for the current mode
     */
    public MarkerInputHandler getModeHandler()
    {
        // May return null before any mode has been chosen.
        return modeHandler;
    }

    public MidiSelectionController getRegionEventEditor()
    {
        return regionEventEditor;
    }

    public MidiRegion getMidiRegion()
    {
        return midiRegion;
    }

    /**
     * Left empty: this display does nothing on automation updates.
     */
    @Override
    public void updateForAutomation() {
    }
}
