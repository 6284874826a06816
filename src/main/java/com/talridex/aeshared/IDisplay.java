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
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.ImageButton;
import android.widget.RadioButton;

import com.talridex.aenative.AudioTrack;
import com.talridex.aenative.CoreFactory;
import com.talridex.aenative.GlobalSession;
import com.talridex.aenative.IChangedListener;
import com.talridex.aenative.ITempoMapper;
import com.talridex.aenative.MarkerEntry;
import com.talridex.aenative.MarkerEntryVector;
import com.talridex.aenative.Markers;
import com.talridex.aenative.MidiTrack;
import com.talridex.aenative.SamplePiece;
import com.talridex.aenative.TempoMarkerEntry;
import com.talridex.aenative.TempoMarkerEntryVector;
import com.talridex.aenative.TransportCommands;
import com.talridex.aenative.TransportMarkerType;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Base class with common timeline and timecode functionality for the displays
 */
public abstract class IDisplay extends IChangedListener
{
    /**
     * zoom level, seconds = pixel / zoomLevel; pixel = seconds * zoomLevel
     */
    public double zoomLevel;
    /**
     * virtual timeline pixel value which corresponds to 0 pixels on the screen
     */
    public int tlwxOffset;

    /**
     * timeline width
     */
    private int virtualTimeLineWidth;

    /**
     * Screen x where the timeline strip starts. It is added to every view-relative x in the
     * invalidate rectangles and dotted lines.
     */
    private int leftTimeLineOffset;
    private int prevMoveX;  // previous moved to x, set by DrawVertDottedLine()
    int unusedOffset;

     /**
     * visible part of the screen in pixels
     */
    private int visiblePartX, visiblePartY;

    /**
     * Begin time in seconds
     */
    private double beginTime;
    /**
     * End time in seconds
     */
    private double endTime;

    // Common widgets
    ImageButton cutButton = null, copyButton = null, pasteButton = null;
    ImageButton undoButton = null, redoButton = null, loopButton = null;
    ImageButton zoomInButton = null, zoomOutButton = null;
    ImageButton scrollLeftButton = null, scrollRightButton = null, selectAllButton = null;
    ImageButton followButton = null;
    RadioButton editButton = null;

    /**
     * Read by updateFollowButton, which updates the follow icon from this flag.
     */
    boolean followEnabled = false;

    /// how much pixels to the left and right which may still belong to a click operation
    static int pickRangePixels = 30;

    /// width of a marker to pick at the timecode line
    static int markerWidth = 24;

    /**
     * height of the timeline bitmap in pixels
     */
    public int timeLineHeight;

    /**
     * true if selection visible, false otherwise
     */
    boolean selectionVisible = false;

    /**
     * selection rectangle
     */
    RectF selectionRectangle = new RectF();

    Bitmap timeLineBitmap;
    Canvas timeLineCanvas;
    Paint timeLinePaint;
    Bitmap timeCodeBitmap;
    Canvas timeCodeCanvas;
    Paint timeCodePaint;

    /**
     * for auto scrolling plus drawing time cursor line
     * relative to timeline start pixel
     */
    protected int playIndicatorPos = -1;

    DisplayCommon.EditToolMode displayHelper;

    // height of one row of the timecode area
    int rowHeight;

    int timeCodeHeight;

    /**
     * vertical position where the timeline area starts, below the timecode
     */
    public int timeCodeTop;

    MiscGui.TimeFormat timeDisplayType;

    /**
     * color of vertical line on timeline
     */
    protected int lineColor;

    /**
     * constructor to initialize some variables
     */
    public IDisplay()
    {
        // The timecode area is two rows of 18 dip. Row 1 holds the time labels and row 2 holds the
        // measure numbers.
        rowHeight = GfxView.DipToPix(18);

        setLeftTimeLineOffset(0);
        setPrevMoveX(-1);

        timeCodeHeight = 2*rowHeight;

        timeCodeTop = timeCodeHeight;

        setVirtualTimeLineWidth(0);

        timeDisplayType = MiscGui.TimeFormat.TIME_TYPE;

        // A negative begin or end time means unset, and computeVisibleRange reports such a range
        // as absent.
        setBeginTime(-1.0f);
        setEndTime(-1.0f);

        lineColor = MiscGui.penColors[2];

        // -1 means no vertical line has been drawn yet, so there is no old column to invalidate.
        lastVertLineX = -1;
    }

    /**
     * Check whether any audio or MIDI clip is selected
     * @return true if a clip is selected
     */
    static public boolean isClipSelected( )
    {
        // Each track is cast both ways, and a cast returns null for the other kind. Audio clips
        // are walked through getNext, MIDI regions by index, and the first selected one ends the
        // search.
        for( int i=0;i<CoreFactory.getTracks().size();i++ )
        {
            AudioTrack sp = CoreFactory.castToAudioTrackOwned(CoreFactory.getTracks().get(i), false);
            MidiTrack md = CoreFactory.castToMidiTrackOwned(CoreFactory.getTracks().get(i), false);

            if (sp != null) {
                SamplePiece segment = sp.getFirstSample();
                while (segment != null) {

                    if (segment.isSelected())
                        return true;

                    segment = segment.getNext();
                }
            } else if (md != null) {
                for (int j = 0; j < md.getNrOfMidiRegions(); j++) {
                    if (md.getMidiRegion(j).isSelected()) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    protected boolean allowPaste()
	{
    	// The base display offers no paste or copy, and subclasses override these to enable the
    	// buttons.
    	return false;
	}

    protected boolean allowCopy()
    {
        return false;
    }

    /**
     * Ask user to enter a new track name
     * @param index track index to rename
     */
    public void AskToRenameTrack( final int index )
    {
        // The track is looked up again by index when the dialog returns, using whatever sits at
        // that index then.
        String originalName = CoreFactory.getTracks().get(index).getBus().getName2();
        MiscGui.askForText(AE5MobileActivity.m_activity.getString(StringIds.renameTrack),
                originalName, AE5MobileActivity.m_activity,originalName.length(), new MessageListener() {

                    @Override
                    public void onResult(String newName) {
                        CoreFactory.getTracks().get(index).getBus().setName2(newName);
                        AE5MobileActivity.m_activity.gfxView.invalidate();
                    }

                    @Override
                    public void onDismiss()
                    {
                        AE5MobileActivity.m_activity.gfxView.invalidate();
                    }

                }, null);
    }

    /**
     * Check if the timeline view needs resizing and call ResizeTimeLine if so
     * @param resizeTimeLine whether to resize the timeline view anyway
     */
    public void CheckResizeTimeLine( final boolean resizeTimeLine)
    {
        if (CoreFactory.getTracks().size() > 0)
        {

            // The duration is truncated to whole seconds before scaling, so 12.9 s at zoom 100
            // gives 1200 px.
            int curTlwxpixels = (int)((int)CoreFactory.getCurrentProject().getLargestTrackDuration() * zoomLevel);

            // The timeline is resized when the content has outgrown the virtual width or when a
            // resize is forced. With no tracks it is always resized.
            if( curTlwxpixels > getVirtualTimeLineWidth() || resizeTimeLine )
            {
                ResizeTimeLine(true, zoomLevel, false);
            }
            else
            if ( resizeTimeLine)
            {
                redrawTimeLine(true);
                AE5MobileActivity.m_activity.gfxView.invalidate();
            }
        }
        else
        {
            ResizeTimeLine(true, zoomLevel, false);
        }
    }

    /**
     * Check if the timeline view needs resizing, running the check on the main GUI thread
     * @param resizeTimeLine whether to resize the timeline view anyway
     */
    public void CheckResizeTimeLineMainThread( final boolean resizeTimeLine)
    {
        // Off the main thread the check is posted and this call returns before it runs. Exceptions
        // inside the posted check are reported there, because no caller is waiting.
        if (!(Thread.currentThread() == Looper.getMainLooper().getThread()))
        {
            AE5MobileActivity.m_activity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        CheckResizeTimeLine(resizeTimeLine);
                    }
                    catch( Exception ex )
                    {
                        MiscGui.ShowException("in CheckResizeTimeLineMainThread", ex, true);
                    }
                }
            });
        }
        else
        {
            CheckResizeTimeLine(resizeTimeLine);
        }
    }

    /**
     * Create timecode rastport, should only be called by UI thread for example by onResume
     * @return true if successful, false otherwise
     */
    public boolean CreateTimeCodeRastPort()
    {
        // visiblePartX and timeCodeHeight must be above zero here, because Bitmap.createBitmap
        // rejects a zero width or height.
        timeCodeBitmap = Bitmap.createBitmap(
                getVisiblePartX(),
                timeCodeHeight,
                Bitmap.Config.ARGB_8888);
        timeCodeCanvas = new Canvas( timeCodeBitmap);
        timeCodePaint = new Paint();

        return timeCodeCanvas != null;
    }

