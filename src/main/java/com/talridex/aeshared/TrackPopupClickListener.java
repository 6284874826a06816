/*
 * Handles a choice from one track's context menu by turning the chosen title into an action on
 * that track. The constructor captures the timeline, the titles, the paste position, the track
 * number and the track as a MIDI track and as an SF track, either of which may be null. onClick
 * compares the chosen title with localized strings and runs the matching branch. Many actions
 * first disarm monitoring through MonitorControl, and native edits are built as commands, released
 * from Java ownership and executed. The colour item opens a second list handled by
 * TrackColourClickListener, and exceptions are reported through MiscGui.
 */
package com.talridex.aeshared;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import com.talridex.aenative.Command;
import com.talridex.aenative.CoreFactory;
import com.talridex.aenative.DeleteTrackCommand;
import com.talridex.aenative.DuplicateTrackCommand;
import com.talridex.aenative.GlobalSession;
import com.talridex.aenative.MergeAllMIDIRegionsCommand;
import com.talridex.aenative.MidiTrack;
import com.talridex.aenative.SFTrack;
import com.talridex.aenative.SplitDrumTrackCommand;
import com.talridex.aenative.SplitMidiChannelsCommand;
import com.talridex.aenative.TrackType;
import com.talridex.aemobiledemo.R;

import java.util.ArrayList;

class TrackPopupClickListener implements DialogInterface.OnClickListener 
{
	final TimeLineDisplay timeLine;
	/**
	 * Menu titles as strings, indexed by the dialog's which argument.
	 */
	final ArrayList items;
	/**
	 * Used here only as the upper bound for which.
	 */
	final CharSequence[] itemNames;
	/**
	 * Timeline position in frames used when pasting.
	 */
	final long pasteFrames;
	final int trackNr;
	/**
	 * May be null; quantize, region merge and MIDI channel split act only when it is set.
	 */
	final MidiTrack midiTrack ;
	/**
	 * May be null; drum-pattern switching, instrument reset and drum split change the track only
	 * when it is set.
	 */
	final SFTrack sfTrack;
	
