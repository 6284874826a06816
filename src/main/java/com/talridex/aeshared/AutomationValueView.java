/*
 * Draws a vertical panel with a "Parameter:" label, a button that picks which parameter of the
 * resolved bus is automated, a "Clear" button that removes that parameter's automation events
 * after a confirmation, and a "Current value:" box that shows and edits the current automation
 * entry. The constructor fixes sizes from the track icon's aspect ratio. onHold places the rows
 * below a given y, and draw and onPress both read those positions, which stay zero until onHold
 * runs. onPress routes a press by its y band to pickParameter, clearAutomation or enterValue, and
 * onTap resets the pressed button images. Displayed values are converted between stored data and
 * plugin int/float values, or dB for sends.
 */
package com.talridex.aeshared;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.talridex.aenative.AudioBus;
import com.talridex.aenative.Bus;
import com.talridex.aenative.ClearAutomationEventsCommand;
import com.talridex.aenative.Command;
import com.talridex.aenative.CoreFactory;
import com.talridex.aenative.LockParmRTAction;
import com.talridex.aenative.MoveAutomationEventCommand;
import com.talridex.aenative.Parm;
import com.talridex.aenative.ParmVector;
import com.talridex.aenative.SignalChain;
import com.talridex.aenative.eXtreamParm;

import java.util.ArrayList;

public class AutomationValueView extends TrackTarget {
    /**
     * Sizes depend only on width and the icon, so they are computed once here, while vertical
     * positions wait for onHold.
     */
    AutomationValueView(int width, int left)
    {
        this.width = width;
        this.left = left;

        padding = GfxView.DipToPix(3);

        innerWidth = this.width - padding*2;

        // Buttons keep the icon's aspect ratio at innerWidth. For example, with width 100 and
        // padding 6, innerWidth is 88; a 176x80 icon gives a ratio of 0.5, buttonHeight 40 and
        // labelHeight 6 + 16 = 22.
        double ratio = (double)innerWidth / (double)ImageProvider.getInstance().trackIcon.getWidth();
        buttonHeight = (int)(ImageProvider.getInstance().trackIcon.getHeight() * ratio);
        this.labelHeight = padding + (int)(buttonHeight * 0.4);

        gap = GfxView.DipToPix(10);
        height = labelHeight + (padding*2 + buttonHeight) * 2;      // Parameter label and buttons
        height += gap + labelHeight + padding + labelHeight + padding;

        bounds.left = this.left;
        // right is inclusive, hence width - 1.
        bounds.right = bounds.left + this.width-1;
    }

    /**
     * Draws the "Current value:" caption and a filled box under it holding the formatted value;
     * nothing is drawn when no bus resolves.
     */
    private void drawValue(Canvas canvas, Paint paint)
    {
        Bus bus = resolveBus();
        if (bus == null)
            return;

        paint.setAntiAlias(true);
        paint.setARGB(255,183,148,88);
        paint.setStyle(Paint.Style.FILL);
        // Text size is the label row height minus padding, so the glyphs fit inside the row.
        paint.setTextSize(labelHeight - padding);

        // Label
        String label = "Current value:";
        float labelWidth = paint.measureText(label);
        canvas.drawText(label, (width - labelWidth) / 2, valueTop + labelHeight, paint);

        // Value
        paint.setColor(MiscGui.penColors[1]);
        // The box runs from valueTop + labelHeight + padding to valueTop + labelHeight*2 +
        // padding*2, which is the same bottom edge onPress uses for the value band.
        canvas.drawRoundRect(new RectF(left + padding, valueTop + labelHeight + padding, left + padding + innerWidth, valueTop + labelHeight * 2 + padding*2), 3, 3, paint);

        paint.setColor(MiscGui.penColors[2]);
        String valStr = formatValue(bus.getAutomationMode());
        float valueWidth = paint.measureText(valStr);

        // The baseline sits 0.7 of a label height below the box top plus padding, roughly centring
        // the text vertically.
        canvas.drawText(valStr, left + (innerWidth - valueWidth) / 2, valueTop + labelHeight + padding*2 + (int) (labelHeight * 0.7), paint);

        paint.setStyle(Paint.Style.STROKE);

        paint.setAntiAlias(false);
    }