    /**
     * Create timeline rastport, should only be called by UI thread for example by onResume
     * @return true if a timeline canvas is available, false otherwise
     */
    public boolean CreateTimeLineRastPort()
    {
        try
        {
            timeLineBitmap = Bitmap.createBitmap(
                getVisiblePartX(),
                timeLineHeight,
                Bitmap.Config.ARGB_8888);
            if (timeLineBitmap == null)
                throw new RuntimeException("Out of memory!");

            timeLineCanvas = new Canvas(timeLineBitmap);
            timeLinePaint = new Paint();
        }
        catch( OutOfMemoryError ex )
        {
            MiscGui.ShowErrorDialog(AE5MobileActivity.m_activity.getString(StringIds.outOfMemory));
        }
        catch( Exception ex )
        {
            MiscGui.ShowException("in CreateTimeLineRastPort", ex, false);
        }
        // A failure leaves timeLineCanvas as it was, so true means a canvas exists, possibly from
        // an earlier call.
        return timeLineCanvas != null;
    }

    /**
     * Perform loop start and loop end creation as well and enable looping for the transport
     */
    public void DoLoop()
    {
        if (AudioPlayer.canRecordNow() )
        {
            // Looping can be toggled only while AudioPlayer.canRecordNow() allows it, and
            // otherwise the click is ignored.
            AE5MobileActivity.m_activity.getTimeLineDisplay().loopEnabled = !AE5MobileActivity.m_activity.getTimeLineDisplay().loopEnabled;
            if( AE5MobileActivity.m_activity.getTimeLineDisplay().loopEnabled )
            {
                if (loopButton != null)
                    loopButton.setImageResource(DrawableIds.loopOn);

                // false keeps any locators that already exist, and new ones are made from the view
                // only when none are set.
                applyLoopFromView(false);
            }
            else
            {
                if (loopButton != null)
                    loopButton.setImageResource(DrawableIds.loopOff);

                stopLoop();
            }
        }
    }

    void stopLoop()
    {
        CoreFactory.getCurrentProject().getMarkers().setLoopMarkersVisible(false);

        // Hiding the loop markers changes the timecode strip, so it is redrawn before the remote
        // is told.
        drawTimeCodeRastPort(true);

        if( GlobalSession.getInstance().getRemoteControlSetup() != null)
        {
            GlobalSession.getInstance().getRemoteControlSetup().sendParmFeedback(TransportCommands.commandLoop, 0, null);
        }
    }

    /**
     * Invalidate the previous and the new position of the vertical line on the timeline
     * @param x x-location
     */
    public void DrawAndInvalidateVertLine(int x)
    {
        // Positions outside the timeline bitmap, or calls made before it exists, are ignored.
        if( timeLineBitmap == null || x < 0 || x >= timeLineBitmap.getWidth())
            return;

        if( lastVertLineX >= 0)
        {
            // Both old and new columns are invalidated 2 px wide. They are shifted by
            // leftTimeLineOffset and start below the timecode rows.
            Rect r = new Rect(getLeftTimeLineOffset()+lastVertLineX-1, timeCodeHeight,
                    getLeftTimeLineOffset()+lastVertLineX+1, timeCodeHeight+getVisiblePartY());
            AE5MobileActivity.m_activity.gfxView.invalidate(r);
        }

        Rect r = new Rect(getLeftTimeLineOffset()+x-1, timeCodeHeight,
                getLeftTimeLineOffset()+x+1, timeCodeHeight+getVisiblePartY());
        lastVertLineX = x;
        AE5MobileActivity.m_activity.gfxView.invalidate(r);
    }

    /**
     * Draw a vertical line on a canvas representing a time location x
     * @param skCanvas Canvas to draw the line on
     * @param x location
     */
    public void DrawVertDottedLine(Canvas skCanvas, int x)
    {
        timeLinePaint.setColor(lineColor);
        // Dashes are 8 px on and 4 px off.
        float[] intervals = new float[]{8.0f, 4.0f};
        timeLinePaint.setPathEffect(new DashPathEffect(intervals,0));
        skCanvas.drawLine(getLeftTimeLineOffset()+x, timeCodeTop, getLeftTimeLineOffset()+x,
                timeCodeTop+getVisiblePartY()-1, timeLinePaint);

        setPrevMoveX(x);
        // The path effect is removed again so later strokes with timeLinePaint are solid.
        timeLinePaint.setPathEffect(null);
    }

    /**
     * Get column of pixels from timeline bitmap
     * @param xLocation x-coordinate of the column, in timeline space
     * @param columnPixels Column of pixels to fill. Must have room for timeLineHeight pixels
     */
    public void GetColumnOfPixels(int xLocation, int columnPixels[])
    {
        if( timeLineBitmap == null )
            return;
        // xLocation is in bitmap pixels. Out of range or without a bitmap, columnPixels is left
        // untouched.
        if( xLocation < 0 || xLocation >= timeLineBitmap.getWidth())
            return;

        for( int i=0;i<timeLineHeight;i++)
        {
            columnPixels[i] = timeLineBitmap.getPixel(xLocation, i);
        }
    }

    /**
     * Check if a rectangle intersects or lies inside a destination rectangle
     * @param rSrc Source rectangle
     * @param rDest Destination rectangle
     * @return true if exposed, false otherwise
     */
    public boolean IsExposed( Rect rSrc, Rect rDest)
    {
        // Rect.intersects uses strict comparisons, so rectangles that only share an edge do not
        // count as exposed.
        boolean res = Rect.intersects(rSrc, rDest) || rDest.contains(rSrc);
        return res;
    }

    /**
     * Paints the part of the timeline bitmap inside the dirty rectangle and, where it is exposed,
     * the time code above it
     */
    void paintTimeLineAndTimeCode(Canvas canvas, Paint paint, Rect dirtyRect)
    {
        // The dirty rectangle is translated into bitmap coordinates and clamped at 0.
        int left = Math.max(0, dirtyRect.left - getLeftTimeLineOffset());
        int right = Math.max(0, dirtyRect.right - getLeftTimeLineOffset());

        // Note we need to calculate offsets correctly because they are virtual, i.e. they go outside the visible region, e.g. level offset etc
        Rect srcRect = new Rect(left, 0, right, getVisiblePartY());
        Rect dstRect = new Rect(getLeftTimeLineOffset() + left, timeCodeTop, getLeftTimeLineOffset() + right, timeCodeTop + getVisiblePartY());
        canvas.drawBitmap(timeLineBitmap, srcRect, dstRect, paint);

        if (IsExposed(dirtyRect, getTimeCodeRect()))
        {
            canvas.drawBitmap(timeCodeBitmap, getLeftTimeLineOffset(), timeCodeTop - timeCodeHeight, paint);
        }
    }

    /**
     * Check if the loop button should be on or off by checking the locators and redraw the timecode
     */
    public void RethinkLoopButton()
    {
        // The loop is forced off only when both locators are unset (negative). Visible loop
        // markers switch it on, and any other state leaves loopEnabled as it was.
        if( CoreFactory.getCurrentProject().getMarkers().getLoopStartTimeBeats() < 0 && CoreFactory.getCurrentProject().getMarkers().getLoopStopTimeBeats() < 0 )
        {
            AE5MobileActivity.m_activity.getTimeLineDisplay().loopEnabled = false;
        }
        else
        if( CoreFactory.getCurrentProject().getMarkers().areLoopMarkersVisible() )
        {
            AE5MobileActivity.m_activity.getTimeLineDisplay().loopEnabled = true;
        }

        if (loopButton != null)
        {
            if( AE5MobileActivity.m_activity.getTimeLineDisplay().loopEnabled)
                loopButton.setImageResource(DrawableIds.loopOn);
            else
                loopButton.setImageResource(DrawableIds.loopOff);
        }

        // Redraw the timecode
        drawTimeCodeRastPort(true);
    }

    /**
     *
     * @param dPos position in seconds
     * @param doAutoScroll true if autoscroll requested
     */
    public void ShowTimeLineBar(float dPos, boolean doAutoScroll)
    {
        // x is the play position relative to the left edge of the view. At zoomLevel 100 with
        // offset 500, 7.5 s gives 250.
        int x = (int)(dPos * zoomLevel - getTLWXOffset());

        if( doAutoScroll && x < 0)
        {
            scrollIntoView(dPos);
            return;
        }

        // An unchanged position needs no redraw. ResetPlayIndicator sets -1 to force one.
        if( playIndicatorPos == x )
            return;

        // The line is moved only while both the new and the previous position lie inside the view.
        if( x < getVisiblePartX() && playIndicatorPos < getVisiblePartX())
        {
            DrawAndInvalidateVertLine(x);
        }

        if( x >= getVisiblePartX() - 1)
        {
            // Need scrolling?
            if( x + getTLWXOffset() >= getVirtualTimeLineWidth() )
            {
                // Resize timeline
                if( CoreFactory.getCurrentProject().getLargestTrackDuration() < 1.0 )
                    CoreFactory.getCurrentProject().setLargestTrackDuration(CoreFactory.getCurrentProject().getLargestTrackDuration() + ((getVirtualTimeLineWidth())/zoomLevel));
                // Expand by 2 minutes
                CoreFactory.getCurrentProject().setLargestTrackDuration(CoreFactory.getCurrentProject().getLargestTrackDuration() + 120.0);
                ResizeTimeLine(false, zoomLevel, false);
            }

            if( doAutoScroll)
            {
                scrollIntoView(dPos);
            }
            else // If scroll is not necessary, just repaint the line
            {
                // Clearing lastVertLineX stops the next DrawAndInvalidateVertLine from
                // invalidating a column that has already scrolled away.
                lastVertLineX = -1;
                Rect r = new Rect(getLeftTimeLineOffset()+playIndicatorPos, timeCodeTop,
                        getLeftTimeLineOffset()+playIndicatorPos+1, timeCodeTop+getVisiblePartY());
                AE5MobileActivity.m_activity.gfxView.invalidate(r);
            }

        }

        // playIndicatorPos is stored relative to the view, like x.
        playIndicatorPos = x;
    }

