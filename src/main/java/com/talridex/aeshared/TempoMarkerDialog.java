/*
 * Edits one tempo marker through an AlertDialog built from an inflated layout. The fields are
 * filled from the marker, OK validates the input and writes it back, and Remove deletes the
 * marker. After a change the timeline, main view and MIDI edit display are redrawn. On OK, the
 * project's derived tempo values and tempo handling are also recomputed. OK closes the dialog only
 * when every check passes; a failed check shows a message, or nothing, and leaves the dialog open
 * for correction.
 */
package com.talridex.aeshared;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.talridex.aenative.CoreFactory;
import com.talridex.aenative.TempoMarkerEntry;

public class TempoMarkerDialog {

	/*
	 * Input the settings for a marker in a dialog
	 */
	void showTempoDialog(final TempoMarkerEntry tempoMarker)
	{
		// A null marker is logged and no dialog is shown.
		if (tempoMarker == null)
		{
			Progress.appendErrorLog("TempoMarkerEntry null in TempoMarkerSettingsDialog");
			return;
		}

		View contentView = LayoutInflater.from(AE5MobileActivity.m_activity).inflate(LayoutIds.tempoMarkerDialog, null);
		
		AlertDialog.Builder alert = new AlertDialog.Builder(AE5MobileActivity.m_activity);

		alert.setTitle(AE5MobileActivity.m_activity.getString(StringIds.tempoMarkerTitle));

		alert.setView(contentView);		

		// get alert
		final AlertDialog dialog = alert.create();

		final EditText bpmEditText = (EditText) contentView.findViewById(ViewIds.bpmEdit);
		final EditText sigHighEditText = (EditText) contentView.findViewById(ViewIds.sigHighEdit);
		final EditText sigLowEditText = (EditText) contentView.findViewById(ViewIds.sigLowEdit);
		final CheckBox slopeCB = (CheckBox) contentView.findViewById(ViewIds.slopeCheckBox);
		final CheckBox lockedCB = (CheckBox) contentView.findViewById(ViewIds.lockedCheckBox);

		// Fill in the start values
		bpmEditText.setText(Double.toString(tempoMarker.getBpm()));
		sigHighEditText.setText(Integer.toString(tempoMarker.getSigHigh()));
		sigLowEditText.setText(Integer.toString(tempoMarker.getSigLow()));

		bpmEditText.setFocusableInTouchMode(true);

		final Button labelOkButton = (Button) contentView.findViewById(ViewIds.okButton);
		final Button labelRemoveButton = (Button) contentView.findViewById(ViewIds.removeButton);
		
		// A marker whose start bar is 0 cannot be removed from this dialog.
		if (tempoMarker.getStartBars() == 0)
			labelRemoveButton.setEnabled(false);

		// transfer settings to GUI
		slopeCB.setChecked(tempoMarker.isSlopeToNextEvent());
		lockedCB.setChecked(tempoMarker.isLocked());

		labelOkButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				try {
					// Empty or non-numeric text in any of the three fields throws
					// NumberFormatException, which the first catch below turns into an
					// invalid-number message.
					double bpm = Double.parseDouble(bpmEditText.getText().toString());
					final int sigHigh = Integer.parseInt(sigHighEditText.getText().toString());
					final int sigLow = Integer.parseInt(sigLowEditText.getText().toString());

					// The denominator must be a power of two: 8 passes, 6 shows the message and
					// keeps the dialog open.
					if (!Misc.isPowerOfTwo(sigLow)) {
						MiscGui.DoMessage(AE5MobileActivity.m_activity.getString(StringIds.signatureNotPowerOfTwo));
						return;
					}

					// Values below 2 are rejected with no message, e.g. a denominator of 1 passes
					// the power-of-two test but stops here.
					if (sigLow < 2 || sigHigh < 2)
						return;

					// Both bounds are inclusive: 300 is accepted, 300.5 is rejected.
					if (bpm < 10 || bpm > 300) {
						MiscGui.DoMessage(AE5MobileActivity.m_activity.getString(StringIds.tempoOutOfRange));
						return;
					}

					// Without a current project or timeline display, OK silently does nothing and
					// the dialog stays open.
					if (CoreFactory.getCurrentProject() == null)
						return;

                    if (AE5MobileActivity.m_activity.getTimeLineDisplay() == null)
                        return;

					// The locked flag is written before the size check below, so it changes even
					// when that check then rejects the signature.
					tempoMarker.setLocked(lockedCB.isChecked());

					// Each signature part must be under 30, e.g. 32/4 is refused here even though
					// 4 is a power of two, while 12/16 is accepted.
					if (sigHigh < 30 && sigLow < 30) {
						final double bpmFinal = bpm;
						tempoMarker.setBpm(bpmFinal);
						tempoMarker.setSigHigh(sigHigh);
						tempoMarker.setSigLow(sigLow);
						tempoMarker.setSlopeToNextEvent(slopeCB.isChecked());

						// update the project and the UI
						CoreFactory.getCurrentProject().getMarkers().recalcDerivedTempoMarkerValues();
						// Runs after recalcDerivedTempoMarkerValues so the tempo change is handled
						// with the recomputed values.
						CoreFactory.getCurrentProject().handleTempoChange();
						AE5MobileActivity.m_activity.getTimeLineDisplay().redrawTimeLine(true);
						AE5MobileActivity.m_activity.gfxView.invalidate();
						AE5MobileActivity.m_activity.gfxView.updateMIDIEditDisplay();
					} else {
						MiscGui.DoMessage(AE5MobileActivity.m_activity.getString(StringIds.signatureTooLarge));
						return;
					}

				} catch (NumberFormatException e) {
					// Covers any of the three parse calls above failing.
					MiscGui.showTextBlock(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getString(StringIds.invalidNumberTitle), AE5MobileActivity.m_activity.getString(StringIds.invalidNumberMessage));
					return;
				} catch (Exception ex) {				
					// Any other failure while applying the values is reported, and the dialog
					// stays open.
					MiscGui.ShowException("in showTempoSettingsDialog", ex, true);
					return;
				}

				// Reached only when no check returned early, so invalid input never closes the
				// dialog.
				dialog.dismiss();
			}
		});

		labelRemoveButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				try {
					// The dialog is dismissed before deleting, so a failure in the deletion or
					// redraw is reported with the dialog already closed.
					dialog.dismiss();
					// remove the marker from the project
					CoreFactory.getCurrentProject().getMarkers().deleteLocator(tempoMarker);
					AE5MobileActivity.m_activity.getTimeLineDisplay().redrawTimeLine(true);
					AE5MobileActivity.m_activity.gfxView.invalidate();
					AE5MobileActivity.m_activity.gfxView.updateMIDIEditDisplay();
				} catch (Exception ex) {
					MiscGui.ShowException("Remove tempo marker dialog", ex, true);
				}
			}

		});
		
		// Avoid keyboard shown
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);		
		
		// display dialog
		dialog.show();		
	}
}