    /**
     * The button image switches to cursorIcon while selectPressed is set and is drawn even without
     * a bus; only the parameter name needs one.
     */
    private void drawSelectButton(Canvas canvas, Paint paint) {
        Rect src = new Rect(0, 0, ImageProvider.getInstance().trackIcon.getWidth(), ImageProvider.getInstance().trackIcon.getHeight());
        paint.setTextSize((int) (buttonHeight * 0.3));
        Rect dest = new Rect(left + padding, selectTop, left + padding + innerWidth, selectBottom);
        canvas.drawBitmap(selectPressed ? ImageProvider.getInstance().cursorIcon : ImageProvider.getInstance().trackIcon, src, dest, paint);

        Bus bus = resolveBus();
        if (bus == null)
            return;

        String desc;
        Parm p = bus.getAutomationMode();
        if (p != null)
            desc = p.getName();
        else
            desc = "---";

        paint.setAntiAlias(true);
        paint.setColor(MiscGui.penColors[2]);
        // breakText counts how many leading characters fit in innerWidth - 14 px, and the name is
        // cut to that many, so long names are truncated rather than overflowing the button.
        int nrChars = paint.breakText(desc, true, innerWidth - 14, null);
        desc = desc.substring(0, nrChars);

        float textWidth = paint.measureText(desc);

        canvas.drawText(desc, left + padding + (innerWidth - textWidth) / 2, selectTop + (int) (buttonHeight * 0.6), paint);

        paint.setAntiAlias(false);
    }

    /**
     * Returns an empty string when noValue is set, p is null or p has no current automation entry.
     */
    private String formatValue(Parm p)
    {
        String valStr = "";

        try {
            if (noValue || p == null)
                return "";

            if (p.getCurrentAutoEntry() != null) {
                if (!p.isSwitched()) {
                    // A null Locale makes String.format apply no localization, so 0.5 becomes
                    // "0.50" with a dot on every device.
                    valStr = String.format((java.util.Locale) null, "%.2f", p.getCurrentAutoEntry().getData());
                    AudioBus b = CoreFactory.castToAudioBus(resolveBus());
                    if (b != null) {
                        eXtreamParm ep = CoreFactory.castToExtreamParm(p);
                        if (ep != null) {
                            // Type 0 shows the plugin's integer value and type 1 its float value;
                            // any other type keeps the two-decimal raw data.
                            int type = ep.getInsert2().getParameterType(ep.getParmNr());

                            if (type == 0)
                                valStr = Integer.toString(Misc.getRealIntValueForParmWithValue(ep.getInsert2(), ep.getParmNr(), p.getCurrentAutoEntry().getData()));
                            else if (type == 1)
                                valStr = Float.toString(Misc.getRealFloatValueForParmWithValue(ep.getInsert2(), ep.getParmNr(), p.getCurrentAutoEntry().getData()));
                        }
                    }

                    // The dB suffix is added after whichever conversion ran.
                    if (p.isDecibel())
                        valStr += " dB";
                }
                else {
                    // Switched parameters show on/off with 0.5 as the threshold, so exactly 0.5
                    // reads as on.
                    if (p.getCurrentAutoEntry().getData() >= 0.5)
                        valStr = AE5MobileActivity.m_activity.getString(StringIds.onText);
                    else
                        valStr = AE5MobileActivity.m_activity.getString(StringIds.offText);
                }
            }
        }
        catch (Exception ex)
        {
            // Whatever valStr held before the failure is still returned, so the box may show a
            // partial or empty text instead of throwing from draw.
            Progress.logE("Error in displaying automation parm current value!", ex);
        }

        return valStr;
    }

    /**
     * Pressed flags are set in onPress and cleared in onTap; they only choose which bitmap the
     * buttons draw.
     */
    private boolean selectPressed = false;
    private boolean clearPressed = false;

