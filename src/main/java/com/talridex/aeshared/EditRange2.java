/*
 * Turns touches on the timeline into a time-and-track range selection and offers popup menus that
 * act on that range or paste into it. onActionDown decides whether a press grabs the begin edge
 * (dragMode 1), grabs the end edge (dragMode 2), opens the range menu because it fell inside the
 * range, or starts a new range. onActionMove then moves the grabbed edge with grid snapping, and
 * onActionUp settles it, treating a short press as a tap that clears the range. The three handlers
 * share downTime, dragging and dragMode, while the range itself lives on the timeline display. The
 * static showPastePopup acts only when at least one virtual instrument exists.
 */
package com.talridex.aeshared;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.talridex.aenative.AudioTrack;
import com.talridex.aenative.Command;
import com.talridex.aenative.CoreFactory;
import com.talridex.aenative.CrossFadeCommand;
import com.talridex.aenative.GlobalSession;
import com.talridex.aenative.Track;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Each gesture is handled as a down, then moves, then an up; the fields below carry state between
 * those calls. Double taps are ignored and consumesEvents reports false.
 */
public class EditRange2 implements MarkerInputHandler
{
    /**
     * Event time of the last down, which onActionUp subtracts from the up time to tell a tap from
     * a drag.
     */
    private long downTime;
    /**
     * Set when a down grabbed a range edge or started a new range; onActionMove and onActionUp do
     * their range work only while it is true.
     */
    private boolean dragging=false;
	/**
	 * 0 means no edge is held, 1 the begin edge and 2 the end edge; startRangeAt uses 2 so that a
	 * fresh range grows by moving its end.
	 */
	private int dragMode=0;
    public boolean isNear(int Pix1, int Pix2)
    {
        // Strictly less than the pick range, so with a pick range of 20 pixels, 100 and 119 count
        // as near but 100 and 120 do not.
        return Math.abs(Pix1-Pix2) < IDisplay.pickRangePixels;
    }

