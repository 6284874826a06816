/*
 * Handles a choice from the context menu of one audio clip on the timeline by turning the chosen
 * title into an edit on that clip or its track. The constructor captures the timeline, the menu
 * titles, the paste position, the clip and its track number. onClick reads the title at the chosen
 * index, compares it with localized strings from the timeline's activity and runs the matching
 * action. Native edits are built as commands, released from Java ownership, executed, and followed
 * by a rebuild of the track list. The vocal tuning item can go through a hint first, with
 * DoubleTapCallback carrying this listener so the dialog can still be opened. Exceptions are
 * reported through MiscGui instead of being thrown back to the dialog.
 */
package com.talridex.aeshared;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import com.talridex.aenative.Command;
import com.talridex.aenative.CoreFactory;
import com.talridex.aenative.CutCommand;
import com.talridex.aenative.MidiRegion;
import com.talridex.aenative.RemovePieceCommand;
import com.talridex.aenative.SamplePiece;

import java.util.ArrayList;

class ClipPopupClickListener implements DialogInterface.OnClickListener 
{
	final TimeLineDisplay timeLine;
	/**
	 * Menu titles as strings, indexed by the dialog's which argument; each one is matched against
	 * a localized title below.
	 */
	final ArrayList items;
	/**
	 * Used here only as the upper bound for which.
	 */
	final CharSequence[] itemNames;
	/**
	 * Timeline position in frames, passed on to paste and to the track menu.
	 */
	final long pasteFrames;
	final SamplePiece piece;
	final int trackNr;
	
