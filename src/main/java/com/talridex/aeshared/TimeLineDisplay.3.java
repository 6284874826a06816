package com.talridex.aeshared;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.talridex.aenative.AENative;
import com.talridex.aenative.AudioTrack;
import com.talridex.aenative.Clip;
import com.talridex.aenative.MidiRegion;
import com.talridex.aenative.MidiTrack;
import com.talridex.aenative.SamplePiece;
import com.talridex.aenative.Track;
import java.lang.ref.WeakReference;
import java.util.Vector;

public class TimeLineDisplay extends IDisplay implements TrackViewListener {
    private int lastVisibleX;
    private int lastVisibleY;
    boolean drawGuides = false;

    int transposeSemitones = 0, fineTuneCents = 0;
    boolean drawEnabled = false, fineTuneLocked = false;

    private RectF bounds;

    boolean editMode;

    final WeakReference<AE5MobileActivity> activityRef;

    int selectedTrack;
    boolean altMode;

    int minHeightForDetail;
    int minMarkerWidth;

    private SharedPreferences.OnSharedPreferenceChangeListener prefListener;

    /**
     * Paints one MIDI track lane. The order matters, because each step draws over the previous
     * ones: background and range, grid, region backgrounds, notes, region edges, then overlays
     * (hint, automation, range boundary, mute shading). Tracks outside the visible area return
     * before anything is drawn.
     */
    private void drawTrack(MidiTrack track, boolean forceRefresh)
    {
        int trackNr = track.getIndex();

        // Top of the next lane, which is the bottom edge of this one.
        int top = trackTopPixel(trackNr+1);
        int currentTrackTopPixel = trackTopPixel(trackNr) + 2; // Adding 2 achieves a margin between the tracks
        if (!isTrackVisible(trackNr))
        {
            // This track is currently not visible
            return;
        }
        // Out-parameter for drawTrackBackground. It stays {0, 0} unless this track is inside the
        // range selection in range mode.
        int[] rv = {0, 0};
        drawTrackBackground(trackNr, currentTrackTopPixel, top, rv);
        int rangeStartOnScreen = rv[0];
        int rangeEndOnScreen = rv[1];

        int currentTop = track.getTopNote();
        int currentBottom = track.getBottomNote();

        drawGridLines(trackNr);

        // tlwxOffset is in pixels and zoomLevel in pixels per second. An offset of 500 at zoom 100
        // gives 5 s.
        double seconds  = tlwxOffset / zoomLevel;
        double secondsEnd  = ((double) tlwxOffset + getVisiblePartX()) / zoomLevel;

        // Selected regions come last, so they are painted over unselected ones.
        Vector<MidiRegion> midR = getOrderedMidiRegions(trackNr);

        // Draw the region backgrounds first
        for (int iR = 0; iR < midR.size(); iR++)
        {
            MidiRegion mr = midR.get(iR);

            drawRegionBackground(trackNr, mr, false, currentTrackTopPixel, top, rangeStartOnScreen, rangeEndOnScreen);
        }
        // The region being recorded only gets a background; its notes are not drawn here. With
        // punch enabled, the background is limited to the punch span.
        if (track.getChannel().isRecordArmed() && AENative.getProject().getTransport().isRecording()&& track.getRecordingRegion() != null)
        { // Region that is being recorded
            drawRegionBackground(trackNr, track.getRecordingRegion(), AENative.getProject().getPunch().isEnabled(), currentTrackTopPixel, top, rangeStartOnScreen, rangeEndOnScreen);
        }

        // Draw notes per region now
        for (int iR = 0; iR < midR.size(); iR++)
        {
            MidiRegion mr = midR.get(iR);

            drawMidiRegion(trackNr, mr, seconds, secondsEnd, track, currentTrackTopPixel, top, rangeStartOnScreen, rangeEndOnScreen, currentTop, currentBottom);
        }

        // Edges are drawn after all notes so that no region's notes cover another region's edges.
        for (int iR = 0; iR < midR.size(); iR++)
        {
            MidiRegion mr = midR.get(iR);

            drawRegionEdges(mr, currentTrackTopPixel, top, trackNr);
        }
        if (midR.size() == 0) {
            drawTrackName(trackNr, currentTrackTopPixel);

            // The two-line hint shows only for an empty virtual-keyboard track in edit mode, while
            // the preference is true (the default).
            if (PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity).getBoolean("FirstTimeEmptyMidiTrackDisplay", true) &&
                    track.getInputMethod() == MidiTrack.InputMethod.INPUT_METHOD_VIRTUAL_KEYBOARD && editMode)
            {
                String s0 = AE5MobileActivity.m_activity.getString(StringIds.EMPTY_MIDI_TRACK_HINT1);
                String s1 = AE5MobileActivity.m_activity.getString(StringIds.EMPTY_MIDI_TRACK_HINT2);

                timeLinePaint.setTextSize(GfxView.DipToPix(13f));
                timeLinePaint.setTypeface(Typeface.DEFAULT);

                float x0 = 2;
                // The first line is centred vertically in the lane, and the second sits 13 dip
                // below it.
                float y0 = currentTrackTopPixel + (top - currentTrackTopPixel)/2f;
                timeLinePaint.setAntiAlias(true);
                timeLinePaint.setStyle(Paint.Style.FILL);
                timeLineCanvas.drawText(s0, x0, y0, timeLinePaint);
                timeLineCanvas.drawText(s1, x0, y0 + GfxView.DipToPix(13f), timeLinePaint);

                // Restore the non-antialiased STROKE state that the other drawing steps expect.
                timeLinePaint.setAntiAlias(false);
                timeLinePaint.setStyle(Paint.Style.STROKE);
                timeLinePaint.setTypeface(Typeface.DEFAULT);
            }
        }