    /**
     * Overwritten by the constructor; 10 holds only until then.
     */
    private int labelHeight = 10;
    private int padding;
    private int top;
    private int height;
    private int gap;
    private int width;
    private int innerWidth;
    private int left;
    private int selectTop;
    private int selectBottom;
    private int clearTop;
    private int clearBottom;
    private int valueTop;
    private int buttonHeight;

    /**
     * kind reports the panel's total pixel height and state its current top.
     */
    @Override
    public int kind() {return height;}
    private Rect bounds = new Rect(0,0,0,0);
    @Override
    public String title() {return "Fx";}
    @Override
    public Rect bounds() {return bounds;}
    @Override
    public int state() {return top;}

    /**
     * When true, formatValue returns an empty string for any parameter.
     */
    private boolean noValue = false;

    /**
     * Returns the bus's parameters minus those named "Solo" or "Arm" and those whose getDisplay is
     * false, in list order; the dialog in showParameterDialog relies on this order so that a
     * clicked row index maps back to the same parameter.
     */
    private ParmVector getSelectableParms()
    {
        ParmVector result = new ParmVector();

        if (resolveBus() == null)
            return result;

        ParmVector parms = resolveBus().getParmList();
        for(int i=0;i<parms.size();i++) {
            if (!parms.get(i).getName().contentEquals("Solo") && !parms.get(i).getName().contentEquals("Arm") && parms.get(i).getDisplay())
                result.add(parms.get(i));
        }

        return result;
    }

    /**
     * Returns silently without a bus, without an automated parameter or when the selected track
     * index is outside 0..tracks-1; otherwise it asks for confirmation, naming the parameter.
     */
    private void clearAutomation()
    {
        final Bus target = resolveBus();
        if (target == null)
            return;

        final Parm p = target.getAutomationMode();
        if (p == null)
            return;

        if (AE5MobileActivity.m_activity.getTimeLineDisplay().GetSelectedTrack() < 0 || AE5MobileActivity.m_activity.getTimeLineDisplay().GetSelectedTrack() >= CoreFactory.getTracks().size())
            return;

        MiscGui.askQuestion(AE5MobileActivity.m_activity.gfxView.getContext(), AE5MobileActivity.m_activity.getString(StringIds.clearAutomationQuestion) + "\n(" + p.getName() + ")",
                AE5MobileActivity.m_activity.getString(android.R.string.ok),
                AE5MobileActivity.m_activity.getString(android.R.string.cancel),
                new QuestionCallback() {
                    @Override
                    public void onPositiveResult() {
                        try {

                            if (target != null) {
                                    // The parameter is read again from the bus at confirmation
                                    // time rather than using p, so a selection changed while the
                                    // dialog was open is the one locked and cleared.
                                    final LockParmRTAction ac = LockParmRTAction.createForParm(target.getAutomationMode());
                                    // The clear command is built inside the AfterCallback, so it
                                    // runs only once the change manager calls go for the lock
                                    // action.
                                    CoreFactory.getCurrentProject().getChangeManager().addRTAction(ac, new AfterCallback() {
                                        @Override
                                        public void go() {
                                            try {
                                                final Command command = new ClearAutomationEventsCommand(AE5MobileActivity.m_activity.getTimeLineDisplay().nativeDisplay, AE5MobileActivity.m_activity.getTimeLineDisplay().GetSelectedTrack(), target.getAutomationMode(), true);
                                                // The SWIG proxy gives up ownership of its native
                                                // object, so Java garbage collection will not delete
                                                // the command.
                                                command.swigReleaseOwnership();

                                                command.Execute(false); // actually perform command
                                                // Redraws the selected track so the removed events
                                                // disappear.
                                                AE5MobileActivity.m_activity.getTimeLineDisplay().ShowSampleBox(AE5MobileActivity.m_activity.getTimeLineDisplay().GetSelectedTrack(), true);
                                            } catch (Exception _ex) {
                                                MiscGui.ShowException("onAutomationClearButtonClicked", _ex, true);
                                            }
                                        }
                                    });
                            }
                        } catch (Exception _ex) {
                            MiscGui.ShowException("in onAutomationClearButtonClicked", _ex, true);
                        }
                    }

                    @Override
                    public void onNegativeResult() {

                    }
                }, -1, false);
    }