    /**
     * Switch off the loop mode
     */
    public void SwitchOffModes()
    {
        if( AE5MobileActivity.m_activity.getTimeLineDisplay().loopEnabled)
        {
            // loopEnabled is cleared only when a loopButton exists, and is left unchanged otherwise.
            if (loopButton != null)
            {
                loopButton.setImageResource(DrawableIds.loopOff);
                AE5MobileActivity.m_activity.getTimeLineDisplay().loopEnabled = false;
            }
        }
    }

    /**
     * Apply a loop over the visible part of the view, or just enable the existing loop
     */
    void applyLoopFromView(boolean applyFromView)
    {
        // Nonexisting locators?
        if( CoreFactory.getCurrentProject().getMarkers().getLoopStartTimeBeats() < 0 || CoreFactory.getCurrentProject().getMarkers().getLoopStopTimeBeats() < 0 || applyFromView )
        {
            // Set loop start and loop end

            // - Snap
            // - Enable Loop
            double mainDuration = pixelToTime(0) + 0.9d * (getVisiblePartX() / zoomLevel);
            // Loop start and end sit at 10% and 90% of the visible width measured from the left
            // edge. With offset 200, width 800 and zoom 100 the start is 2 + 0.8 = 2.8 s and the
            // end is 2 + 7.2 = 9.2 s. Both are snapped to the grid before being stored.
            double mainDurationBegin = pixelToTime(0) + 0.1d * (getVisiblePartX() / zoomLevel);

            // Set loop start marker

            double newLoopPos = mainDurationBegin;

            newLoopPos = CoreFactory.getCurrentProject().snapToGridSeconds(newLoopPos, MiscGui.getRegionMagnetMarginFrames());

            // Each locator stores both frames (truncated to int) and beats, and both are derived
            // from the same snapped time.
            CoreFactory.getCurrentProject().getMarkers().getLoopStartMarker().setTime((int) CoreFactory.secondsToFrames(newLoopPos),
                    CoreFactory.getCurrentProject().getTempoMapper().secondsToBeats(newLoopPos));

            CoreFactory.getCurrentProject().getMarkers().getLoopStartMarker().setVisible(true);

            // Set loop end marker

            newLoopPos = mainDuration;
            newLoopPos = CoreFactory.getCurrentProject().snapToGridSeconds(newLoopPos, MiscGui.getRegionMagnetMarginFrames());

            CoreFactory.getCurrentProject().getMarkers().getLoopEndMarker().setTime((int)CoreFactory.secondsToFrames(newLoopPos), CoreFactory.getCurrentProject().getTempoMapper().secondsToBeats(newLoopPos));

            CoreFactory.getCurrentProject().getMarkers().getLoopEndMarker().setVisible(true);

        }
        else // just enable the loop
        {
            // Existing locators are kept and only shown again. applyFromView true forces new ones
            // from the view.
            CoreFactory.getCurrentProject().getMarkers().setLoopMarkersVisible(true);
        }

        // Send the loop state to the remote controller
        if( GlobalSession.getInstance().getRemoteControlSetup() != null)
        {
            // 127 reports the loop as on to the remote control. stopLoop sends 0.
            GlobalSession.getInstance().getRemoteControlSetup().sendParmFeedback(TransportCommands.commandLoop, 127, null);
        }

        // Redraw the timecode
        drawTimeCodeRastPort(true);
    }

