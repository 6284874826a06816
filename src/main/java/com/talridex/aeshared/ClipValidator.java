package com.talridex.aeshared;

/**
 * Basic consistency checks for clips
 *
 */
public class ClipValidator 
{
    /**
     * Check MIDI clips which have a length smaller or equal to 0, these are removed
     * @param t The MidiTrack to check
     * @param trackNr The track nr for information purposes
     * @param repair Not used for MIDI tracks
     * @param showMessage Whether to ask once to send a report, otherwise a message is shown
     * @return Whether the check succeeded
     */
    static public boolean checkMidiTrack(final com.talridex.aenative.MidiTrack t, int trackNr, boolean repair, boolean showMessage)
    {
        int size = t.getNrOfMidiRegions();
        
        // The result is false if at least one clip was removed. Removed clips are not restored.
        boolean ok = true;
        int i=0;
        while(true)
        {
            if (i >= size)
                break;
               
            com.talridex.aenative.MidiRegion p0 = t.getMidiRegion(i);
            if (p0 != null)  
            {
                // A zero length counts as invalid, not only a negative one.
                if (p0.getLengthFrames() <= 0)
                {
                    AE5MobileActivity.appendErrorLog("Length of MIDI clip was negative! " + p0.getLengthFrames() + ", track " + trackNr);
                    t.removeRegion(p0);
 
                    // The first problem asks to send a report and every later one shows a plain
                    // message. showMessage is a local copy, so the switch lasts only for this
                    // track.
                    if (!showMessage)
                        MiscGui.DoMessage("Length of MIDI clip was negative on track " + (trackNr+1) + "! Removed clip from the project.");
                    else
                    {
                        com.talridex.aeshared.Progress.askToSendStackTrace(com.talridex.aeshared.AE5MobileActivity.m_activity, "The length of a MIDI clip was negative on track " + (trackNr+1) + " and was removed." );
                        showMessage = false;
                    }
                    
                    // Removing a region shifts the indices, so the scan restarts. The i++ below
                    // turns -1 into 0.
                    i = -1;
                    ok = false;
                } 
            }       
            i++;
        }
        
        return ok;
    }


    /**
     * Check the clips of all audio and MIDI tracks
     * @param repair Whether inconsistencies will be repaired
     * @param showMessage Whether to ask once to send a report, otherwise a message is shown
     * @return Whether the check succeeded
     */
    static public boolean checkAllTracks(boolean repair, boolean showMessage)
    {        
        boolean ok = true;
        
        // The track count is re-read on each pass. The track index doubles as the expected clip
        // channel in checkAudioTrack.
        for(int i=0;i<com.talridex.aenative.CoreFactory.getTracks().size();i++)
        {                               
            com.talridex.aenative.AudioTrack t = com.talridex.aenative.CoreFactory.castToAudioTrackOwned(com.talridex.aenative.CoreFactory.getTracks().get(i), false);
            com.talridex.aenative.MidiTrack mt = com.talridex.aenative.CoreFactory.castToMidiTrackOwned(com.talridex.aenative.CoreFactory.getTracks().get(i), false);
                        
            boolean result = true;
            
            // A track that is neither audio nor MIDI is skipped and does not affect the result.
            if (t != null)          
                result = checkAudioTrack(t, i, repair, showMessage);
            else if (mt != null)
                result = checkMidiTrack(mt, i, repair, showMessage);
            else
                continue;
            
            // result is computed before the &&, so every track is still checked and repaired after
            // an earlier one fails.
            ok = ok && result;
        }    
        
        return ok;
    }