    /**
     * Builds one display name and one has-automation flag per selectable parameter, keeping both
     * lists index-aligned with getSelectableParms for the dialog.
     */
    private void pickParameter()
    {
        if (resolveBus() == null)
            return;

        ArrayList<String> pnames = new ArrayList<String>();
        ArrayList<Boolean> enableNeedValues = new ArrayList<Boolean>();

        // Fill list of parms
        ParmVector parms = getSelectableParms();
        AudioBus b = Misc.getAudioBus2(slotIndex, -1, useMaster);
        for (int i = 0; i < parms.size(); i++) {
            // Parameters of "Fx Send" inserts get a number from the signal chain to tell
            // identically named sends apart, e.g. "Level 2".
            if (b != null && parms.get(i).getInsert() != null
                    && parms.get(i).getInsert().getName().startsWith("Fx Send")) {
                SignalChain chain = b.getSignalChain();
                int index = chain.getFxNrForIdenticalNames(parms.get(i).getInsert());
                // Frees the native SignalChain proxy obtained just above, once per send parameter.
                chain.delete();
                pnames.add(parms.get(i).getName() + " " + index);
            } else
                pnames.add(parms.get(i).getName());
            enableNeedValues.add(parms.get(i).hasAutomationEntries());
        }

        showParameterDialog(pnames, enableNeedValues);
    }