    /**
     * Draw the timecode for the view into a bitmap
     * @param doInvalidate invalidate the region after drawing if true
     */
    public void drawTimeCodeRastPort(boolean doInvalidate)
    {
        // stores available time code granularities, in seconds
        int arTimeCodeDistsSeconds[] = new int[] { 240, 120, 60, 30, 20, 15, 10, 5, 4, 2, 1, 1, 1 };

        // A zero or near-zero zoom would make the divisions below blow up, so nothing is drawn and
        // the old bitmap stays.
        if( zoomLevel <= 0.00001)
            return;

        // timeCodePaint is null until CreateTimeCodeRastPort has run, and timeCodeCanvas is set in
        // the same call.
        if( timeCodePaint == null )
            return;

        timeCodePaint.setStyle(Paint.Style.FILL);
        timeCodePaint.setColor(MiscGui.penColors[41]);
        // The background is repainted in full each call, so every earlier tick, label and marker
        // is wiped before redrawing.
        timeCodeCanvas.drawRect(0, 0, getVisiblePartX(), timeCodeHeight+1, timeCodePaint);
        timeCodePaint.setStyle(Paint.Style.STROKE);

        // Draw rows
        // ---------

        for( int row=1;row<=2;row++)
        {
            timeCodePaint.setColor(MiscGui.penColors[2]);
            timeCodeCanvas.drawLine(0, row*rowHeight, getVisiblePartX(), row*rowHeight, timeCodePaint);
        }

        // The text size is set again on every call because drawMarkers changes it on the same
        // paint.
        timeCodePaint.setTextSize(rowHeight-5);
        String txt = "22:22";
        int txtWidth = (int)timeCodePaint.measureText(txt);

        // Draw numbers
        // ------------

        // Very approx calculation, this should be enough for min and seconds
        int textWidthPixels = (int)((txtWidth*2)/zoomLevel + 0.5);

        // textWidthPixels holds seconds, not pixels: twice the width of "22:22" divided by the
        // zoom. The search runs from the end of the table, so it picks the smallest granularity
        // that is at least that long. With a 40 px text and zoomLevel 10 it needs 8 s and picks
        // 10. If even 240 s is too short, idx ends at -1 and 60 s is used.
        int idx;
        for( idx=arTimeCodeDistsSeconds.length-1;idx>=0;idx--)
        {
            if( arTimeCodeDistsSeconds[idx] >= textWidthPixels )
                break;
        }
        int timeCodeDistPixels;
        if( idx >= 0 )
            timeCodeDistPixels = arTimeCodeDistsSeconds[idx];
        else
            timeCodeDistPixels = 60;

        timeCodePaint.setColor(MiscGui.penColors[2]);

        // Set start point

        double timeCodeScaledDist = zoomLevel * timeCodeDistPixels;

        // xTimeCodePixelStart is the screen x of the first whole multiple of the granularity at or
        // after the left edge. With zoom 10 and a 10 s step the step is 100 px. With offset 250
        // the first tick is at ceil(2.5)*100 - 250 = 50.
        double xTimeCodePixelStart = Math.ceil(getTLWXOffset() / timeCodeScaledDist) * timeCodeScaledDist - getTLWXOffset();

        // With visible width 800 this gives ceil((800-50)/100) = 8 ticks.
        int nrTickPoints = (int)Math.ceil((getVisiblePartX() - xTimeCodePixelStart) / timeCodeScaledDist );

        // timeCodeBasePoint is the time in seconds of that first tick, here 3*10 = 30, so the
        // labels read 0:30, 0:40 and onward.
        int timeCodeBasePoint = (int)Math.ceil(getTLWXOffset() / timeCodeScaledDist) * timeCodeDistPixels;

        for( int i=0;i<nrTickPoints;i++)
        {
            int nextTickSeconds = (i*timeCodeDistPixels + timeCodeBasePoint );

            // A null Locale applies no localization, so the digits and separator do not depend on
            // the device language.
            txt = String.format((Locale) null, "%d:%02d", nextTickSeconds/60, nextTickSeconds%60);
            float tickTextWidth = timeCodePaint.measureText(txt);
            double xTick = i*timeCodeScaledDist + xTimeCodePixelStart;
            float newX = (float)(xTick - tickTextWidth/2.0f);
            // A label and its tick are drawn only when the whole centred text fits inside the
            // strip. Ticks near either edge are dropped rather than clipped.
            if( newX > 0 && tickTextWidth + newX < getVisiblePartX() )
            {
                timeCodePaint.setAntiAlias(true);
                timeCodePaint.setStyle(Paint.Style.FILL);
                timeCodeCanvas.drawText(txt, newX, rowHeight - 5, timeCodePaint );
                timeCodePaint.setAntiAlias(false);
                timeCodePaint.setStyle(Paint.Style.STROKE);
                timeCodeCanvas.drawLine((float)xTick, rowHeight-5, (float)xTick, rowHeight, timeCodePaint);
            }
        }

        if( CoreFactory.getCurrentProject().getMarkers().getTempoMarkers().size() == 0 )
        {

            // No tempo markers: draw measures and beats from the project's signature and tempo

            float secondsPerBeat = (float)(CoreFactory.getCurrentProject().getSignatureHigh() / (double)CoreFactory.getCurrentProject().getSignatureLow() * 4 * 60/ CoreFactory.getCurrentProject().getTempo());
            // secondsPerBeat on the line above is sigHigh/sigLow*4*60/tempo. For 4/4 at 120 that
            // gives 2.0, and for 3/4 at 120 it gives 1.5. framesPerBeat turns this into pixels: at
            // zoomLevel 50 the 2.0 becomes 100.
            float framesPerBeat = (float)(secondsPerBeat * zoomLevel);

            // This is the number of such units that fit in a quarter of 30 dip. With 30 dip = 60
            // px and framesPerBeat 100 it is 0.15.
            float timecodeDistance = GfxView.DipToPix(30.0f) / framesPerBeat / 4.0f;

            int minimalBeatLines = 1;

            // Labels are spaced minimalBeatLines units apart. Below 0.25 it stays 1, up to 0.5 it
            // is 2, and above that it is (int+1)*4. For example, 1.5 gives 8.
            if( (double)timecodeDistance > 0.5 )
            {
                minimalBeatLines = ((int)timecodeDistance+1)*4;
            }
            else
            if( (double)timecodeDistance > 0.25 )
            {
                minimalBeatLines = 2;
            }

            timecodeDistance = framesPerBeat * minimalBeatLines;

            int divisor = minimalBeatLines;

            // Calculate which bar number we need to start drawing and in which place
            float xTimeCodeBarStart = (int)Math.ceil((double)getTLWXOffset() / (double)timecodeDistance) * timecodeDistance - getTLWXOffset();

            // totalBars counts label steps before the first visible one, and xTimeCodeBarStart is
            // where that step falls on screen. With offset 250 and step 100, the first label is
            // step 3 at x 50.
            int totalBars = (int)Math.ceil((double)getTLWXOffset() / (double)timecodeDistance);

            // Move forward bar by bar
            for( float xPixel=xTimeCodeBarStart;xPixel < getVisiblePartX(); xPixel += timecodeDistance,totalBars++ )
            {
                // Filter out tick lines which are too close to the left side and which would look ugly
                if( xPixel <= 5.0f)
                    continue;

                // The number shown is step * divisor + 1. With divisor 8, steps 0, 1, 2 read 1, 9,
                // 17.
                String txtb = String.format((Locale) null, "%d", (totalBars)* divisor + 1);
                int beatTextWidth = (int) timeCodePaint.measureText(txtb);
                timeCodePaint.setAntiAlias(true);
                timeCodePaint.setStyle(Paint.Style.FILL);
                timeCodeCanvas.drawText(txtb, (int) xPixel - beatTextWidth / 2, rowHeight * 2 - 5, timeCodePaint);
                timeCodePaint.setAntiAlias(false);
                timeCodePaint.setStyle(Paint.Style.STROKE);
                timeCodeCanvas.drawLine( (int)xPixel, rowHeight*2-3, (int)xPixel, rowHeight*2 , timeCodePaint);
            }

            timeCodePaint.setAntiAlias(false);

            int bpb = CoreFactory.getCurrentProject().getSignatureHigh();

            // The sub ticks are spaced one sigHigh-th of the unit, times minimalBeatLines. For 4/4
            // at 120, zoom 50 and one unit per label, that is 25 px. They are drawn only when the
            // spacing is over 30 dip.
            timecodeDistance = minimalBeatLines * (float)(secondsPerBeat/(float)CoreFactory.getCurrentProject().getSignatureHigh() * zoomLevel);

            if( timecodeDistance > GfxView.DipToPix(30.0f))
            {
                // Set start point

                xTimeCodeBarStart = (int) Math.ceil((double) getTLWXOffset() / (double) timecodeDistance) * timecodeDistance - getTLWXOffset();

                // Calculate which bar number we need to start drawing and in which place
                totalBars = (int) Math.ceil((double) getTLWXOffset() / (double) timecodeDistance);

                // Move forward bar by bar
                for (float xPixel = xTimeCodeBarStart; xPixel < visiblePartX; xPixel += timecodeDistance, totalBars++) {
                    // Filter out tick lines which are too close to the left side and which would look ugly
                    if (xPixel <= 5.0f)
                        continue;

                    float size;
                    // Every bpb-th sub tick is drawn 2 dip tall and the others 4 dip.
                    if (totalBars % bpb == 0)
                        size = (float) GfxView.DipToPix(2.0f);
                    else
                        size = (float) GfxView.DipToPix(4.0f);

                    timeCodeCanvas.drawLine((int) xPixel, timeCodeHeight - size, (int) xPixel, timeCodeHeight, timeCodePaint);
                }
            }

        }
        else
        {
            double startTimeSecondsOfFrame = getTLWXOffset() / zoomLevel;

            // Draw each beat with measure numbering

            ITempoMapper tempoMapper = CoreFactory.getCurrentProject().getTempoMapper();

            TempoMarkerEntry firstEntry = tempoMapper.getSegment(startTimeSecondsOfFrame);

            // The first beat in frame from which we start to draw
            int totalBeats = (int)Math.ceil(tempoMapper.secondsToBeatsInSegment(startTimeSecondsOfFrame, firstEntry) );

            // First beat of the current tempo segment
            int segmentStartBeat = (int)(firstEntry.getTimeBeats() + 0.001);

            // The +0.001 above lets a segment start stored as 3.9995 still count as beat 4.
            // segmentEndBeat marks where the next segment must be fetched.
            double segmentEndBeat = firstEntry.getEndBeats();

            int bpb = firstEntry.getSigHigh();

            int bars = firstEntry.getStartBars();

            int nextBeatScreenPos;

            int lastBeat = -1;

            int nMeasureMarkMinimalWidth = GfxView.DipToPix(20.0f);
            int nBeatMarkMinimalWidth = GfxView.DipToPix(20.0f);

            // x of the last drawn measure number
            int drawnX = -1000;
            // x of the last visible beat
            int lastBeatX = -1;
            int nLastBucketX = -1;
            boolean lastMeasure = false;
            // Until we reach the end of the view
            while( !lastMeasure )
            {
                // Beat positions are worked out in timeline pixels, rounded to the nearest pixel.
                // At zoomLevel 100 a beat at 2.345 s lands on pixel 235.
                nextBeatScreenPos = (int)(CoreFactory.getCurrentProject().getTempoMapper().beatsToSeconds(totalBeats) * zoomLevel + 0.5);

                // A beat that rounds to the same or an earlier pixel than the last one is skipped.
                // At low zoom each pixel column then gets at most one beat, and totalBeats still
                // moves forward so the loop keeps going.
                if( nextBeatScreenPos <= lastBeat )
                {
                    ++totalBeats;
                    continue;
                }

                lastBeat = nextBeatScreenPos;

                // Check if we passed the last position
                if( nextBeatScreenPos >= getTLWXOffset() )
                {
                    int xBeatPos = nextBeatScreenPos - getTLWXOffset();

                    // The walk stops at the first beat whose x reaches the visible width. That
                    // condition is the only way out of the loop.
                    if( xBeatPos >= getVisiblePartX())
                    {
                        lastMeasure = true;
                        continue;
                    }

                    // Did we move in a next segment ?
                    if( totalBeats >= segmentEndBeat )
                    {
                        TempoMarkerEntry newSegment = CoreFactory.getCurrentProject().getTempoMapper().getSegment(tempoMapper.beatsToSeconds(totalBeats));

                        // Grab the data from this segment which gives us start bar, start beat and time signature
                        bpb = newSegment.getSigHigh();
                        segmentEndBeat = newSegment.getEndBeats();
                        // Counting starts again at the new segment's first beat, rounded to the
                        // nearest whole beat, so measure numbers follow on from that segment's
                        // start bar.
                        totalBeats = (int)(newSegment.getTimeBeats() + 0.5);

                        segmentStartBeat = (int)(newSegment.getTimeBeats() + 0.001);
                        bars = newSegment.getStartBars();
                    }

                    // nCurrentBeat is measured from the segment start, so nCurrentBeat % bpb == 0
                    // marks the first beat of a measure even after a time signature change.
                    int nCurrentBeat = totalBeats - segmentStartBeat;

                    // Need note lines?
                    if( nCurrentBeat % bpb == 0 )
                    {
                        // Need text?
                        if( xBeatPos > 5 && xBeatPos-drawnX > nMeasureMarkMinimalWidth )
                        {
                            String sText;

                            // The measure number is 1 + startBars + completed measures in this
                            // segment. With startBars 8, bpb 4 and nCurrentBeat 12 the label is
                            // 12.
                            sText = String.format((Locale) null, "%d", 1 + bars + nCurrentBeat / bpb);

                            int beatTextWidth = (int) timeCodePaint.measureText(sText);
                            timeCodePaint.setAntiAlias(true);
                            timeCodePaint.setStyle(Paint.Style.FILL);
                            timeCodeCanvas.drawText(sText, xBeatPos - beatTextWidth / 2, rowHeight * 2 - 5, timeCodePaint);
                            timeCodePaint.setAntiAlias(false);
                            timeCodePaint.setStyle(Paint.Style.STROKE);
                            timeCodeCanvas.drawLine(xBeatPos, timeCodeHeight - GfxView.DipToPix(2.0f), xBeatPos, timeCodeHeight, timeCodePaint);

                            drawnX = xBeatPos;

                        }
                    }
                    else // only do line overs
                    {
                        nLastBucketX = nLastBucketX == -1 ? xBeatPos : nLastBucketX;
                        if (lastBeatX >= 0)
                            nLastBucketX = xBeatPos - lastBeatX;

                        if (nLastBucketX > nBeatMarkMinimalWidth)
                        {
                            // Beat ticks get no number. nLastBucketX is the gap to the previous
                            // visible beat, or this beat's own x when no beat has been seen yet,
                            // and the tick is drawn only when that gap is more than 20 dip.
                            timeCodeCanvas.drawLine(xBeatPos, timeCodeHeight - GfxView.DipToPix(4.0f), xBeatPos, timeCodeHeight, timeCodePaint);
                        }
                    }

                    lastBeatX = xBeatPos;
                }

                ++totalBeats;
            }
        }

        // Markers are drawn last so they sit on top of the ticks and labels.
        drawMarkers(timeCodeCanvas);

        if( doInvalidate)
            AE5MobileActivity.m_activity.gfxView.invalidate(getTimeCodeRect());
    }