        if (altMode) {
            drawAutomation(trackNr);
        }

        if (displayHelper == DisplayCommon.EditToolMode.RANGE_MODE && trackNr >= getBeginRangeTrack() && trackNr <= getEndRangeTrack())
        {
            // Mark this track as being in the Range
            drawBoundaryLines(currentTrackTopPixel, top, rangeStartOnScreen, rangeEndOnScreen);
        }

        // A mute value above 0.5 or any solo-mute level counts as muted. Shading such lanes with
        // translucent grey is opt-in.
        if (((AENative.getTracks().get(trackNr).getChannel().getMute().getValue() > 0.5) ||
                AENative.getTracks().get(trackNr).getChannel().getSoloMute().getLevel() > 0.0) &&
                PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity).getBoolean("BlurMutedTracks", false))
        {
            timeLinePaint.setStyle(Paint.Style.FILL);
            timeLinePaint.setARGB(140,128,128,128);
            timeLineCanvas.drawRect(0,currentTrackTopPixel, getVisiblePartX() - 1, top, timeLinePaint);
            timeLinePaint.setStyle(Paint.Style.STROKE);
        }

        // Invalidate only this lane's strip, converted to view coordinates by adding
        // getLeftTimeLineOffset() and timeCodeTop, and trimmed to the scrolling area.
        if (forceRefresh)
        {
            Rect fullScrollingRect = new Rect(getLeftTimeLineOffset(), timeCodeTop, getLeftTimeLineOffset() + getVisiblePartX(), timeCodeTop + getVisiblePartY());
            Rect fullScrollingAudioRect = new Rect(getLeftTimeLineOffset(), timeCodeTop + currentTrackTopPixel, getLeftTimeLineOffset() + getVisiblePartX(), timeCodeTop + top);
            fullScrollingAudioRect.intersect(fullScrollingRect);
            activityRef.get().gfxView.invalidate(fullScrollingAudioRect);
        }
    }

    /**
     * The selected track's name uses the highlight colour. Text size 26 is in raw pixels, with the
     * baseline 22 px below the lane top. An empty name draws nothing.
     */
    private void drawTrackName(final int trackNr, final int currentTop)
    {
        if (trackNr == GetSelectedTrack()) {
            timeLinePaint.setColor(MiscGui.penColors[2]);
        } else {
            timeLinePaint.setColor(MiscGui.penColors[11]);
        }
        // Draw track name
        timeLinePaint.setTextSize(26);
        timeLinePaint.setTypeface(Typeface.DEFAULT_BOLD);
        final String trackName = AENative.getTracks().get(trackNr).getChannel().getName();
        if (trackName.length() > 0) {
            timeLinePaint.setAntiAlias(true);
            timeLinePaint.setStyle(Paint.Style.FILL);
            timeLineCanvas.drawText(trackName, 2, currentTop + 22, timeLinePaint);
            timeLinePaint.setAntiAlias(false);
            timeLinePaint.setStyle(Paint.Style.STROKE);
            timeLinePaint.setTypeface(Typeface.DEFAULT);
        }
    }

    /**
     * Opens the transpose and fine-tune dialog for one sample piece, pre-filled with the last-used
     * values stored in this object.
     */
    private void showSamplePieceDialog(SamplePiece sp)
    {
        // Get the layout inflater
        LayoutInflater inflater = LayoutInflater.from(activityRef.get());

        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        final View view = inflater.inflate(LayoutIds.LAYOUT_TRANSPOSESAMPLEPIECEBOX, null);

        final AlertDialog.Builder build = new AlertDialog.Builder(activityRef.get());
        build.setTitle(activityRef.get().getString(StringIds.I_TRANSPOSE_AUDIO));
        build.setView(view);
        final AlertDialog dialog = build.create();

        dialog.getWindow().setWindowAnimations(StyleIds.ANIMATION_STYLE3);

        Button applyButton = (Button)view.findViewById(ViewIds.ID_APPLY);
        Button cancelButton = (Button)view.findViewById(ViewIds.ID_CANCEL);

        final TextView textView = (TextView) view.findViewById(ViewIds.ID_TRANSPOSEVALUE);
        final SeekBar seekBar = (SeekBar) view.findViewById(ViewIds.ID_TRANSPOSE_AUDIO_SEEKBAR);
        // A null Locale means no localization, so the number always uses plain ASCII digits.
        textView.setText(String.format((java.util.Locale) null, "%d", transposeSemitones));
        // Progress is offset by 12 so that negative semitones fit a seek bar that starts at 0:
        // progress 0 shows -12 and progress 12 shows 0.
        seekBar.setProgress(transposeSemitones + 12);

        final TextView textView2 = (TextView) view.findViewById(ViewIds.ID_FINETUNE_VALUE);
        final SeekBar seekBar2 = (SeekBar) view.findViewById(ViewIds.ID_FINETUNE_AUDIO_SEEKBAR);
        textView2.setText(String.format((java.util.Locale) null, "%d", fineTuneCents));
        // Same scheme with an offset of 50: progress 0 shows -50 cents.
        seekBar2.setProgress(fineTuneCents + 50);

        final CheckBox checkBox = (CheckBox) view.findViewById(ViewIds.ID_DRAW_ENABLED);
        final CheckBox checkBox2 = (CheckBox) view.findViewById(ViewIds.ID_FINETUNE_LOCKED);
        checkBox.setChecked(drawEnabled);
        checkBox2.setChecked(fineTuneLocked);
        // The fine-tune lock is disabled while draw is enabled; the listener below keeps this in
        // step with the draw checkbox.
        checkBox2.setEnabled(!drawEnabled);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar arg0) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar arg0) {
            }

            @Override
            public void onProgressChanged(SeekBar arg0, final int i, boolean arg2) {
                textView.setText(String.format((java.util.Locale) null, "%d", i - 12));
            }
        });

        seekBar2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar arg0) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar arg0) {
            }

            @Override
            public void onProgressChanged(SeekBar arg0, final int i, boolean arg2) {
                textView2.setText(String.format((java.util.Locale) null, "%d", i - 50));
            }
        });

        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checkBox2.setEnabled(!isChecked);
            }
        });

        applyButton.setOnClickListener(new PitchShiftClickListener(this, sp, seekBar, seekBar2, checkBox2, checkBox, dialog));

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // The width is set after show(). Only the width is changed on a copy of the window's
        // current attributes; a 1080 px wide screen gives 810 px.
        dialog.show();

        // Make the dialog 75% of the screen width
        DisplayMetrics metrics = new DisplayMetrics();
        activityRef.get().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = (int)(metrics.widthPixels * 0.75);
        dialog.getWindow().setAttributes(layoutParams);
    }

    /**
     * Lanes from the native track count up to getLaneCount() have no track object yet, so their
     * names are read from the project channel with the same index.
     */
    private void drawPendingTrackNames()
    {
        for (int trackNr = AENative.getTracks().size(); trackNr < getLaneCount(); ++trackNr) {
            if (isTrackVisible(trackNr)) {
                timeLinePaint.setColor(MiscGui.penColors[2]);
                // Draw track name
                timeLinePaint.setTextSize(26);
                timeLinePaint.setTypeface(Typeface.DEFAULT_BOLD);
                final String trackName = AENative.getProject().getChannel(trackNr).getName();
                final int currentTop = trackTopPixel(trackNr) + 2;
                final int y = currentTop + 22;
                timeLinePaint.setAntiAlias(true);
                timeLinePaint.setStyle(Paint.Style.FILL);
                timeLineCanvas.drawText(trackName, 2, y, timeLinePaint);
                timeLinePaint.setAntiAlias(false);
                timeLinePaint.setStyle(Paint.Style.STROKE);
                timeLinePaint.setTypeface(Typeface.DEFAULT);
            }
        }
    }

    /**
     * Draws a 40 dip square "+" button at the bottom-right of the visible area with a 6 dip
     * margin. Coordinates include getLeftTimeLineOffset() and timeCodeTop, because this is drawn
     * on the given canvas rather than on timeLineCanvas. The stroke width is restored afterwards.
     */
    private void drawAddButton(Canvas canvas, Paint timeLinePaint)
    {
        timeLinePaint.setAntiAlias(true);
        timeLinePaint.setStyle(Paint.Style.STROKE);

        float oldWidth = timeLinePaint.getStrokeWidth();
        timeLinePaint.setStrokeWidth(GfxView.DipToPix(2));
        timeLinePaint.setColor(MiscGui.penColors[2]);
        final int sizeX = GfxView.DipToPix(40);
        final int margin = GfxView.DipToPix(6);
        final int margin2 = GfxView.DipToPix(10);
        int x0 = getLeftTimeLineOffset() + getVisiblePartX() - margin - sizeX;
        bounds.set(x0, timeCodeTop + getVisiblePartY() - margin - sizeX, x0 + sizeX, (timeCodeTop + getVisiblePartY() - margin));
        canvas.drawRoundRect(bounds, 3, 3, timeLinePaint);
        canvas.drawLine(x0 + margin2, (timeCodeTop + getVisiblePartY() - margin - sizeX + sizeX / 2), x0 + sizeX - margin2, (timeCodeTop + getVisiblePartY() - margin - sizeX + sizeX / 2), timeLinePaint); // -
        canvas.drawLine((x0 + sizeX / 2), (timeCodeTop + getVisiblePartY() - margin - sizeX + margin2), (x0 + sizeX / 2), (timeCodeTop + getVisiblePartY() - margin - margin2), timeLinePaint); // |
        timeLinePaint.setStyle(Paint.Style.STROKE);
        timeLinePaint.setStrokeWidth(oldWidth);
        timeLinePaint.setAntiAlias(false);
    }

    // Fills the track background and returns the on-screen range selection in rv
    private void drawTrackBackground(final int trackNr, final int currentTop, final int top, int[] rv)
    {
        timeLinePaint.setStyle(Paint.Style.FILL);
        timeLinePaint.setColor(MiscGui.penColors[10]);
        timeLineCanvas.drawRect(0, currentTop, getVisiblePartX() - 1, top, timeLinePaint);
        timeLinePaint.setStyle(Paint.Style.STROKE);

        if (trackNr == selectedTrack) {
            // Mark this track as being selected
            timeLinePaint.setColor(MiscGui.penColors[2]);
            timeLineCanvas.drawLine(0, currentTop - 1, getVisiblePartX() - 1, currentTop - 1, timeLinePaint); // Upper
            timeLineCanvas.drawLine(0, top, getVisiblePartX() - 1, top, timeLinePaint); // Lower
        }

        rv[0] = 0;
        rv[1] = 0;
        int minTrack = getBeginRangeTrack();
        int maxTrack = getEndRangeTrack();
        // The range may have been dragged upward, so order the bounds before testing trackNr
        // against them.
        if (maxTrack < minTrack)
        {
            int help = maxTrack;
            maxTrack = minTrack;
            minTrack = help;
        }
        if ((displayHelper == DisplayCommon.EditToolMode.RANGE_MODE && trackNr >= minTrack && trackNr <= maxTrack))
        {
            int[] range = {0, 0};
            computeVisibleRange(range);
            int rangeStartOnScreen = range[0];
            int rangeEndOnScreen = range[1];

            // Draw only when the range start or end lies on screen, or when the range covers the
            // whole visible width.
            if (((rangeStartOnScreen >= 0) && (rangeStartOnScreen < getVisiblePartX())) ||
                    ((rangeEndOnScreen >= 0) && (rangeEndOnScreen < getVisiblePartX())) ||
                    ((rangeStartOnScreen < 0) && (rangeEndOnScreen >= getVisiblePartX())))
            {
                // The values are ints, so this test means rangeEndOnScreen >= 0.
                if (rangeEndOnScreen > -0.01)
                {
                    timeLinePaint.setColor(MiscGui.penColors[3]);
                    timeLinePaint.setStyle(Paint.Style.FILL);
                    // Clamp the range to the visible strip. The +1 makes the end pixel itself part
                    // of the fill.
                    timeLineCanvas.drawRect((float) (rangeStartOnScreen >= 0 ? rangeStartOnScreen : 0),
                            currentTop,
                            (float) (rangeEndOnScreen < getVisiblePartX() ? (rangeEndOnScreen + 1) : getVisiblePartX() - 1),
                            top - 1,
                            this.timeLinePaint);
                }
            }
            // The unclamped range is returned even when nothing was drawn; drawRegionBackground
            // clamps it per region.
            rv[0] = rangeStartOnScreen;
            rv[1] = rangeEndOnScreen;
        }
    }

    /**
     * Fills one MIDI region's background and, in range mode, overlays the part of the range that
     * falls inside it. minx and maxx are absolute pixels; subtracting tlwxOffset gives screen
     * pixels.
     */
    private void drawRegionBackground(int trackNr, MidiRegion md, boolean showSelection, int currentTop, int top, int rangeStartOnScreen, int rangeEndOnScreen)
    {
        int minx = (timeToPixelAbsolute(AENative.framesToSeconds(md.getStartFrame())));
        int maxx = (timeToPixelAbsolute(AENative.framesToSeconds(md.getEndFrame())));

        // With punch shown, the drawn span starts at the punch start and ends at whichever comes
        // first, the punch end or the region end. Punch start 4, end 12 and region end 8 give
        // newWidth 4. If the punch starts after the region ends, nothing is drawn.
        if (showSelection) {
            final double start = AENative.getProject().getPunch().getStart();
            final double end = AENative.getProject().getPunch().getEnd();
            if (start <= md.getEndPosition())
            {
                final double newWidth = Math.min(end - start, md.getEndPosition() - start);

                minx = (timeToPixelAbsolute(AENative.getProject().getTempoMap().toSeconds(start)));
                // The width is turned into pixels as though it were a position measured from zero,
                // then added to minx.
                maxx = (timeToPixelAbsolute(AENative.getProject().getTempoMap().toSeconds(newWidth))) + minx;
            } else
                return;
        }

        if (overlapsVisible(minx,maxx))
        {
            timeLinePaint.setStyle(Paint.Style.FILL);
            int color = getTrackColor(trackNr);
            if (md.isSelected())
            {
                color = MiscGui.darkHueColors[trackNr % MiscGui.darkHueColors.length];
            }
            // Any track with status 1 is drawn grey, overriding both its track colour and its
            // selection colour.
            if (trackNr >= 0 && trackNr < AENative.getTracks().size() && AENative.getTracks().get(trackNr).getStatus() == 1)
                color = Color.rgb(128, 128, 128);
            timeLinePaint.setColor(color);

            timeLineCanvas.drawRect(
                    (float)(minx - tlwxOffset),
                    currentTop,
                    (float)(maxx - tlwxOffset),
                    top,
                    timeLinePaint);
            // Now draw range selection?
            final int p0String = (minx >= tlwxOffset) ? (minx-tlwxOffset) : 0;
            final int p1String = (maxx < tlwxOffset+getVisiblePartX()) ? (maxx-tlwxOffset) : (getVisiblePartX() - 1);

            if (((rangeStartOnScreen >= p0String) && (rangeStartOnScreen < p1String)) ||
                    ((rangeEndOnScreen >= p0String) && (rangeEndOnScreen < p1String)) ||
                    ((rangeStartOnScreen < p0String) && (rangeEndOnScreen >= p1String)))
            {
                if (rangeEndOnScreen > -0.01)
                {
                    timeLinePaint.setColor(MiscGui.penColors[3]);
                    timeLineCanvas.drawRect((float)(rangeStartOnScreen >= p0String ? rangeStartOnScreen : p0String),
                            currentTop,
                            (float)(rangeEndOnScreen < p1String ? (rangeEndOnScreen+1) : p1String+ 1),
                            top,
                            this.timeLinePaint);
                }
            }
        }

    }

    /**
     * Draws a clip's gain and fade overlay plus its drag bars. minx and maxx are screen pixels,
     * while minxOrg and maxxOrg are absolute timeline pixels; subtracting tlwxOffset converts
     * between them. The overlay is drawn only when the clip is wider than minMarkerWidth and the
     * lane is taller than minHeightForDetail.
     */
    private void drawClip(int currentTop, int top, int minx, int maxx, int minxOrg, int maxxOrg, Clip c)
    {
        int voffset = 2;
        int vtop = currentTop + voffset;
        int vbottom = top - voffset;
        int width = maxx - minx;
        float midPoint = minx + width / 2.0f;
        if (width > minMarkerWidth && top - currentTop > minHeightForDetail)
        {
            // Amplitude
            float amplitude = 1.0f -c.getGain();

            int sizeY = GfxView.DipToPix(11);
            float sizeYhalf = GfxView.DipToPix(5);
            int availableHeight = (vbottom - vtop) - sizeY;
            // The handle's top moves down as gain falls. With gain 0.25 and availableHeight 80,
            // amplitude is 0.75, so bodyY = vtop + 60. Gain 1 puts the handle at vtop.
            float bodyY = vtop + amplitude * availableHeight;


            {
                timeLinePaint.setColor(MiscGui.penColors[2]);
                // Fade in
                int fadeInX = (int)(zoomLevel * AENative.framesToSeconds((long) (c.getStartFrame() + c.getFadeInLength() + 0.5))) - tlwxOffset;
                int fadeOutX = (int)(zoomLevel * AENative.framesToSeconds((c.getEndFrame() - c.getFadeOutLength()))) - tlwxOffset;
                // When the opposite clip edge is on screen, each fade handle is clamped to stay at
                // least one handle width (sizeY) inside it. Without this, a long fade would push
                // its handle past the clip's far edge.
                if (isPixelVisible(maxxOrg))
                {
                    int threshold = maxxOrg - tlwxOffset - sizeY;
                    if (fadeInX > threshold)
                        fadeInX = threshold;
                }
                if (isPixelVisible(minxOrg))
                {
                    int threshold = minxOrg - tlwxOffset + sizeY;
                    if (fadeOutX < threshold)
                        fadeOutX = threshold;
                }

                // Y of the gain handle centre and of the bottom of the fade lines
                int bodyMidY = (int)(bodyY + sizeY / 2);
                // Bottom end of the fade lines, i.e. where the handle centre would sit at gain 0.
                // sizeY / 2 is integer division, so an 11 px handle gives an offset of 5.
                int baseY = (int)(vtop + availableHeight * 1.0f + sizeY / 2);
                int fadeInStartX = (int)(zoomLevel * AENative.framesToSeconds((long) (c.getStartFrame() + 0.5))) - tlwxOffset;
                int fadeOutXEnd = (int)(zoomLevel * AENative.framesToSeconds((long) (c.getEndFrame() + 0.5))) - tlwxOffset;

                if (c.getFadeInLength() > 0)
                {
                    timeLineCanvas.drawLine(fadeInStartX, baseY, fadeInX, bodyMidY, timeLinePaint);
                }

                if (c.getGain() < 1.0f)
                {
                    MiscGui.DRAWHLINE(timeLineCanvas, fadeInX, bodyMidY, fadeOutX, timeLinePaint); // H
                }

                if (c.getFadeOutLength() > 0)
                {
                    timeLineCanvas.drawLine(fadeOutX, bodyMidY, fadeOutXEnd, baseY, timeLinePaint);
                }

                timeLinePaint.setStyle(Paint.Style.FILL);
                timeLinePaint.setColor(MiscGui.penColors[2]);
                timeLineCanvas.drawRect((float) (midPoint - sizeYhalf), (float) bodyY, (float) (midPoint + sizeYhalf), (float) (bodyY + sizeY), this.timeLinePaint);
                timeLinePaint.setStyle(Paint.Style.STROKE);
                float prevStrokeWidth = timeLinePaint.getStrokeWidth();
                timeLinePaint.setStrokeWidth(GfxView.DipToPix(2));
                timeLinePaint.setColor(MiscGui.penColors[1]);
                timeLineCanvas.drawRect((float) (midPoint - sizeYhalf), (float) bodyY, (float) (midPoint + sizeYhalf), (float) (bodyY + sizeY), this.timeLinePaint);
                timeLinePaint.setStrokeWidth(prevStrokeWidth);

                timeLinePaint.setStyle(Paint.Style.FILL);
                timeLinePaint.setColor(MiscGui.penColors[2]);
                // A handle whose x is negative has scrolled off the left edge and is skipped. The
                // fade-out handle extends left of fadeOutX, the fade-in handle right of fadeInX.
                if (fadeInX >= 0)
                {
                    timeLineCanvas.drawRect((float)fadeInX,
                            (float)bodyY,
                            (float)(fadeInX + sizeY),
                            (float)(bodyY + sizeY), this.timeLinePaint);
                    timeLinePaint.setStyle(Paint.Style.STROKE);
                    timeLinePaint.setStrokeWidth(GfxView.DipToPix(2));
                    timeLinePaint.setColor(MiscGui.penColors[1]);
                    timeLineCanvas.drawRect((float)fadeInX,
                            (float)bodyY,
                            (float)(fadeInX + sizeY),
                            (float)(bodyY + sizeY),
                            this.timeLinePaint);
                    timeLinePaint.setStrokeWidth(prevStrokeWidth);
                }

                timeLinePaint.setStyle(Paint.Style.FILL);
                timeLinePaint.setColor(MiscGui.penColors[2]);
                if (fadeOutX >= 0)
                {
                    timeLineCanvas.drawRect((float)(fadeOutX - sizeY), (float)bodyY, (float)fadeOutX, (float)(bodyY + sizeY), this.timeLinePaint);
                    timeLinePaint.setStyle(Paint.Style.STROKE);
                    timeLinePaint.setStrokeWidth(GfxView.DipToPix(2));
                    timeLinePaint.setColor(MiscGui.penColors[1]);
                    timeLineCanvas.drawRect((float)(fadeOutX - sizeY), (float)bodyY, (float)fadeOutX, (float)(bodyY + sizeY), this.timeLinePaint);
                    timeLinePaint.setStrokeWidth(prevStrokeWidth);
                }
            }
        }

        // Drag bars appear only in edit mode, for unlocked clips wider than 40 dip, and not while
        // the paste button is selected.
        if ((width > GfxView.DipToPix(40)) && (top - currentTop > minHeightForDetail) && editMode && !isPasteButtonSelected() && !c.isLocked())
        {
            // The bars span the middle quarter of the lane. For vbottom - vtop = 100, barHeight is
            // 75, so the bar runs from vtop + 37.5 to vbottom - 37.5. yBottomLine is the upper y
            // despite its name.
            float barHeight = (vbottom - vtop)*0.75f;
            float yBottomLine = vtop + (barHeight / 2.0f);
            float yTopLine = vbottom - (barHeight / 2.0f);
            // DRAW DRAG LINES
            if (overlapsVisible(minxOrg, minxOrg + GfxView.DipToPix(10)))
            {
                timeLinePaint.setStyle(Paint.Style.FILL);
                timeLinePaint.setColor(Color.WHITE);
                timeLineCanvas.drawRect((float) (minx + GfxView.DipToPix(4)), yBottomLine, (float) (minx + GfxView.DipToPix(6)), yTopLine, this.timeLinePaint); // |
            }
            if (overlapsVisible(maxxOrg - GfxView.DipToPix(10), maxxOrg))
            {
                timeLinePaint.setStyle(Paint.Style.FILL);
                timeLinePaint.setColor(Color.WHITE);
                timeLineCanvas.drawRect((float) (maxx - GfxView.DipToPix(6)), yBottomLine, (float) (maxx - GfxView.DipToPix(4)), yTopLine, this.timeLinePaint); // |
            }
            timeLinePaint.setStyle(Paint.Style.STROKE);
        }
    }

    /**
     * Starts from a palette entry chosen by index, wrapping with modulo. A non-zero track colour
     * replaces it; 0 means none is set.
     */
    private int getTrackColor(int trackNr) {
        int color = MiscGui.lightHueColors[trackNr % MiscGui.lightHueColors.length];
        if (AENative.getTracks().get(trackNr) != null) {
            int trackColor = AENative.getTracks().get(trackNr).getColor();
            if (trackColor != 0)
                color = trackColor;
        }
        return color;
    }

    /**
     * Returns unselected regions followed by selected ones, so that selected regions are drawn on
     * top. If the track is not a MIDI track, an error is logged and the list is empty.
     */
    private Vector<MidiRegion> getOrderedMidiRegions(int trackNr)
    {
        Vector<MidiRegion> result = new Vector<MidiRegion>();

        Track track = AENative.getTracks().get(trackNr);

        MidiTrack midTrack = AENative.toMidiTrack(track, false);
        if (midTrack != null)
        {
            for (int iR=0; iR < midTrack.getRegionCount(); iR++)
            {
                MidiRegion mr = midTrack.getRegion(iR);
                // First add all regions that are not selected
                if (!mr.isSelected())
                    result.add(mr);
            }
            for (int iR=0; iR < midTrack.getRegionCount(); iR++)
            {
                MidiRegion mr = midTrack.getRegion(iR);
                // Then add the selected regions
                if (mr.isSelected())
                    result.add(mr);
            }
        }
        else
            Logger.logError("Error in getOrderedMidiRegionSetForTrack " + trackNr);

        return result;
    }

    /**
     * Same ordering for sample pieces. An index at or past the track count is reported, and an
     * empty list is returned.
     */
    private Vector<SamplePiece> getOrderedSamplePieces(int trackNr)
    {
        Vector<SamplePiece> result = new Vector<>();
        if (trackNr >= AENative.getTracks().size())
        {
            AE5MobileActivity.reportError("Wrong track number in getOrderedSamplePieceSetForTrack: trackNr = " + trackNr + ", size = " + AENative.getTracks().size());
            return result;
        }
        AudioTrack audTrack = AENative.toAudioTrack(AENative.getTracks().get(trackNr), false);
        if (audTrack != null)
        {
            SamplePiece sp = audTrack.getFirstSamplePiece();
            // The pieces form a linked list, walked twice: once for unselected pieces and once for
            // selected ones.
            while (sp != null)
            {
                if (!sp.isSelected())
                    result.add(sp);
                sp = sp.getNext();
            }
            sp = audTrack.getFirstSamplePiece();
            while (sp != null)
            {
                if (sp.isSelected())
                    result.add(sp);
                sp = sp.getNext();
            }
        }
        else
            Logger.logError("Error in getOrderedSamplePieceSetForTrack " + trackNr);

        return result;
    }

}