    private void showParameterDialog(ArrayList<String> pnames, ArrayList<Boolean> enableMarker)
    {
        // An empty list or lists of different lengths show an error instead of a dialog.
        if (pnames.size() <= 0 || pnames.size() != enableMarker.size ())
        {
            MiscGui.ShowErrorDialog(AE5MobileActivity.m_activity,
                    AE5MobileActivity.m_activity.getResources().getString(StringIds.noParametersError));
            return;
        }

        CharSequence[] items = new CharSequence[pnames.size()];

        for (int i=0;i<pnames.size(); i++)
        {
            // Parameters that already have automation entries get a " (*)" marker.
            if (!enableMarker.get(i))
                items[i] = pnames.get(i);
            else
                items[i] = pnames.get(i) + " (*)";
        }

        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(AE5MobileActivity.m_activity);
        builder.setTitle(AE5MobileActivity.m_activity.getResources().getString(StringIds.selectParameterTitle));


        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                try {
                	// The list is rebuilt on click and the index bounds-checked against it,
                	// guarding against a parameter list that changed while the dialog was open.
                	if (item >= 0 && item < getSelectableParms().size())
                	{
                		resolveBus().setAutomationMode(getSelectableParms().get(item));
                	}
                	else
                	{
                        Logger.logError("Item " + item + " out of range!");
                	}
                    // Refreshes the selected track and this panel so the newly chosen parameter's
                    // curve and name appear.
                    AE5MobileActivity.m_activity.getTimeLineDisplay().ShowSampleBox(
                            AE5MobileActivity.m_activity.getTimeLineDisplay().GetSelectedTrack(), true);
                    final Rect paintRect = getInvalidateRect();
                    AE5MobileActivity.m_activity.gfxView.invalidate(paintRect);
                } catch (Exception _ex) {
                    MiscGui.ShowException("in ShowParameterSelectionWindow",
                            _ex, true);
                }
            }

        });
        AlertDialog alert = builder.create();

        // Keeps the list's scrollbar visible instead of letting it fade.
        alert.getListView().setScrollbarFadingEnabled(false);
        alert.show();
    }

    /**
     * Same image swap as the select button, driven by clearPressed, with a fixed "Clear" caption.
     */
    private void drawClearButton(Canvas canvas, Paint paint)
    {
        Rect src = new Rect(0, 0, ImageProvider.getInstance().trackIcon.getWidth(), ImageProvider.getInstance().trackIcon.getHeight());
        paint.setTextSize((int) (buttonHeight * 0.3));
        Rect dest = new Rect(left + padding, clearTop, left + padding + innerWidth, clearBottom);
        canvas.drawBitmap(clearPressed ? ImageProvider.getInstance().cursorIcon : ImageProvider.getInstance().trackIcon, src, dest, paint);

        String desc = "Clear";

        paint.setAntiAlias(true);
        paint.setColor(MiscGui.penColors[2]);
        float textWidth = paint.measureText(desc);

        canvas.drawText(desc, left + (innerWidth - textWidth) / 2, clearTop + (int) (buttonHeight * 0.6), paint);

        paint.setAntiAlias(false);
    }

    /**
     * Opens a numeric prompt prefilled with the current entry's value in user units and writes the
     * answer back through a MoveAutomationEventCommand. Nothing happens for switched parameters,
     * missing entries or non-audio buses.
     */
    private void enterValue()
    {
        final Bus target = resolveBus();
        if (target == null)
            return;

        final Parm p = target.getAutomationMode();
        if (p == null || p.getCurrentAutoEntry() == null)
            return;

        // Captured before any edit and passed to the command as the previous value.
        final double originalValue = p.getCurrentAutoEntry().getData();

        if (p.isSwitched())
            return;

        double _checkDouble = p.getCurrentAutoEntry().getData();
        AudioBus b = CoreFactory.castToAudioBus(resolveBus());
        if (b != null) {
            eXtreamParm ep = CoreFactory.castToExtreamParm(p);
            if (ep != null) {
                int type = ep.getInsert2().getParameterType(ep.getParmNr());

                // Converts stored data to what the user sees: integer or float plugin values for
                // typed plugin parameters, dB for sends, raw data otherwise; formatValue uses the
                // same conversion for display.
                if (type == 0)
                    _checkDouble = (double)Misc.getRealIntValueForParmWithValue(ep.getInsert2(), ep.getParmNr(), p.getCurrentAutoEntry().getData());
                else if (type == 1)
                    _checkDouble = (double)Misc.getRealFloatValueForParmWithValue(ep.getInsert2(), ep.getParmNr(), p.getCurrentAutoEntry().getData());
            }
            else if (p.getName().startsWith("Fx Send"))
            {
                _checkDouble = CoreFactory.linearToDb(p.getCurrentAutoEntry().getData());
            }
        }

        // Only audio buses offer value entry
        if (b == null)
            return;

        final double checkDouble = _checkDouble;

        Context context = AE5MobileActivity.m_activity;
        MiscGui.askForDouble(context,
                context.getString(StringIds.enterValueTitle), checkDouble,
                new ValueCallback() {
                    @Override
                    public void apply(double value) {
                        try {
                            // Reverses the conversion above. Integer input is truncated by the
                            // cast (3.7 becomes 3), sends go from dB back to linear, and other
                            // parameters are clamped to [getMin, getMax], so an entry of 1.5 with
                            // max 1.0 stores 1.0; plugin and send values are not clamped here.
                            double _checkDouble = value;

                            AudioBus b = CoreFactory.castToAudioBus(resolveBus());
                            if (b != null) {
                                eXtreamParm ep = CoreFactory.castToExtreamParm(p);
                                if (ep != null) {
                                    int type = ep.getInsert2().getParameterType(ep.getParmNr());

                                    if (type == 0)
                                        _checkDouble = Misc.getRealValueFromInt(ep.getInsert2(), ep.getParmNr(), (int) _checkDouble);
                                    else if (type == 1)
                                        _checkDouble = Misc.getRealValueFromFloat(ep.getInsert2(), ep.getParmNr(), (float) _checkDouble);
                                } else if (p.getName().startsWith("Fx Send")) {
                                    _checkDouble = CoreFactory.dBToLinear(_checkDouble);
                                } else {
                                    if (_checkDouble > p.getMax())
                                        _checkDouble = p.getMax();
                                    else if (_checkDouble < p.getMin())
                                        _checkDouble = p.getMin();
                                }
                            }
                            // The bus is resolved again inside the callback; if it is no longer an
                            // audio bus, nothing is written.
                            if (b == null)
                                return;
                            p.getCurrentAutoEntry().setData(_checkDouble);
                            // Start time is passed as both old and new position, so only the value
                            // of the event moves.
                            Command command = new MoveAutomationEventCommand(AE5MobileActivity.m_activity.getTimeLineDisplay()
                                    .nativeDisplay,
                                    AE5MobileActivity.m_activity
                                            .getTimeLineDisplay()
                                            .GetSelectedTrack(),
                                    p, p.getCurrentAutoEntry(),
                                    p.getCurrentAutoEntry().getStartTime(),
                                    _checkDouble,
                                    p.getCurrentAutoEntry().getStartTime(),
                                    originalValue, true);
                            command.swigReleaseOwnership();
                            command.Execute(false);
                            AE5MobileActivity.m_activity.gfxView.invalidate();
                        } catch (Exception _ex) {
                            MiscGui.ShowException(
                                    "in enter value AutomationComponent", _ex, true);
                        }

                    }
                });
    }

    @Override
    public void onLongPress(int y)
    {

    }

    @Override
    public boolean onDrag(int x, int y)
    {
        return false;
    }

    /**
     * Bands are tested in order select, clear, value. The first two repaint the pressed image
     * before acting and consume the press, while a value press opens the prompt and still returns
     * false.
     */
    @Override
    public boolean onPress(int x, int y, int nrPresses)
    {
        if (y >= selectTop && y <= selectBottom)
        {
            selectPressed = true;
            AE5MobileActivity.m_activity.gfxView.invalidate(getInvalidateRect());

            pickParameter();

            return true;
        }
        else if (y >= clearTop && y <= clearBottom)
        {
            clearPressed = true;
            AE5MobileActivity.m_activity.gfxView.invalidate(getInvalidateRect());
            clearAutomation();
            return true;
        }
        else if (y >= valueTop && y <= valueTop + labelHeight*2 + padding*2)
        {
            enterValue();
        }

        return false;
    }

    @Override
    public boolean onTouch(int x, int y)
    {
        return false;
    }

    @Override
    public boolean onTap(int x, int y)
    {
        // Any tap releases both buttons and repaints the whole view.
        selectPressed = false;
        clearPressed = false;
        AE5MobileActivity.m_activity.gfxView.invalidate();
        return false;
    }

    /**
     * Lays out the rows 10 dip below y: label, select button, padding, clear button, gap, then the
     * value section, and updates bounds to match, with bottom inclusive.
     */
    @Override
    public void onHold(int y)
    {
        top = y + GfxView.DipToPix(10);
        final int labelPadding = padding;
        selectTop = top + labelHeight + labelPadding;
        selectBottom = selectTop + buttonHeight;
        clearTop = selectBottom + labelPadding;
        clearBottom = clearTop + buttonHeight;
        valueTop = clearBottom + gap;

        bounds.top = top;
        bounds.bottom = bounds.top + height - 1;
    }

    @Override
    public void draw(Canvas canvas, Paint paint)
    {
        // Draw parameter label
        paint.setAntiAlias(true);

        paint.setARGB(255,183,148,88);
        paint.setStyle(Paint.Style.FILL);

        paint.setTextSize(labelHeight - padding);

        String desc = "Parameter:";

        // breakText writes the measured width of the kept characters into labelWidth[0], which
        // then centres the caption.
        float[] labelWidth = new float[1];
        int chars = paint.breakText(desc, true, innerWidth, labelWidth);
        desc = desc.substring(0, chars);

        canvas.drawText(desc, (width - labelWidth[0])/2, top + labelHeight, paint);

        paint.setAntiAlias(false);

        drawSelectButton(canvas, paint);

        drawClearButton(canvas, paint);

        drawValue(canvas, paint);

        paint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Covers the whole panel; the bottom is top + height, one pixel beyond bounds.bottom.
     */
    private Rect getInvalidateRect()
    {
        return new Rect(left,top,left+width-1, top+height);
    }
}
