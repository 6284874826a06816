/*
 * Shows a single text button that picks which MIDI event type the targeted track edits. A press
 * inside the button opens a popup of the names in eventTypeNames. A valid choice updates the
 * button text, sets the track's edit event type, and refreshes the MIDI edit left pane and
 * display; the entry at index 2 then opens a list of 128 controller numbers, and a choice there
 * sets the track's CC number. setTarget reads the track's current type back into the button, and
 * onHold positions the button and bounds below a given y. The names are read from
 * AE5MobileActivity.m_activity when the class is first initialized, so that activity must exist
 * before the pane class is used.
 */
package com.talridex.aeshared;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.talridex.aenative.MidiTrack;

import java.util.ArrayList;
import java.util.Arrays;

public class MidiEventTypePane extends TrackTarget {
    
	private TextButton selector;

	private int width;

	private int height;

	/**
	 * Left and right are set in the constructor, but top and bottom only once onHold places the
	 * pane; until then they stay 0.
	 */
	private Rect bounds = new Rect(0,0,0,0);

	private int top;

	// indexed by MidiTrack.EditEventType value
	static final ArrayList<String> eventTypeNames = new ArrayList<String>(Arrays.asList(
			AE5MobileActivity.m_activity.getString(StringIds.eventTypeName0),
					AE5MobileActivity.m_activity.getString(StringIds.eventTypeName1), AE5MobileActivity.m_activity.getString(StringIds.eventTypeName2), AE5MobileActivity.m_activity.getString(StringIds.eventTypeName3),
					AE5MobileActivity.m_activity.getString(StringIds.eventTypeName4), AE5MobileActivity.m_activity.getString(StringIds.eventTypeName5)
	));


	/**
	 * Height is the selector's height plus GfxView.DipToPix(10) pixels, and kind() reports it; for
	 * example, a 40 px button with 10 dip equal to 20 px gives 60.
	 */
	MidiEventTypePane(int _width)
	{
		width = _width;
		
		bounds.left = 0;
		bounds.right = width - 1;
		
		selector = new TextButton(_width, GfxView.DipToPix(3), null); 
		height = selector.getHeight() + GfxView.DipToPix(10);				
	}
	
	/**
	 * Does nothing when no track resolves; the callback reads midiTrack() again on selection, so a
	 * track that is gone by then is skipped.
	 */
	private void showTypeMenu()
	{
		if (resolveTrack() == null)
			return;

		selector.showPopupMenu(eventTypeNames, AE5MobileActivity.m_activity.getString(StringIds.eventTypeMenuTitle), new IndexCallback() {
			@Override public void onIndexSelected(int index) {
				// Indices outside the name list change nothing.
				if (index >= 0 && index < eventTypeNames.size()) {
					try {
						selector.setText(eventTypeNames.get(index));
						
						// The left pane refresh and display update run even when the track is
						// null, so the views still reflect the new button text.
						MidiTrack mTrack = midiTrack();
						if (mTrack != null)
							mTrack.setEventTypeForEditing(MidiTrack.EditEventType.fromValue(index));
						
						MidiEditLeftPane lp = AE5MobileActivity.m_activity.gfxView.getMIDIEditLeftPane();
						if (lp != null) {
							lp.refreshSelection();
						}
						AE5MobileActivity.m_activity.gfxView.updateMIDIEditDisplay();
						// Choosing index 2 leads straight into the controller-number dialog, after
						// the type has been applied.
						if (index == 2) {
                            showControlChangeDialog();
						}
					} catch (Exception e) {
					}

				}
			}
		});

	}
	
	@Override
	public boolean onPress(int x, int y, int id) {
		// Only y is checked, against the selector's vertical band; returning true claims the
		// press, and false lets other targets handle it.
		if (y >= selector.getTop() && y < selector.getTop() + selector.getHeight()) {
			if (selector.isEnabled()) {
				selector.onPress(x, y, id);
				// Invalidates only this pane's rectangle, so the pressed button redraws before the
				// menu opens.
				AE5MobileActivity.m_activity.gfxView.invalidate(getDrawRect());

				showTypeMenu();
				return true;
			}
		}
		return false;
	}
	