    /**
     * Calculate a time in seconds which corresponds to a pixel on the screen
     * @param pixel represents a position on the screen
     * @return time in seconds
     */
    double pixelToTime(int pixel)
    {
        int effectivePixel = pixel;

        // Clip negative pixels to avoid negative times
        if (effectivePixel < 0)
            effectivePixel = 0;

        // The time is (offset + pixel) / zoom, with negative pixels clipped to 0 first. With
        // offset 200, pixel 50 and zoom 100 it is 2.5 s.
        double time = ((int) (getTLWXOffset() + effectivePixel)) / zoomLevel;

        if( time < 0 )
            Log.v("TimeLine", "CalcPixelToTime pixel = " + effectivePixel + ", time = " + Double.toString(time) + " is negative!");

        return time;
    }

    /**
     * Calculate a position in frames which corresponds to a pixel on the screen
     * @param pixel represents a position on the screen
     * @return position in frames
     */
    double pixelToFrames(int pixel)
    {
        return CoreFactory.secondsToFrames(pixelToTime(pixel));
    }

    /**
     * Get pixel value relative to the visible part, based on a position in frames
     * @param frames position in frames
     * @return pixel value relative to the visible part
     */
    int framesToPixel(double frames)
    {
        return timeToPixelRaw(CoreFactory.framesToSeconds((long) frames));
    }

    /**
     * Enable the different editing buttons in case of normal mode one by one
     * @param bEnable disable or enable
     */
    public void enableButtons(boolean bEnable)
    {
    	// Check if main activity has finished creating all widgets
        if (GetSaveButton() == null)
        {
            Logger.logError("Error: GetSaveButton() returned null!");
            return;
        }

        // The save button is looked up by id on every call. It is null until the activity has
        // built its widgets.
        GetSaveButton().setEnabled( bEnable );
        if (undoButton == null)
    		return;
        undoButton.setEnabled(bEnable);
        redoButton.setEnabled(bEnable);

        updateCCPButtons();

        PorterDuffColorFilter filter = null;
        // Disabled buttons are greyed with a multiply filter, and a null filter restores their
        // normal look.
        if( !bEnable)
            filter = new PorterDuffColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
        else
            filter = null;
        GetSaveButton().setColorFilter(filter);
        undoButton.setColorFilter(filter);
        redoButton.setColorFilter(filter);
    }

    /**
     * Get pixel value relative to the visible part, based on a time in seconds
     * @param sec time in seconds
     * @return pixel value relative to the visible part
     */
    int timeToPixelRaw(double sec)
    {
        // Adding 0.5 rounds to the nearest pixel
        return (int)(sec * zoomLevel + 0.5) - getTLWXOffset();
    }

    /**
     * Get pixel value in timeline space, based on a time in seconds
     * @param seconds time in seconds
     * @return pixel value in timeline space
     */
    int timeToPixel(double seconds)
    {
        // Adding 0.5 rounds to the nearest pixel
        return  (int)(seconds * zoomLevel + 0.5);
    }

    /**
     * Get pixel value relative to the visible part, based on a time in seconds
     * @param seconds time in seconds
     * @return pixel value relative to the visible part, -1 if not visible
     */
    int timeToVisiblePixel( double seconds )
    {
        int px = timeToPixel(seconds);
        // -1 means off screen. A pixel at the left edge returns 0, so the two cannot be confused.
        if( isPixelVisible(px) )
            return px - getTLWXOffset();
        return -1;
    }

    /**
     * Get true pixel value in timeline space, based on a time in seconds
     * @param sec time in seconds
     * @return pixel value in timeline space
     */
    int timeToPixelAbsolute( double sec )
    {
        // Adding 0.5 rounds to the nearest pixel
        return  (int)(sec * zoomLevel + 0.5);
    }

    int timeToPixelOffset( double seconds )
    {
        return (int)(seconds * zoomLevel + 0.5) - getTLWXOffset();
    }

    boolean isPixelVisible( int pixelInTimeLine )
    {
        return (pixelInTimeLine >= getTLWXOffset() && pixelInTimeLine < getTLWXOffset() + getVisiblePartX());
    }

    /**
     * Check whether a pixel range in timeline space overlaps the visible part
     * @param pixelStart start of the range
     * @param pixelEnd end of the range
     * @return true if any part of the range is visible
     */
    boolean overlapsVisible( int pixelStart, int pixelEnd )
    {
        // The third test covers a range that spans the whole view with both ends outside it.
        // pixelStart is expected to be no greater than pixelEnd.
        return isPixelVisible(pixelStart) || isPixelVisible(pixelEnd)
                || (pixelStart < getTLWXOffset() && pixelEnd >= getTLWXOffset() + getVisiblePartX());
    }

    /**
     * Zooming in and out of the view in discrete steps
     * @param dir -1 if zooming out, 1 if zooming in
     */
    void zoom(int dir)
    {
        // Each step halves or doubles the zoom. Zooming out stops once the level is at or below 1,
        // and zooming in stops at one pixel per sample frame (zoom equal to the sample rate). Any
        // other dir does nothing.
        if (dir == -1 && zoomLevel > 1.0)
        {
            ResizeTimeLine(true, zoomLevel/2.0, true);
            return;
        }

        if (dir == 1 && zoomLevel < CoreFactory.getMainSampleRate())
        {
            ResizeTimeLine(true, zoomLevel*2.0, true);
        }
    }

    /**
     * Compute the pixel range in the visible part of the timeline, paying attention to emptiness
     * @param pixelRange [x0, x1]
     */
    void computeVisibleRange( int[] pixelRange)
    {
        // Results are relative to the view, and -1 means absent. A negative begin time means there
        // is no range at all, and a negative end time means a single point.
        if (getBeginTime() < 0)
        {
            pixelRange[0] = -1;
            pixelRange[1] = -1;
        }
        else
        if (getEndTime() < 0)
        {
            pixelRange[0] = timeToPixel(getBeginTime());
            pixelRange[1] = -1;
            if ( isPixelVisible(pixelRange[0]) )
                pixelRange[0] = pixelRange[0]>=getTLWXOffset() ? (pixelRange[0]-getTLWXOffset()) : 0;
            else
                pixelRange[0] = -1;
        }
        else
        {
            pixelRange[0] = timeToPixel(getBeginTime());
            pixelRange[1] = timeToPixel(getEndTime());

            if (overlapsVisible(pixelRange[0], pixelRange[1]))
            {
                pixelRange[0] = pixelRange[0]>=getTLWXOffset() ? (pixelRange[0]-getTLWXOffset()) : 0;
                // Both ends are clipped to [0, visibleX-1]. With offset 100, width 500, zoom 100
                // and a range of 0.5 s to 7 s, the result is [0, 499].
                pixelRange[1] = pixelRange[1]< getTLWXOffset()+getVisiblePartX() ? (pixelRange[1]-getTLWXOffset()) : getVisiblePartX()-1;
            }
            else
            {
                pixelRange[0] = -1;
                pixelRange[1] = -1;
            }
        }

        // A reversed range is swapped so pixelRange[0] is the left end. It is left alone when the
        // right end is -1.
        if (pixelRange[1] < pixelRange[0] && pixelRange[1] >= 0)
        {
            int home = pixelRange[0];
            pixelRange[0] = pixelRange[1];
            pixelRange[1] = home;
        }
    }

    /**
     * Draw all markers in the timecode view
     * @param skCanvas view canvas
     */
    void drawMarkers(Canvas skCanvas)
    {
        if( AE5MobileActivity.m_activity == null )
        {
            return;
        }

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity);

        MarkerEntryVector mev = CoreFactory.getCurrentProject().getMarkers().getMarkerList();

        boolean showMarkerName = prefs.getBoolean("ShowMarkerName", false);