    /**
     * Check overlapping clips, clip channels and clips which have a length smaller or equal to 0
     * @param t The AudioTrack to check
     * @param trackNr The track nr for information purposes
     * @param repair Whether inconsistencies will be repaired
     * @param showMessage Whether to ask once to send a report, otherwise a message is shown
     * @return Whether the check succeeded
     */
    static public boolean checkAudioTrack(final com.talridex.aenative.AudioTrack t, int trackNr, boolean repair, boolean showMessage)
    {
        // get first sample
        com.talridex.aenative.SamplePiece sp = t.getFirstSample();
        com.talridex.aenative.SamplePiece prevSP = null;
        
        // End positions are inclusive (offset + length - 1). -1 means a first clip at offset 0 is
        // never reported as overlapping.
        long endPos_prev = -1;
        
        int sampleNr = 0;
        boolean ok = true;
        while(true)
        {                
            if (sp == null)
                break;

            // Clips overlap when this start is at or before the previous inclusive end. For
            // example, a previous clip at offset 100 with length 50 ends at 149, so a next offset
            // of 149 overlaps and 150 does not.
            if (sp.getOffsetFrames() <= endPos_prev)
            {
                // sampleNr-1 is the index of the previous clip, the one that runs too far.
                Logger.logError("Track " + trackNr + ", sampleNr = " + (sampleNr-1) + " ends after start of next sample!");
                Logger.logError("Piece offset = " + sp.getOffsetFrames() + ", beginInF " + sp.getBeginInSampleFrames() + ", end " + sp.getEndInSampleFrames() + ", len = " + sp.getLengthFrames() + ", prevEnd = " + endPos_prev);

                if (repair && (prevSP != null))
                {
                    // The previous clip is shortened so it ends one frame before this clip starts.
                    // For example, offsets 100 and 140 give a length of 40 and an end of begin +
                    // 39.
                    long newPrevLen = sp.getOffsetFrames() - prevSP.getOffsetFrames();
                    prevSP.setEndInSampleFrames(prevSP.getBeginInSampleFrames() + newPrevLen-1, true);
                    
                    Logger.logVerbose("Repaired");
                }
                ok = false;
            }
                                        
            if (sp.getChannel() != trackNr)
            {
                AE5MobileActivity.appendErrorLog("Channel of clip does not match track channel! " + sp.getChannel() + ", track nr = " + trackNr);
                
                // Like the MIDI check, only the first problem asks for a report on this track.
                if (showMessage)
                {                    
                    String msg = "The channel of a clip " + sp.getChannel() + " does not match the track channel " + (trackNr+1);                                
                    if (repair)
                        msg += " and was repaired.";
                    
                    com.talridex.aeshared.Progress.askToSendStackTrace(com.talridex.aeshared.AE5MobileActivity.m_activity, msg);
                    showMessage = false;
                }
                if (repair)
                    sp.setChannel(trackNr);
            }         
                
            if (sp.getLengthFrames() <= 0)
            {
                AE5MobileActivity.appendErrorLog("Length of audio clip was negative! " + sp.getLengthFrames() + ", track " + trackNr);
                t.removeSamplePiece (true, sp);                
                
                if (!showMessage)
                    MiscGui.DoMessage("Length of audio clip was negative on track " + (trackNr+1) + "! Removed clip from the project.");
                else
                {
                    com.talridex.aeshared.Progress.askToSendStackTrace(com.talridex.aeshared.AE5MobileActivity.m_activity, "The length of an audio clip was negative on track " + (trackNr+1) + " and was removed." );
                    showMessage = false;
                }
                
                // After a removal the scan restarts from the first clip. The previous-clip state
                // is reset so the new first clip is not compared against the removed one.
                sp = t.getFirstSample();
                sampleNr = 0;
                
                prevSP = null;
                endPos_prev = -1;
                ok = false;
                continue;
            }
            
            // A removal restarts the loop above, so sp is checked before it is advanced here.
            if (sp != null)
            {
                endPos_prev = sp.getOffsetFrames() + sp.getLengthFrames() -1;
                com.talridex.aenative.SamplePiece nextSP = sp.getNext();

                prevSP = sp;
                sp = nextSP;
            }
            sampleNr++;
        }   
        
        return ok;
    }
}