	TrackPopupClickListener(final TimeLineDisplay _timeLine, final ArrayList _items, 
			final CharSequence[] _itemNames, final long _pasteFrames, 
			final int _trackNr, final MidiTrack _midiTrack, final SFTrack _sfTrack)
	{
		timeLine = _timeLine;
		items = _items;
		itemNames = _itemNames;
		pasteFrames = _pasteFrames;
		trackNr = _trackNr;
		midiTrack = _midiTrack;
		sfTrack = _sfTrack;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) 
	{
		try
    	{
			// Any exception from this lookup or from an action ends in the catch at the end,
			// including one from an index outside items.
			final String itemTitle = (String) items.get(which);
            final int i = which;

      		// Something has been selected; perform actions based on the name
            if ((i >= 0) && (i < itemNames.length)) 
            {
              // Each test fetches its localized title from the activity, which must still be
              // available.
              if (itemTitle.compareTo(timeLine.activityRef.get().getString(StringIds.paste)) == 0) 
              {
            	  // Paste
            	  timeLine.OnPaste(true, false, pasteFrames, timeLine.selectedTrack, true);
              } 
              else if (itemTitle.compareTo(timeLine.activityRef.get().getString(StringIds.splitTrack)) == 0) 
              {
            	  // Split track
            	  MonitorControl.disarmWithMessage();
            	  timeLine.doSplitTrack(trackNr);                	  
              } 
              else if (itemTitle.compareTo(timeLine.activityRef.get().getString(StringIds.deleteTrack)) == 0) 
              {
            	  // Monitoring is disarmed before the delete command is built, released from Java
            	  // ownership and executed for this track number.
            	  MonitorControl.disarmWithMessage();
            		  
            	  // Delete track
            	  Command cmd = new DeleteTrackCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().nativeDisplay, trackNr, true);
            	  cmd.swigReleaseOwnership();
            	  cmd.Execute(false);
              } 
              else if (itemTitle.compareTo(timeLine.activityRef.get().getString(StringIds.renameTrack)) == 0) 
              {
            	  timeLine.AskToRenameTrack(trackNr);
              } 
              else if (itemTitle.compareTo(timeLine.activityRef.get().getString(StringIds.duplicateTrack)) == 0) 
              {
            	  // The disarm happens even in the demo version, where only a message is shown
            	  // afterwards.
            	  MonitorControl.disarmWithMessage();
            		  
            	  // Duplicate Track
            	  if (PurchaseManager.instance.isDemoVersion())
            		  Progress.showMessage("Not available in the demo version!");
            	  else
            	  {
            		  Command cmd = new DuplicateTrackCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().nativeDisplay, trackNr, true);
            		  cmd.swigReleaseOwnership();
            		  cmd.Execute(false);
            	  }
              } 
              else if (itemTitle.compareTo(timeLine.activityRef.get().getString(StringIds.selectAll)) == 0) 
              {
            	  // Select all
            	  timeLine.selectTrackToEnd(trackNr);
              } 
              else if (itemTitle.compareTo(timeLine.activityRef.get().getString(StringIds.clearTrack)) == 0) 
              {
            	  MonitorControl.disarmWithMessage();
            		  
            	  // Clear all
            	  timeLine.clearTrack(trackNr);    		            		  
              } 
              else if (itemTitle.compareTo(timeLine.activityRef.get().getString(StringIds.quantizeAll)) == 0)
              {
            	  // null is passed in place of quantize settings, and nothing happens when
            	  // midiTrack is null.
            	  if (midiTrack != null)
            	  {						            					
            		  // quantize all clips with no settings
            		  timeLine.quantizeTrack(trackNr, null);
            	  }
              }
              else if (itemTitle.compareTo(timeLine.activityRef.get().getString(StringIds.mergeMidiRegions)) == 0)
              {
            	  if (midiTrack != null)
            	  {		
            		  // The region merge runs as a native command and only when midiTrack is set.
            		  Command cmd = new MergeAllMIDIRegionsCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().nativeDisplay, trackNr, true);
            		  cmd.swigReleaseOwnership();
            		  cmd.Execute(false);								            					  
            	  }
              }
              else if (itemTitle.compareTo(timeLine.activityRef.get().getString(StringIds.exportTrack)) == 0) 
              {
            	  // In the demo version the method returns after the message, before monitoring is
            	  // disarmed or the export dialog opens.
            	  if (PurchaseManager.instance.isDemoVersion())
            	  {
            		  PurchaseManager.instance.showDemoMessage(timeLine.activityRef.get().getString(StringIds.notInDemo));
            		  return;
            	  }
            		  
            	  MonitorControl.disarmWithMessage();
            		  
            	  // Export entire track
            	  ExportDialogs.showExportDialog(timeLine.activityRef.get(), true, trackNr);					            				  
              }
              else if (itemTitle.compareTo(timeLine.activityRef.get().getString(StringIds.splitMidiChannels)) == 0)
              {
            	  // Channel splitting, including its disarm, happens only for a MIDI track.
            	  if (midiTrack != null)
            	  {
            		  MonitorControl.disarmWithMessage();
            			  
            		  // Split midi channels
            		  Command cmd = new SplitMidiChannelsCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().nativeDisplay, trackNr, true); 
            		  cmd.swigReleaseOwnership();
            		  cmd.Execute(false);        		            		        
            	  }
              }
              else if (itemTitle.compareTo(timeLine.activityRef.get().getString(StringIds.switchToInstrument)) == 0)
              {
            	  // The disarm runs before either conversion path and also when neither path
            	  // applies.
            	  MonitorControl.disarmWithMessage();
            		  
            	  // Switch to an instrument type
            	  if (sfTrack != null)
            	  {
            		  sfTrack.switchTypeToInstrument();    						            				  
            	  }
            	  else
            	  {
            		  // Reached only when sfTrack is null. A track of type MIDI is converted to an
            		  // SF track in the project and its mixer channel is refreshed, while other
            		  // types only get the redraw below.
            		  if ((sfTrack == null) && (midiTrack.getType() == TrackType.MIDI))
            		  {
            			  CoreFactory.getCurrentProject().convertMidiToSFTrack(trackNr);											            							
            			  AE5MobileActivity.m_activity.gfxView.refreshMixerChannel(trackNr, true);											            							
            		  }
            	  }					            					  
            		
            	  timeLine.redrawTimeLine(true);
              }
              else if (itemTitle.compareTo(timeLine.activityRef.get().getString(StringIds.switchToDrumPattern)) == 0)
              {
            	  // Switch to drum pattern track
            	  MonitorControl.disarmWithMessage();
            		  
            	  // Only an SF track is switched, and the explanatory text block follows it; the
            	  // timeline is redrawn either way.
            	  if (sfTrack != null)
            	  {
            		  sfTrack.switchTypeToDrumPattern();
            		  MiscGui.showTextBlock(timeLine.activityRef.get(), timeLine.activityRef.get().getString(StringIds.drumPatternTitle), timeLine.activityRef.get().getString(StringIds.drumPatternInfo));             				  
            	  }
            		
            	  timeLine.redrawTimeLine(true);
              }
              else if (itemTitle.compareTo(timeLine.activityRef.get().getString(StringIds.switchToInstrumentAndReset)) == 0)
              {
            	  MonitorControl.disarmWithMessage();
            		  
            	  // Switch to an instrument type
            	  if (sfTrack != null)
            	  {
            		  sfTrack.switchTypeToInstrument();
            		  // Unlike the plain instrument switch, this also assigns the default
            		  // instrument to the track's SF bus and refreshes its mixer channel.
            		  GlobalSession.getInstance().getVirtualInstrumentManager().assignDefaultInstrumentToSFBus(0, false, sfTrack.getSFBus());
            		  AE5MobileActivity.m_activity.gfxView.refreshMixerChannel(trackNr, true);															            				  
            	  }
            		
            	  timeLine.redrawTimeLine(true);
              }
              else if (itemTitle.compareTo(timeLine.activityRef.get().getString(StringIds.splitDrumTrack)) == 0)
              {
            	  if (sfTrack != null)
            	  {
            		  MonitorControl.disarmWithMessage();
            			  
            		  // The native check runs first, so a track that can't be split is left
            		  // unchanged, although monitoring has already been disarmed.
            		  if (SplitDrumTrackCommand.canPerformSplit(trackNr))
            		  {
            			  // Split the drum track
            			  Command cmd = new SplitDrumTrackCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().nativeDisplay, trackNr, true);
            			  cmd.swigReleaseOwnership();
            			  cmd.Execute(false);
            		  }
            	  }
            		  
            	  timeLine.redrawTimeLine(true);
              }
              else if (itemTitle.compareTo(timeLine.activityRef.get().getString(StringIds.trackColour)) == 0)
              {
            	  // The track menu is dismissed before the colour choice is shown.
            	  dialog.dismiss();
            		 
            	  // With a single track, the list would offer only that track, so the parameter
            	  // dialog opens at once.
            	  if (CoreFactory.getTracks().size() == 1)
            	  {
            		  timeLine.showTrackParameterDialog(trackNr);
            	  }
            	  else
            	  {
            		  // Build a list of all available colours (tracks) to choose from
            		  ArrayList itemList = new ArrayList();
            		  // Entry 0 opens the parameter dialog, and entry k copies the colour of track
            		  // index k-1. When that colour is 0, the entry uses
            		  // MiscGui.lightHueColors[(k-1) % length] instead. For example, with three
            		  // tracks the list has four entries, and entry 2 takes the colour of the
            		  // track labelled 2.
            		  itemList.add(timeLine.activityRef.get().getString(StringIds.chooseColour));
            		  // Labels are 1-based, so track index k is labelled k + 1 and sits at list
            		  // position k + 1, which TrackColourClickListener maps back with which - 1.
            		  for (int trackIndex = 0; trackIndex < CoreFactory.getTracks().size(); trackIndex++)
            			  itemList.add(String.format(timeLine.activityRef.get().getString(StringIds.trackNumberFormat), 1 + trackIndex));																				    				            	
            			
            		  CharSequence[] items = (CharSequence[]) itemList.toArray(new CharSequence[itemList.size()]);
            		 	
            		  final AlertDialog.Builder builder = new AlertDialog.Builder(timeLine.activityRef.get().gfxView.getContext());
            		  builder.setTitle(timeLine.activityRef.get().getString(StringIds.trackColourTitle));
            		  // TrackColourClickListener reads trackNr and timeLine from this listener.
            		  builder.setItems(items, new TrackColourClickListener(TrackPopupClickListener.this));
            		  final Dialog dialog2 = builder.create();
            		  dialog2.getWindow().setWindowAnimations(StyleIds.anim_fade);
            		  dialog2.show();
            	  }
              }
              else if (itemTitle.compareTo(timeLine.activityRef.get().getString(StringIds.deleteClips)) == 0)
              {
            	  // Delete Clips
            	  MonitorControl.disarmWithMessage();
            	  // A non-empty string of sample names blocks the deletion: the names are shown in
            	  // an error and the method returns before any clip is deleted.
            	  String sampleNamesInUse = CoreFactory.getCurrentProject().getSampleNamesInUse(trackNr);
            	  if (sampleNamesInUse.length() > 0)
            	  {
            		  MiscGui.ShowErrorDialog(String.format(AE5MobileActivity.m_activity.getString(StringIds.samplesInUseError), sampleNamesInUse));
            		  return;
            	  }
            	  CoreFactory.getCurrentProject().deleteClips(timeLine.nativeDisplay, trackNr, 2);
            	  EditController.clearAllSelected();
              }
              else if (itemTitle.compareTo(timeLine.activityRef.get().getString(StringIds.trackInfo)) == 0)
              {
            	  timeLine.showTrackInfo(trackNr);
              }
              else if (itemTitle.compareTo(timeLine.activityRef.get().getString(StringIds.undo)) == 0)
              {
            	  timeLine.DoUndo();
              }
              else if (itemTitle.compareTo(timeLine.activityRef.get().getString(StringIds.redo)) == 0)
              {
            	  timeLine.DoRedo();
              }
              else if (itemTitle.compareTo(timeLine.activityRef.get().getString(R.string.unfreeze_track)) == 0)
              {
            	  timeLine.unfreezeTrack(trackNr);
              }
            } 	

    	}
    	catch (Exception e)
    	{
    		// Exceptions from every branch end here and are shown through MiscGui instead of
    		// reaching the dialog.
    		MiscGui.ShowException("in ShowTrackPopupMenu", e, true);
    	}
	}
}
