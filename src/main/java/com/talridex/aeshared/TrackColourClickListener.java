package com.talridex.aeshared;

import android.content.DialogInterface;

import com.talridex.aenative.CoreFactory;

/**
 * Handles the colour dialog built in TrackPopupClickListener. Item 0 opens the track parameters,
 * and item n copies the colour of track n-1.
 */
class TrackColourClickListener implements DialogInterface.OnClickListener
{
	final TrackPopupClickListener popup;
	
	TrackColourClickListener(TrackPopupClickListener _popup)
	{
		popup = _popup;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		try
		{
			if (which == 0)
			{
				popup.timeLine.showTrackParameterDialog(popup.trackNr);
			}
			else
			{
				// Checked against the current track count, because the list may have changed since
				// the dialog was built.
				if ((which >= 1) && (which <= CoreFactory.getTracks().size()))
				{								
					// Get the colour of the selected track
					int newColor = CoreFactory.getTracks().get(which-1).getColor();
					// A colour of 0 counts as unset, so the light hue table is used instead. The
					// index wraps: with a table of 8 and which 10, the index is 1.
					if (newColor != 0)
					{
						// Assign that colour to the current track
						CoreFactory.getTracks().get(popup.trackNr).setColor(newColor);
					}
					else
					{
						// Assign from the light colour table to the current track
						newColor = MiscGui.lightHueColors[(which-1) % MiscGui.lightHueColors.length];
						CoreFactory.getTracks().get(popup.trackNr).setColor(newColor);										
					}
					popup.timeLine.redrawTimeLine(true);															
				}
			}
		}
		catch (Exception e) {
			MiscGui.ShowException("in colour/track menu", e, true);
		}
		
	}
}