	@Override
	public boolean onTap(int x, int y) {
		// Releases the button's pressed look but returns false, leaving the tap unconsumed.
		selector.onRelease(x, y);		
		return false;
	}	
	
	@Override
	public boolean onDrag(int x, int y) {
		return false;
	}	

	@Override
	public boolean onTouch(int x, int y) {
		return false;
	}

	@Override
	public void onHold(int y) {
		// Places the button 10 dip below y and derives the bounds from it; for example, y 100 with
		// 10 dip equal to 20 px gives top 120 and bottom 120 + height - 1.
		top = y + GfxView.DipToPix(10);
		selector.setTop(top);

		bounds.top = top;
		bounds.bottom = top + height - 1;
	}

	@Override
	public void onLongPress(int y) {
		
	}

	@Override
	public void setTarget(boolean master, int index, int secondIndex) {
		// Always passes -1 as the second index, whatever secondIndex is.
		super.setTarget(master, index, -1);	
		MidiTrack mTrack = midiTrack();
		if (mTrack != null) {
			MidiTrack.EditEventType type = mTrack.getEventTypeForEditing();
			// Uses the type's value directly as the list index, so that value must stay within the
			// six names.
			selector.setText(eventTypeNames.get(type.getValue()));
		}
	}

	@Override
	public int kind() {
		// Reports the pane height fixed in the constructor.
		return height;
	}

	@Override
	public String title() {
		return "MIDI Event type";
	}

	@Override
	public Rect bounds() {
		return bounds;
	}

	@Override
	public int state() {
		// Returns the top edge set by the latest onHold.
		return top;
	}