    /**
     * With no virtual instruments the method does nothing at all. The option list varies in
     * length, so the click handler matches the chosen label text rather than its index.
     */
    public static void showPastePopup(final long timeInFrames, final int track, boolean timeLineClick, boolean showAll)
    {
        // Check if we have tracks with virtual instruments
        if (GlobalSession.getInstance().getVirtualInstrumentManager().size() > 0)
        {
            // Ask if paste needs to go to audio region
            final ArrayList<String> items=new ArrayList<String>();

            // The Track at the given index is fetched only to test whether it holds a clip at or
            // after the paste time; a null track keeps the audio options.
            Track selectedTrack=CoreFactory.getTracks().get(track);

            // Stays true unless the track has no clip at or after timeInFrames and exactly one
            // virtual instrument exists; in that case both "into audio track" entries are left
            // out.
            boolean MIDITrackSelected=true;
            if (selectedTrack!=null && !selectedTrack.isClipPresentAtOrAfter((int)timeInFrames) && GlobalSession.getInstance().getVirtualInstrumentManager().size()==1)
                MIDITrackSelected=false;

            items.add(AE5MobileActivity.m_activity.getResources().getString(StringIds.paste));
            if (MIDITrackSelected)
                items.add(AE5MobileActivity.m_activity.getResources().getString(StringIds.pasteIntoAudioTrack));
            if (showAll)
            {
                items.add(AE5MobileActivity.m_activity.getResources().getString(StringIds.pasteAtCursor));
                if (MIDITrackSelected)
                    items.add(AE5MobileActivity.m_activity.getResources().getString(StringIds.pasteIntoAudioTrackAtCursor));
            }
            // Short cut if only the first option is possible
            if (!timeLineClick && !MIDITrackSelected && !showAll)
            {
                // When the list could only hold the plain paste entry and the call came from
                // neither a timeline click nor a show-all request, the paste runs at once at
                // timeInFrames, with no dialog and no audio paste.
                AE5MobileActivity.m_activity.getTimeLineDisplay().OnPaste(false, false, timeInFrames, track, false);
                return;
            }

            // The list of strings is kept alongside this array so that onClick can map the clicked
            // index back to its label.
            CharSequence[] cs = items.toArray(new CharSequence[items.size()]);

            final Context menuContext=AE5MobileActivity.m_activity.gfxView.getContext();
            AlertDialog.Builder builder = new AlertDialog.Builder(menuContext);
            builder.setTitle(AE5MobileActivity.m_activity.getResources().getString(StringIds.menuTitle));
            builder.setItems(cs, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int item) {
                    try {

                        // Indexes outside the shown entries are ignored.
                        if (item >= 0 && item < cs.length)
                        {
                            String selectedString=items.get(item);
                            // The two plain entries paste at the timeInFrames captured when the
                            // popup opened, with audioPaste true only for the audio-track label.
                            if (selectedString.compareTo(AE5MobileActivity.m_activity.getResources().getString(StringIds.paste)) ==0 ||
                                    selectedString.compareTo(AE5MobileActivity.m_activity.getResources().getString(StringIds.pasteIntoAudioTrack)) ==0 )
                            {
                                boolean audioPaste=selectedString.compareTo(AE5MobileActivity.m_activity.getResources().getString(StringIds.pasteIntoAudioTrack)) ==0;
                                boolean stretchExtend=false;
                                AE5MobileActivity.m_activity.getTimeLineDisplay().OnPaste(false, audioPaste, timeInFrames, track, stretchExtend);
                            }
                            else if (selectedString.compareTo(AE5MobileActivity.m_activity.getResources().getString(StringIds.pasteAtCursor)) ==0 ||
                                    selectedString.compareTo(AE5MobileActivity.m_activity.getResources().getString(StringIds.pasteIntoAudioTrackAtCursor)) ==0 )
                            {
                                boolean audioPaste=selectedString.compareTo(AE5MobileActivity.m_activity.getResources().getString(StringIds.pasteIntoAudioTrackAtCursor)) ==0;
                                boolean stretchExtend=false;
                                // The "at cursor" entries instead read the time marker's frame
                                // position when the entry is clicked, so a marker moved while the
                                // dialog is open is honoured.
                                AE5MobileActivity.m_activity.getTimeLineDisplay().OnPaste(false, audioPaste, CoreFactory.getCurrentProject().getMarkers().getTimeMarker().getTimeFrames(), track, stretchExtend);
                            }
                        }
                    }
                    catch(Exception e)
                    {
                        // A failure in any paste path is shown through MiscGui instead of escaping
                        // the click callback.
                        MiscGui.ShowException("in showRangePastePopupMenu", e, true);
                    }
                }
            });

            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    /**
     * The click handler dispatches by position in this array, so inserting or reordering an entry
     * shifts every branch below.
     */
    private void showRangeMenu()
    {
        final CharSequence[] items =
                {AE5MobileActivity.m_activity.getResources().getString(StringIds.cut),
                        AE5MobileActivity.m_activity.getResources().getString(StringIds.cutAlternative),
                        AE5MobileActivity.m_activity.getResources().getString(StringIds.copy),
                        AE5MobileActivity.m_activity.getResources().getString(StringIds.crossFade),
                        AE5MobileActivity.m_activity.getResources().getString(StringIds.rangeFromMarkers),
                        AE5MobileActivity.m_activity.getResources().getString(StringIds.loopFromRange),
                        AE5MobileActivity.m_activity.getResources().getString(StringIds.markersFromRange),
                        AE5MobileActivity.m_activity.getResources().getString(StringIds.processRange),
                        AE5MobileActivity.m_activity.getResources().getString(StringIds.rangeInfo),
                        AE5MobileActivity.m_activity.getResources().getString(StringIds.latencyCorrection),
                };

        AlertDialog.Builder builder = new AlertDialog.Builder(AE5MobileActivity.m_activity.gfxView.getContext());
        builder.setTitle(AE5MobileActivity.m_activity.getResources().getString(StringIds.menuTitle));
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                try
                {
                    // Both cut entries call the same method; the second argument is true only for
                    // the alternative cut at index 1.
                    if (item==0 || item==1)
                        AE5MobileActivity.m_activity.getTimeLineDisplay().OnCut(false, item==1);
                    else if (item==2) {
                        AE5MobileActivity.m_activity.getTimeLineDisplay().OnCopy();
                    }
                    else if(item==3)
                    {
                        // Check if we can crossfade, need two sample pieces for that
                        boolean ReadyForCrossFade = false;
                        // Set when any track in the range holds more than two pieces, which stops
                        // the scan and blocks the crossfade with an error.
                        boolean TooManyPieces = false;
                        // The bounds are inclusive. Tracks that are not audio tracks come back
                        // null from the cast and are skipped.
                        for(int tr=AE5MobileActivity.m_activity.getTimeLineDisplay().getBeginRangeTrack();tr<=AE5MobileActivity.m_activity.getTimeLineDisplay().getEndRangeTrack();tr++)
                        {
                            AudioTrack at=CoreFactory.castToAudioTrackOwned(CoreFactory.getTracks().get(tr), false);
                            if (at!=null)
                            {
                                int numberOfPieces=at.countSamplePiecesInRange(CoreFactory.secondsToFrames(AE5MobileActivity.m_activity.getTimeLineDisplay().getBeginTime()),
                                        CoreFactory.secondsToFrames(AE5MobileActivity.m_activity.getTimeLineDisplay().getEndTime()), null, true);
                                // For example, tracks with 2 and 1 pieces give a crossfade, tracks
                                // with 1 and 1 give the "not possible" message, and any track with
                                // 3 pieces stops everything with the "too many pieces" error.
                                if (numberOfPieces>2)
                                {
                                    ReadyForCrossFade = false;
                                    TooManyPieces = true;
                                    break;
                                }
                                if (numberOfPieces==2)
                                    ReadyForCrossFade = true;
                            }
                        }

                        if (TooManyPieces)
                        {
                            MiscGui.ShowErrorDialog(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getString(StringIds.crossFadeTooManyPieces));
                            return;
                        }

                        if (ReadyForCrossFade)
                        {
                            // The command spans the range's track bounds and its begin and end,
                            // converted from seconds to frames.
                            Command ncmd = new CrossFadeCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().nativeDisplay,
                                    AE5MobileActivity.m_activity.getTimeLineDisplay().getBeginRangeTrack(), AE5MobileActivity.m_activity.getTimeLineDisplay().getEndRangeTrack(),
                                    (int) CoreFactory.secondsToFrames(AE5MobileActivity.m_activity.getTimeLineDisplay().getBeginTime()), (int) CoreFactory.secondsToFrames(AE5MobileActivity.m_activity.getTimeLineDisplay().getEndTime()), null, true);
                            // The native command is no longer owned by the Java proxy, so
                            // collecting ncmd does not delete it.
                            ncmd.swigReleaseOwnership();
                            ncmd.Execute(false);
                        }
                        else
                        	MiscGui.DoMessage(AE5MobileActivity.m_activity.getString(StringIds.crossFadeNotPossible));
                    }
                    else if(item==4)
                    {
                        // Copies the edit markers into the range. A negative start, an end at or
                        // below zero, or an end not after the start is refused, so markers both at
                        // 2.0 seconds show the invalid-markers message.
                        double start = CoreFactory.framesToSeconds(CoreFactory.getCurrentProject().getMarkers().getEditStartMarker().getTimeFrames());
                        double end = CoreFactory.framesToSeconds(CoreFactory.getCurrentProject().getMarkers().getEditEndMarker().getTimeFrames());

                        if (start<0 || end<=0 || end<=start)
                            MiscGui.DoMessage(AE5MobileActivity.m_activity.getString(StringIds.invalidMarkers));
                        else {
                            AE5MobileActivity.m_activity.getTimeLineDisplay().setBeginTime(start);
                            AE5MobileActivity.m_activity.getTimeLineDisplay().setEndTime(end);
                            AE5MobileActivity.m_activity.getTimeLineDisplay().redrawTimeLine(true);
                        }
                    }
                    else if (item==5)
                    {
                        // Writes the range into the loop markers both as frames and as beats from
                        // the tempo map, then enables them.
                        CoreFactory.getCurrentProject().getMarkers().setLoopMarkersTimeFramesAndEnable((int) CoreFactory.secondsToFrames(AE5MobileActivity.m_activity.getTimeLineDisplay().getBeginTime()), (int) CoreFactory.secondsToFrames(AE5MobileActivity.m_activity.getTimeLineDisplay().getEndTime()),
                            CoreFactory.getCurrentProject().getTempoMapper().secondsToBeats(AE5MobileActivity.m_activity.getTimeLineDisplay().getBeginTime()),
                            CoreFactory.getCurrentProject().getTempoMapper().secondsToBeats(AE5MobileActivity.m_activity.getTimeLineDisplay().getEndTime()));
                        // loopEnabled is cleared just before DoLoop, so DoLoop always sees false
                        // here whatever the loop state was before.
                        AE5MobileActivity.m_activity.getTimeLineDisplay().loopEnabled = false;
                        AE5MobileActivity.m_activity.getTimeLineDisplay().DoLoop();
                    }
                    else if (item==6)
                    {
                        // The reverse of entry 4: the range bounds become the edit markers, stored
                        // in frames and beats, and both markers are made visible before the
                        // redraw.
                        CoreFactory.getCurrentProject().getMarkers().getEditStartMarker().setTime((int) CoreFactory.secondsToFrames(AE5MobileActivity.m_activity.getTimeLineDisplay().getBeginTime()),
                                CoreFactory.getCurrentProject().getTempoMapper().secondsToBeats(AE5MobileActivity.m_activity.getTimeLineDisplay().getBeginTime()));
                        CoreFactory.getCurrentProject().getMarkers().getEditEndMarker().setTime((int) CoreFactory.secondsToFrames(AE5MobileActivity.m_activity.getTimeLineDisplay().getEndTime()),
                                CoreFactory.getCurrentProject().getTempoMapper().secondsToBeats(AE5MobileActivity.m_activity.getTimeLineDisplay().getEndTime()));
                        CoreFactory.getCurrentProject().getMarkers().getEditStartMarker().setVisible(true);
                        CoreFactory.getCurrentProject().getMarkers().getEditEndMarker().setVisible(true);
                        AE5MobileActivity.m_activity.getTimeLineDisplay().redrawTimeLine(true);
                    }
                    else if (item==7)
                    {
                    	// A negative track bound, a negative begin, or an end at or below 0.01
                    	// seconds shows a toast. Otherwise the task listener is enabled or
                    	// disabled according to Misc.isBroadcastWave().
                    	if (AE5MobileActivity.m_activity.getTimeLineDisplay().getBeginRangeTrack()<0 || 
                    			AE5MobileActivity.m_activity.getTimeLineDisplay().getEndRangeTrack()<0 ||
                    			AE5MobileActivity.m_activity.getTimeLineDisplay().getBeginTime()<0 ||
                    			AE5MobileActivity.m_activity.getTimeLineDisplay().getEndTime()<=0.01)
                        {
                    		AppToast.makeText(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getResources().getString(StringIds.invalidRange), Toast.LENGTH_SHORT).show();
                        }
                        else
                        	TaskRegistry.listener.setEnabled(Misc.isBroadcastWave());
                    } else if (item == 8) {
                        // Shows begin, end and duration in seconds and then in frames, but only
                        // when begin is not negative and end is above 0.01 seconds.
                        if (AE5MobileActivity.m_activity.getTimeLineDisplay().getBeginTime() >= 0 && AE5MobileActivity.m_activity.getTimeLineDisplay().getEndTime() > 0.01) {
                            // The pattern always prints three decimals and drops a zero integer
                            // part. Begin 1.5 and end 3.25 give a duration of "1.750", and 0.5
                            // prints as ".500".
                            final DecimalFormat df = new DecimalFormat("#.000");
                            MiscGui.showTextBlock(AE5MobileActivity.m_activity, "Range info",
                                    " Start: " + df.format(AE5MobileActivity.m_activity.getTimeLineDisplay().getBeginTime()) + " (seconds)\n" +
                                            " End: " + df.format(AE5MobileActivity.m_activity.getTimeLineDisplay().getEndTime()) + " (seconds)\n" +
                                            " Duration: " + df.format(AE5MobileActivity.m_activity.getTimeLineDisplay().getEndTime() - AE5MobileActivity.m_activity.getTimeLineDisplay().getBeginTime()) + " (seconds)\n" +
                                            "\n" +
                                            " Start: " + Long.toString(CoreFactory.secondsToFrames(AE5MobileActivity.m_activity.getTimeLineDisplay().getBeginTime())) + " (frames)\n" +
                                            " End: " + Long.toString(CoreFactory.secondsToFrames(AE5MobileActivity.m_activity.getTimeLineDisplay().getEndTime())) + " (frames)\n" +
                                            " Duration: " + Long.toString(CoreFactory.secondsToFrames(AE5MobileActivity.m_activity.getTimeLineDisplay().getEndTime() - AE5MobileActivity.m_activity.getTimeLineDisplay().getBeginTime())) + " (frames)"
                            );
                        } else
                            MiscGui.DoMessage(AE5MobileActivity.m_activity.getString(StringIds.noRange));
                    }
                    else if(item==9)
                    {
                        final DecimalFormat df = new DecimalFormat("#.000");
                        // A range longer than one second is refused with a message giving its
                        // length; the selected range is taken to measure the round-trip delay.
                        if (AE5MobileActivity.m_activity.getTimeLineDisplay().getEndTime() - AE5MobileActivity.m_activity.getTimeLineDisplay().getBeginTime()>1.0)
                            MiscGui.showTextBlock(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getString(StringIds.rangeTooLarge),
                                    "The range is " + df.format(AE5MobileActivity.m_activity.getTimeLineDisplay().getEndTime() - AE5MobileActivity.m_activity.getTimeLineDisplay().getBeginTime()) + " seconds which is too large.");
                        else {
                            // Computed once, before the question is shown, and captured by both
                            // callbacks. USB is used only when output is not the Android device
                            // and USB audio is available.
                            final boolean use_usb = !GlobalSession.getInstance().getAudioDeviceManager().isOutputDeviceAndroid() && AudioSupport.isUsbAudioAvailable();

                            MiscGui.askQuestion(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getString(StringIds.latencyCorrectionQuestion), AE5MobileActivity.m_activity.getString(android.R.string.yes), AE5MobileActivity.m_activity.getString(android.R.string.no), new QuestionCallback() {
                                @Override
                                public void onPositiveResult() {
                                    if (use_usb) {
                                        // Yes saves the negated range length in frames and No
                                        // saves it positive, so a 480-frame range saves -480 or
                                        // 480. USB saves with true and -1, while other output
                                        // saves with false and the current audio system number.
                                        AudioPlayer.saveLatencyCorrection( (int) -CoreFactory.secondsToFrames(AE5MobileActivity.m_activity.getTimeLineDisplay().getEndTime() - AE5MobileActivity.m_activity.getTimeLineDisplay().getBeginTime()), true, -1);
                                    }
                                    else
                                    {
                                        AudioPlayer.saveLatencyCorrection((int)-CoreFactory.secondsToFrames(AE5MobileActivity.m_activity.getTimeLineDisplay().getEndTime() - AE5MobileActivity.m_activity.getTimeLineDisplay().getBeginTime()), false, AE5MobileActivity.m_activity.m_audioPlayer.getCurrentAudioSystemNumber());
                                    }
                                }

                                @Override
                                public void onNegativeResult() {
                                    if (use_usb) {
                                        AudioPlayer.saveLatencyCorrection((int) CoreFactory.secondsToFrames(AE5MobileActivity.m_activity.getTimeLineDisplay().getEndTime() - AE5MobileActivity.m_activity.getTimeLineDisplay().getBeginTime()), true, -1);
                                    } else {
                                        AudioPlayer.saveLatencyCorrection((int) CoreFactory.secondsToFrames(AE5MobileActivity.m_activity.getTimeLineDisplay().getEndTime() - AE5MobileActivity.m_activity.getTimeLineDisplay().getBeginTime()), false, AE5MobileActivity.m_activity.m_audioPlayer.getCurrentAudioSystemNumber());
                                    }
                                }
                            },-1,false);

                        }
                    }
                }
                catch(Exception e)
                {
                    // Any failure in a menu action is shown through MiscGui instead of escaping
                    // the dialog callback.
                    MiscGui.ShowException("in showRangePopupMenu", e, true);
                }
            }
        });

        final AlertDialog alert = builder.create();
        // Fading is turned off so the scrollbar stays visible on the long list.
        alert.getListView().setScrollbarFadingEnabled(false);
        alert.show();
    }

    /**
     * Snaps the begin to the grid and puts both track bounds on the touched track. The old end
     * time is left as it is until a move or up sets it, and dragMode 2 makes the next moves drag
     * the end.
     */
    private void startRangeAt(int x, int track)
    {
        dragMode=2;
        dragging=true;
        AE5MobileActivity.m_activity.getTimeLineDisplay().setBeginTime(CoreFactory.getCurrentProject().snapToGridSeconds(AE5MobileActivity.m_activity.getTimeLineDisplay().pixelToTime(x), MiscGui.getRegionMagnetMarginFrames()));
        AE5MobileActivity.m_activity.getTimeLineDisplay().setBeginRangeTrack(track);
        AE5MobileActivity.m_activity.getTimeLineDisplay().setEndRangeTrack(track);
        AE5MobileActivity.m_activity.getStatusBarView().invalidateClock();
    }

    @Override
	public boolean onActionUp(int rawX, int rawY, int track, long eventTime, int x) {
        TimeLineDisplay display=AE5MobileActivity.m_activity.getTimeLineDisplay();
        if (display==null)
            return false;
        // The vertical guide line is cleared on every up, whether or not a drag took place.
        display.resetVertLine();
	    try
	    {
			if (dragging)
			{
	            // A press shorter than 200 time units counts as a tap and clears the range; a down
	            // at 1000 and an up at 1150 gives 150, so the range resets.
	            if (eventTime-this.downTime<200)
	            {
	                // This is a simple tap, interpreting as reset
	                display.resetRange();
	            }
	            else
	            {
	                // An up below the last track changes no edge and only puts the range in order.
	                if (track<CoreFactory.getTracks().size())
	                {
	                    if (dragMode==1)
	                    {
	                        // The begin edge is taken from x, not rawX. If no end has been set
	                        // yet, its track bound copies the begin track.
	                        display.setBeginTime(CoreFactory.getCurrentProject().snapToGridSeconds(display.pixelToTime(x), MiscGui.getRegionMagnetMarginFrames()));
	                        display.setBeginRangeTrack(track);
	                        
	                        if (display.getEndTime()<0) // First time
	                        	display.setEndRangeTrack(track);
	                    }
	                    else if (dragMode==2)
	                    {
	                        display.setEndTime(CoreFactory.getCurrentProject().snapToGridSeconds(display.pixelToTime(x), MiscGui.getRegionMagnetMarginFrames()));
	                        display.setEndRangeTrack(track);
	                        // Only the end drag is normalized. A begin dragged past the end is not
	                        // swapped; with begin 5 s and end 3 s, the frame test below resets the
	                        // range.
	                        normalizeRange(display);
	                    }
	                    // Check if start of range is not the same as end of range
	                    if (CoreFactory.secondsToFrames(display.getEndTime())<=CoreFactory.secondsToFrames(display.getBeginTime())) {
	                        // Compared in frames, so edges that snap to the same grid point, or
	                        // that are less than a frame apart, clear the range.
	                        display.resetRange();
	                    }

	                }
	                else
	                {
	                	// Drag until end of tracks -> select up to end of tracks, not the empty space below
	                	
                        normalizeRange(display);
	                }
	            }
			    // Later moves are ignored until the next down sets dragging again.
			    dragging=false;
	            display.redrawTimeLine(true);
				// Update clock
				AE5MobileActivity.m_activity.getStatusBarView().invalidateClock();                                
			}
            AE5MobileActivity.m_activity.getTimeLineDisplay().SetSelectedTrack(track, false);                                
	    }
	    catch(Exception e)
	    {
	        MiscGui.ShowException("in EditRange.OnActionMoveUp", e, true);
	    }        
		// Returns false on every path, including after a drag.
		return false;
	}

    @Override
	public boolean onActionDown(int rawX, int rawY, int track, int x, long eventTime, int pointerID) {
        // The drag state is cleared and downTime recorded before any check, so a down that is
        // rejected leaves no drag running.
        dragging=false;
        downTime=eventTime;
        try
        {
            // When recording is not currently possible, the press is ignored and false is returned
            // without touching the range.
            if (!AudioPlayer.canRecordNow())
            	return false;
            
            // Seeds the previous x so that a first move at the same x causes no redraw.
            AE5MobileActivity.m_activity.getTimeLineDisplay().setPrevMoveX(rawX);
            dragMode=0;

            // Both edges are compared with rawX. Begin is tested first, so when a narrow range
            // puts both edges within pick range, the begin edge is grabbed.
            int startPixel = AE5MobileActivity.m_activity.getTimeLineDisplay().timeToPixelRaw(AE5MobileActivity.m_activity.getTimeLineDisplay().getBeginTime());
            int endPixel = AE5MobileActivity.m_activity.getTimeLineDisplay().timeToPixelRaw(AE5MobileActivity.m_activity.getTimeLineDisplay().getEndTime());
            // A range counts only with a begin at or after zero and an end after it; otherwise any
            // press starts a new range.
            boolean rangeOK = AE5MobileActivity.m_activity.getTimeLineDisplay().getBeginTime() >= 0 && AE5MobileActivity.m_activity.getTimeLineDisplay().getEndTime() > AE5MobileActivity.m_activity.getTimeLineDisplay().getBeginTime();
            if (rangeOK) {
                        if (isNear(startPixel, rawX)) {
                            dragMode = 1;
                            dragging = true;
                            // The generic popup is blocked whenever this handler grabs an edge or
                            // opens its own menu.
                            AE5MobileActivity.m_activity.gfxView.blockPopup();                           
                        } else if (isNear(endPixel, rawX)) {
                            dragMode = 2;
                            dragging = true;
                            AE5MobileActivity.m_activity.gfxView.blockPopup();
                        } else {
                            // Only open menu when DOWN point is also on range
	    	            	if (rawX>startPixel && rawX<endPixel && track>=AE5MobileActivity.m_activity.getTimeLineDisplay().getBeginRangeTrack() && track<=AE5MobileActivity.m_activity.getTimeLineDisplay().getEndRangeTrack())
	    	            	{
	    	            		// A press strictly inside the range's time span and within its
	    	            		// track bounds opens the range menu. dragging stays false, so the
	    	            		// matching up only selects the track.
	    	            		dragging=false;
                                AE5MobileActivity.m_activity.gfxView.blockPopup();
                                showRangeMenu();
	    	            	}
	    	            	else
	    	            	{
	            				// Not near start or end of range -> create range
	            				startRangeAt(rawX, track);
	    	            	}
	            			
                        }
            }
            else
	            {
	            	// No range -> create range
	            	startRangeAt(rawX, track);
	            }
            // The guide line is drawn for an edge grab or a new range; when the menu opened,
            // dragMode is still 0 and nothing is drawn.
            if (dragMode>0)
            	AE5MobileActivity.m_activity.getTimeLineDisplay().DrawAndInvalidateVertLine(rawX);
            // True is returned for every press that gets past the recording check, including one
            // that opens the menu.
            return true;
        }
        catch(Exception e)
        {
            MiscGui.ShowException("in EditRange.OnActionDown", e, true);
        }
        return false;
	}
    
    @Override
	public boolean onActionMove(int rawX, int rawY, int track, long eventTime)
	{
		
        try {
        	TimeLineDisplay display=AE5MobileActivity.m_activity.getTimeLineDisplay();
        	if (display==null)
        		return false;
        	
			// Clamps the track so that dragging below the last track keeps the edge on the last
			// one; with no tracks this gives -1.
			track = Math.min(track, CoreFactory.getTracks().size()-1);

			if (dragging)
			{
                // Work happens only when x has changed since the previous event, which avoids
                // redraws for vertical-only moves.
                if (display.getPrevMoveX()!=rawX) { 
				    display.setPrevMoveX(rawX);
				    // The snapped time sets the edge and also places the guide line, so the line
				    // jumps between grid points instead of following the finger.
				    double time = CoreFactory.getCurrentProject().snapToGridSeconds(display.pixelToTime(rawX), MiscGui.getRegionMagnetMarginFrames());

                    if (dragMode==1) {
                        display.setBeginTime(time);
                        display.setBeginRangeTrack(track);
                        AE5MobileActivity.m_activity.getStatusBarView().invalidateClock();
                    }
                    else if (dragMode==2) {
                        display.setEndTime(time);
                        display.setEndRangeTrack(track);
                        AE5MobileActivity.m_activity.getStatusBarView().invalidateClock();
                    }
                    display.redrawTimeLine(true);
                    display.DrawAndInvalidateVertLine(display.timeToPixelRaw(time));
                }
			    // True is returned while dragging even when x did not change.
			    return true;
			}
        } catch (Exception e) {
			MiscGui.ShowException("in EditRange.OnActionMoveDown", e, true);
		}
		return false;
	}

    /**
     * Puts begin before end, swapping times and track bounds independently: times 4.0 to 2.5
     * become 2.5 to 4.0, and tracks 3 to 1 become 1 to 3.
     */
    void normalizeRange(TimeLineDisplay display)
    {
        if (display.getEndTime()<display.getBeginTime())
        {
        	double dbg=display.getBeginTime();
        	display.setBeginTime(display.getEndTime());
        	display.setEndTime(dbg);
        }
        if (display.getEndRangeTrack()<display.getBeginRangeTrack())
        {
        	int dbg=display.getBeginRangeTrack();
        	display.setBeginRangeTrack(display.getEndRangeTrack());
        	display.setEndRangeTrack(dbg);
        }
    }

	@Override
	public void cleanUp() {
	}

	@Override
	public boolean consumesEvents() {
		// Reports false, so other handlers may also see the events.
		return false;
	}

	@Override
	public boolean onDoubleTap(int rawX, int rawY, int track) {
        // No double tap behaviour
        return false;
	}
}