        for( int i=0;i<mev.size();i++)
        {
            MarkerEntry me = mev.get(i);

            int x;

            double dTime = CoreFactory.framesToSeconds(me.getTimeFrames());

            x = timeToPixel(dTime);

            boolean visibleMarker = me.isVisible();
            if( !visibleMarker )
                continue;

            // Markers are culled with half a markerWidth on either side of their pixel. This lets
            // one still show while its tip is just off screen.
            if (!overlapsVisible(x-markerWidth/2, x+markerWidth/2))
                continue;

            // From here on x is relative to the visible part, like all drawing on the timecode
            // canvas.
            x -= getTLWXOffset();

            // The triangle points down: its tip is at the bottom of the timecode strip and its
            // base spans markerWidth dip across the top.
            Point markerEnd = new Point( x, timeCodeHeight-1);
            Point markerLeft = new Point( x-GfxView.DipToPix(markerWidth/2), 0);
            Point markerRight = new Point( x+GfxView.DipToPix(markerWidth/2), 0);

            Point points[] = new Point[] { markerEnd, markerLeft, markerRight };

            if( me.getType() == TransportMarkerType.TIME )
            {
                MiscGui.drawTriangle(skCanvas, MiscGui.penColors[18], Color.BLACK, points[0], points[1], points[2]);
            }
            else
            if( me.getType() == TransportMarkerType.LOCATOR )
            {
                int col = Color.rgb(101, 138, 186);
                // A locked locator is outlined in its fill colour, so only unlocked ones get a
                // black edge.
                int outlineColor = me.isLocked() ? col : Color.BLACK;

                if (showMarkerName)
				{
                    String markerText = me.getName();

                    timeCodePaint.setTextSize(rowHeight/1.5f);
                    timeCodePaint.setAntiAlias(true);
                    timeCodePaint.setStyle(Paint.Style.FILL);

                    int txtWidth = (int)timeCodePaint.measureText(markerText);

                    // Draw background
                    timeCodePaint.setColor(col);
                    skCanvas.drawRect(x, 0, x + txtWidth + GfxView.DipToPix(4), timeCodeHeight * 0.5f, timeCodePaint);

                    // Draw text
                    timeCodePaint.setAntiAlias(true);
                    timeCodePaint.setColor(Color.BLACK);
                    skCanvas.drawText(markerText, x + GfxView.DipToPix(2), timeCodeHeight * 0.5f - GfxView.DipToPix(4), timeCodePaint);
                    timeCodePaint.setAntiAlias(false);
                    timeCodePaint.setStyle(Paint.Style.STROKE);

                    // Draw border
                    timeCodePaint.setStrokeWidth(GfxView.DipToPix(1));
                    skCanvas.drawRect(x, 0, x + txtWidth + GfxView.DipToPix(4), timeCodeHeight * 0.5f, timeCodePaint);

                    timeCodePaint.setStrokeWidth(GfxView.DipToPix(2));
                    MiscGui.DRAWVLINE( skCanvas, x, 0, timeCodeHeight, timeCodePaint );

                    // Restore
                    timeCodePaint.setStrokeWidth(0);
                }
                else
				{
                    MiscGui.drawTriangle(skCanvas, col, outlineColor, points[0], points[1], points[2]);
                    String markerNumber = String.format((Locale) null,"%d", me.getID());
                    timeCodePaint.setTextSize(rowHeight);
                    timeCodePaint.setAntiAlias(true);
                    timeCodePaint.setStyle(Paint.Style.FILL);
                    timeCodeCanvas.drawText(markerNumber, (int) (x - GfxView.DipToPix(4)), rowHeight, timeCodePaint);
                    timeCodePaint.setStyle(Paint.Style.STROKE);
                    timeCodePaint.setAntiAlias(false);
                }
            }
            else
            if( me.getType() == TransportMarkerType.LOOP_START )
            {
                // Start-type markers (loop start, punch in, edit start) draw only the right half
                // of the triangle as a flag, and the matching end types draw the left half. The
                // two then face each other across the range.
                Point flagRight = new Point(x, 0);
                MiscGui.drawTriangle(skCanvas, Color.rgb(255, 255, 0), Color.BLACK, points[0], points[2], flagRight);
            }
            else
            if( me.getType() == TransportMarkerType.LOOP_STOP )
            {
                Point flagLeft = new Point(x, 0);
                MiscGui.drawTriangle(skCanvas, Color.rgb(255, 255, 0), Color.BLACK, points[0], points[1], flagLeft);
            }
            else
            if( me.getType() == TransportMarkerType.PUNCH_IN )
            {
                Point flagRight = new Point(x, 0);
                MiscGui.drawTriangle(skCanvas, Color.rgb(255, 30, 30), Color.BLACK, points[0], points[2], flagRight);
            }
            else
            if( me.getType() == TransportMarkerType.PUNCH_OUT )
            {
                Point flagLeft = new Point(x, 0);
                MiscGui.drawTriangle(skCanvas, Color.rgb(255, 30, 30), Color.BLACK, points[0], points[1], flagLeft);
            }
            else
            if( me.getType() == TransportMarkerType.EDIT_START )
            {
                Point flagRight = new Point(x, 0);
                MiscGui.drawTriangle(skCanvas, Color.rgb(255, 255, 255), Color.BLACK, points[0], points[2], flagRight);
            }
            else
            if( me.getType() == TransportMarkerType.EDIT_END )
            {
                Point flagLeft = new Point(x, 0);
                MiscGui.drawTriangle(skCanvas, Color.rgb(255, 255, 255), Color.BLACK, points[0], points[1], flagLeft);
            }
            else
            if( me.getType() == TransportMarkerType.TEMPO_TIME_SIG && CoreFactory.getCurrentProject().getMarkers().getTempoMarkers().size() > 1 )
            {
                // Get tempo, beat and time signature info
                TempoMarkerEntry tempoMark = CoreFactory.castToTempoMarkerEntry(me);

                if (tempoMark != null)
                {
                    int col = Color.rgb(0, 162, 232);

                    int outlineColor = Color.BLACK;

                    if (me.isLocked())
                        outlineColor = col;

                    timeCodePaint.setAntiAlias(true);
                    timeCodePaint.setTextSize(rowHeight/1.5f);
                    timeCodePaint.setStyle(Paint.Style.FILL);

                    // The label shows the bpm with one decimal followed by the signature, for
                    // example "120.0  4/4".
                    String markerText = String.format((Locale) null, "%.1f  %d/%d", tempoMark.getBpm(), tempoMark.getSigHigh(), tempoMark.getSigLow());
                    int txtWidth = (int)timeCodePaint.measureText(markerText);

                    timeCodePaint.setColor(col);
                    timeCodePaint.setAntiAlias(false);

                    // Draw background
                    skCanvas.drawRect(x, 0, x+txtWidth+GfxView.DipToPix(4), timeCodeHeight*0.5f, timeCodePaint);

                    // Draw text
                    timeCodePaint.setAntiAlias(true);
                    timeCodePaint.setColor(Color.BLACK);
                    skCanvas.drawText(markerText, x + GfxView.DipToPix(2), timeCodeHeight*0.5f-GfxView.DipToPix(4), timeCodePaint);
                    timeCodePaint.setAntiAlias(false);
                    timeCodePaint.setStyle(Paint.Style.STROKE);

                    // Draw border
                    timeCodePaint.setStrokeWidth(GfxView.DipToPix(1));
                    timeCodePaint.setColor(outlineColor);
                    skCanvas.drawRect(x, 0, x+txtWidth+GfxView.DipToPix(4), timeCodeHeight*0.5f, timeCodePaint);

                    timeCodePaint.setStrokeWidth(GfxView.DipToPix(2));
                    timeCodePaint.setColor(Color.BLACK);

                    MiscGui.DRAWVLINE( skCanvas, x, 0, timeCodeHeight, timeCodePaint );

                    // Restore
                    timeCodePaint.setStrokeWidth(0);
                }
            }
        }

    }

    /**
     * Draw locator lines left and right in the region
     * @param top vertical top position of the line
     * @param bottom vertical bottom position of the line
     * @param x1 left line position, not drawn if negative
     * @param x2 right line position, not drawn if negative
     */
    void drawBoundaryLines(int top, int bottom, int x1, int x2)
    {
        timeLinePaint.setColor(MiscGui.penColors[12]);
        if (x1 >= 0)
            timeLineCanvas.drawLine(x1, top, x1, bottom, timeLinePaint);

        if (x2 >= 0)
            timeLineCanvas.drawLine(x2, top, x2, bottom, timeLinePaint);
    }

    /**
     * Draw selection rectangle
     */
    void drawSelectionRectangle()
    {
        timeLinePaint.setStyle(Paint.Style.STROKE);

        float strokeWidth = timeLinePaint.getStrokeWidth();
        // The old stroke width is saved and restored so the 3 px outline does not carry over to
        // later drawing.
        timeLinePaint.setStrokeWidth(3f);

        timeLinePaint.setColor(MiscGui.penColors[12]);
        timeLineCanvas.drawRoundRect(selectionRectangle, GfxView.DipToPix(2), GfxView.DipToPix(2), timeLinePaint);

        timeLinePaint.setStrokeWidth(strokeWidth);
    }

    /**
     * Update the follow button icon from followEnabled
     */
    void updateFollowButton()
    {
        if (followButton != null) {
            if (followEnabled)
                followButton.setImageResource(DrawableIds.followOn);
            else
                followButton.setImageResource(DrawableIds.followOff);
        }
    }

    /**
     * Popup menu on the timecode view
     * @param x x-location
     */
    void showTimeCodePopupMenu(final int x)
    {
        final List<String> items = new ArrayList<String>();
        items.add(AE5MobileActivity.m_activity.getString(StringIds.addLocator));

        boolean bTempoFlag = false;
        boolean bWriteAllowed = false;

        MarkerEntry me = null;

        TempoMarkerEntryVector tempoMarkers = CoreFactory.getCurrentProject().getMarkers().getTempoMarkers();

        if( tempoMarkers != null)
        {
            double time = pixelToTime(x);
            time = CoreFactory.getCurrentProject().snapToBars( time, true );
            double nTimeBeats = CoreFactory.getCurrentProject().getTempoMapper().secondsToBeats( time );

            for( MarkerEntry mark : tempoMarkers)
            {
                // A tempo marker counts as hit when the snapped click is within half a beat of its
                // start, and the first such marker wins.
                if( nTimeBeats >= mark.getTimeBeats() - 0.5 && nTimeBeats <= mark.getTimeBeats() + 0.5)
                {
                    me = mark;
                    bTempoFlag = true;
                    break;
                }
            }

            // Only the first tempo marker at the start exists: no extra tempo item
            bWriteAllowed = time <= 0.001 && tempoMarkers.size() <= 1;
        }

        if( !bWriteAllowed )
        {
            if( !bTempoFlag )
                items.add(AE5MobileActivity.m_activity.getString(StringIds.addTempoMarker));
            else
                items.add(AE5MobileActivity.m_activity.getString(StringIds.editTempoMarker));
        }

        items.add(AE5MobileActivity.m_activity.getString(StringIds.jumpToMarker)); // jump to

        items.add(AE5MobileActivity.m_activity.getString(StringIds.deleteMarker)); // delete
        items.add(AE5MobileActivity.m_activity.getString(StringIds.renameMarker)); // rename
        items.add(AE5MobileActivity.m_activity.getString(StringIds.lockMarker)); // lock

        items.add(AE5MobileActivity.m_activity.getString(StringIds.punchInOut));
        items.add(AE5MobileActivity.m_activity.getString(StringIds.setLoop));
        items.add(AE5MobileActivity.m_activity.getString(StringIds.setPunchIn));
        items.add(AE5MobileActivity.m_activity.getString(StringIds.setPunchOut));

        CharSequence[] items2 = items.toArray(new CharSequence[0]);

        AlertDialog.Builder builder2 = new AlertDialog.Builder(AE5MobileActivity.m_activity.gfxView.getContext());
        final IDisplay owner = this;

        builder2.setTitle(AE5MobileActivity.m_activity.getString(StringIds.markerMenuTitle));

        final MarkerEntry meRef = me;
        builder2.setItems(items2, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                try {
                    Markers markers = CoreFactory.getCurrentProject().getMarkers();

                    // The chosen item is matched by its localized text, so every label in this
                    // menu must be distinct.
                    String sItem = items.get(item);

                    if (sItem.contentEquals(AE5MobileActivity.m_activity.getString(StringIds.addLocator)) ) {
                        DisplayCommon.askToAddLocator(owner);
                    } else
                        if (sItem.contentEquals(AE5MobileActivity.m_activity.getString(StringIds.addTempoMarker)) ) {
                            // Add time signature marker on time position
                            double nTime = pixelToTime(x);
                            nTime = CoreFactory.getCurrentProject().snapToBars( nTime, true );

                            // These defaults are used only when no tempo segment covers the
                            // clicked time.
                            double bpm = 120.0;
                            int bpb = 4;
                            int noteLength = 4;

                        TempoMarkerEntry previousSegment = CoreFactory.getCurrentProject().getTempoMapper().getSegment( nTime );

                        if( previousSegment != null)
                        {
                            bpm = previousSegment.getBpm();
                            bpb = previousSegment.getSigHigh();
                            noteLength = previousSegment.getSigLow();
                        }

                        MarkerEntry newMarker = CoreFactory.getCurrentProject().getMarkers().addMarker(-1, TransportMarkerType.TEMPO_TIME_SIG, true, (int) CoreFactory.secondsToFrames(nTime), false, "");
                        TempoMarkerDialog tmd = new TempoMarkerDialog();
                        TempoMarkerEntry tempo = CoreFactory.castToTempoMarkerEntry(newMarker);

                        tempo.setBpm(bpm);
                        tempo.setSigHigh(bpb);
                        tempo.setSigLow(noteLength);

                        tmd.showTempoDialog(tempo);

                        updateLinesPerSegmentVector();

                        redrawTimeLine(true);
                    } else
                        if( sItem.contentEquals(AE5MobileActivity.m_activity.getString(StringIds.editTempoMarker)) ) {
                            TempoMarkerDialog tmd = new TempoMarkerDialog();
                            tmd.showTempoDialog(CoreFactory.castToTempoMarkerEntry(meRef));
                        } else if (sItem.contentEquals(AE5MobileActivity.m_activity.getString(StringIds.jumpToMarker))) {
                            DisplayCommon.showJumpToMarkerDialog(owner);
                        } else if (sItem.contentEquals(AE5MobileActivity.m_activity.getString(StringIds.deleteMarker))) {
                            DisplayCommon.showDeleteMarkerDialog(owner);
                        } else if (sItem.contentEquals(AE5MobileActivity.m_activity.getString(StringIds.renameMarker))) {
                            DisplayCommon.showRenameMarkerDialog(owner);
                        } else if (sItem.contentEquals(AE5MobileActivity.m_activity.getString(StringIds.lockMarker))) {
                            DisplayCommon.showLockMarkerDialog(owner);
                        } else if (sItem.contentEquals(AE5MobileActivity.m_activity.getString(StringIds.punchInOut))) {
                            markers.setPunchInOutFlag(!(markers.getUsePunch()));

                            if (markers.getUsePunch()) {
                                // With punch enabled, punch in snaps to the clicked time and punch
                                // out to 80% of the visible width. With offset 200, visible width
                                // 800 and zoom 100 that is (200 + 640)/100 = 8.4 s before
                                // snapping.
                                final double dMaxTime = (getTLWXOffset() + (getVisiblePartX() * 0.8)) / zoomLevel;
                                double dPunchIn = pixelToTime(x);
                                dPunchIn = CoreFactory.getCurrentProject().snapToGridSeconds(dPunchIn, MiscGui.getRegionMagnetMarginFrames());

                                markers.setPunchInTime((int) CoreFactory.secondsToFrames(dPunchIn), CoreFactory.getCurrentProject().getTempoMapper().secondsToBeats(dPunchIn));
                                double dPunchOut = CoreFactory.getCurrentProject().snapToGridSeconds(dMaxTime, MiscGui.getRegionMagnetMarginFrames());
                                markers.setPunchOutTime((int) CoreFactory.secondsToFrames(dPunchOut), CoreFactory.getCurrentProject().getTempoMapper().secondsToBeats(dPunchOut));
                            }

                            redrawTimeLine(true);
                        } else if (sItem.contentEquals(AE5MobileActivity.m_activity.getString(StringIds.setLoop))) {
                            applyLoopFromView(true);
                        } else if (sItem.contentEquals(AE5MobileActivity.m_activity.getString(StringIds.setPunchIn))) {
                            double newTime = pixelToTime(x);

                            // When the current punch out is at or before the new punch in, punch
                            // out is moved later first so the range stays ordered.
                            if (CoreFactory.getCurrentProject().getTempoMapper().beatsToSeconds(CoreFactory.getCurrentProject().getMarkers().getPunchOutTimeBeats()) <= newTime) {
                                double punchOutTime = 4 + newTime; // four seconds later
                                markers.setPunchOutTime((int) CoreFactory.secondsToFrames(punchOutTime), CoreFactory.getCurrentProject().getTempoMapper().secondsToBeats(punchOutTime));
                            }

                            markers.setPunchInTime((int) CoreFactory.secondsToFrames(newTime), CoreFactory.getCurrentProject().getTempoMapper().secondsToBeats(newTime));

                            markers.setPunchInOutFlag(true);

                            redrawTimeLine(true);
                        } else if (sItem.contentEquals(AE5MobileActivity.m_activity.getString(StringIds.setPunchOut))) {
                            double newTime = pixelToTime(x);

                            if (CoreFactory.getCurrentProject().getTempoMapper().beatsToSeconds(CoreFactory.getCurrentProject().getMarkers().getPunchInTimeBeats()) >= newTime) {
                                // When the current punch in is at or after the new punch out,
                                // punch in is moved earlier first. It is clamped so it never goes
                                // below 0.
                                double punchInTime = Math.max(0, newTime - 4); // four seconds earlier
                                markers.setPunchInTime((int) CoreFactory.secondsToFrames(punchInTime), CoreFactory.getCurrentProject().getTempoMapper().secondsToBeats(punchInTime));
                            }

                            markers.setPunchOutTime((int) CoreFactory.secondsToFrames(newTime), CoreFactory.getCurrentProject().getTempoMapper().secondsToBeats(newTime));
                            markers.setPunchInOutFlag(true);
                            redrawTimeLine(true);
                        }
                } catch (Exception e) {
                    MiscGui.ShowException("in ShowTimeCodePopupMenu onClick", e, true);
                }

            }
        });
        Dialog dialog = builder2.create();
        dialog.getWindow().setWindowAnimations(ResourceIds3.resIdPrimary);
        dialog.show();
    }

    void addLocator()
    {
        DisplayCommon.askToAddLocator(this);
    }

    /**
     * scroll view so that the given time position is at least visible
     * @param dPos position in seconds
     */
    public void scrollIntoView(double dPos)
    {
        int newX = timeToPixel( dPos );

        // Check if we need to scroll
        if( newX < getTLWXOffset() || newX >= getTLWXOffset() + getVisiblePartX() )
        {
            // The target is placed at the left edge and then clamped so the view does not run past
            // the end of the virtual timeline.
            setTLWXOffset(newX);
            if( getTLWXOffset() > getVirtualTimeLineWidth() - getVisiblePartX())
                setTLWXOffset(getVirtualTimeLineWidth() - getVisiblePartX());
            redrawTimeLine(true);
        }
    }

    /**
     * Redraw the timeline view
     */
    abstract void redrawTimeLine(boolean bInvalidate);

    /**
     * Used to immediately update the cut, copy and paste buttons
     */
    protected void updateCCPButtons()
    {
    	if( cutButton == null )
    		return;
    	
        // Cut and copy share one state taken from allowCopy(), and both are off whenever
        // canRecordWithoutPrompt() is true.
        boolean cutEnabled = AudioPlayer.canRecordWithoutPrompt() ? false : allowCopy();
        cutButton.setEnabled( cutEnabled );
        copyButton.setEnabled( cutEnabled );

        PorterDuffColorFilter filter = null;
        if( !cutEnabled)
            filter = new PorterDuffColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
        cutButton.setColorFilter(filter);
        copyButton.setColorFilter(filter);

    	boolean bTracksFlag = CoreFactory.getCurrentProject().getClipboardTracks().size() > 0;
        // Paste also needs at least one track on the clipboard.
        boolean pasteEnabled = AudioPlayer.canRecordWithoutPrompt() || !bTracksFlag ? false : allowPaste();
        
        // Paste needs something on the clipboard; a disabled paste button is greyed like cut/copy
        if (!pasteEnabled)
        	filter = filter != null ? filter : new PorterDuffColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
        else
        	filter = null;
        
        pasteButton.setEnabled( pasteEnabled );
        pasteButton.setColorFilter(filter);
    }

    /**
     * Read the pick range from the preferences
     */
    public void updateHalfRangePixelsFromPrefs()
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity);
        try
        {
            // The preference is the full pick width in millimetres, stored as a string and halved
            // here. The default "6.0f" parses as 6, giving 3 mm per side. Because the field is
            // static, the value applies to every display.
            pickRangePixels = GfxView.MmToPix(Float.parseFloat(prefs.getString("PickRange", "6.0f")) / 2.0f);
        }
        catch (NumberFormatException e)
        {
            // keep the previous pick range
        }
    }

    /**
     * Set the left and right position of the view and scroll to that point in the middle (if possible)
     * @param centerPos center position
     */
    void centerOnTime(double centerPos)
    {
        // Set left offset
        setTLWXOffset(Math.max(0,timeToPixel(centerPos) - getVisiblePartX()/2));

        if( getTLWXOffset() > getVirtualTimeLineWidth() - getVisiblePartX() )
            setTLWXOffset(getVirtualTimeLineWidth() - getVisiblePartX());

        redrawTimeLine(true);
    }

    // Some static stuff for states
    // ----------------------------

    static void doLoopFromThread()
    {
        AE5MobileActivity.m_activity.runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
                try
                {
                    // DoLoop runs only when the current viewer is a display, and otherwise the
                    // posted task does nothing.
                    PaneHandler currentView = AE5MobileActivity.m_activity.gfxView.getViewer();
                    if (currentView instanceof IDisplay)
                    {
                        IDisplay id = (IDisplay)currentView;
                        id.DoLoop();
                    }
                }
                catch( Exception ex )
                {
                    Logger.logError("Exception in HandleOverviewClicked! " + ex);
                }
            }
        });
    }

    public void setSelectionRectangle( int left, int top, int right, int bottom)
	{
		selectionRectangle.set(left, top, right, bottom);
	}
	
	public void setShowSelectionRectangle( boolean visible )
	{
		selectionVisible = visible;
	}
	
    /**
     * Get the left off-screen part of the timeline
     * @return TLWXOffset
     */
    public int getTLWXOffset()
    {
        return tlwxOffset;
    }

    /**
     * Set TLWXOffset
     * @param tlwxOffset
     */
    public void setTLWXOffset(int tlwxOffset)
    {
        this.tlwxOffset = tlwxOffset;
    }

    /**
     * Virtual timeline width in pixels
     * @return virtual timeline width
     */
    public int getVirtualTimeLineWidth()
    {
        return virtualTimeLineWidth;
    }

    /**
     * Set the virtual timeline width
     * @param v timeline width in pixels
     */
    public void setVirtualTimeLineWidth( int v)
    {
        virtualTimeLineWidth = v;
    }

    /**
     *
     * @return previous moved x
     */
    public int getPrevMoveX()
    {
        return prevMoveX;
    }

    /**
     * set previous moved x
     * @param x
     */
    public void setPrevMoveX(int x)
    {
        prevMoveX = x;
    }

    /**
     *
     * @return half pick range in pixels
     */
    public int getHalfPickRangePixels()
    {
        return pickRangePixels;
    }

    /**
     *
     * @return visible screen part x (width) in pixels
     */
    public int getVisiblePartX()
    {
        return visiblePartX;
    }

    /**
     * Set visible part of the screen in X
     * @param vis
     */
    public void setVisiblePartX(int vis)
    {
        visiblePartX = vis;
    }

    /**
     *
     * @return visible screen part y (height) in pixels
     */
    public int getVisiblePartY()
    {
        return visiblePartY;
    }

    /**
     * Set visible part of the screen Y
     * @param vis
     */
    public void setVisiblePartY(int vis)
    {
        visiblePartY = vis;
    }
    /**
     * Used for timecode
     * @return ptLeftTimeLineOffset
     */
    public int getLeftTimeLineOffset()
    {
        return leftTimeLineOffset;
    }

    /**
     * Used for timecode
     * @param leftTimeLineOffset
     */
    public void setLeftTimeLineOffset( int leftTimeLineOffset)
    {
        this.leftTimeLineOffset = leftTimeLineOffset;
    }

    /**
     * Mostly constant
     * @return vertical scroll offset
     */
    public int getVirtualYOffset() {return 0;}
    public void setVirtualYOffset(int v) {}

    /**
     * Get zoom level, seconds * zoomLevel = pixel
     * @return
     */
    public double getZoomLevel() { return zoomLevel; }

    /**
     * Get the rectangle of the timecode area
     * @return
     */
    public Rect getTimeCodeRect()
    {
        int cx = getLeftTimeLineOffset();
        // timeCodeTop equals timeCodeHeight after construction, so the rectangle starts at y 0.
        int cy = timeCodeTop-timeCodeHeight;
        return new Rect( cx,
                cy,
                cx + getVisiblePartX(), timeCodeTop);
    }

    /**
     * Returns the save button view object in the main activity
     * @return GetSaveButton() View
     */
    public ImageButton GetSaveButton()
    {
        return (ImageButton)AE5MobileActivity.m_activity.findViewById(ViewIds.saveButton);
    }

    /**
     * Reset play indicator pos to something invalid so it gets redrawn regardless
     */
    public void ResetPlayIndicator()
    {
        // -1 never equals a real position, so the next ShowTimeLineBar call always redraws.
        playIndicatorPos = -1;
    }

    /**
     * Called to recalculate sizes, for example after zooming
     * @param redrawAll redraw timeline as well
     * @param newZoomLevel new zoom level
     */
    abstract void ResizeTimeLine(boolean redrawAll, double newZoomLevel, boolean scrollIfNecessary);

    public void updateLinesPerSegmentVector() {}

    // stores last x-coordinate where vertical line was drawn on the timeline
    public int lastVertLineX;
    void resetVertLine()
    {
        lastVertLineX = -1;
    }

    /**
     * Set begin time in seconds
     * @param v in seconds
     */
    public void setBeginTime(double v )
    {
        beginTime = v;
    }

    /**
     * Get begin time in seconds
     * @return v in seconds
     */
    public double getBeginTime()
    {
        return beginTime;
    }

    /**
     * Set end time in seconds
     * @param v in seconds
     */
    public void setEndTime(double v )
    {
        endTime = v;
    }

    /**
     * Get end time in seconds
     * @return v in seconds
     */
    public double getEndTime()
    {
        return endTime;
    }
}