	ClipPopupClickListener(final TimeLineDisplay _timeLine, final ArrayList _items, 
			final CharSequence[] _itemNames, final long _pasteFrames, 
			final SamplePiece _piece, final int _trackNr)
	{
		timeLine = _timeLine;
		items = _items;
		itemNames = _itemNames;
		pasteFrames = _pasteFrames;
		piece = _piece;
		trackNr = _trackNr;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) 
	{
		try
		{
			// Any exception from this lookup or from an action ends in the catch at the bottom,
			// including one from an index outside items.
			final String itemTitle = (String) items.get(which);
			final int i = which;

			// Something has been selected; perform actions based on the name
			if ((i >= 0) && (i < itemNames.length)) 
			{
				// Each test fetches its title from the activity, so matching follows the current
				// language; activityRef must still return an activity here.
				if (itemTitle.compareTo(timeLine.activityRef.get().getString(StringIds.paste)) == 0) 
				{
					// Paste
					timeLine.OnPaste(true, false, pasteFrames, timeLine.selectedTrack, true);
				}
				else if ((itemTitle.compareTo("Vocal Tune Studio") == 0) && (Build.VERSION.SDK_INT >= 28))
				{
					// This item is matched by a fixed English title and handled only on API level
					// 28 or later. The DoubleTapVTS preference defaults to true, so the hint path
					// runs until the preference is stored as false.
					SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity);
					if (!prefs.getBoolean("DoubleTapVTS", true))
					{
						VtsStudioMode.openVtsDialog(piece, trackNr, 0.0);		
					} 
					else 
					{
						// DoubleTapCallback holds this listener and opens the same dialog with its
						// piece and trackNr.
						MiscGui.showFirstTimeTextWithCallback("VTSDoubleTapHint", StringIds.vtsDoubleTapHint, new DoubleTapCallback(ClipPopupClickListener.this));
					}
				}
				else if (itemTitle.compareTo(timeLine.activityRef.get().getString(StringIds.offlineEffects)) == 0) 
				{
					// Add effects to piece
					timeLine.ShowOfflineEffectsPopupMenu(trackNr, piece);
				} 
				else if ((itemTitle.compareTo(timeLine.activityRef.get().getString(android.R.string.cut)) == 0) || (itemTitle.compareTo(timeLine.activityRef.get().getString(StringIds.delete)) == 0)) 
				{ 
					// Cut and delete run the same command; this flag selects which.
					boolean splitPiece = itemTitle.compareTo(timeLine.activityRef.get().getString(StringIds.delete)) == 0;

					// Cut or delete piece
					Command cmd = new CutCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().nativeDisplay, 
							piece.getOffsetFrames(), piece.getOffsetFrames() + piece.getLengthFrames(), MidiRegion.framesToBeats(piece.getOffsetFrames()), 
							MidiRegion.framesToBeats(piece.getOffsetFrames() + piece.getLengthFrames()), piece.getChannel(), piece.getChannel(), 
							true, true, splitPiece);
					// The command spans the clip from its offset to offset plus length, in frames
					// and in beats, with the clip's channel as both first and last channel. For
					// example, offset 44100 and length 22050 give 44100 to 66150.
					// swigReleaseOwnership stops the Java wrapper from freeing the native command
					// when cmd is garbage collected.
					cmd.swigReleaseOwnership();
					cmd.Execute(false);

					// redraw the track list
					timeLine.RethinkTrackList();    		      		    		  
				}

				// A second chain of tests starts here, so a title handled above is compared again.
				// One action runs per click as long as the menu titles differ.
				if (itemTitle.compareTo(timeLine.activityRef.get().getString(android.R.string.copy)) == 0)
				{
					// Copy to clipboard
					CoreFactory.copyAudio(piece.getChannel(), piece.getChannel(), 
							piece.getOffsetFrames(), piece.getOffsetFrames() + piece.getLengthFrames(), 
							MidiRegion.framesToBeats(piece.getOffsetFrames()), 
							MidiRegion.framesToBeats(piece.getOffsetFrames() + piece.getLengthFrames()));
				}
				else if (itemTitle.compareTo(timeLine.activityRef.get().getString(StringIds.rename)) == 0)
				{
					// Rename clip
					timeLine.AskToRenameClip(piece, piece.getChannel());
				}
				else if (itemTitle.compareTo(timeLine.activityRef.get().getString(StringIds.remove)) == 0) 
				{
					// Remove piece
					Command cmd = new RemovePieceCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().nativeDisplay, piece, true);
					// Removal follows the cut pattern: ownership is released, the command is
					// executed, and then the track list is rebuilt.
					cmd.swigReleaseOwnership();
					cmd.Execute(false);

					timeLine.RethinkTrackList();
				}
				else if (itemTitle.compareTo(timeLine.activityRef.get().getString(StringIds.deleteFromDisk)) == 0) 
				{
					timeLine.deleteSampleFromDisk(piece);		            		  
				}
				else if (itemTitle.compareTo(timeLine.activityRef.get().getString(StringIds.repeat)) == 0) 
				{
					// Show dialog to repeat the piece
					timeLine.showRepeatPieceDialog(piece);
				}
				else if (itemTitle.compareTo(timeLine.activityRef.get().getString(StringIds.autoSplit)) == 0) 
				{
					// Show the auto split dialog
					AutoSplitDialog.showRepeatDialog(timeLine.activityRef.get(), piece);		            		  
				} 
				else if (itemTitle.compareTo(timeLine.activityRef.get().getString(StringIds.moveToNextFreeSpot)) == 0) 
				{
					// Move it to the next free spot on the track
					SamplePiece pieceWithFirstFreeSpot = CoreFactory.getCurrentProject().getAudioTrack(trackNr, true).getSampleBeforeSample(piece);
					// The clip moves to start where the returned piece ends. For example, a piece
					// at 1000 frames with length 500 puts this clip at 1500. If null is returned,
					// nothing moves and no sample box is shown.
					if (pieceWithFirstFreeSpot != null)
					{		
						timeLine.ChangeOffset(piece, pieceWithFirstFreeSpot.getOffsetFrames() + pieceWithFirstFreeSpot.getLengthFrames(), true);
						timeLine.ShowSampleBox(trackNr, true);	// will show the SampleBox
					}				
				}
				else if (itemTitle.compareTo(timeLine.activityRef.get().getString(StringIds.moveBeforeNextPiece)) == 0) 
				{				 
					// The new offset is the next piece's start minus this clip's length, so the
					// clip ends where the next one begins. For example, a next piece at 10000 and
					// a length of 3000 give 7000. A clip with no next piece stays where it is.
					SamplePiece prevPiece = piece.getNext();
					if (prevPiece != null) {
						timeLine.ChangeOffset(piece, 
								prevPiece.getOffsetFrames() - piece.getLengthFrames(), true);
						timeLine.ShowSampleBox(trackNr, true); // will show the SampleBox
					}
				}       				 				
				else if (itemTitle.compareTo(timeLine.activityRef.get().getString(StringIds.convertClip)) == 0) 
				{
					// The broadcast-wave setting from Misc is passed along with the clip.
					PurchaseManager.instance.convertClip(piece, Misc.isBroadcastWave());
				}	
				else if (itemTitle.compareTo(timeLine.activityRef.get().getString(StringIds.joinSelected)) == 0)
				{
					// Merge Clips
					MonitorControl monitor = new MonitorControl(true);
					// The merge of this track's clips runs between creating a MonitorControl with
					// true and calling resumeAfterMonitor on it.
					timeLine.mergeAudioClips(trackNr);
					monitor.resumeAfterMonitor();
				}
				else if (itemTitle.compareTo(timeLine.activityRef.get().getString(StringIds.loopTime)) == 0)
				{
					// Loop Clip        		    		    	  		  
					CoreFactory.getCurrentProject().getMarkers().setLoopMarkersTimeFramesAndEnable(
							piece.getOffsetFrames(), 
							piece.getOffsetFrames() + piece.getLengthFrames() - 1, 
							MidiRegion.framesToBeats(piece.getOffsetFrames()), 
							MidiRegion.framesToBeats(piece.getOffsetFrames() + piece.getLengthFrames() - 1));

					// Enable looping
					timeLine.loopEnabled = false;
					// The loop range just set ends at offset plus length minus 1, which is the
					// clip's last frame. For example, a clip at 1000 with length 500 loops 1000 to
					// 1499.
					timeLine.DoLoop();	        		    	  
				}
				else if (itemTitle.compareTo(timeLine.activityRef.get().getString(StringIds.cueClip)) == 0)
				{
					// Set the cue range to the clip
					CoreFactory.getCurrentProject().getMarkers().setPunchInTime(
							piece.getOffsetFrames(), 
							MidiRegion.framesToBeats(piece.getOffsetFrames()));
					// As with the loop, the punch-out point is the clip's last frame, offset plus
					// length minus 1, so the cue covers exactly the clip.
					CoreFactory.getCurrentProject().getMarkers().setPunchOutTime(
							piece.getOffsetFrames() + piece.getLengthFrames() - 1, 
							MidiRegion.framesToBeats(piece.getOffsetFrames() + piece.getLengthFrames() - 1));		            		              												  
					// Enable the cue
					CoreFactory.getCurrentProject().getMarkers().setPunchInOutFlag(true); 

					timeLine.redrawTimeLine(true);
				}
				else if (itemTitle.compareTo(timeLine.activityRef.get().getString(StringIds.trackOptions)) == 0) 
				{
					// Show the track menu
					timeLine.ShowTrackPopupMenu(trackNr, false, pasteFrames);
				}
			}
		}
		catch (Exception e)
		{
			// Exceptions from every branch above end here and are shown through MiscGui instead of
			// reaching the dialog.
			MiscGui.ShowException("in showAudioClipPopupMenu", e, true);
		}	  
	}
}
