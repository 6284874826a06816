/*
 * Static helpers for the app's Android user interface: toasts, yes/no and text-entry dialogs,
 * error reporting, and dialogs that change the current native project (grid, tracks, mixer buses,
 * insert presets, FX grids and project folders). Most methods read the shared activity in
 * AE5MobileActivity.m_activity, and many post their work to the UI thread so they can be called
 * from other threads. Text and number prompts do not return what the user typed. They hand it to a
 * callback, so the follow-up work (creating tracks, saving a preset or FX grid, creating a
 * project) runs later inside that callback. The timeline drawing helpers turn seconds into time or
 * bar positions through the project's tempo mapper, and FillPenArray must run before the static
 * color arrays are read.
 */
package com.talridex.aeshared;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.talridex.aenative.AddTrackCommand;
import com.talridex.aenative.AudioBus;
import com.talridex.aenative.CoreFactory;
import com.talridex.aenative.FloatVector;
import com.talridex.aenative.GlobalSession;
import com.talridex.aenative.Insert;
import com.talridex.aenative.IntStringStringMapMap;
import com.talridex.aenative.MidiTrack;
import com.talridex.aenative.ModifierClient;
import com.talridex.aenative.ParmVector;
import com.talridex.aenative.Preset;
import com.talridex.aenative.Project.GridOption;
import com.talridex.aenative.SFTrack;
import com.talridex.aenative.StringStringMap;
import com.talridex.aenative.TempoMarkerEntry;
import com.talridex.aenative.TrackType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.acra.ACRA;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MiscGui {

	/**
	 * Deletes the path only when it names an existing regular file; a directory or a missing path
	 * is left alone. The deletion is written to the error log first. Any exception, and a false
	 * result from delete(), is swallowed, so callers get no signal that the file is still there.
	 */
	public static void DeleteFile(String filename)
	{
		try {
			File dir = new File(filename);
			if (dir.exists() && dir.isFile())
			{
				AE5MobileActivity.appendErrorLog("DeleteFile "+filename);
				
				dir.delete();
			}
		}
		catch (Exception e)
		{
			
		}
	}
	
	/**
	 * Shows a short toast from any thread by posting to the main looper. The activity is checked
	 * before posting and again when the runnable runs, because it may have been cleared or started
	 * finishing in between. Nothing is shown when there is no activity, and exceptions from the
	 * toast are only logged.
	 */
	public static void DoMessage(final String message)
	{
		if (AE5MobileActivity.m_activity != null)
		{
			new Handler(Looper.getMainLooper()).post(new Runnable()
		    {
		        @Override
				public void run()
		        {
		        	try
		        	{
		        		Activity activity = AE5MobileActivity.m_activity;
		        		if (activity != null && !activity.isFinishing())
		        			AppToast.makeText(AE5MobileActivity.m_activity, message, Toast.LENGTH_SHORT).show();
		        	}
		        	catch (Exception e)
		        	{
		        		AE5MobileActivity.logErrorLine("Exception in DoMessage, MyToast.makeText "+e+", "+message);
		        	}
		        }
		    });		
		}
	}
	
	/**
	 * Same as DoMessage but with Toast.LENGTH_LONG. The two bodies differ only in the duration and
	 * the log text, so a change to one usually belongs in the other too.
	 */
	public static void DoMessageLong(final String message)
	{
		if (AE5MobileActivity.m_activity != null)
		{
			new Handler(Looper.getMainLooper()).post(new Runnable()
		    {
		        @Override
				public void run()
		        {
		        	try
		        	{
		        		Activity activity = AE5MobileActivity.m_activity;
		        		if (activity != null && !activity.isFinishing())
		        			AppToast.makeText(AE5MobileActivity.m_activity, message, Toast.LENGTH_LONG).show();
		        	}
		        	catch (Exception e)
		        	{
		        		AE5MobileActivity.logErrorLine("Exception in DoMessageLong, MyToast.makeText "+e+", "+message);
		        	}
		        }
		    });		
		}
	}
	
	/**
	 * Pen colors addressed by index. The array is null until FillPenArray runs, so drawing code
	 * that reads it must run after that call.
	 */
	static int [] penColors;
	/**
	 * The first of three ten-entry palettes filled by FillPenArray. Entry i has the same hue in
	 * all three arrays, so one index picks one hue at three strengths.
	 */
	static int [] darkHueColors;
	static int [] mediumHueColors;
	static int [] lightHueColors;

	/**
	 * Fills penColors with 46 fixed RGB values and builds the three hue palettes. Callers address
	 * these arrays by number, so existing entries must keep their positions; a new color belongs
	 * at the end, with the array size raised to match.
	 */
	public static void FillPenArray()
	{
		penColors = new int[46];
		penColors[0] = Color.rgb( 0xAA,0xA2,0xAA ); // DARKGRAY
		penColors[1] = Color.rgb( 0,0,0 );		// BLACK
		penColors[2] = Color.rgb( 0xFF,0xFF,0xFF );	// WHITE
		penColors[3] = Color.rgb( 101, 138, 186 );		// BLUE
		penColors[4] = Color.rgb( 0xBA,0xAE,0xBA ); // LIGHTGRAY
		penColors[5] = Color.rgb( 255,255,0 );		// yellow
		penColors[6] = Color.rgb( 101,101,101 );	// Gray
		penColors[7] = Color.rgb( 0,255,0 ); 		// green
		penColors[8] = Color.rgb( 81,81,81 );		// dark gray
		penColors[9] = Color.rgb( 113,113,113 );	// light gray
		penColors[10] = Color.rgb( 39,37,38 );  // really dark gray
		penColors[11] = Color.rgb(  206,206,206 );
		penColors[12] = Color.rgb( 0, 0, 255 );
		penColors[13] = Color.rgb(255,129,133 ); // FF8185 pink
		penColors[14] = Color.rgb( 178, 206, 214 );
		penColors[15] = Color.rgb(223,223,0);
		penColors[16] = Color.rgb(0,223,223);
		penColors[17] = Color.rgb(121,   0,   0);
		penColors[18] = Color.rgb( 77, 227,  77);
		penColors[19] = Color.rgb( 255, 20, 20); // lightred
		penColors[20] = Color.rgb( 0, 150, 0 ); // dark green
		penColors[21] = Color.rgb( 136, 136, 136 ); // medium gray
		penColors[22] = Color.rgb( 39,148,255 );
		penColors[23] = Color.rgb( 3, 219, 255 );
		penColors[24] = Color.rgb( 107, 252, 255 );
		penColors[25] = Color.rgb( 44, 255, 0) ;
		penColors[26] = Color.rgb( 116, 255, 74);
		penColors[27] = Color.rgb( 163, 255, 133);
		penColors[28] = Color.rgb( 190,190,190 );
		penColors[29] = Color.rgb( 215,215,215 );
		penColors[30] = Color.rgb( 240,240,240 );
		penColors[31] = Color.rgb( 255,255,255 );
		penColors[32] = Color.rgb( 211, 37, 37 );
		penColors[33] = Color.rgb( 228, 74, 74 );
		penColors[34] = Color.rgb( 246, 112, 112 ); 
		penColors[35] = Color.rgb( 49,49,49 );
		penColors[36] = Color.rgb( 181, 0, 0);
		penColors[37] = Color.rgb( 51,130,122);
		penColors[38] = Color.rgb( 110, 127, 198);
		penColors[39] = Color.rgb( 55,55,55 );
		penColors[40] = Color.rgb( 69, 72, 74  );
		penColors[41] = Color.rgb( 98, 96, 94 );
		penColors[42] = Color.rgb( 233, 233, 233 );
		penColors[43] = Color.rgb( 192, 250, 5 );
		penColors[44] = Color.rgb( 248, 200, 35 );
		penColors[45] = Color.rgb( 234, 178, 84 );
      
			// Create colors
			darkHueColors=new int[10];
			// Hues step down by 35 degrees from 355 to 30, giving the same ten hues in every
			// palette. Dark uses full saturation at value 0.3, medium uses saturation 0.69 at
			// value 0.59, and light uses saturation 0.69 at value 0.69.
			darkHueColors[0] = Color.HSVToColor(new float[]{355.0f, 1.0f, 0.3f});
			darkHueColors[1] = Color.HSVToColor(new float[]{320.0f, 1.0f, 0.3f});
			darkHueColors[2] = Color.HSVToColor(new float[]{285.0f, 1.0f, 0.3f});
			darkHueColors[3] = Color.HSVToColor(new float[]{240.0f, 1.0f, 0.3f});
			darkHueColors[4] = Color.HSVToColor(new float[]{205.0f, 1.0f, 0.3f});
			darkHueColors[5] = Color.HSVToColor(new float[]{170.0f, 1.0f, 0.3f});
			darkHueColors[6] = Color.HSVToColor(new float[]{135.0f, 1.0f, 0.3f});
			darkHueColors[7] = Color.HSVToColor(new float[]{100.0f, 1.0f, 0.3f});
			darkHueColors[8] = Color.HSVToColor(new float[]{65.0f, 1.0f, 0.3f});
			darkHueColors[9] = Color.HSVToColor(new float[]{30.0f, 1.0f, 0.3f});
			
			mediumHueColors=new int[10];
			mediumHueColors[0] = Color.HSVToColor(new float[]{355.0f, 0.69f, 0.59f});
			mediumHueColors[1] = Color.HSVToColor(new float[]{320.0f, 0.69f, 0.59f});
			mediumHueColors[2] = Color.HSVToColor(new float[]{285.0f, 0.69f, 0.59f});
			mediumHueColors[3] = Color.HSVToColor(new float[]{240.0f, 0.69f, 0.59f});
			mediumHueColors[4] = Color.HSVToColor(new float[]{205.0f, 0.69f, 0.59f});
			mediumHueColors[5] = Color.HSVToColor(new float[]{170.0f, 0.69f, 0.59f});
			mediumHueColors[6] = Color.HSVToColor(new float[]{135.0f, 0.69f, 0.59f});
			mediumHueColors[7] = Color.HSVToColor(new float[]{100.0f, 0.69f, 0.59f});
			mediumHueColors[8] = Color.HSVToColor(new float[]{65.0f, 0.69f, 0.59f});
			mediumHueColors[9] = Color.HSVToColor(new float[]{30.0f, 0.69f, 0.59f});
			
			lightHueColors=new int[10];
			lightHueColors[0] = Color.HSVToColor(new float[]{355.0f, 0.69f, 0.69f});
			lightHueColors[1] = Color.HSVToColor(new float[]{320.0f, 0.69f, 0.69f});
			lightHueColors[2] = Color.HSVToColor(new float[]{285.0f, 0.69f, 0.69f});
			lightHueColors[3] = Color.HSVToColor(new float[]{240.0f, 0.69f, 0.69f});
			lightHueColors[4] = Color.HSVToColor(new float[]{205.0f, 0.69f, 0.69f});
			lightHueColors[5] = Color.HSVToColor(new float[]{170.0f, 0.69f, 0.69f});
			lightHueColors[6] = Color.HSVToColor(new float[]{135.0f, 0.69f, 0.69f});
			lightHueColors[7] = Color.HSVToColor(new float[]{100.0f, 0.69f, 0.69f});
			lightHueColors[8] = Color.HSVToColor(new float[]{65.0f, 0.69f, 0.69f});
			lightHueColors[9] = Color.HSVToColor(new float[]{30.0f, 0.69f, 0.69f});			
	}

	/**
	 * Shows the grid dialog, preset from the current project's grid option and size. OK writes the
	 * chosen option and size back to the project and redraws the timeline; Cancel only closes the
	 * dialog. The native project is read afresh through CoreFactory each time rather than being
	 * cached.
	 */
	public static void OnGrid()
	{
		LayoutInflater li = LayoutInflater.from(AE5MobileActivity.m_activity);
				
		View layout = li.inflate(LayoutIds.gridDialog, null);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(AE5MobileActivity.m_activity);
		builder.setTitle( StringIds.grid );
		builder.setView(layout);
		final AlertDialog dialog = builder.create();
		
		dialog.getWindow().setWindowAnimations(ResourceIds3.resIdPrimary);

		Button okButton = (Button)layout.findViewById(ViewIds.okButton);
		Button cancelButton = (Button)layout.findViewById(ViewIds.cancelButton);	
		final Spinner spinner = (Spinner)layout.findViewById(ViewIds.gridSizeSpinner);
		final RadioButton noGridRB = (RadioButton)layout.findViewById(ViewIds.noGridRadio);
		final RadioButton displayGridRB = (RadioButton)layout.findViewById(ViewIds.displayGridRadio);
		final RadioButton snapGridRB = (RadioButton)layout.findViewById(ViewIds.snapGridRadio);
		final RadioButton regionMagnetRB = (RadioButton)layout.findViewById(ViewIds.regionMagnetRadio);
		
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
	            AE5MobileActivity.m_activity, ArrayIds.gridSizes, android.R.layout.simple_spinner_dropdown_item);
		adapter.setDropDownViewTheme(AE5MobileActivity.m_activity.getTheme()); 
		spinner.setAdapter(adapter);		
		
		// Any grid option other than the three tested here falls back to checking the No grid
		// button.
		if (CoreFactory.getCurrentProject().getGridOption() == GridOption.SNAP_TO_GRID)
			snapGridRB.setChecked(true);
		else if (CoreFactory.getCurrentProject().getGridOption() == GridOption.DISPLAY_GRID)
			displayGridRB.setChecked(true);
		else if (CoreFactory.getCurrentProject().getGridOption() == GridOption.REGION_MAGNET)
			regionMagnetRB.setChecked(true);
		else
			noGridRB.setChecked(true);
		
		// Grid size values as used by the native project, in spinner order
		switch (CoreFactory.getCurrentProject().getGridSize())
		{
		// A grid size missing from these cases leaves the spinner on its first position, and
		// pressing OK then writes 21, the size for position 0. These pairs must mirror the OK
		// handler's switch and the order of ArrayIds.gridSizes. For example, size 50 selects
		// position 5, and position 5 writes 50 back.
		case 21: spinner.setSelection(0);break;
		case 23: spinner.setSelection(1);break;
		case 24: spinner.setSelection(2);break;
		case 25: spinner.setSelection(3);break;
		case 26: spinner.setSelection(4);break;
		case 50: spinner.setSelection(5);break;
		case 51: spinner.setSelection(6);break;
		case 33: spinner.setSelection(7);break;
		case 34: spinner.setSelection(8);break;
		case 35: spinner.setSelection(9);break;
		case 36: spinner.setSelection(10);break;
		}
		
		
		okButton.setOnClickListener( new View.OnClickListener() {

			@Override
			public void onClick(View v) {	
				try
				{
					// The final else stores SNAP_TO_GRID whenever none of the other three buttons
					// is checked.
					if (noGridRB.isChecked())
						CoreFactory.getCurrentProject().setGridOption(GridOption.NO_GRID);
					else if (displayGridRB.isChecked())
						CoreFactory.getCurrentProject().setGridOption(GridOption.DISPLAY_GRID);
					else if (regionMagnetRB.isChecked())
						CoreFactory.getCurrentProject().setGridOption(GridOption.REGION_MAGNET);
					else
						CoreFactory.getCurrentProject().setGridOption(GridOption.SNAP_TO_GRID);

					// The position-to-size table mirrors the switch that set the spinner. A
					// position outside 0..10 leaves the project's grid size unchanged.
					int nr = spinner.getSelectedItemPosition();
					switch (nr)
					{
					case 0: CoreFactory.getCurrentProject().setGridSize(21);break;
					case 1: CoreFactory.getCurrentProject().setGridSize(23);break;
					case 2: CoreFactory.getCurrentProject().setGridSize(24);break;
					case 3: CoreFactory.getCurrentProject().setGridSize(25);break;
					case 4: CoreFactory.getCurrentProject().setGridSize(26);break;
					case 5: CoreFactory.getCurrentProject().setGridSize(50);break;
					case 6: CoreFactory.getCurrentProject().setGridSize(51);break;
					case 7: CoreFactory.getCurrentProject().setGridSize(33);break;
					case 8: CoreFactory.getCurrentProject().setGridSize(34);break;
					case 9: CoreFactory.getCurrentProject().setGridSize(35);break;
					case 10: CoreFactory.getCurrentProject().setGridSize(36);break;
					}			
					
					// The redraw makes the new grid setting visible at once; it runs only when
					// both setters succeed.
					AE5MobileActivity.m_activity.getTimeLineDisplay().redrawTimeLine(true);
				}
				catch (Exception e)
				{
					// A failure is reported but not fatal, and the dialog still closes below.
					ShowException( "in OnGrid()", e, true);
				}
				
				dialog.dismiss();				
			}});

		cancelButton.setOnClickListener( new View.OnClickListener() {

			@Override
			public void onClick(View v) {							
				dialog.dismiss();				
			}});		

		dialog.show();
	}
	
	/**
	 * Selects how drawTime lays out its three fields. TIME_TYPE gives minutes, seconds and
	 * milliseconds. The 24, 25 and 30 variants replace milliseconds with the count of whole 1/24,
	 * 1/25 or 1/30 second steps within the current second. BARS_TYPE gives bar, beat and ticks at
	 * 192 per beat.
	 */
	public static enum TimeFormat { TIME_TYPE, TIME_TYPE_24, TIME_TYPE_25, TIME_TYPE_30, BARS_TYPE };
	
	/**
	 * Draws from (x, y) to (width, y). The third argument is used as the end x coordinate, so
	 * callers pass an absolute coordinate rather than a length.
	 */
	public static void DRAWHLINE(Canvas c, int x, int y, int width, Paint paint)
	{
		c.drawLine(x,y,width,y,paint);
	}
	/**
	 * Draws from (x, y) to (x, height). As with DRAWHLINE, the fourth argument is the end y
	 * coordinate, not a length.
	 */
	public static void DRAWVLINE(Canvas c, int x, int y, int height, Paint paint)
	{
		c.drawLine(x,y,x,height,paint);
	}
	
	/**
	 * Formats a time in seconds as bar/beat/ticks using the tempo segment that contains it.
	 * Seconds per beat is 4 * 60 / (BPM * signature denominator), beats are counted on from the
	 * segment's start beat, and there are 192 ticks per beat. Negative times count as 0. Example:
	 * at BPM 120 in 4/4, with the segment starting at 0 s and beat 0, a time of 3.25 s gives 0.5 s
	 * per beat and 6.5 beats, so bar 2, beat 3, ticks 96, and the result is 02/03/096.
	 */
	static String formatBarPosition(double time)
	{
		if (time < 0.0)
			time = 0.0;

		TempoMarkerEntry tme = CoreFactory.getCurrentProject().getTempoMapper().getSegment(time);
		double BPM = tme.getBpm();
		int beat=tme.getSigHigh();
		double secondsPerBeat = 1.0 * (1.0/tme.getSigLow()) * 4.0 * 60.0 / BPM;
		if (secondsPerBeat==0.0)
			return "";
		
		double beats = tme.getTimeBeats() + (time-tme.getStartSeconds())/secondsPerBeat;
		char separator='/';
		// Bars and beats are shown 1-based. (int)beats is truncated before the modulo because the
		// cast binds tighter than %.
		int bars=(int)(beats/beat)+1;
		int b = (int)beats%beat+1;
		int ticks=(int)(beats*192)%192;

		String result;
		// A null Locale makes String.format apply no localization, so the digits stay ASCII
		// whatever the device language. The beat field is also taken modulo 60.
		result = String.format((Locale)null, "%02d%c%02d%c%03d", bars,separator,b%60,separator,ticks);		
		
		return result;
	}

	
	/**
	 * Draws a time value at (x, y) in a monospaced font, laid out according to timeFormat, and
	 * shrinks the font when the text would be wider than width. The Paint is changed as a side
	 * effect. Color, text size and a 0.9 horizontal text scale stay set after the call, while
	 * style, anti-aliasing and typeface are put back to STROKE, off and DEFAULT.
	 */
	static void drawTime(Canvas c, Paint p, double time, int x, int y, TimeFormat timeFormat, int size, int decimals, int color, int width, boolean zeroBasedBars)
	{
		if (time < 0.0)
			time = 0.0;
		p.setColor(color);
			
		p.setTypeface(Typeface.MONOSPACE);
		p.setTextScaleX(0.9f);
		p.setTextSize(size);
		
		int minutes = 0;
		int seconds = 0;
		int hundredths = 0;
		int bars = 0;
		int beats = 0;
		
		char separator = ':';

		switch (timeFormat)
		{
		// For TIME_TYPE_24 the third field counts whole 1/24-second steps inside the current
		// second. Example: 2.5 s gives seconds 2, minutes 0 and (int)(60) % 24 = 12, shown as
		// 00:02:012.
		case TIME_TYPE_24:
			seconds = (int)time;
			minutes = seconds/60;
			hundredths=(int)(time*24)%24;
			break;

		case TIME_TYPE_25:
			seconds = (int)time;
			minutes = seconds/60;
			hundredths=(int)(time*25)%25;
			break;

		case TIME_TYPE_30:
			seconds = (int)time;
			minutes = seconds/60;
			hundredths=(int)(time*30)%30;
			break;

		// In BARS_TYPE the variable bars receives the beat inside the bar and beats receives the
		// bar number. The format below prints beats first, so the text reads bar/beat/ticks.
		case BARS_TYPE:			
			separator = '/';
			TempoMarkerEntry tme = CoreFactory.getCurrentProject().getTempoMapper().getSegment(time);
			int b = tme.getSigHigh();
			// Beat offset from the start of the current tempo segment. The added 0.0001 lifts a
			// value lying just below a whole beat, such as 3.99999, past it before the truncations
			// below.
			double beatPos = CoreFactory.getCurrentProject().getTempoMapper().secondsToBeats(time) - tme.getTimeBeats() + 0.0001;						
			// zeroBasedBars decides whether the first bar and the first beat are shown as 0 or as
			// 1.
			int modifier = (zeroBasedBars ? 0 : 1);			
			// With a signature numerator of 0 or below, both fields stay 0 and only the ticks are
			// computed. Example with 4 beats per bar, a segment starting at bar 0, beatPos 9.5 and
			// 1-based display: beat 1 + 9 % 4 = 2, bar 0 + 1 + 2 = 3, ticks 96, giving 03/02/096.
			if (b > 0)
			{
				bars = modifier + ((int)beatPos%b);
				beats = tme.getStartBars() + modifier + ((int)(beatPos/b));
			}
			hundredths=(int)(beatPos*192.0)%192;
			break;

		case TIME_TYPE:
			// Milliseconds layout. seconds holds the total and is reduced modulo 60 only when
			// printed. Example: 75.5 s gives 01:15:500.
			minutes = (int)(time/60);
			seconds = (int)time;
			hundredths = (int)(time*1000)%1000;
			break;			

		default:
			break;
		}		
		String s = null;

		if (timeFormat == TimeFormat.BARS_TYPE)
		{
			// Both layouts are two digits, separator, two digits, separator, three digits. A value
			// too wide for its field is printed with more digits, not cut.
			s = String.format((Locale)null, "%02d%c%02d%c%03d", beats, separator, bars%60, separator, hundredths); 
		}
		else
			s = String.format((Locale)null, "%02d%c%02d%c%03d", minutes, separator, seconds%60, separator, hundredths);
				
		try
		{
			// When the text is wider than width, the size is scaled by width divided by the
			// measured length. For example, size 20 and a 150-pixel string in a 120-pixel space
			// become size 16. The result is not measured again.
			float len = p.measureText(s);
			if (len > width)
			{
				float factor = width / len;
				p.setTextSize(size * factor);  			// scale down font
			}
		}
		catch (Exception e)
		{
			Progress.logE("drawTime", e);
		}
					
		p.setAntiAlias(true);
		p.setStyle(android.graphics.Paint.Style.FILL);
		// TaskRegistry.statusMessage holds the drawn text only while drawText runs, and is reset
		// to an empty string right after.
		TaskRegistry.statusMessage = s;
		c.drawText(s, x, y, p);
		TaskRegistry.statusMessage = "";
		p.setStyle(android.graphics.Paint.Style.STROKE);
		p.setAntiAlias(false);	
		p.setTypeface(Typeface.DEFAULT);
	}

	/**
	 * Converts 10 dip of screen distance into sample frames at the current zoom: the pixel count
	 * times the main sample rate, divided by the zoom level, then truncated. Example: 20 pixels,
	 * 44100 Hz and zoom level 100 give 8820. A zoom level of 0 gives an infinite double, which the
	 * int cast turns into Integer.MAX_VALUE.
	 */
	static int getRegionMagnetMarginFrames()
	{
		return (int)(((double)GfxView.DipToPix(10)*CoreFactory.getMainSampleRate())/AE5MobileActivity.m_activity.getTimeLineDisplay().getZoomLevel());
	}
	
	/**
	 * Fills the triangle p1-p2-p3 with fillColor, then strokes its outline with outLineColor, both
	 * anti-aliased. A new Paint is made on each call, so the caller's paints are untouched.
	 */
	static void drawTriangle(Canvas g, int fillColor, int outLineColor, Point p1, Point p2, Point p3)
	{
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setColor(fillColor);
		p.setStyle(Paint.Style.FILL);

		Path fillPath = new android.graphics.Path();
		fillPath.setFillType(Path.FillType.EVEN_ODD);
		fillPath.moveTo(p1.x, p1.y);
		fillPath.lineTo(p2.x, p2.y);
		fillPath.lineTo(p3.x, p3.y);
		fillPath.lineTo(p1.x, p1.y);

		fillPath.close();        
		g.drawPath(fillPath, p);
		
		p.setColor(outLineColor);
		p.setStyle(Paint.Style.STROKE);
		p.setAntiAlias(true);

		android.graphics.Path path = new android.graphics.Path();
		path.moveTo(p1.x, p1.y);
		path.lineTo(p2.x, p2.y);
		path.lineTo(p3.x, p3.y);
		path.lineTo(p1.x, p1.y);
		
		path.close();        
		g.drawPath(path, p);
	}
	
    /**
     * Maps a track color index from 0 to 15 to a fixed RGB color. Any other value falls through to
     * the yellow default, which index 5 also returns.
     */
    static int trackColor(short type)
    {
    	int color = Color.rgb(255,255,0);
    	
    	switch (type)
    	{
    	case 0:
    		color = Color.rgb(0, 255, 0);
            break;
    	case 1:
    		color = Color.rgb(255,0,0);
            break;
    	case 2:
    		color = Color.rgb(0,0,255);
            break;
    	case 3:
    		color = Color.rgb(180, 180, 255);
            break;
    	case 4:
    		color = Color.rgb(0,255,255);
            break;    
    	case 5:
    		color = Color.rgb(255,255,0);
            break;
    	case 6:
    		color = Color.rgb(187,187,0);
            break;
    	case 7:
    		color = Color.rgb(255, 128, 192);
            break;
    	case 8:
    		color = Color.rgb(64, 0, 0);
            break;
    	case 9:
    		color = Color.rgb(150, 150, 150);
            break;
    	case 10:
    		color = Color.rgb(0, 0, 0);
            break;
    	case 11:
    		color = Color.rgb(120, 240, 30);
            break;
    	case 12:
    		color = Color.rgb(235, 35, 105);
            break;
    	case 13:
    		color = Color.rgb(64, 128, 128);
            break;
    	case 14:
    		color = Color.rgb(64, 64, 64);
            break;
    	case 15:
    		color = Color.rgb(255, 0, 128);
            break;
    	default:
    		break;
    	}
    	
    	return color;
    }

    /**
     * Walks the tracks from trackNr to the last one, showing the input selection window for each.
     * Each window's callback opens the next one, and after the last track a one-time hint about
     * reaching the input dialog is shown. Every track goes through castToAudioTrack, so the chain
     * expects trackNr to be a valid index into the current track list.
     */
    private static void showTrackSetupHelp(final int trackNr)
    {  
    	InputSelectionComponent.showInputSelectionWindow2(CoreFactory.castToAudioTrack(CoreFactory.getTracks().get(trackNr)), new AfterCallback() {

			@Override
			public void go() {
				try
				{
					// The track count is read again here, after the user closed the window, so
					// tracks added or removed in the meantime change where the chain stops.
					if (trackNr+1 < CoreFactory.getTracks().size())
					{
						showTrackSetupHelp(trackNr+1);
					}
					else
					{
						showFirstTimeText("HowToGetToInputDialog", StringIds.inputDialogHint);
					}
				}
				catch (Exception e)
				{					
					AE5MobileActivity.logErrorLine("Exception in askNumberOfAudioTracksUSBAudio callback "+e);
				}
			}});		
    	
    }
    
	/**
	 * Asks for a count, creates that many new audio buses, then refreshes the mixer. The text is
	 * parsed with Integer.parseInt. A count of 0 or below adds nothing, and non-numeric text, or
	 * any exception while creating buses, is ignored without a message.
	 */
	static void askToAddMixerChannels(final Context context)
	{		
		askForNumber(context, AE5MobileActivity.m_activity.getResources().getString(StringIds.numberOfMixerChannels), 1, false, false, new MessageListener()
		{
			@Override
			public void onDismiss() {				
			}
			
			@Override
			public void onResult(String text) {
				try
				{
					int aantal = Integer.parseInt(text);
					
					for (int i=0;i<aantal;i++)
					{
						CoreFactory.getCurrentProject().createNewAudioBus(true);
					}

					AE5MobileActivity.m_activity.gfxView.updateMixer();
				}
				catch (Exception e)
				{									
				}    			
			}			
		});
	}

	/**
	 * Adds tracks of the given type at the end of the track list. The soundfont instrument and
	 * drum pattern types add exactly one track at once, without a prompt. An audio track, when the
	 * current input device is not named Android, gets a count dialog that also has the show-input
	 * option. Every other case asks for a plain count. Nothing happens when the virtual instrument
	 * manager or the timeline display is missing.
	 */
	private static void askToAddTracksOfType(final Context context, final TrackType trackType)
	{		
		if (GlobalSession.getInstance().getVirtualInstrumentManager() == null || AE5MobileActivity.m_activity.getTimeLineDisplay() == null)
			return;
		
		if (trackType == TrackType.SF_VIRTUAL_INSTRUMENT || trackType == TrackType.SF_DRUM_PATTERN)
		{
			// Each AddTrackCommand is created at index getTracks().size(), so it appends.
			// swigReleaseOwnership stops the Java wrapper from freeing the native command, which
			// leaves its lifetime to the native side once it has executed.
			AddTrackCommand addTrackCommand = new AddTrackCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().nativeDisplay, CoreFactory.getTracks().size(), trackType, true);
	    	addTrackCommand.swigReleaseOwnership();
	    	if (addTrackCommand.Execute(false))
			{
				// After a successful Execute, the new track is the last one. A drum pattern gets
				// the default instrument assigned to its soundfont bus before the view scrolls to
				// it.
				int lastTrack = CoreFactory.getTracks().size()-1;
				SFTrack sfTrack = CoreFactory.castToSfTrack(CoreFactory.getTracks().get(lastTrack));
				if (sfTrack != null)
				{
					if (trackType == TrackType.SF_DRUM_PATTERN)
						GlobalSession.getInstance().getVirtualInstrumentManager().assignDefaultInstrumentToSFBus(0, true, sfTrack.getSFBus());
					
					AE5MobileActivity.m_activity.getTimeLineDisplay().scrollToTrack(lastTrack);
					
					// The track is opened only when ensureSoundFontAvailable returns false; the
					// second argument to openTrack is true only for a drum pattern track.
					if (!Import.ensureSoundFontAvailable(true, trackType))
						OutputBusItem.openTrack(sfTrack, trackType == TrackType.SF_DRUM_PATTERN? true:false, true);
				}
				else
					AE5MobileActivity.logErrorLine("sfTrack was null in AskToAddTracks2: lastTrack = "+lastTrack);
			}
		}
		else
		{						
			// The device name is compared exactly, so any input device whose name is not the
			// string Android takes this branch.
			if (trackType == TrackType.AUDIO && GlobalSession.getInstance().getAudioDeviceManager().getCurrentInputDevice() != null && !GlobalSession.getInstance().getAudioDeviceManager().getCurrentInputDevice().getName().equals("Android"))
			{
				askForTextWithOption(context, false, new OnValueChangedListener() 
				{					
					@Override
					public void onValueChanged(final String text, final boolean remember) 
					{
						try
						{
							if (AE5MobileActivity.m_activity == null || AE5MobileActivity.m_activity.getTimeLineDisplay() == null)
								return;
							
							// Non-numeric text raises NumberFormatException, which is logged and
							// adds nothing. startTrack is read before the loop, so it indexes the
							// first new track.
							int nrOfTracks = Integer.parseInt(text);
			    			
							int startTrack = CoreFactory.getCurrentProject().getTracks().size();			    			
			    			for (int i=0;i<nrOfTracks;i++)
			    			{    			
			    		    	AddTrackCommand addTrackCommand = new AddTrackCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().nativeDisplay, CoreFactory.getTracks().size(), trackType, true);
						    	addTrackCommand.swigReleaseOwnership();
						    	addTrackCommand.Execute(false);
			    			}
			
			    			AE5MobileActivity.m_activity.getTimeLineDisplay().scrollToTrack(startTrack);

				    		showFirstTimeText("AddArmTrack", StringIds.addArmTrackHint);

							// The input setup chain runs only when the show-input box was ticked
							// and at least one track was actually added. It starts at the first
							// new track.
							if (remember && startTrack < CoreFactory.getCurrentProject().getTracks().size())
								showTrackSetupHelp(startTrack);
		    			}
						catch (NumberFormatException e)
						{
							Progress.appendErrorLog("NumberFormatException in askNumberOfAudioTracksUSBAudio "+e);
						}
					}
				});
			}
	    	else
	    	{	    		
				askForNumber(context, AE5MobileActivity.m_activity.getResources().getString(StringIds.numberOfTracks), 1, false, false, new MessageListener()
				{
					@Override
					public void onDismiss() {				
					}
					
					@Override
					public void onResult(String text) {
						try
						{
							if (AE5MobileActivity.m_activity == null)
								return;
							
			    			int aantal = Integer.parseInt(text);
			    			
			    		    // lastTrack is the last index before any track is added, so lastTrack
			    		    // + 1 is the first new track, which is used for scrolling below.
			    		    // Non-numeric input is dropped by the empty catch.
			    		    int lastTrack = CoreFactory.getTracks().size() - 1;

			    			for (int i=0;i<aantal;i++)
			    			{    			
			    		    	AddTrackCommand addTrackCommand = new AddTrackCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().nativeDisplay, CoreFactory.getTracks().size(), trackType, true);
						    	addTrackCommand.swigReleaseOwnership();
						    	addTrackCommand.Execute(false);
			    			}
			    			
			    			if (trackType == TrackType.AUDIO)
			    				showFirstTimeText("AddArmTrack", StringIds.addArmTrackHint);
			    			else if (trackType == TrackType.SF_VIRTUAL_INSTRUMENT || trackType == TrackType.SF_DRUM_PATTERN)
			    			{
			    				if (aantal==1)
			    				{
				    				MidiTrack mTrack = CoreFactory.castToMidiTrack(CoreFactory.getTracks().get(lastTrack));

				    				if (!Import.ensureSoundFontAvailable(true, trackType))
				    					OutputBusItem.openTrack(mTrack, false, false);
			    				}
			    			}
			
			    			AE5MobileActivity.m_activity.getTimeLineDisplay().scrollToTrack(lastTrack+1);
		    			}
						catch (NumberFormatException e)
						{					
						}
					}
				});
	    	} 
			
		}
	}	

	/**
	 * Writes the bus's FX grid as an XML file in the FX grids folder: a root FXGrid element with
	 * Version 1, holding the element built by AE5ProjectIO.storeBusGrid. The output is indented,
	 * ISO-8859-1 encoded and keeps the XML declaration. The name gets .xml appended unless it
	 * already ends in .xml in any letter case, so Drums becomes Drums.xml and Drums.XML stays as
	 * it is. An existing file of that name is overwritten.
	 */
	private static void saveFXGrid(String filename, final AudioBus bus)
	{	    
	    try
	    {
	        DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
	        DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
	 
	        // root element
	        Document doc = docBuilder.newDocument();
	        Element rootElement = doc.createElement("FXGrid");
	        rootElement.setAttribute("Version", "1");
	        doc.appendChild(rootElement);
	        Element trackElement = AE5ProjectIO.storeBusGrid(doc, bus);
	        rootElement.appendChild(trackElement);

	        // write the content into xml file
	        TransformerFactory transformerFactory = TransformerFactory.newInstance();
	        try
	        {
		        Transformer transformer = transformerFactory.newTransformer();
		        Properties outFormat = new Properties();
		        outFormat.setProperty( OutputKeys.INDENT, "yes" );
		        outFormat.setProperty( OutputKeys.METHOD, "xml" );
		        outFormat.setProperty( OutputKeys.OMIT_XML_DECLARATION, "no" );
		        outFormat.setProperty( OutputKeys.VERSION, "1.0" );
		        outFormat.setProperty( OutputKeys.ENCODING, "ISO-8859-1" );
		        transformer.setOutputProperties( outFormat );
		        DOMSource domSource = new DOMSource(doc.getDocumentElement());
		        File path = PresetIO.getFxGridsDir();
		        if (!filename.toLowerCase().endsWith(".xml"))
		        	filename = filename+".xml";
		        File trgFile = new File( path, filename );
		        // The stream is closed after transform even when the transform fails, because
		        // TransformerException is caught in between. A failure to open the file goes to
		        // the enclosing catch and is logged together with the name.
		        FileOutputStream os = new FileOutputStream( trgFile );		        
		        StreamResult result = new StreamResult( os);
		        try {
		            transformer.transform(domSource, result);
		            
		            // The confirmation toast is reached only when transform returns normally.
		            DoMessage("Stored FX grid");
		        } catch (TransformerException e) {
		        	ShowException("in saveFXGrid", e, true);
		        }  
	        
                os.close();
	        }
            catch (Exception e)            
            {
            	Progress.appendErrorLog("Error in saveFXGrid "+e.getMessage()+", file "+filename);
            	ShowException("Error in saveFXGrid!", e, true);
            }	        
	    }
        catch (Exception e)
        {
            ShowException("saveFXGrid ", e, true);
        }	    		
	}
	
		
	/**
	 * Offers a list whose first item creates a new FX grid and whose other items are the existing
	 * grid names without extension, in the order listFxGridFiles returns them. Picking the first
	 * item asks for a name, with FileNameFilter on the field. Picking any other item asks for
	 * confirmation and then overwrites that grid by saving under the same name.
	 */
	protected static void askToSaveFXGrid(final AudioBus bus)
	{
		final ArrayList<String> names = new ArrayList<String>();
		
		names.add(AE5MobileActivity.m_activity.getString(StringIds.newName));

		// Existing FX grids can be overwritten
		Vector<String> presetList = listFxGridFiles();
		for (String file : presetList) {			
			names.add(Misc.removeFileExtension(Misc.getFileName(file)));
		}
		
		CharSequence [] items = names.toArray(new CharSequence[0]);				

		AlertDialog.Builder builder = new AlertDialog.Builder(AE5MobileActivity.m_activity);
		builder.setTitle(
		AE5MobileActivity.m_activity.getResources().getString(StringIds.saveFxGrid)			  
		) ;
		builder.setItems(items, new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, final int which) {
		               if (which<0)
		            	   return;
		               
		               try
		               {
		            	   if (which == 0)
		            	   {
				            	askForText( AE5MobileActivity.m_activity.getString(StringIds.enterName), "", AE5MobileActivity.m_activity, -1, new MessageListener()
				        		{
				        			@Override
									public void onDismiss() {				
				        			}
				        			
				        			@Override
									public void onResult(String text)
				        			{
				        				// An empty or null name saves nothing.
				        				if (text != null && text.length() > 0)
				        				{			        		            	   
				        					saveFXGrid(text, bus);
				        				}
				        			}			
				        		}, new FileNameFilter());		            	   		            	   
		            	   }
		            	   else if (which < names.size())
		            	   {
		            		   askQuestion(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getString(StringIds.overwriteQuestion, names.get(which)), AE5MobileActivity.m_activity.getString(StringIds.yes), AE5MobileActivity.m_activity.getString(StringIds.no), new QuestionCallback()
	                			{
									@Override
									public void onPositiveResult() {
										try
										{
											String filename = names.get(which);
											saveFXGrid(filename, bus);
										}
										catch (Exception e)
										{ 
											Progress.logE("saveIt fxgrid", e);
										}
									}
									
									@Override
									public void onNegativeResult() {							
									}
		            		   }, -1.0f, false);
		            	   }	            	   	
		            	   
		               }
		               catch (Exception e)
		               {
		            	   ShowException("in askToSaveFXGrid", e, true);
		               }
		           }
		    });

		AlertDialog dialog = builder.create();
		
		dialog.show();		
	}	
	
	/**
	 * Lists a new-preset entry followed by the names of the saved user presets for this insert, so
	 * list item i, for i of 1 or more, is presetList entry i - 1. The choice is handled by
	 * AskToSavePresetListener, which receives the same presetList.
	 */
	protected static void askToCopyPreset(final Insert insert) 
	{
		final ArrayList<String> names = new ArrayList<String>();
		
		names.add(AE5MobileActivity.m_activity.getString(StringIds.newPreset));

		// Existing presets can be overwritten
		Vector<Preset> presetList = listPresets(insert);
		for (Preset preset : presetList) {			
			names.add(preset.getPresetName());
		}
		
		CharSequence [] items = names.toArray(new CharSequence[0]);				

		AlertDialog.Builder builder = new AlertDialog.Builder(AE5MobileActivity.m_activity);
		builder.setTitle(
		AE5MobileActivity.m_activity.getResources().getString(StringIds.presets)			  
		) ;
		
		builder.setItems(items, new AskToSavePresetListener(insert, presetList));

		AlertDialog dialog = builder.create();
		
		dialog.show();		
	}

	// Creates the Samples, Recordings, MixDowns and VTS folders of a project if they don't exist yet
	public static boolean ensureProjectSubDirs(Context context, File projectDir)
	{				
		// Every subfolder goes through the same steps: note whether it is missing, create it with
		// mkdir, and pass only a newly created folder to scanFileOrDirectory. A mkdir failure
		// returns false at once and leaves the folders made earlier in place; only the Samples and
		// Recordings failures show a message. Because mkdir makes one level only, projectDir must
		// already exist.
		File d = new File(projectDir, "Samples");				
		boolean create = !d.exists();
    	if (create)
    	{
			if (!d.exists())
			{
				if (!d.mkdir())
				{
					DoMessage(AE5MobileActivity.m_activity.getString(StringIds.errorCreatingSamplesDir));
					return false;
				}					
			}
    	}
		if (create)
			AE5MobileActivity.scanFileOrDirectory(d, false);
		// The .nomedia file goes into Samples only, and is checked on every call, not just when
		// the folder is new.
		MiscGui.createNoMediaFile(d.getAbsolutePath());
		
		d = new File(projectDir, "Recordings");				
		create = !d.exists();
    	if (create)
    	{
			if (!d.exists())
			{
				if (!d.mkdir())
				{
					DoMessage(AE5MobileActivity.m_activity.getString(StringIds.errorCreatingRecordingsDir));
					return false;
				}					
			}
    	}
    	if (create)    		
    		AE5MobileActivity.scanFileOrDirectory(d, false);	
		
		d = new File(projectDir, "MixDowns");				
		create = !d.exists();
    	if (create)
    	{
			if (!d.exists())
			{
				if (!d.mkdir())
				{	
					return false;
				}					
			}
    	}	
    	
    	if (create)    		
    		AE5MobileActivity.scanFileOrDirectory(d, false);	

		d = new File(projectDir, "VTS");				
		create = !d.exists();
    	if (create)
    	{
			if (!d.exists())
			{
				if (!d.mkdir())
				{	
					return false;
				}					
			}
    	}	
    	
    	if (create)    		
    		AE5MobileActivity.scanFileOrDirectory(d, false);    		    	
		
		return true;
	}
	
	// Creates a .nomedia file, so that the media scanner skips the folder
	public static void createNoMediaFile(String path)
	{		
		// Not done from Android 11 on
		if (Build.VERSION.SDK_INT >= 30) {
			return;
		}

		// An existing .nomedia file is left untouched; a failure to create one is only logged.
		File file = new File(path, ".nomedia");
		if (!file.exists())
		{
			try
			{
				file.createNewFile();
			}
			catch (IOException e)
			{
				AE5MobileActivity.logErrorLine("Exception creating nomedia file! " + e + ", folder = " + path);
			}			
		}		
	}

	/**
	 * Shows a signed decimal field prefilled with the default to two decimals, for example 1.5 as
	 * 1.50. The text is formatted with no locale, so the separator is a dot, which
	 * Double.parseDouble accepts. OK passes the parsed value to callback.apply. Text that does not
	 * parse is dropped without a message and the dialog still closes, and the keyboard hiding is
	 * skipped as well. The soft keyboard is requested once the dialog shows.
	 */
	static void askForDouble(final Context context, String tekst, double defaultValue, final ValueCallback callback)
	{
		AlertDialog.Builder alert = new AlertDialog.Builder(context);
        final EditText input = new EditText(context);
        input.setText(String.format((Locale)null, "%.2f", defaultValue));
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
        alert.setView(input);
        alert.setMessage(tekst);
        input.setFocusableInTouchMode(true);
        input.requestFocus();

        alert.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
			public void onClick(DialogInterface dialog, int whichButton) {                    
                try
                {
                	final double value = Double.parseDouble(input.getText().toString());
                	callback.apply(value);	
			        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			        imm.hideSoftInputFromWindow(input.getApplicationWindowToken(), 0);                	          
	        	}
	        	catch (Exception e)
	        	{	        		
	        	}	        	            	
            }
        });

        alert.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
			public void onClick(DialogInterface dialog, int whichButton) {                    
            	 InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			     imm.hideSoftInputFromWindow(input.getApplicationWindowToken(), 0);                	     
			}
		});
        
        final Dialog d = alert.create();
        d.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				input.requestFocus();
			    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			    imm.showSoftInput(input, 0);			    
				
			}
		});

        d.show();
	}
	
	/**
	 * Shows a number field prefilled with defaultValue and passes the raw text to
	 * callback.onResult on OK, without parsing, so callers must handle empty or non-numeric input.
	 * signed allows a minus sign. forceKeyboard decides whether the keyboard is shown or hidden
	 * when the dialog appears. Cancel only hides the keyboard; neither Cancel nor a back-press
	 * calls onDismiss.
	 */
	static void askForNumber(final Context context, String tekst, int defaultValue, final boolean forceKeyboard, boolean signed, final MessageListener callback)
	{
		AlertDialog.Builder alert = new AlertDialog.Builder(context);
        final EditText input = new EditText(context);
        input.setText(Integer.toString(defaultValue));
        
        if (!signed)
        	input.setInputType(InputType.TYPE_CLASS_NUMBER);
        else
        	input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
        
        alert.setView(input);
        alert.setMessage(tekst);
        input.setFocusableInTouchMode(true);
        // Selects the whole default so that typing replaces it: 0 to 2 for 12, or 0 to 3 for -12.
        input.setSelection(0,Integer.toString(defaultValue).length());     
        
        if (!forceKeyboard) 
        {
        	// This runs before the dialog exists, while the field has no window yet. The onShow
        	// listener below repeats the hiding once the field has a window.
        	InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        	imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
        }
        

        alert.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
			public void onClick(DialogInterface dialog, int whichButton) {                    
               	String value = input.getText().toString();
               	callback.onResult(value);	
		        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		        imm.hideSoftInputFromWindow(input.getApplicationWindowToken(), 0);                	          
            }
        });

        alert.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
			public void onClick(DialogInterface dialog, int whichButton) {                    
            	 InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			     imm.hideSoftInputFromWindow(input.getApplicationWindowToken(), 0);                	     
			}
		});
        
        final Dialog d = alert.create();
        
        d.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				if (forceKeyboard) {
					input.requestFocus();
		            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		            imm.showSoftInput(input, 0);
				}
				else
				{
					InputMethodManager im = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE); 
					im.hideSoftInputFromWindow(input.getWindowToken(), 0); 
				}
			}
		});
        

        d.show();
	}

	/**
	 * Prompts for a line of text with sentence capitalization, optionally limited by one
	 * InputFilter, and reports through callback. onResult receives the text on a valid OK and
	 * onDismiss runs on Cancel; closing by back or by an outside touch calls neither. The method
	 * also switches the activity window to SOFT_INPUT_ADJUST_PAN, which stays in force after the
	 * dialog closes.
	 */
	public static void askForText(String title, String defaultText, final Context context, int selectionEnd, final MessageListener callback, InputFilter filter)
	{
		final EditText input = new EditText(context);
		input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
		input.setText(defaultText);
		// The given filter replaces the field's whole filter list.
		if (filter != null)
			input.setFilters(new InputFilter[] { filter });
		
		// A selectionEnd of 0 or below selects nothing. A value past the length of the default
		// text makes setSelection throw, which is logged and ignored.
		if (selectionEnd > 0)
		{
			try
			{
				input.setSelection(0, selectionEnd);
			}
			catch (Exception e)
			{
				Logger.logError("Exception in setSelection");
			}
		}
		
		AE5MobileActivity.m_activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		
		AlertDialog.Builder alert = new AlertDialog.Builder(context);
		alert.setTitle(title);
		alert.setView(input);
		
		// The builder's listener only logs; the real OK handling is attached after show, below.
		alert.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				Logger.logVerbose("Dialog onClick");
			}
		});
		
		alert.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
				callback.onDismiss();
			}
		});
		
		final AlertDialog d = alert.create();
		d.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				input.requestFocus();
				InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(input, 0);
			}
		});
		
		// The positive button exists only once the dialog is shown, so the replacement listener
		// must be set after show(). Replacing it stops AlertDialog from dismissing on its own,
		// which lets the dialog stay open when the text is invalid.
		d.show();
		
		// Own OK handler, so that the dialog stays open when the text contains a forbidden character
		d.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = input.getText().toString();
				// The first character found from this set is reported in a toast and the dialog
				// stays open. For example, My Song passes, while a.b is rejected because of the
				// dot. Empty text passes and reaches onResult.
				String forbidden = new String("\\/$.@:?!\"'%&|<>~`");
				for (int i=0;i<text.length();i++)
				{
					String ch = Character.toString(text.charAt(i));
					if (forbidden.contains(ch))
					{
						MiscGui.DoMessage(String.format(AE5MobileActivity.m_activity.getString(StringIds.invalidCharacter), ch));
						return;
					}
				}
				
				InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
				// The dialog is dismissed and the keyboard hidden before onResult runs, so the
				// callback may open another dialog.
				d.dismiss();
				callback.onResult(text);
			}
		});
	}

	/**
	 * Treats the device as a phone when the screen diagonal is under 6.5 inches, or when the
	 * configuration's size class is below LARGE. The diagonal comes from pixels divided by dpi on
	 * each axis. For example, 1080 by 1920 pixels at 400 dpi gives 2.7 and 4.8 inches and a
	 * diagonal near 5.5, so that device counts as a phone. An undefined size class, value 0, is
	 * below LARGE and also counts as a phone.
	 */
	public static boolean isPhone()
	{
		DisplayMetrics metrics = new DisplayMetrics();
	    AE5MobileActivity.m_activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
	    float x = metrics.widthPixels/metrics.xdpi;
	    float y = metrics.heightPixels/metrics.ydpi;
	    double screenInches = Math.sqrt(x*x+y*y);		    
		if ( screenInches < 6.5)
		    return true;
		
		if ((AE5MobileActivity.m_activity.getResources().getConfiguration().screenLayout &
			    Configuration.SCREENLAYOUT_SIZE_MASK) <
			        Configuration.SCREENLAYOUT_SIZE_LARGE)
			    return true;
		
		return false;
	}

	/**
	 * Shows the number-of-tracks layout with a number field and a show-input checkbox, whose state
	 * is loaded from and saved to the ShowInput preference, default true. OK saves the checkbox,
	 * closes the dialog and passes the unparsed text and the checkbox state to
	 * listener.onValueChanged. Cancel or an outside touch closes the dialog with no callback.
	 */
	static void askForTextWithOption(final Context context, final boolean forceKeyboard, final OnValueChangedListener listener )
	{
		AlertDialog.Builder alert = new AlertDialog.Builder(context);
		
		LayoutInflater li = LayoutInflater.from(context);
		
		View layout = li.inflate(LayoutIds.numberOfTracksDialog, null);
				
		alert.setView(layout);
		String title = context.getString(StringIds.numberOfTracks);
		alert.setTitle(title);
        final EditText input = (EditText)layout.findViewById(ViewIds.numberEdit);
        
		Button okButton = (Button)layout.findViewById(ViewIds.okButton);		
		Button cancelButton = (Button)layout.findViewById(ViewIds.cancelButton);	
		
		final CheckBox showInputCB = (CheckBox)layout.findViewById(ViewIds.showInputCheckBox);
		
		final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		showInputCB.setChecked(settings.getBoolean("ShowInput", true));
		
        input.setFocusableInTouchMode(true);
        // Selects the first character, the length of Integer.toString(1). The layout's field must
        // already hold at least one character, or setSelection throws.
        input.setSelection(0,Integer.toString(1).length());     
        
        if (!forceKeyboard)
        {
        	InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        	imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
        }        
        
        final AlertDialog d = alert.create();
        
        d.setCanceledOnTouchOutside(true);
        d.getWindow().setWindowAnimations(ResourceIds3.resIdPrimary);
        
        d.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				if (forceKeyboard) {
					input.requestFocus();
		            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		            imm.showSoftInput(input, 0);
				}
				else
				{
					InputMethodManager im = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE); 
					im.hideSoftInputFromWindow(input.getWindowToken(), 0); 
				}
			}
		});
		
		okButton.setOnClickListener( new View.OnClickListener() {

			@Override
			public void onClick(View v) {							
				String text = input.getText().toString();

		        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		        imm.hideSoftInputFromWindow(input.getApplicationWindowToken(), 0);

				boolean show = showInputCB.isChecked();
				SharedPreferences.Editor editor = settings.edit();
        		editor.putBoolean("ShowInput", show);
        		editor.apply();				
								
				d.dismiss();				
				listener.onValueChanged(text, show);
			}});		

		cancelButton.setOnClickListener( new View.OnClickListener() {

			@Override
			public void onClick(View v) {	
		        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		        imm.hideSoftInputFromWindow(input.getApplicationWindowToken(), 0);
				d.dismiss();				
			}});		

        d.show();
	}
	
	/**
	 * Greys the button by multiplying its image with gray, and disables clicks.
	 */
	public static void disableButton(ImageButton btn)
	{
		btn.setColorFilter(new PorterDuffColorFilter( Color.GRAY, PorterDuff.Mode.MULTIPLY ));
		btn.setEnabled(false);
	}

	/**
	 * Clears the color filter entirely, so any other filter set on the button is removed as well,
	 * then enables clicks.
	 */
	public static void enableButton(ImageButton btn)
	{
		btn.setColorFilter(null);
		btn.setEnabled(true);
	}
	
	// Creates the project directories
	public static boolean setUpDirsForProject(Context context, String address, boolean makeCurrent)
	{
	    // When there is no projects folder at all (getProjectsDir(false) is null), the method
	    // returns false without a message; otherwise it uses the folder from getProjectsDir(true).
	    if (AE5MobileActivity.getProjectsDir(false) == null)
	    	return false;

	    File newMusicDir = AE5MobileActivity.getProjectsDir(true);
	    if (newMusicDir != null)
	    {
	    	// A trailing .prj is cut and the rest trimmed, so Song .prj and Song.prj both give the
	    	// folder Song.
	    	if (address.endsWith(".prj"))
	    		address = address.substring(0, address.length() - 4).trim();
	    	
			File newDir = new File(newMusicDir,address);
			
			if (!newDir.exists())
			{
				AE5MobileActivity.appendErrorLog("ProjectDir does not exist yet, mkdirs "+newDir);
				
				// mkdirs is tried first and mkdir as a fallback. Only a successful mkdirs is
				// followed by a media scan, and when both fail an error is shown and false
				// returned.
				if (!newDir.mkdirs())
				{
					if (!newDir.mkdir())
					{
						AE5MobileActivity.appendErrorLog("Error creating project directories!\n\r");
						DoMessage(AE5MobileActivity.m_activity.getString(StringIds.errorCreatingProjectDir));	
						return false;
					}
					else
					{
						AE5MobileActivity.appendErrorLog("mkdir() went ok.\n\r");
					}
				}
				else
				{
					AE5MobileActivity.appendErrorLog("mkdirs() went ok.\n\r");
					AE5MobileActivity.scanFileOrDirectory(newDir, false);
				}
			}
						
			if (newDir.exists())
			{
				// Success requires every subfolder. If ensureProjectSubDirs fails, the method
				// falls through to return false with no message of its own. With makeCurrent, the
				// global session's project directory is set to this folder before the folder is
				// scanned.
				if (ensureProjectSubDirs(context, newDir))
				{					
					if (makeCurrent)
					{
						GlobalSession.getInstance().setProjectDirectory(newDir.getAbsolutePath());						
					}
					
					try
					{
						File df = new File(newDir.getAbsolutePath());
						if (df .exists())
							AE5MobileActivity.scanFileOrDirectory(df, false);
						else
						{
							Logger.logError("setUpDirsForProject: Scanfile "+newDir.getAbsolutePath()+" did not exist!");
						}							
					} 
					catch (Exception e)
					{
						Logger.logError("Exception in scanning! e = "+e.getMessage());
					}											
										
					return true;
				}
			}
			else
			{
				AE5MobileActivity.appendErrorLog(context.getString(StringIds.errorCreatingProjectDir));
				DoMessage(AE5MobileActivity.m_activity.getResources().getString(StringIds.errorCreatingProjectDir));					
			}
		}
	    else
	    	DoMessage(AE5MobileActivity.m_activity.getResources().getString(StringIds.noProjectsDir));
	    
	    return false;
	}
	
	/**
	 * Asks for a project name and creates the project in a folder of that name. The name must be
	 * non-empty and contain no slash; an empty name does nothing. Names ending in TempProject,
	 * with or without .prj, are refused with a message. Example: Song becomes the file Song.prj
	 * inside the folder Song, and an existing Song/Song.prj stops the process with a
	 * project-exists message.
	 */
	static void askToCreateProject(final Context context, final AfterCallback afterCallback) 
	{
    	askForText( AE5MobileActivity.m_activity.getResources().getString(StringIds.projectName), "", context, -1, new MessageListener()
		{
			@Override
			public void onResult(final String address)
			{
				if (address.length() > 0 && !address.contains("/"))
				{					
					if (!address.endsWith("TempProject") && !address.endsWith("TempProject.prj"))
					{
		    			String targetFileName = address;
		    			if (!targetFileName.endsWith(".prj"))
		    				targetFileName = targetFileName+".prj";
		    			
	    				File newMusicDir = AE5MobileActivity.getProjectsDir(true);
	    			    if (newMusicDir != null)
	    			    {	    					    	
	    					File dir = new File(newMusicDir, targetFileName.endsWith(".prj")? targetFileName.substring(0, targetFileName.length()-4).trim() : targetFileName);
	    					File trgFile = new File( dir, targetFileName );	    					
	    					if (trgFile.exists())
	    					{
								MiscGui.DoMessageLong(AE5MobileActivity.m_activity.getString(StringIds.projectExists));
								return;
	    		    		}
	    			    }
	    			    
			        	// setUpDirsForProject, called with makeCurrent true, sets the global
			        	// project directory that SaveProject below reads, so these calls must stay
			        	// in this order. afterCallback runs only after the save.
			        	if (setUpDirsForProject(context, targetFileName, true))
			        	{
			        		AE5MobileActivity.m_activity.createProject(targetFileName);
			        		
			        		AE5MobileActivity.m_activity.setTitleBar(CoreFactory.getTitleString(TaskRegistry.listener.isDemoVersion()));
			        		CoreFactory.fillProjectOptionsWithDefaults();
			        		AE5MobileActivity.m_activity.clearProjectGui();
			        		
			        		AE5ProjectIO.SaveProject(new File(GlobalSession.getInstance().getProjectDirectory(), targetFileName).getAbsolutePath(), false, false);
			        		
			        		if (afterCallback != null)
			        			afterCallback.go();
			        	}		        				
					}	        				
					else
					{		  
						MiscGui.DoMessageLong(AE5MobileActivity.m_activity.getString(StringIds.reservedProjectName));
					}				        			
				}	        			
			}
			
			@Override
			public void onDismiss() {				
			}			
		}, new FileNameFilter() );					
	}

	/**
	 * Lists the saved FX grids by name and loads the chosen file into the bus, or shows a message
	 * when there are none. The list position which indexes fxGridFilenameList directly, since the
	 * names were built from it in the same order. The load sits between the creation of a
	 * MonitorControl and its resumeAfterMonitor call.
	 */
	public static void loadFXGrid(final AudioBus bus, final int row, final int column, final boolean isY)
	{	    
		final Vector<String> fxGridFilenameList = listFxGridFiles();
		if (fxGridFilenameList.size() > 0)
		{					
			final ArrayList<String> fxFilenames = new ArrayList<String>();
	
			for (String fxFile: fxGridFilenameList)
			{
				String file = Misc.getFileName(fxFile);
				fxFilenames.add(Misc.removeFileExtension(file));
			}
				
			CharSequence [] items = fxFilenames.toArray(new CharSequence[0]);				
	
			AlertDialog.Builder builder = new AlertDialog.Builder(AE5MobileActivity.m_activity);
			builder.setTitle(
			AE5MobileActivity.m_activity.getString(StringIds.fxGrids)			  
			) ;
			
			builder.setItems(items, new DialogInterface.OnClickListener()
			{
			      @Override
				public void onClick(DialogInterface dialog, int which)
			      {
			           if (which >= 0)
			           {
				           try 
		                   {				        	                    	   
				        	    MonitorControl mon = new MonitorControl();		           	   	
		                	    File preset = new File(fxGridFilenameList.get(which)); 
		                	    
		                        AE5ProjectIO.loadFXGrid(bus, preset);
		                        
		                        // A row of 0 or more with a negative column refreshes that row's
		                        // FX display, with or without the grid depending on the insert
		                        // effect button type. Any other row and column combination
		                        // refreshes the temporary drum pattern display when it is a
		                        // DrumPatternDisplay.
		                        if (row >= 0 && column < 0)
		                        {
		                        	if (MixerAudioChannelGUI.getInsertEffectButtonType() == 0)
			                        	AE5MobileActivity.m_activity.gfxView.setFxDisplay(row, bus, 0, 0, isY, 0);
			                        else
			                        	AE5MobileActivity.m_activity.gfxView.setFxDisplayNoGrid(row, -1, bus, 0, 1, isY, 0);			                       			                    		                            
			                    }
		                        else
		                        {	 
		                        	PaneHandler drumGridPattern = AE5MobileActivity.m_activity.gfxView.getTemporaryDrumPatternDisplay();
		                        	
		                        	if (drumGridPattern!= null && drumGridPattern instanceof DrumPatternDisplay)
		                        		((DrumPatternDisplay)drumGridPattern).refreshMixerChannel(true);
		                        }
		                        
		                        mon.resumeAfterMonitor();	           	   		           	   		           	   
		                    } 
		                    catch (Exception e)
		                    {
		                    	try
		                    	{
		                    		AE5MobileActivity.logErrorLine("Exception " + e.getMessage());
		                    	}
		                    	catch (Exception e2)
		                    	{
		                    		ShowException("in loadFXGrid", e2, true);	                    		
		                    	}
		                    }				           
			           }	          			           
			      }
			});			

			AlertDialog dialog = builder.create();
			
			dialog.show();			
		}
		else
			DoMessage(AE5MobileActivity.m_activity.getString(StringIds.noFxGridsFound));
	}
	
	/**
	 * Builds a menu of preset and FX grid actions that fit the current state and runs the chosen
	 * one. With addSavePresetOption, loading and deleting user presets appear only when user
	 * presets exist, and loading factory presets only when the insert has some. FX grid items
	 * appear only for insert effect button type 0, and their load and delete items also need at
	 * least one grid file. Example: no user presets, 3 factory presets, button type 0 and no grid
	 * files give load factory preset, save preset and save FX grid.
	 */
	public static void openPresetsDialog(final Insert insert, final AudioBus bus, final int row, final int column, final boolean isY, final AfterCallback afterCallback, final boolean addSavePresetOption)
	{				
		int nrOfPresets = insert.getNrOfPresets();
		
		Vector<Preset> presetList = listPresets(insert);		
		
		
		final ArrayList<String> options = new ArrayList<String>();		
				
		if (addSavePresetOption)
		{
			if (presetList.size() > 0)
				options.add(AE5MobileActivity.m_activity.getString(StringIds.loadUserPreset));
			if (nrOfPresets > 0)
				options.add(AE5MobileActivity.m_activity.getString(StringIds.loadFactoryPreset));
			
			options.add(AE5MobileActivity.m_activity.getString(StringIds.savePreset));
			
			if (presetList.size() > 0)
				options.add(AE5MobileActivity.m_activity.getString(StringIds.deleteUserPreset));							
		}
		
		if (MixerAudioChannelGUI.getInsertEffectButtonType() == 0) {
			Vector<String> fxGridFilenameList = listFxGridFiles();
			if (fxGridFilenameList.size() > 0)
				options.add(AE5MobileActivity.m_activity.getString(StringIds.loadFxGrid));			
			options.add(AE5MobileActivity.m_activity.getString(StringIds.saveFxGridOption));
			if (fxGridFilenameList.size() > 0)
				options.add(AE5MobileActivity.m_activity.getString(StringIds.deleteFxGrid));
		}
				
		CharSequence [] items = options.toArray(new CharSequence[0]);				

		AlertDialog.Builder builder = new AlertDialog.Builder(AE5MobileActivity.m_activity);
		builder.setTitle(
		AE5MobileActivity.m_activity.getResources().getString(StringIds.presets)			  
		) ;
		
		builder.setItems(items, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				if (which < 0)
					return;

				try
				{
					String option = options.get(which);
					
					// The choice is identified by comparing its text with the localized strings,
					// because list positions shift with the state; two actions must therefore
					// never share the same text.
					if (option.contentEquals(AE5MobileActivity.m_activity.getString(StringIds.loadUserPreset)))
					{
						askToLoadPreset(insert, false);
					}					
					else if (option.contentEquals(AE5MobileActivity.m_activity.getString(StringIds.loadFactoryPreset)))
					{
						askToLoadPreset(insert, true);
					}
					else if (option.contentEquals(AE5MobileActivity.m_activity.getString(StringIds.savePreset)))
					{
						askToCopyPreset(insert);
					}
					else if (option.contentEquals(AE5MobileActivity.m_activity.getString(StringIds.deleteUserPreset)))
					{
						deletePreset(insert);
					}
					else if (option.contentEquals(AE5MobileActivity.m_activity.getString(StringIds.loadFxGrid)))
					{
						loadFXGrid(bus, row, column, isY);						
					}
					else if (option.contentEquals(AE5MobileActivity.m_activity.getString(StringIds.saveFxGridOption)))
					{
						askToSaveFXGrid(bus);						
					}
					else if (option.contentEquals(AE5MobileActivity.m_activity.getString(StringIds.deleteFxGrid)))
					{
						deleteFXGrid();						
					}
					
					// The chosen actions open further dialogs without waiting, so afterCallback
					// and the redraw run while those dialogs are still open, before the user has
					// finished with them.
					if (afterCallback != null)
						afterCallback.go();
					
					AE5MobileActivity.m_activity.gfxView.invalidate();
				}
				catch (Exception e)
				{
					ShowException("in openPresetsDialog", e, true);
				}
			}
		});			

		AlertDialog dialog = builder.create();
		
		dialog.show();				
	}
	
	/**
	 * Returns the absolute paths of the regular files in the FX grids folder whose lowercased path
	 * ends in xml, in listFiles order, which the platform does not sort. A missing folder or a
	 * failed listing gives an empty vector rather than null.
	 */
	private static Vector<String> listFxGridFiles() {
		Vector<String> list = new Vector<String>();

		File fxGridsDir = PresetIO.getFxGridsDir();
		if (fxGridsDir == null || fxGridsDir.exists()==false) {			
			return list;
		}		
		
		File files[] = fxGridsDir.listFiles(); 
		if (files!=null) {
			for (File file : files) 
			{
				if (file.isFile() && file.getAbsolutePath().toLowerCase().endsWith("xml"))
					list.add(file.getAbsolutePath());					
			}
		}
		return list;
	}
	
	/**
	 * Returns the user presets that PresetIO loads from the insert's preset folder, or an empty
	 * vector when that folder is missing.
	 */
	private static Vector<Preset> listPresets(Insert insert) {
		Vector<Preset> list = new Vector<Preset>();

		File presetsDir = PresetIO.getPresetDirFor(insert);
		if (presetsDir == null || presetsDir.exists()==false) {			
			return list;
		}		
		
		list = PresetIO.loadPresets(presetsDir, insert);

		return list;
	}
	
	/**
	 * Lists the user presets by name and, after an OK/Cancel confirmation, deletes the file named
	 * after the preset plus .xml in the insert's preset folder, the naming that savePreset uses. A
	 * failed delete is only logged. With no presets, a message is shown instead of the list.
	 */
	public static void deletePreset(final Insert insert)
	{
		final Vector<Preset> presetList = listPresets(insert);
		if (presetList != null && presetList.size() > 0)
		{					
			final ArrayList<String> presetNames = new ArrayList<String>();
	
			for (Preset preset : presetList)
			{
				presetNames.add(preset.getPresetName());
			}
				
			CharSequence [] items = presetNames.toArray(new CharSequence[presetNames.size()]);				
	
			AlertDialog.Builder builder = new AlertDialog.Builder(AE5MobileActivity.m_activity);
			builder.setTitle(
			AE5MobileActivity.m_activity.getString(StringIds.deletePreset)			  
			) ;
			
			builder.setItems(items, new DialogInterface.OnClickListener()
			{
			      @Override
				public void onClick(DialogInterface dialog, final int which)
			      {
			           if (which >= 0)
			           {
			        	   try
			        	   {
		            		   // A width fraction of -1.0f keeps the dialog's default width,
		            		   // because askQuestion resizes only above 0.3, and false shows the
		            		   // text as plain text, not HTML.
		            		   askQuestion(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getString(StringIds.deleteQuestion, presetList.get(which).getPresetName()) + "?", AE5MobileActivity.m_activity.getString(android.R.string.ok), AE5MobileActivity.m_activity.getString(android.R.string.cancel), new QuestionCallback()
		                			{
										@Override
										public void onPositiveResult() {
											try
											{								                    							                        	
												File presetFile = new File(PresetIO.getPresetDirFor(insert), presetList.get(which).getPresetName()+".xml");
												if (!presetFile.delete())
													Logger.logError("Error deleting file "+presetList.get(which).getPresetName()+".xml");
											} 
											catch (Exception e)
				                            {
				                                AE5MobileActivity.logErrorLine("Exception " + e.getMessage());				                                
				                            }
										}
										
										@Override
										public void onNegativeResult() {							
										}
			        			   }, -1.0f, false);
			        	   }
			        	   catch (Exception e)
			        	   {
			        		   ShowException("in deletePreset", e, true);
			        	   }
			           }			                   
			      }
			});			

			AlertDialog dialog = builder.create();
			
			dialog.show();
		}
		else
			DoMessage(AE5MobileActivity.m_activity.getString(StringIds.noPresetsFound));		
	}
	
	/**
	 * Pushes the stored preset values into the insert as normalized 0..1 parameter values, then
	 * restores the modifier settings. Int (type 0) and float (type 1) parameters are mapped
	 * through their own range as (value - min) / (max - min); other types are skipped. Example: a
	 * float parameter ranging from -12 to 12 with stored value 6 is set to 18 / 24 = 0.75, and an
	 * int parameter ranging from 0 to 10 that stores 5 gets 0.5.
	 */
	static void applyPreset(Insert insert, Preset preset)
	{
		FloatVector vals = preset.getPresetValues();
		
		for (int cnt=0;cnt<vals.size();cnt++)
		{																		    						    	
	    	if (insert.getParameterType(cnt) == 0) // Int Parameter
	    	{
                // Convert to a 0..1 value using the parameter's own min and max
	    		int [] valMin = {0};
                int [] valMax = {1};

                // The arrays serve as out-parameters. If the call leaves them unchanged, the range
                // stays 0..1 and the stored value passes through as it is.
                insert.getParameterMinMaxInt(cnt, valMin, valMax);
                insert.setParmValue(cnt, (double)(vals.get(cnt)-valMin[0])/(valMax[0]-valMin[0]));
	    	}
	    	else if (insert.getParameterType(cnt) == 1) // Float Parameter
	    	{		                
                // Convert to a 0..1 value using the parameter's own min and max
	    		float [] valMin = {0.0f};
                float [] valMax = {1.0f};

                insert.getParameterMinMaxFloat(cnt, valMin, valMax);
                insert.setParmValue(cnt, (double)(vals.get(cnt)-valMin[0])/(valMax[0]-valMin[0]));                
	    	}								    	
		}
		
		// Modifier entries are keyed by parameter index, matching the map that savePreset builds,
		// and each is deserialized onto that parameter.
		IntStringStringMapMap map = preset.getModifierMap();		
		if (map!= null && map.size() > 0)
		{
			for (Map.Entry<Integer, StringStringMap> entry : map.entrySet())
			{
				int parmNr = entry.getKey();
				StringStringMap values = entry.getValue();
				
				ModifierClient.deserialize(insert.getParameters().get(parmNr), values);				
			}
		}								
	}
	
	/**
	 * Lists either the factory presets (rawPreset true, taken from insert.getPreset) or the user
	 * presets (false, from the preset folder), and applies the chosen one. The no-presets message
	 * appears only when both sources are empty. openPresetsDialog offers each kind only when its
	 * own source is non-empty.
	 */
	public static void askToLoadPreset(final Insert insert, final boolean rawPreset) 
	{
		int nrOfPresets = insert.getNrOfPresets();
		final Vector<Preset> presetList = listPresets(insert);
		
		if (nrOfPresets <= 0 && presetList.size() <= 0)			
			DoMessage(AE5MobileActivity.m_activity.getString(StringIds.noPresetsFound));
		else
		{				
					final ArrayList<String> presetNames = new ArrayList<String>();
			
					if (!rawPreset) {
						for (Preset preset : presetList)
						{
							presetNames.add(preset.getPresetName());
						}
					}
					else
					{
						for (int i=0;i<nrOfPresets;i++)
						{
							Preset preset = insert.getPreset(i);
							presetNames.add(preset.getPresetName());
						}							
					}
				
				CharSequence [] items = presetNames.toArray(new CharSequence[0]);				

				AlertDialog.Builder builder = new AlertDialog.Builder(AE5MobileActivity.m_activity);
				builder.setTitle(
				AE5MobileActivity.m_activity.getString(StringIds.loadPreset)			  
				) ;
				
				builder.setItems(items, new DialogInterface.OnClickListener()
				{
				      @Override
					public void onClick(DialogInterface dialog, int which)
				      {			    	 				    	  
				           if (which >= 0)
				           {
		                    try 
		                    {                    	
		                    	if (rawPreset)
		                    	{
		                    		Preset preset = insert.getPreset(which);		        
			                    	MiscGui.applyPreset(insert, preset);
		                    	}
		                    	else
		                    	{
		                    		// For a user preset, the values go in twice: first normalized
		                    		// through applyPreset, then each stored value passed directly
		                    		// to the parameter's setValue with true.
		                    		Preset preset = presetList.get(which);
		                    		MiscGui.applyPreset(insert, preset);
	                            	
			                    	FloatVector presetValues = preset.getPresetValues();
			                    	for (int i=0;i<presetValues.size();i++)
			                    		insert.getParameters().get(i).setValue(presetValues.get(i), true);
		                    	}
		                    } 
		                    catch (Exception e)
		                    {
		                    	try
		                    	{                            		
		                    		AE5MobileActivity.logErrorLine("Exception " + e.getMessage());
		                    	}
		                    	catch (Exception e2)
		                    	{
		                            ShowException("in loadFXGrid", e2, true);	                    		
		                    	}
		                    }
				           }					      			           				           			           
				      }
				});			

				AlertDialog dialog = builder.create();
				
				dialog.show();
		}
	}

	/**
	 * For the soundfont instrument and drum pattern types, tracks are added only when
	 * ensureSoundFontAvailable returns false. For other types, the short-circuit skips that check
	 * and tracks are always offered.
	 */
	static void askToAddTracks(Context context, TrackType type)
	{		
		if ((type != TrackType.SF_VIRTUAL_INSTRUMENT && type != TrackType.SF_DRUM_PATTERN) || !Import.ensureSoundFontAvailable(true, type))
			askToAddTracksOfType(context, type);	
	}
	
	/**
	 * Asks a yes/no question unless an answer has been remembered under preferenceName. With the
	 * don't-ask box ticked, yes stores true and no stores false. Later calls find the key and call
	 * onPositiveResult or onNegativeResult at once, with no dialog. The work runs on the UI thread
	 * and is skipped when there is no activity. callback may be null. Closing with back stores
	 * nothing and calls nothing.
	 */
	public static void askAgainDialog(final Context context, final String tekst, final String yesStr, final String noStr, final String preferenceName, final QuestionCallback callback)
	{
		if (AE5MobileActivity.m_activity != null)
		{
			AE5MobileActivity.m_activity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					AE5MobileActivity activity = AE5MobileActivity.m_activity;
					if (activity == null)
						return;
					
					final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(activity);
					if (!settings.contains(preferenceName))
					{
						View layout = LayoutInflater.from(AE5MobileActivity.m_activity).inflate(LayoutIds.askAgainDialog, null);
						final CheckBox dontAskCB = (CheckBox)layout.findViewById(ViewIds.dontAskAgainCheckBox);
						TextView tv = (TextView)layout.findViewById(ViewIds.messageText);
						AlertDialog.Builder builder = new AlertDialog.Builder(context);
						tv.setText(tekst);
						builder.setView(layout);
						builder.setPositiveButton(yesStr, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								if (dontAskCB.isChecked())
								{
									SharedPreferences.Editor editor = settings.edit();
									editor.putBoolean(preferenceName, true);
									editor.apply();
								}
								if (callback != null)
									callback.onPositiveResult();
							}
						});
						builder.setNegativeButton(noStr, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								if (dontAskCB.isChecked())
								{
									SharedPreferences.Editor editor = settings.edit();
									editor.putBoolean(preferenceName, false);
									editor.apply();
								}
								if (callback != null)
									callback.onNegativeResult();
							}
						});
						builder.create().show();
					}
					else if (callback != null)
					{
						// The remembered answer is used without asking
						if (settings.getBoolean(preferenceName, true))
							callback.onPositiveResult();
						else
							callback.onNegativeResult();
					}
				}
			});
		}
	}
	
	/**
	 * Shows tekst in a white 18-dip TextView with a yes button and an optional no button, on the
	 * UI thread. An empty noStr leaves out the no button, while a null noStr throws inside the try
	 * and is reported through ShowException. Padding is 16 dip on the left, 12 on top, and 5 on
	 * the right and bottom.
	 */
	public static void askQuestionNoLinks(final Context context, final String tekst, final String yesStr, final String noStr, final QuestionCallback callback)
	{
		if (AE5MobileActivity.m_activity != null)
		{
			AE5MobileActivity.m_activity.runOnUiThread(new Runnable() {
	
				@Override
				public void run() {
					try
					{
						AlertDialog.Builder build = new AlertDialog.Builder(context);
						SpannableString s = new SpannableString(tekst);
						TextView tv = new TextView(context);
						int paddingLeft = GfxView.DipToPix(5);
						int paddingRight = GfxView.DipToPix(5);
						tv.setPadding(GfxView.DipToPix(16),GfxView.DipToPix(12),paddingLeft,paddingRight);
						tv.setText(s);					
	
						tv.setTextColor(Color.rgb(255, 255, 255));				
						tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
						
						build.setView(tv);
						build.setPositiveButton(yesStr,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {	
										dialog.dismiss();
										callback.onPositiveResult();																		
									}
								});
						
						if (noStr.length() > 0)
							build.setNegativeButton(noStr,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {	
										dialog.dismiss();
										callback.onNegativeResult();
									}
								});
		
						build.create().show();
					}
					catch (Exception e)
					{
						ShowException("in askQuestion",e, true);
					}
				}
			});
		}
	}
	
	/**
	 * Unlike the other question helpers, this one builds and shows the dialog on the calling
	 * thread, so it must be called on the UI thread. Both buttons are always added, and exceptions
	 * are only logged.
	 */
	public static void askQuestion(final Context context, final String tekst, final String yesStr, final String noStr, final QuestionCallback callback)
	{
		try
		{
			AlertDialog.Builder build = new AlertDialog.Builder(context);
			build.setMessage(tekst).setPositiveButton(yesStr,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {	
							callback.onPositiveResult();																		
						}
					});
			build.setNegativeButton(noStr,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {	
							callback.onNegativeResult();
						}
					});

			build.create().show();
		}
		catch (Exception e)
		{
			Logger.logError("Exception in askQuestion " + e);
		}
	}	

	/**
	 * The same dialog as askQuestionNoLinks, except that the text keeps the TextView's default
	 * size.
	 */
	public static void askQuestionNoTextSize(final Context context, final String tekst, final String yesStr, final String noStr, final QuestionCallback callback)
	{
		if (AE5MobileActivity.m_activity != null)
		{
			AE5MobileActivity.m_activity.runOnUiThread(new Runnable() {
	
				@Override
				public void run() {
					try
					{
						AlertDialog.Builder build = new AlertDialog.Builder(context);
						SpannableString s = new SpannableString(tekst);
						TextView tv = new TextView(context);
						int paddingLeft = GfxView.DipToPix(5);
						int paddingRight = GfxView.DipToPix(5);
						tv.setPadding(GfxView.DipToPix(16),GfxView.DipToPix(12),paddingLeft,paddingRight);
						tv.setText(s);					
	
						tv.setTextColor(Color.rgb(255, 255, 255));
						
						build.setView(tv);
						build.setPositiveButton(yesStr,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {	
										dialog.dismiss();
										callback.onPositiveResult();																		
									}
								});
						
						if (noStr.length() > 0)
							build.setNegativeButton(noStr,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {	
										dialog.dismiss();
										callback.onNegativeResult();
									}
								});
		
						build.create().show();
					}
					catch (Exception e)
					{
						ShowException("in askQuestion",e, true);
					}
				}
			});
		}
	}
	
	/**
	 * Shows tekst inside the scrollableText layout with clickable links, an optional title and a
	 * cancellable flag. It then widens the dialog to 85% of the screen width, for example 1632
	 * pixels on a 1920-pixel screen. The width is set after show() by copying the window's
	 * attributes and overriding only the width.
	 */
	public static void askQuestionScrollable(final Context context, final String tekst, final String yesStr, final String noStr, final QuestionCallback callback, final String title, final boolean cancellable)
	{
		if (AE5MobileActivity.m_activity != null)
		{
			AE5MobileActivity.m_activity.runOnUiThread(new Runnable() {
	
				@Override
				public void run() {
					try
					{
						AlertDialog.Builder build = new AlertDialog.Builder(context);
						SpannableString s = new SpannableString(tekst);												
						
						LayoutInflater li = LayoutInflater.from(AE5MobileActivity.m_activity);
						View layout = li.inflate(LayoutIds.scrollableText, null);						
						
						TextView tv = (TextView)layout.findViewById(ViewIds.textView);
	
						int paddingLeft = GfxView.DipToPix(5);
						int paddingRight = GfxView.DipToPix(5);
						tv.setPadding(paddingLeft,paddingRight,paddingLeft,paddingRight);
						tv.setText(s);
						tv.setAutoLinkMask(Linkify.ALL);					
						tv.setMovementMethod(LinkMovementMethod.getInstance());
						Linkify.addLinks(s, Linkify.WEB_URLS);					
	
						tv.setTextColor(Color.rgb(255, 255, 255));				
						tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
						
						if (title != null && title.length() > 0)
							build.setTitle(title);
	
						build.setView(layout);							
						build.setCancelable(cancellable);
						
						build.setPositiveButton(yesStr,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {	
										dialog.dismiss();
										callback.onPositiveResult();																		
									}
								});
						
						if (noStr.length() > 0)
							build.setNegativeButton(noStr,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {	
										dialog.dismiss();
										callback.onNegativeResult();
									}
								});
		
						Dialog dialog = build.create(); 
						
						dialog.show();
						
						DisplayMetrics displayMetrics = new DisplayMetrics();
		                AE5MobileActivity.m_activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		    		    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		    		    lp.copyFrom(dialog.getWindow().getAttributes());
		    		    lp.width = (int)(displayMetrics.widthPixels * 0.85);		    		    		    		    
	    		        dialog.getWindow().setAttributes(lp);
					}
					catch (Exception e)
					{
						ShowException("in askQuestionScrollable",e, true);
					}
				}
			});
		}
	}

	/**
	 * Like askQuestionScrollable, but the width fraction is a parameter and there is no title.
	 * showUrls makes the text parsed as HTML with Html.fromHtml instead of being shown as plain
	 * text. A linkify failure is logged and the dialog still appears.
	 */
	public static void askQuestionScrollable2(final Context context, final String tekst, final String yesStr, final String noStr, final QuestionCallback callback, final float widthFraction, final boolean showUrls, final boolean cancellable)
	{
		if (AE5MobileActivity.m_activity != null)
		{
			AE5MobileActivity.m_activity.runOnUiThread(new Runnable() {
	
				@Override
				public void run() {
					try
					{
						AlertDialog.Builder build = new AlertDialog.Builder(context);
						SpannableString s = new SpannableString(tekst);
						
						LayoutInflater li = LayoutInflater.from(AE5MobileActivity.m_activity);
						View layout = li.inflate(LayoutIds.scrollableText, null);						
						
						TextView tv = (TextView)layout.findViewById(ViewIds.textView);
	
						int paddingLeft = GfxView.DipToPix(5);
						int paddingRight = GfxView.DipToPix(5);
						tv.setPadding(paddingLeft,paddingRight,paddingLeft,paddingRight);
						if (showUrls)
							tv.setText(Html.fromHtml(tekst));
						else
							tv.setText(s);
						tv.setAutoLinkMask(Linkify.ALL);					
						tv.setMovementMethod(LinkMovementMethod.getInstance());
						try
						{
							tv.setMovementMethod(LinkMovementMethod.getInstance());
							Linkify.addLinks(s, Linkify.WEB_URLS);
						}
						catch (Exception e)
						{
							AE5MobileActivity.logErrorLine("Exception in linkify askQuestion "+e);
						}

						tv.setTextColor(Color.rgb(255, 255, 255));				
						tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
	
						build.setView(layout);
						
						build.setCancelable(cancellable);
						
						build.setPositiveButton(yesStr,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {	
										dialog.dismiss();
										callback.onPositiveResult();																		
									}
								});
						
						if (noStr.length() > 0)
							build.setNegativeButton(noStr,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {	
										dialog.dismiss();
										callback.onNegativeResult();
									}
								});
		
						Dialog dialog = build.create(); 
						
						dialog.show();
						
						DisplayMetrics displayMetrics = new DisplayMetrics();
		                AE5MobileActivity.m_activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		    		    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		    		    lp.copyFrom(dialog.getWindow().getAttributes());
		    		    lp.width = (int)(displayMetrics.widthPixels * widthFraction);		    		    		    		    
	    		        dialog.getWindow().setAttributes(lp);
					}
					catch (Exception e)
					{
						ShowException("in askQuestionScrollable",e, true);
					}
				}
			});
		}
	}

	/**
	 * A question dialog on the UI thread, with optional HTML text and clickable links. The width
	 * fraction is applied only above 0.3, so callers pass -1 to keep the default width, while 0.9
	 * on a 1080-pixel-wide screen gives 972 pixels.
	 */
	public static void askQuestion(final Context context, final String tekst, final String yesStr, final String noStr, 
			final QuestionCallback callback, final float widthFraction, final boolean isHTML)
	{
		if (AE5MobileActivity.m_activity != null)
		{
			AE5MobileActivity.m_activity.runOnUiThread(new Runnable() {
	
				@Override
				public void run() {
					try
					{
						AlertDialog.Builder build = new AlertDialog.Builder(context);
						SpannableString s = new SpannableString(tekst);
						TextView tv = new TextView(context);
						int paddingLeft = GfxView.DipToPix(5);
						int paddingRight = GfxView.DipToPix(5);
						tv.setPadding(GfxView.DipToPix(16),GfxView.DipToPix(12),paddingLeft,paddingRight);
						if (isHTML)
							tv.setText(Html.fromHtml(tekst));
						else
							tv.setText(s);						
						tv.setAutoLinkMask(Linkify.ALL);	
						
						try
						{
							tv.setMovementMethod(LinkMovementMethod.getInstance());
							Linkify.addLinks(s, Linkify.WEB_URLS);
						}
						catch (Exception e)
						{
							AE5MobileActivity.logErrorLine("Exception in linkify askQuestion "+e);
						}
	
						tv.setTextColor(Color.rgb(255, 255, 255));				
						tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
						
						build.setView(tv);
						build.setPositiveButton(yesStr,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {	
										dialog.dismiss();
										callback.onPositiveResult();																		
									}
								});
						
						if (noStr.length() > 0)
							build.setNegativeButton(noStr,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {	
										dialog.dismiss();
										callback.onNegativeResult();
									}
								});
		
						Dialog dialog = build.create();
						
						dialog.show();
						
						if (widthFraction > 0.3)
						{		    		    
					    	DisplayMetrics displayMetrics = new DisplayMetrics();
			                AE5MobileActivity.m_activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
			    		    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
			    		    lp.copyFrom(dialog.getWindow().getAttributes());
			    		    lp.width = (int)(displayMetrics.widthPixels * widthFraction);		    		    		    		    
		    		        dialog.getWindow().setAttributes(lp);
						}
					}
					catch (Exception e)
					{
						ShowException("in askQuestion",e, true);
					}
				}
			});
		}
	}
	
	/**
	 * A three-way question whose buttons call onPositiveResult, onNeutralResult and
	 * onNegativeResult. An empty title is left out and an empty noStr drops the negative button.
	 * title and noStr must not be null, and unlike the sibling helpers, nothing here catches
	 * exceptions.
	 */
	public static void askThreeButtonQuestion(final Context context, final String title, final String tekst, final String yesStr, final String midStr, final String noStr, 
			final ThreeButtonCallback callback)
	{
		if (AE5MobileActivity.m_activity != null)
		{
			AE5MobileActivity.m_activity.runOnUiThread(new Runnable() {
		
				@Override
				public void run() {
					
					AlertDialog.Builder build = new AlertDialog.Builder(context);
					SpannableString s = new SpannableString(tekst);
										
					if (title.length() > 0)
						build.setTitle(title);									
						  
					TextView tv = new TextView(context);
					int paddingLeft = GfxView.DipToPix(5);
					int paddingRight = GfxView.DipToPix(5);
					tv.setPadding(paddingLeft,paddingRight,paddingLeft,paddingRight);
					tv.setText(s);
					tv.setAutoLinkMask(Linkify.ALL);					
					tv.setMovementMethod(LinkMovementMethod.getInstance());
					Linkify.addLinks(s, Linkify.WEB_URLS);
					
					tv.setTextColor(Color.rgb(255, 255, 255));				
					tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
					
					build.setView(tv);
					build.setPositiveButton(yesStr,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {	
									dialog.dismiss();
									callback.onPositiveResult();																		
								}
							});
					
					build.setNeutralButton(midStr, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {	
									dialog.dismiss();
									callback.onNeutralResult();																		
								}
							});
					
					if (noStr.length() > 0)
						build.setNegativeButton(noStr,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {	
									dialog.dismiss();
									callback.onNegativeResult();
								}
							});					
					
					build.create().show();						
				}
			});
		}
	}	
	
	/**
	 * Shows scrollable text with linked web addresses on the given activity rather than the shared
	 * main one, with title shown as the dialog message. Only the OK button runs afterCallback;
	 * closing with back skips it.
	 */
	public static void showTextBlockNoMainActivity(final Activity activity, final String title, final String tekst, final AfterCallback afterCallback)
	{
		if (activity != null)
		{
			activity.runOnUiThread(new Runnable() {
		
				@Override
				public void run() {
					View layout = LayoutInflater.from(activity).inflate(LayoutIds.scrollableText, null);
					TextView tv = (TextView)layout.findViewById(ViewIds.textView);
					AlertDialog.Builder builder = new AlertDialog.Builder(activity);
					tv.setText(tekst);
					
					Linkify.addLinks(tv, Linkify.WEB_URLS);
					
					builder.setView(layout);
					builder.setMessage(title);
					builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							if (afterCallback != null)
								afterCallback.go();
						}
					});
					
					builder.create().show();
				}
			});
		}
	}
	
	/**
	 * Runs afterCallback once, whichever way the dialog closes. OK dismisses and calls it, and a
	 * back-press cancel calls it through the cancel listener. dismiss() does not fire the cancel
	 * listener, so the OK path does not run it twice. Outside touches do not close the dialog.
	 */
	public static void showTextBlockWithCallback(final Context context, final String title, final String tekst, final AfterCallback afterCallback)
	{
		if (AE5MobileActivity.m_activity != null)
		{
			AE5MobileActivity.m_activity.runOnUiThread(new Runnable() {
		
				@Override
				public void run() {
					AE5MobileActivity activity = AE5MobileActivity.m_activity;
					if (activity == null)
						return;
					
					View layout = LayoutInflater.from(activity).inflate(LayoutIds.scrollableText, null);					
					TextView tv = (TextView)layout.findViewById(ViewIds.textView);
					AlertDialog.Builder builder = new AlertDialog.Builder(context);				
					tv.setText(tekst);

					Linkify.addLinks(tv, Linkify.WEB_URLS);

					builder.setView(layout);
					builder.setMessage(title);
					builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							dialog.dismiss();

							if (afterCallback != null)
								afterCallback.go();

						}
					});

					builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {
							if (afterCallback != null)
								afterCallback.go();								
						}
						
					});
					
					Dialog mSplashDialog = builder.create();
					
					mSplashDialog.setCanceledOnTouchOutside(false);			
					
					mSplashDialog.show();
				}
			});
		}
	}	


	/**
	 * Uses the fullScreenText layout and is not cancelable, so only OK closes it, and
	 * afterCallback runs exactly then. fullWidth stretches the window to the full screen width
	 * after show().
	 */
	public static void showTextBlockWithCallback2(final Context context, final String title, final String tekst,
			final boolean fullWidth, final AfterCallback afterCallback)
	{
		if (AE5MobileActivity.m_activity != null)
		{
			AE5MobileActivity.m_activity.runOnUiThread(new Runnable() {
		
				@Override
				public void run() {
					AE5MobileActivity activity = AE5MobileActivity.m_activity;
					if (activity == null)
						return;
					
					View layout = LayoutInflater.from(activity).inflate(LayoutIds.fullScreenText, null);					
					TextView tv = (TextView)layout.findViewById(ViewIds.textView);
					AlertDialog.Builder builder = new AlertDialog.Builder(AE5MobileActivity.m_activity);				
					builder.setView(layout);
					builder.setCancelable(false);
					tv.setText(tekst);

					Linkify.addLinks(tv, Linkify.WEB_URLS);

					builder.setPositiveButton(AE5MobileActivity.m_activity.getString(android.R.string.ok), new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							if (afterCallback != null)
								afterCallback.go();
						}
					});
					
					Dialog dialog = builder.create();
					
					dialog.show();
					
					if (fullWidth)
					{
						DisplayMetrics displayMetrics = new DisplayMetrics();
		                AE5MobileActivity.m_activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		    		    
						WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		    		    lp.copyFrom(dialog.getWindow().getAttributes());
		    		    lp.width = (int)(displayMetrics.widthPixels * 1.0);
		    		        
		                dialog.getWindow().setAttributes(lp);
					}
				}
			});
		}
	}
	
	/**
	 * Shows the error dialog on the shared main activity.
	 */
	public static void ShowErrorDialog(String text)
	{
		ShowErrorDialog(AE5MobileActivity.m_activity, text);
	}

	/**
	 * Shows the error title, the text and an OK button that only closes the dialog, then appends
	 * the text to the error log. Both happen only when the main activity exists, at call time and
	 * again at run time, and any exception is swallowed.
	 */
	public static void ShowErrorDialog(final Context ctx, final String errorText)
	{		
		if (AE5MobileActivity.m_activity != null)
		{
			AE5MobileActivity.m_activity.runOnUiThread(new Runnable() 
			{
	
				@Override
				public void run() 
				{
					try
					{
		    			if (AE5MobileActivity.m_activity != null)
		    			{
		                    AlertDialog alertDialog = new AlertDialog.Builder(ctx).create();
		                    alertDialog.setTitle(AE5MobileActivity.m_activity.getResources().getString(StringIds.errorTitle));
		                    alertDialog.setMessage(errorText);
		                    alertDialog.setButton(
		                    	(CharSequence) AE5MobileActivity.m_activity.getResources().getString(android.R.string.ok), 
		                        (DialogInterface.OnClickListener) null);
		                    
	    		            alertDialog.show();
		                    
			    			Progress.appendErrorLog(errorText);
		    			}
					}
					catch (Exception e)
					{
						
					}
				}
				
			});
		}

	}

	/**
	 * Wraps the message in a RuntimeException so that it takes the same path as a real exception.
	 */
	public static void ShowException(String context, String message, boolean continueAfterwards)
	{
		ShowException(context, new RuntimeException(message), continueAfterwards);
	}

	/**
	 * Logs the context and message, then shows an exception dialog that offers to send a report.
	 * Nothing happens when there is no activity, when it is finishing, or when context is null.
	 * Send report attaches the context and whether the program continues as ACRA custom data,
	 * reports the exception silently and never exits, even when continueAfterwards is false.
	 */
	public static void ShowException(final String context, final Exception e, final boolean continueAfterwards)
	{
		Activity activity = AE5MobileActivity.m_activity;
		if (activity != null && context != null && !activity.isFinishing())
		{
			AE5MobileActivity.appendErrorLog(context+", "+e.getMessage());
			
			AE5MobileActivity.m_activity.runOnUiThread(new Runnable() 
			{
	
				@Override
				public void run() 
				{
					try
					{
		    			if (AE5MobileActivity.m_activity != null)
		    			{
		                    AlertDialog.Builder b = new AlertDialog.Builder(AE5MobileActivity.m_activity);
		                    b.setTitle("Exception "+context);
		        			String errorText = AE5MobileActivity.m_activity.getResources().getString(StringIds.exceptionOccurred) + ":\n" + e.toString()
		        					+ "\n\n";
		        			errorText += (!continueAfterwards? (AE5MobileActivity.m_activity.getResources().getString(StringIds.programWillClose) + ".\n") :
		        				AE5MobileActivity.m_activity.getResources().getString(StringIds.programWillContinue) + ".\n");
		        			errorText += (AE5MobileActivity.m_activity.getResources().getString(StringIds.pleaseSendReport) + "\n");
		                    b.setMessage(errorText);
		                    b.setPositiveButton(StringIds.sendReport, new DialogInterface.OnClickListener() {
		                        @Override
								public void onClick(DialogInterface dialog, int which) {
		                            dialog.dismiss();
		                            ACRA.getErrorReporter().putCustomData("_Context", context);
		                            ACRA.getErrorReporter().putCustomData("_Program continues", continueAfterwards? "yes": "no");
		                            ACRA.getErrorReporter().handleSilentException(e);
		                        }
		                    });
		                    // Closes the program unless it can continue
		                    b.setNegativeButton(android.R.string.cancel,
		                            new DialogInterface.OnClickListener() {
		                                @Override
										public void onClick(DialogInterface dialog, int which) {
		                                    dialog.dismiss();
		                                    if (!continueAfterwards)
		                                    {                                    	
		                                        System.exit(0);		                                        
		                                    }
		                                }
		                            });
		                    b.create().show();
		
		    			}
					}
					catch (Exception e1)
					{
						
					}
				}
				
			});
		}
	}

	/**
	 * Saves each parameter's current value as a float, plus the serialized settings of every
	 * parameter that has a modifier client, keyed by parameter index. They go to fileName.xml in
	 * the insert's preset folder, with fileName as the preset name. When the folder is null,
	 * nothing is saved and no message is shown; exceptions go to ShowException.
	 */
	static void savePreset(Insert insert, String fileName)
	{
		Vector<Float> presetValues = new Vector<Float>();
		try
		{
			ParmVector parms = insert.getParameters();			
						
			HashMap<Integer, StringStringMap> modifierSettings = new HashMap<Integer, StringStringMap>();			
						
			for (int i=0;i<parms.size();i++)
			{
				presetValues.add((float)parms.get(i).getValue());
				
				if (parms.get(i).getModifierClient() != null)
				{
					ModifierClient mod = parms.get(i).getModifierClient();
					StringStringMap values = new StringStringMap();
					mod.serialize(values);
					modifierSettings.put(i, values);
				}
			}
		
			File appDir = PresetIO.getPresetDirFor(insert);
			if (appDir != null)
			{
				String fnaam = fileName+".xml";
				File trgFile = new File(appDir, fnaam);
				PresetIO.savePreset(trgFile.getAbsolutePath(), fileName, presetValues, modifierSettings);																								
			}	    				    
        }
		catch (Exception e)
        {                
			ShowException("in saveIt", e, true);                
        }    					
	}
	
	/**
	 * Lists the FX grids by name without extension and, after confirmation, deletes that name plus
	 * .xml in the FX grids folder. A failed delete is logged, and with no grids a message is shown
	 * instead of the list.
	 */
	public static void deleteFXGrid()
	{				
		Vector<String> fxGridFilenameList = listFxGridFiles();		
		if (fxGridFilenameList.size() > 0)
		{								
			final ArrayList<String> fxFiles = new ArrayList<String>();
	
			for (String fxFile : fxGridFilenameList)
			{
				String file = Misc.getFileName(fxFile);
				fxFiles.add(Misc.removeFileExtension(file));
			}
				
			CharSequence [] items = fxFiles.toArray(new CharSequence[fxFiles.size()]);				
	
			AlertDialog.Builder builder = new AlertDialog.Builder(AE5MobileActivity.m_activity);
			builder.setTitle(
			AE5MobileActivity.m_activity.getString(StringIds.fxGrids)			  
			) ;
			
					
			builder.setItems(items, new DialogInterface.OnClickListener()
			{
			      @Override
				public void onClick(DialogInterface dialog, final int which)
			      {
			           if (which >= 0)
			           {
			        	   try
			        	   {
		            		   askQuestion(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getString(StringIds.deleteQuestion, fxFiles.get(which)) + "?", AE5MobileActivity.m_activity.getString(android.R.string.ok), AE5MobileActivity.m_activity.getString(android.R.string.cancel), new QuestionCallback()
		                			{
										@Override
										public void onPositiveResult() {
											try
											{								                    							                        	
												File fxGridFile = new File(PresetIO.getFxGridsDir(), fxFiles.get(which) +".xml");
												if (!fxGridFile.delete())
													Logger.logError("Error deleting file "+fxFiles.get(which)+".xml");
											} 
											catch (Exception e)
				                            {
				                                AE5MobileActivity.logErrorLine("Exception " + e.getMessage());				                                
				                            }
										}
										
										@Override
										public void onNegativeResult() {							
										}
			        			   }, -1.0f, false);
			        	   }
			        	   catch (Exception e)
			        	   {
			        		   ShowException("in deleteFXGrid", e, true);
			        	   }
			           }			                   
			      }
			});
			

			AlertDialog dialog = builder.create();
			
			dialog.show();
		}
		else
			DoMessage(AE5MobileActivity.m_activity.getString(StringIds.noFxGridsFound));		

	}
	
	/**
	 * Deletes a file, or a directory tree bottom-up with children first and then the directory
	 * itself. The first child that fails stops the walk and returns false, leaving the rest in
	 * place. A path that does not exist returns false. File deletions are logged; directory
	 * deletions are not.
	 */
	public static boolean deleteDir(File dir) {
	    if (dir.isDirectory()) {
	        String[] children = dir.list();
	        for (int i=0; i<children.length; i++) {	        	
	            boolean success = deleteDir(new File(dir, children[i]));
	            if (!success) {	            	
	                return false;
	            }
	        }
	    }
	    
	    if (dir.exists() && dir.isFile())
	    {
			AE5MobileActivity.appendErrorLog("deleteDir: deleting "+dir);
			
    		return dir.delete();
	    }
	    else if (dir.exists() && dir.isDirectory())
	    	return dir.delete();
	    
	    return false;
	}
	
	
	/**
	 * Returns true when the display is taller than it is wide, and shows a fixed error dialog
	 * unless the activity is finishing. Returns false in landscape, or when there is no activity
	 * or window manager.
	 */
	public static boolean testLandscape()
	{
        Activity activity = AE5MobileActivity.m_activity;
        if (activity != null && activity.getWindowManager() != null)
        {
        	DisplayMetrics m = new DisplayMetrics();
        	AE5MobileActivity.m_activity.getWindowManager().getDefaultDisplay().getMetrics(m);
	        if (m.widthPixels < m.heightPixels)
	        {
		        if (!AE5MobileActivity.m_activity.isFinishing())
		        {		        	
	        		ShowErrorDialog(AE5MobileActivity.m_activity, "This app can only run in landscape mode!\nIf you are using apps like Ultimate Rotation Control, please change its settings so that Audio Evolution Mobile is not affected.\nPlease close the app, otherwise it will crash on almost any function.");
		        }

        		return true;        		
	        }
        }
        
        return false;
	}
	
	/**
	 * Shows the tip text once per preference key. The key defaults to true and is set to false
	 * right after the dialog is queued, so later calls do nothing. Unlike showFirstTimeText, it
	 * does not check the track count.
	 */
	public static void showFirstTimeTextForce(String preferenceName, int stringId)
	{
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity);
        if (settings.getBoolean(preferenceName, true)) 
        {
	        showTextBlock(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getString(StringIds.tip), AE5MobileActivity.m_activity.getResources().getString(stringId));
        	SharedPreferences.Editor editor = settings.edit();
    		editor.putBoolean(preferenceName, false);
    		editor.apply();	        		        	
        }				
	}
	
	/**
	 * Shows the tip only when the project has at least one track. With no tracks the preference
	 * stays unset, so the tip can still appear later.
	 */
	public static void showFirstTimeText(String preferenceName, int stringId)
	{
		if (CoreFactory.getTracks().size() > 0)
			showFirstTimeTextForce(preferenceName, stringId);
	}
	
	/**
	 * The first time, shows the tip and leaves the callback to the OK button; after that, calls
	 * callback at once, so callback must be non-null on that path.
	 */
	public static void showFirstTimeTextWithCallback(String preferenceName, int stringId, AfterCallback callback)
	{
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity);
        if (settings.getBoolean(preferenceName, true)) 
        {
	        showTextBlockWithCallback2(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getString(StringIds.tip), AE5MobileActivity.m_activity.getResources().getString(stringId), false, callback);
        	SharedPreferences.Editor editor = settings.edit();
    		editor.putBoolean(preferenceName, false);
    		editor.apply();	        		        	
        }
        else
        	callback.go();
	}
	
	/**
	 * Shows the external storage warning text and records it in the error log.
	 */
	public static void showExternalStorageWarning()
	{
        showTextBlock(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getResources().getString(StringIds.errorTitle), AE5MobileActivity.m_activity.getResources().getString(StringIds.externalStorageWarning));         
        AE5MobileActivity.appendErrorLog("External storage warning");
	}
	
	/**
	 * Scrollable tip or message text with web links, the title shown as the message, and an OK
	 * button that only closes the dialog; outside touches do not close it.
	 */
	public static void showTextBlock(final Context context, final String title, final String txt)
	{
		if (AE5MobileActivity.m_activity != null)
		{
			AE5MobileActivity.m_activity.runOnUiThread(new Runnable() {
				
					@Override
					public void run() {						
						AE5MobileActivity activity = AE5MobileActivity.m_activity;
						if (activity == null)
							return;
						
						final View layout = LayoutInflater.from(activity).inflate(LayoutIds.scrollableText, null);					
						TextView tv = (TextView)layout.findViewById(ViewIds.textView);

						AlertDialog.Builder builder = new AlertDialog.Builder(context);				
						tv.setText(txt);

						Linkify.addLinks(tv, Linkify.WEB_URLS);

						builder.setView(layout);
						builder.setMessage(title);
						builder.setPositiveButton(android.R.string.ok, null);
						
						Dialog dialog = builder.create();
						
						dialog.setCanceledOnTouchOutside(false);						
						dialog.show();						
					}
			});
		}
	}		
	
	/**
	 * Refreshes the mixer and timeline on the UI thread after a command changed the tracks. It
	 * updates the mixer, calculates the visible tracks, rebuilds the track list and redraws, then
	 * selects trackNumber when it is a valid index, so -1 keeps the current selection. m_activity
	 * must be non-null at call time, and the work is skipped when there is no timeline.
	 */
	public static void updateUIAfterCommand(final int trackNumber)
	{
		AE5MobileActivity.m_activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{				
					if (AE5MobileActivity.m_activity.getTimeLineDisplay() != null)
					{
						AE5MobileActivity.m_activity.gfxView.updateMixer();
						AE5MobileActivity.m_activity.getTimeLineDisplay().CalcVisibleTracks();
						AE5MobileActivity.m_activity.getTimeLineDisplay().RethinkTrackList();    			    			
						AE5MobileActivity.m_activity.getTimeLineDisplay().redrawTimeLine(true);
						if (trackNumber >= 0 && trackNumber < CoreFactory.getTracks().size())
							AE5MobileActivity.m_activity.getTimeLineDisplay().SetSelectedTrack(trackNumber, false);
						AE5MobileActivity.m_activity.gfxView.invalidate();
					}    		    			
				}
				catch (Exception e)
				{
					ShowException("in updateUIAfterCommand",e, true);
				}
			}
		});    		
	}
	
	/**
	 * Reads the RotationMethod preference, which is stored as a string, and parses it. The string
	 * 2 gives 2, while a missing key or text that does not parse gives 0; a parse failure is also
	 * logged.
	 */
	public static int getRotationMethod()
	{
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(AE5MobileActivity.m_activity);		
        if (settings.contains("RotationMethod"))
        {
            String rotationString = settings.getString("RotationMethod", "0");                
            try
            {
            	return Integer.parseInt(rotationString);
            }
            catch (Exception e)
            {
            	Logger.logError("Error in getRotationMethod()");
            }            	
        }
        
        return 0;
	}
}
