/*
 * Reverses one clip in the background and then places the result on the timeline. doInBackground
 * renders the clip's range to a temporary WAV in the project's Samples folder and loads it as a
 * sample. It then writes that sample reversed to outputPath, drops the sample from the project and
 * deletes the temporary file. onPostExecute runs on the UI thread, reports the outcome and, on
 * success, starts a thread running ReverseCommandRunnable to place the reversed file where the
 * clip was.
 */
package com.talridex.aeshared;

import android.os.AsyncTask;

import com.talridex.aenative.CoreFactory;
import com.talridex.aenative.GlobalSession;
import com.talridex.aenative.SamplePiece;

import java.io.File;

final class ReverseSampleTask extends AsyncTask<Void, Double, Boolean> 
{
	final TimeLineDisplay timeLine;
	final SamplePiece piece;
	final String outputPath; // Full path to reverse file
	
	ReverseSampleTask(TimeLineDisplay timeLine, SamplePiece piece, String outputPath)
	{
		this.timeLine = timeLine;
		this.piece = piece;
		this.outputPath = outputPath;
	}
	
	@Override
	protected void onPreExecute() 
	{
	}

	@Override
	protected Boolean doInBackground(final Void... args) 
	{
		GlobalSession.associateName("ReverseP");

		boolean retval = false;
		try 
		{
			String tempRangeOutputPath = GlobalSession.getInstance().getProjectDirectory() + "/Samples/TEMP_RANGE.wav";
			// Removes any earlier file at the temporary path before the range is written there.
			MiscGui.DeleteFile(tempRangeOutputPath);
        	if (CoreFactory.rangeToDisk(tempRangeOutputPath, piece.getChannel(), piece.getOffsetFrames(), piece.getOffsetFrames() + piece.getLengthFrames(), 
        			false, "WAV", -1))
        	{
              // load the extracted range as a sample
              if (CoreFactory.tryToLoadSample(tempRangeOutputPath, (long) 0, true, true))
              {
            	  // The sample just loaded is taken to be the project's last sample. retval stays
            	  // false if rendering, loading or reversing fails.
            	  retval = CoreFactory.reverseSample(CoreFactory.getCurrentProject().getLastSample(), outputPath);

            	  CoreFactory.getCurrentProject().removeSampleFromList(CoreFactory.getCurrentProject().getLastSample());
            	  
		          // remove temporary file
            	  try
            	  {
	            	  File tempFileAutoGen = new File(tempRangeOutputPath);
	            	  if (tempFileAutoGen.exists() && tempFileAutoGen.isFile())
	            		  tempFileAutoGen.delete();
            	  }
            	  catch (Exception e)
            	  {
            		  Logger.logError("Error deleting temp file!");
            	  }	            	  
              }
            }          					
		} 
		catch (Exception e) 
		{
			// This method runs off the UI thread, so the exception is shown by posting a reporter
			// to the activity.
			timeLine.activityRef.get().runOnUiThread(new ReverseSampleErrorReporter(this, e));
		}					
		// Runs after both the normal and the exception path, pairing with associateName above.
		GlobalSession.removeTidFromLogStack();

		return retval;
	}
	
	@Override
	protected void onProgressUpdate(final Double... values) 
	{
	}
	
	@Override
	protected void onPostExecute(final Boolean retval) 
	{
		// If the activity is gone, nothing is reported and nothing is placed.
		if (timeLine.activityRef.get() == null)
			return;
		if (retval)
		{
			AppToast.makeText(
					timeLine.activityRef.get(), 
					timeLine.activityRef.get().getString(StringIds.sampleReversed), 0).show();
			
	    	// load the new sample in the current project
			try 
			{
				Thread thread = new Thread(new ReverseCommandRunnable(this));
				thread.start(); 						
				
			} 
			catch (Exception e) 
			{
			}							
		}
		else
		{
			AppToast.makeText(
					timeLine.activityRef.get(), 
					timeLine.activityRef.get().getString(StringIds.reverseFailed), 0).show();					
		}
	}
}