	/**
	 * Offers 128 controller labels whose list position equals the controller number, so which is
	 * passed straight through as the CC number.
	 */
	protected void showControlChangeDialog() {

		// 128 entries
		CharSequence[] controlChanges =  new CharSequence[]
				{ "Control Change 0 (Bank Select)",
						"Control Change 1 (Modulation Wheel)",
						"Control Change 2 (Breath Controller)",
						"Control Change 3",
						"Control Change 4 (Foot Controller)",
						"Control Change 5 (Portamento Time)",
						"Control Change 6 (Data Entry MSB)",
						"Control Change 7 (Volume)",

						"Control Change 8 (Balance)",
						"Control Change 9",
						"Control Change 10 (Panning)",
						"Control Change 11 (Expression)",
						"Control Change 12 (Effect 1)",
						"Control Change 13 (Effect 2)",
						"Control Change 14",
						"Control Change 15",
						"Control Change 16",
						"Control Change 17",
						"Control Change 18",
						"Control Change 19",
			"Control Change 20",
			"Control Change 21",
			"Control Change 22",
			"Control Change 23",
			"Control Change 24",
			"Control Change 25",
			"Control Change 26",
			"Control Change 27",
			"Control Change 28",
			"Control Change 29",
			"Control Change 30",
			"Control Change 31",
			"Control Change 32 (Bank Select LSB)",
			"Control Change 33 (Mod Wheel LSB)",
			"Control Change 34 (Breath Controller LSB)",
			"Control Change 35",
			"Control Change 36 (Foot Controller LSB)",
			"Control Change 37 (Portameto Time LSB)",
			"Control Change 38 (Data Entry LSB)",
			"Control Change 39 (Volume LSB)",
			
			"Control Change 40 (Balance LSB)",
			"Control Change 41",
			"Control Change 42 (Panning LSB)",
			"Control Change 43 (Expression LSB)",
			"Control Change 44 (Effect 1 LSB)",
			"Control Change 45 (Effect 2 LSB)",
			"Control Change 46",
			"Control Change 47",
			"Control Change 48",
			"Control Change 49",
			"Control Change 50",
			"Control Change 51",
			"Control Change 52",
			"Control Change 53",
			"Control Change 54",
			"Control Change 55",
			"Control Change 56",
			"Control Change 57",
			"Control Change 58",
			"Control Change 59",
			"Control Change 60",
			"Control Change 61",
			"Control Change 62",
			"Control Change 63",
			"Control Change 64 (Damper Pedal)",
			"Control Change 65 (Portamento On/Off)",
			"Control Change 66 (Sustenuto)",
			"Control Change 67 (Soft Pedal)",
			"Control Change 68 (Legato Foot Switch)",
			"Control Change 69 (Hold 2)",
			"Control Change 70",
			"Control Change 71",
			
			"Control Change 72",
			"Control Change 73",
			"Control Change 74",
			"Control Change 75",
			"Control Change 76",
			"Control Change 77",
			"Control Change 78",
			"Control Change 79",
			"Control Change 80",
			"Control Change 81",
			"Control Change 82",
			"Control Change 83",
			"Control Change 84 (Portamento Control)",
			"Control Change 85",
			"Control Change 86",
			"Control Change 87",
			"Control Change 88",
			"Control Change 89",
			"Control Change 90",
			"Control Change 91",
			"Control Change 92",
			
			"Control Change 93",
			"Control Change 94",
			"Control Change 95",
			"Control Change 96 (Data Increment)",
			"Control Change 97 (Data Decrement)",
			"Control Change 98 (NRPN LSB)",
			"Control Change 99 (NRPN MSB)",
			"Control Change 100 (RPN LSB)",
			"Control Change 101 (RPN MSB)",
			"Control Change 102",
			"Control Change 103",
			"Control Change 104",
			"Control Change 105",
			"Control Change 106",
			"Control Change 107",
			"Control Change 108",
			"Control Change 109",
			"Control Change 110",
			"Control Change 111",
			"Control Change 112",
			"Control Change 113",
			"Control Change 114",
			"Control Change 115",
			"Control Change 116",
			"Control Change 117",
			"Control Change 118",
			"Control Change 119",
			"Control Change 120 (All Sound Off)",
			"Control Change 121 (Reset All Controllers)",
			"Control Change 122 (Local Control On/Off)",
			"Control Change 123 (All Notes Off)",
			"Control Change 124 (Omni Mode On)",
			"Control Change 125 (Omni Mode Off)",
			"Control Change 126 (Mono Mode On (Poly Off))",
			"Control Change 127 (Poly Mode On (Mono Off))"
		};
		
		AlertDialog.Builder builder = new AlertDialog.Builder(AE5MobileActivity.m_activity.gfxView.getContext());
		builder.setTitle(StringIds.controlChangeDialogTitle);

		builder.setItems(controlChanges, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The 'which' argument contains the index position
				// of the selected item
				if (which >= 0 && which <= 127)
				{
					// Errors thrown while applying the choice are reported through
					// MiscGui.ShowException.
					try {
						MidiTrack mTrack = midiTrack();					
						if(mTrack != null)
						{
                            mTrack.setCCNrForEditing(which);
							// The display refresh happens only when a track resolved.
							AE5MobileActivity.m_activity.gfxView.updateMIDIEditDisplay();
						}			
					} catch (Exception e)
					{
						MiscGui.ShowException("in onClick openSelectControlChangeNumberDialog", e, true);
					}
				}
			}
		});
		AlertDialog dialog = builder.create();

		// Keeps the scrollbar of the 128-entry list visible instead of letting it fade.
		dialog.getListView().setScrollbarFadingEnabled(false);				
		dialog.show();
	}	
	
	private Rect getDrawRect() {
		// The bottom is top + height, one more than bounds.bottom, so invalidation covers the
		// pane's last row, because a Rect bottom is exclusive.
		return new Rect(0, top, width-1, top + height);
	}

	@Override
	public void draw(Canvas canvas, Paint _paint) {
		// Only the selector is drawn; the pane has no background of its own.
		selector.draw(canvas, _paint);
	}

	public int getSelectorHeight() {
		// Gives the content height of the button, as opposed to the full pane height that kind()
		// returns.
		return selector.getContentHeight();
	}
}
