/*
 * Draws a column of insert-effect slots for the bus found through the inherited TrackTarget
 * helpers, and turns presses, drags, taps and holds on them into mute toggles, effect dialogs, a
 * plugin picker and a delete menu. The constructor sets width and left, then runs updateLayout.
 * onHold places the block vertically and onLongPress can refit the slot heights; draw and the hit
 * test slotAt both read these shared geometry fields. A press on the button side starts a 700 ms
 * handler task; onTap acts only if the release lands on that same slot, while the timeout opens
 * the delete menu and clears the pressed slot. Filling a slot goes through buildPluginList and
 * showPluginSelector, and the static openFxForName and showPurchaseDialog route some inserts to a
 * question before the effect dialog.
 */
package com.talridex.aeshared;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;

import com.talridex.aenative.AudioBus;
import com.talridex.aenative.AudioTrack;
import com.talridex.aenative.CoreFactory;
import com.talridex.aenative.Insert;
import com.talridex.aenative.InsertType;
import com.talridex.aenative.SignalChain;
import com.talridex.aenative.StdStringVector;
import com.talridex.aenative.Track;
import com.talridex.aenative.eXtreamInsert;

import java.util.ArrayList;

/**
 * Draws the insert slots of a bus under an "INSERTS" header and handles touches on them.
 *
 * <p>Touching the left part of a slot toggles the insert's mute. Tapping the name button
 * opens the insert, or the plugin selector when the slot is empty. Holding the name button
 * opens a menu that can delete the insert.</p>
 *
 * @see TrackTarget
 * @see GfxView
 */
public class InsertSlots extends TrackTarget
{
    /**
     * The constructor overwrites this default; draw, slotAt and both layout methods loop or
     * bound-check against it, so it must stay above zero for the divisions in onLongPress.
     */
    private int slotCount = 3;             // number of slots to show
    /**
     * Shared by onPress, onTap, onHoldTimeout and draw: draw shows the pressed button bitmap for
     * this index, and every finished or cancelled gesture resets it to -1.
     */
    private int pressedSlot = -1;          // slot being held / tapped, -1 = none
    /**
     * Ratio of the content width to the combined button and knob bitmap widths, used to scale the
     * knob height into the slot height.
     */
    private double scale = 1.0;

    /**
     * Held in dp here; the constructor converts it to pixels once, so it must not be converted
     * again elsewhere.
     */
    private int padding = 24;              // header gap (INSERTS title)
    private int top;
    private int left;
    private int width;
    private int slotX;                     // x of every slot icon + button
    private int slotHeight;                // height of each slot
    private int slotPitch;                 // top-to-top spacing of the slots
    /**
     * Equals padding plus slotCount pitches; it sizes the bounds rectangle in onHold and the
     * invalidate rectangle in slotBounds.
     */
    private int bodyHeight;                // current rendered body height
    private int contentWidth;              // content width (6px less than the width)
    private Rect bounds = new Rect(0, 0, 0, 0); // updated by onHold

    /**
     * Delay between arming the hold in onPress and holdTask running onHoldTimeout.
     */
    private final long holdDelayMs = 700;
    /**
     * Set by onPress and cleared by onDrag or onTap; holdTask checks it when it runs, so a hold
     * cancelled by a drag does nothing even though its callback is still queued.
     */
    private boolean holding = false;
    int touchX = 0, touchY = 0;
    /**
     * The Handler is tied to the looper of the thread that creates this object, so holdTask runs
     * on that thread.
     */
    private Handler handler = new Handler();
    private Runnable holdTask = new Runnable() { public void run() {
        // Any exception from opening the menu is caught and reported here rather than escaping the
        // handler callback.
        try
        {
            // Rechecked at run time because onDrag only clears the flag and does not remove the
            // posted callback.
            if (holding)
                onHoldTimeout(touchX, touchY);
        }
        catch (Exception ex)
        {
            MiscGui.ShowException("in FX mUpdateTimeTask", ex, true);
        }
    }};

    /** Set the frame geometry and the slot count. */
    InsertSlots(int dWidth, int dLeft, int nrSlots)
    {
        // Layout fields are set in this order because updateLayout reads width, left,
        // contentWidth, padding and slotCount.
        super();
        width = dWidth;
        left = dLeft;
        slotCount = nrSlots;
        // Six pixels narrower than the frame; drawTitle centers the header inside this width and
        // updateLayout scales slots from it.
        contentWidth = dWidth - 6;

        // Converts the 24 dp default to pixels before updateLayout adds it to the body height.
        padding = GfxView.DipToPix(padding);

        // Only the horizontal bounds are set here; top and bottom stay 0 until onHold supplies a
        // vertical position.
        updateLayout();
        bounds.left = left;
        bounds.right = left + dWidth - 1;
    }

    /**
     * Passed unchanged to every showFxDialog call from this instance; setFxIndex is its only
     * writer.
     */
    private int fxIndex = 0;

    /**
     * Picks a title, description and question for the given name and hands them to
     * showPurchaseDialog; a name that matches none of the branches leaves this method with no
     * effect.
     */
    static void openFxForName(String name, int row, int column, AudioBus audioBus, int dIndex, int dBusSlot, boolean useMaster, int fxIndex, boolean showText)
    {
        if (name.contentEquals("fx_pack_1"))
        {
            showPurchaseDialog(name, row, column, audioBus, dIndex, dBusSlot, useMaster, fxIndex, showText, StringIds.fxPackTitle, StringIds.fxPackDescription, StringIds.fxPackQuestion);
        }
        else if (name.contentEquals("tb_pack_1"))
        {
            showPurchaseDialog(name, row, column, audioBus, dIndex, dBusSlot, useMaster, fxIndex, showText, StringIds.tbPackTitle, StringIds.tbPackDescription, StringIds.tbPackQuestion);
        }
        else if (name.contentEquals("tb_eq_fx"))
        {
            showPurchaseDialog(name, row, column, audioBus, dIndex, dBusSlot, useMaster, fxIndex, showText, StringIds.tbEqTitle, StringIds.toneBoostersDescription, StringIds.toneBoostersQuestion);
        }
        else if (name.contentEquals("tb_compressor"))
        {
            showPurchaseDialog(name, row, column, audioBus, dIndex, dBusSlot, useMaster, fxIndex, showText, StringIds.tbCompressorTitle, StringIds.toneBoostersDescription, StringIds.toneBoostersQuestion);
        }
        else if (name.contentEquals("tb_ferox"))
        {
            // Same steps as showPurchaseDialog, but with a fixed header string in place of a title
            // resource id.
            if(TaskRegistry.listener.isPurchaseUnavailable())
            {
                MiscGui.showTextBlock(AE5MobileActivity.m_activity, "ToneBoosters Ferox", AE5MobileActivity.m_activity.getString(StringIds.toneBoostersDescription));
                // The effect dialog opens after the information text only when the caller asks for
                // it through showText.
                if (showText)
                {
                    showFxDialog(row, column, audioBus, dIndex, dBusSlot, useMaster, fxIndex);
                }
            }
            else
            {
                MiscGui.askQuestion(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getString(StringIds.toneBoostersQuestion), AE5MobileActivity.m_activity.getString(StringIds.positiveAnswer), AE5MobileActivity.m_activity.getString(StringIds.negativeAnswer), new QuestionCallback()
                {
                    @Override
                    public void onPositiveResult()
                    {
                        try
                        {
                            // With showText set, a positive answer removes the insert that was
                            // just placed before shareFile is called with the name.
                            if (showText)
                            {
                                audioBus.DeleteInsertFx(row, column, false);
                            }
                            // Redraws the whole view so the slot reflects the deleted insert.
                            AE5MobileActivity.m_activity.gfxView.invalidate();
                            TaskRegistry.listener.shareFile(AE5MobileActivity.m_activity, name);
                        }
                        catch (Exception ex)
                        {
                            MiscGui.ShowException("in askPurchase positive", ex, true);
                        }
                    }

                    @Override
                    public void onNegativeResult()
                    {
                        try
                        {
                            // A negative answer keeps the insert and opens its effect dialog when
                            // showText is set.
                            if (showText)
                            {
                                showFxDialog(row, column, audioBus, dIndex, dBusSlot, useMaster, fxIndex);
                            }
                        }
                        catch (Exception ex)
                        {
                            MiscGui.ShowException("in askPurchase negative", ex, true);
                        }
                    }
                }, -1.0f, false);
            }
        }
        else if (name.contentEquals("fx_auto_tune"))
        {
            showPurchaseDialog(name, row, column, audioBus, dIndex, dBusSlot, useMaster, fxIndex, showText, StringIds.autoTuneTitle, StringIds.autoTuneDescription, StringIds.autoTuneQuestion);
        }
        else if (name.contentEquals("tb_v4_reverb"))
        {
            showPurchaseDialog(name, row, column, audioBus, dIndex, dBusSlot, useMaster, fxIndex, showText, StringIds.tbV4ReverbTitle, StringIds.toneBoostersDescription, StringIds.toneBoostersQuestion);
        }
        else if (name.contentEquals("tb_v4_eq"))
        {
            showPurchaseDialog(name, row, column, audioBus, dIndex, dBusSlot, useMaster, fxIndex, showText, StringIds.tbV4EqTitle, StringIds.toneBoostersDescription, StringIds.toneBoostersQuestion);
        }
        else if (name.contentEquals("tb_v4_barricade"))
        {
            showPurchaseDialog(name, row, column, audioBus, dIndex, dBusSlot, useMaster, fxIndex, showText, StringIds.tbV4BarricadeTitle, StringIds.toneBoostersDescription, StringIds.toneBoostersQuestion);
        }
        else if (name.contentEquals("tb_v4_reelbus"))
        {
            showPurchaseDialog(name, row, column, audioBus, dIndex, dBusSlot, useMaster, fxIndex, showText, StringIds.tbV4ReelBusTitle, StringIds.toneBoostersDescription, StringIds.toneBoostersQuestion);
        }
        else if (name.contentEquals("tb_v4_compressor"))
        {
            showPurchaseDialog(name, row, column, audioBus, dIndex, dBusSlot, useMaster, fxIndex, showText, StringIds.tbV4CompressorTitle, StringIds.toneBoostersDescription, StringIds.toneBoostersQuestion);
        }
        else if (name.contentEquals("tb_enhancer_v4"))
        {
            showPurchaseDialog(name, row, column, audioBus, dIndex, dBusSlot, useMaster, fxIndex, showText, StringIds.tbEnhancerV4Title, StringIds.toneBoostersDescription, StringIds.toneBoostersQuestion);
        }
        else if (name.contentEquals("tb_voicepitcher_v4"))
        {
            showPurchaseDialog(name, row, column, audioBus, dIndex, dBusSlot, useMaster, fxIndex, showText, StringIds.tbVoicePitcherV4Title, StringIds.toneBoostersDescription, StringIds.toneBoostersQuestion);
        }
        else if (name.contentEquals("tb_bitjuggler_v4"))
        {
            showPurchaseDialog(name, row, column, audioBus, dIndex, dBusSlot, useMaster, fxIndex, showText, StringIds.tbBitJugglerV4Title, StringIds.toneBoostersDescription, StringIds.toneBoostersQuestion);
        }
        else if (name.contentEquals("tb_sibalance_v4"))
        {
            showPurchaseDialog(name, row, column, audioBus, dIndex, dBusSlot, useMaster, fxIndex, showText, StringIds.tbBitJugglerV4Title, StringIds.toneBoostersDescription, StringIds.toneBoostersQuestion);
        }
        else if (name.contentEquals("tb_v4_dualvcf"))
        {
            showPurchaseDialog(name, row, column, audioBus, dIndex, dBusSlot, useMaster, fxIndex, showText, StringIds.tbV4DualVcfTitle, StringIds.toneBoostersDescription, StringIds.toneBoostersQuestion);
        }
        else if (name.contentEquals("tb_v4_mbc"))
        {
            showPurchaseDialog(name, row, column, audioBus, dIndex, dBusSlot, useMaster, fxIndex, showText, StringIds.tbV4MbcTitle, StringIds.toneBoostersDescription, StringIds.toneBoostersQuestion);
        }
    }

    /** Computes the scale, slot height, slot pitch, body height and slot x
     *  from the content width and the slot count. */
    private void updateLayout() {
        // Sum of the button and knob bitmap widths, the unscaled width of one slot row; for
        // example 120 + 74 = 194 pixels.
        int nrKnobs        = ImageProvider.getInstance().getButtonNormal().getWidth() + ImageProvider.getInstance().getSliderKnob().getWidth();
        // With a content width of 194 pixels and the 194 above, the scale is 1.0; a 97-pixel
        // content width gives 0.5.
        scale              = (double)contentWidth / nrKnobs;
        // The knob height scaled by that ratio; a 60-pixel knob at scale 0.5 gives a 30-pixel
        // slot.
        slotHeight         = (int)(ImageProvider.getInstance().getSliderKnob().getHeight() * scale);
        // Adds a 7 dp gap below each slot to get the top-to-top distance that slotAt divides by.
        slotPitch          = slotHeight + GfxView.DipToPix(7.0f);
        // For example padding 24, three slots and pitch 37 give 24 + 111 = 135 pixels.
        bodyHeight         = padding + slotCount * slotPitch;
        int nrChars        = (ImageProvider.getInstance().getSliderBackground().getWidth() + ImageProvider.getInstance().getButtonNormal().getWidth());
        // Width left over after the mute strip and the button; half of it is put before the slots,
        // so the pair is centered in the frame.
        int stripArea      = width - nrChars;
        slotX              = left + stripArea / 2;
    }

    private void drawTitle(Canvas canvas, Paint paint)
    {
        // Title: gold "INSERTS" header.
        Typeface oldTypeface = GfxView.boldTypeface;

        // Sets the gold color for the header; draw later changes the color for the slot names.
        paint.setARGB(255,183,148,88);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);

        paint.setTextSize(GfxView.DipToPix(13.0f));
        // The current typeface is saved so it can be put back after the header is drawn in the
        // bold face.
        Typeface tf = paint.getTypeface();
        paint.setTypeface(oldTypeface);
        String topLabel = "INSERTS";
        int titleWidth = (int) (paint.measureText(topLabel));
        // Centers the text in the content width and puts its baseline 4 dp above the first slot,
        // inside the padding gap.
        canvas.drawText(topLabel, left + (contentWidth - titleWidth) / 2, top + padding - GfxView.DipToPix(4.0f), paint);

        // Leaves the paint at 11 dp, without anti-aliasing, with the saved typeface and in STROKE
        // style for the drawing that follows.
        paint.setTextSize(GfxView.DipToPix(11.0f));
        paint.setAntiAlias(false);

        paint.setTypeface(tf);
        paint.setStyle(Paint.Style.STROKE);
    }

    private void toggleBypass(int i)
    {
        // A null cast result means the target is not an audio bus; the touch is then ignored.
        AudioBus audioBus = CoreFactory.castToAudioBus(resolveBus());
        if (audioBus != null)
        {
            if (audioBus.GetInsertFx(i) != null)
            {
                // Flips the insert's mute flag; draw shows the unlit strip bitmap for a muted or
                // missing insert.
                audioBus.GetInsertFx(i).setMute(!audioBus.GetInsertFx(i).getMute());

                AE5MobileActivity.m_activity.gfxView.invalidate();
            }
        }

    }

    /**
     * An empty slot opens the picker and plugin selector; an occupied slot opens its effect
     * dialog.
     */
    private void onSlotTapped(int slotIndex)
    {
        AudioBus audioBus = CoreFactory.castToAudioBus(resolveBus());
        if (audioBus == null)
            return;

        // The plugin list is built only when AudioPlayer.canRecordWithoutPrompt() is false;
        // otherwise a tap on an empty slot does nothing.
        if (audioBus.GetInsertFx(slotIndex) == null)
        {
            // Empty slot - fill it
            if (!AudioPlayer.canRecordWithoutPrompt())
            {
                TaskRegistry.listener.openPicker(AE5MobileActivity.m_activity);

                ArrayList<String> pluginNamesToPass = new ArrayList<String>();
                // Returns the internal names and fills pluginNamesToPass with the display names in
                // the same order; both lists go to the selector.
                ArrayList<String> result = buildPluginList(pluginNamesToPass);

                showPluginSelector(result, slotIndex, pluginNamesToPass);
            }
        }
        else
        {
            // Occupied slot - open the plugin dialog
            AE5MobileActivity.m_activity.gfxView.invalidate(slotBounds());

            SignalChain signalChain = audioBus.getSignalChain();
            // Single-element arrays act as out parameters, preset to row 0 and column 1 before
            // getInsertFxRowColumnByNr fills them for this slot.
            int[] rowNr = new int[1];
            rowNr[0] = 0;
            int[] colNr = new int[1];
            colNr[0] = 1;
            signalChain.getInsertFxRowColumnByNr(slotIndex, rowNr, colNr);
            // Calls delete() on the signal chain object once the row and column have been read;
            // the values are already copied into the arrays.
            signalChain.delete();

            // The local parameter hides the inherited slotIndex field, so this.slotIndex, not the
            // tapped slot, is passed as dIndex.
            showFxDialog(rowNr[0], colNr[0], audioBus(), this.slotIndex, busSlot, useMaster, fxIndex);

        }
    }

    /**
     * The menu has one item, delete, so any click on it runs the deletion below for the captured
     * slot.
     */
    private void showFxMenu(final int slotIndex)
    {
        CharSequence[] items =
        {
            AE5MobileActivity.m_activity.getResources().getString(StringIds.deleteFx)
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(AE5MobileActivity.m_activity);
        builder.setTitle(AE5MobileActivity.m_activity.getResources().getString(StringIds.fxMenuTitle));
        builder.setItems(items, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int item)
            {
                try
                {
                    // The bus is resolved again when the item is clicked, because the target may
                    // have changed while the dialog was open.
                    AudioBus audioBus = CoreFactory.castToAudioBus(resolveBus());
                    if (audioBus == null)
                        return;

                    MonitorControl mc = new MonitorControl();

                    // Deletion happens only when the transport's internal counter is stopped;
                    // otherwise the click closes the menu and changes nothing.
                    if (!CoreFactory.getCurrentProject().getTransport().isInternalCounterRunning())
                    {
                        if (AE5MobileActivity.m_activity.gfxView.isFxDisplayBeingDisplayed())
                        {
                            // Leaves the effect display before the insert it may be showing is
                            // removed.
                            AE5MobileActivity.m_activity.gfxView.returnToPreviousDisplay();
                        }

                        SignalChain signalChain = audioBus.getSignalChain();
                        int[] rowNr = new int[1];
                        rowNr[0] = 0;
                        int[] colNr = new int[1];
                        colNr[0] = 1;
                        signalChain.getInsertFxRowColumnByNr(slotIndex, rowNr, colNr);
                        // Removes the insert at the row and column found for this slot; slot n is
                        // placed at row 0, column n + 1 by showPluginSelector.
                        audioBus.DeleteInsertFx(rowNr[0], colNr[0], false);
                        signalChain.delete();
                        // Called after the delete and after the chain object is released, then the
                        // whole view is redrawn.
                        mc.resumeAfterMonitor();

                        AE5MobileActivity.m_activity.gfxView.invalidate();
                    }
                }
                catch (Exception ex)
                {
                    MiscGui.ShowException("in showFxMenu", ex, true);
                }

            }
        });

        AlertDialog alert = builder.create();

        alert.show();
    }

    /**
     * Without purchase support, shows the title and description text and, if showText is set,
     * opens the effect dialog. Otherwise it asks the question. Yes deletes the insert when
     * showText is set and then shares the name; No opens the effect dialog when showText is set.
     */
    private static void showPurchaseDialog(String name, final int row, final int column, final AudioBus audioBus, final int dIndex, final int dBusSlot, final boolean useMaster, final int fxIndex, final boolean showText, int titleId, int descriptionId, int question)
    {
        if(TaskRegistry.listener.isPurchaseUnavailable())
        {
            MiscGui.showTextBlock(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getString(titleId), AE5MobileActivity.m_activity.getString(descriptionId));
            if (showText)
            {
                showFxDialog(row, column, audioBus, dIndex, dBusSlot, useMaster, fxIndex);
            }
        }
        else
        {
            MiscGui.askQuestion(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getString(question),
                    AE5MobileActivity.m_activity.getString(StringIds.positiveAnswer),
                    AE5MobileActivity.m_activity.getString(StringIds.negativeAnswer),
                    new QuestionCallback() {
                @Override
                public void onPositiveResult()
                {
                    try
                    {
                        // Only callers that pass showText as true get the insert removed;
                        // showPluginSelector passes true.
                        if (showText)
                        {
                            audioBus.DeleteInsertFx(row, column, false);
                        }
                        AE5MobileActivity.m_activity.gfxView.invalidate();
                        // The product name, not the internal plugin name, is passed to shareFile.
                        TaskRegistry.listener.shareFile(AE5MobileActivity.m_activity, name);
                    }
                    catch (Exception ex)
                    {
                        MiscGui.ShowException("in askPurchase positive", ex, true);
                    }
                }

                @Override
                public void onNegativeResult()
                {
                    try
                    {
                        if (showText)
                        {
                            // Reopens the effect dialog for the same row and column, so declining
                            // keeps the insert usable.
                            showFxDialog(row, column, audioBus, dIndex, dBusSlot, useMaster, fxIndex);
                        }
                    }
                    catch (Exception ex)
                    {
                        MiscGui.ShowException("in showPurchaseInformation negative", ex, true);
                    }
                }
            }, -1.0f, false);
        }
    }

    /**
     * With top 100, padding 24 and pitch 50: y 180 gives 56 / 50 = slot 1, y 110 is above the
     * first slot and gives -1, and y 280 gives 3, which is past three slots and also gives -1.
     */
    private int slotAt(int y) {
        // The sign test comes first because integer division would round a small negative offset
        // toward zero, turning a touch in the header gap into slot 0.
        int slot = (y - top - padding) < 0 ? -1 : (y - top - padding) / slotPitch;
        return (slot >= 0 && slot < slotCount) ? slot : -1;
    }

    /**
     * Builds a fixed list of internal plugin names in alphabetical order and, as a side effect,
     * appends the display name of each to the caller's list.
     */
    static ArrayList<String> buildPluginList(ArrayList<String> pluginNamesToPass) {
        ArrayList<String> pluginMenuNames = new ArrayList<String>();

        pluginMenuNames.add("BandPass");
        pluginMenuNames.add("Chorus");
        pluginMenuNames.add("Compressor");
        pluginMenuNames.add("Delay");
        pluginMenuNames.add("Dimension D");
        pluginMenuNames.add("Distortion");
        pluginMenuNames.add("DualDelay");
        pluginMenuNames.add("Flanger");
        pluginMenuNames.add("GraphicEQ10Band");
        pluginMenuNames.add("GraphicEQ15Band");
        pluginMenuNames.add("GraphicEQ30Band");
        pluginMenuNames.add("HighPass");
        pluginMenuNames.add("LowPass");
        pluginMenuNames.add("NoiseGate");
        pluginMenuNames.add("Overdrive");
        pluginMenuNames.add("ParametricEQ");
        pluginMenuNames.add("PhaseInverter");
        pluginMenuNames.add("Phaser");
        pluginMenuNames.add("PingPongDelay");
        pluginMenuNames.add("PitchShifter");
        pluginMenuNames.add("Reverb");
        pluginMenuNames.add("ReverseDelay");
        pluginMenuNames.add("SpeakerSim");
        pluginMenuNames.add("Stereo Widener");
        pluginMenuNames.add("ToneBoosters_Barricade");
        pluginMenuNames.add("ToneBoosters_BarricadeV4");
        pluginMenuNames.add("ToneBoosters_BitJugglerV4");
        pluginMenuNames.add("ToneBoosters_Compressor");
        pluginMenuNames.add("ToneBoosters_CompressorV4");
        pluginMenuNames.add("ToneBoosters_DeEsser");
        pluginMenuNames.add("ToneBoosters_DualVCF");
        pluginMenuNames.add("ToneBoosters_EnhancerV4");
        pluginMenuNames.add("ToneBoosters_EQ");
        pluginMenuNames.add("ToneBoosters_EQV4");
        pluginMenuNames.add("ToneBoosters_Ferox");
        pluginMenuNames.add("ToneBoosters_Gate");
        pluginMenuNames.add("ToneBoosters_GonioV4");
        pluginMenuNames.add("ToneBoosters_MBCV4");
        pluginMenuNames.add("ToneBoosters_ReelBusV4");
        pluginMenuNames.add("ToneBoosters_Reverb");
        pluginMenuNames.add("ToneBoosters_ReverbV4");
        pluginMenuNames.add("ToneBoosters_SibalanceV4");
        pluginMenuNames.add("ToneBoosters_TimeMachine");
        pluginMenuNames.add("ToneBoosters_VoicePitcherV4");
        pluginMenuNames.add("Tremolo");
        pluginMenuNames.add("VocalRemover");
        pluginMenuNames.add("VocalTune");
        pluginMenuNames.add("VocalTunePRO");
        pluginMenuNames.add("VolPan");
        pluginMenuNames.add("WahWah");

        for(int p = 0; p < pluginMenuNames.size(); p++)
        {
            // A null display name is logged and skipped, so the display list can end up shorter
            // than the returned internal list.
            String name = eXtreamInsert.getFxName(pluginMenuNames.get(p));
            if (name != null)
            {
                pluginNamesToPass.add(name);
            }
            else
            {
                Logger.logError("Plugin " + pluginMenuNames.get(p) + " doesn't have a name!!");
            }
        }

        // The caller keeps both lists: the display names become dialog items and the internal
        // names go to SetInsertFx.
        return pluginMenuNames;
    }

    /**
     * Opens the effect display for the insert at the given row and column; a layout inflation
     * failure shows a load-error dialog, and any other exception goes to the generic exception
     * reporter.
     */
    private static void showFxDialog(int rowNr, int colNr, AudioBus audioBus, int dIndex, int dBusSlot, boolean useMaster, int fxIndex)
    {
        try {
            AE5MobileActivity.m_activity.gfxView.setFxDisplayNoGrid(dIndex, dBusSlot, audioBus, rowNr, colNr, useMaster, fxIndex);

        } catch (android.view.InflateException ex) {
            MiscGui.ShowErrorDialog(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getString(StringIds.pluginGuiLoadError));

        } catch (Exception ex) {
            MiscGui.ShowException("in ShowFxDialog", ex, true);
        }
    }

    /**
     * The dialog items come from the display names, while a click index selects the internal name
     * at the same position in pluginNames.
     */
    private void showPluginSelector(final ArrayList<String> pluginNames, final int slotIndex, ArrayList<String> pluginNamesToPass)
    {
        if (pluginNames.size() > 0)
        {
            // Copies the display names into the array that AlertDialog.Builder.setItems takes.
            CharSequence[] items = new CharSequence[pluginNamesToPass.size()];
            for(int n=0; n < pluginNamesToPass.size(); n++)
            {
                items[n] = pluginNamesToPass.get(n);
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(AE5MobileActivity.m_activity);
            builder.setTitle(AE5MobileActivity.m_activity.getResources().getString(StringIds.selectPluginTitle));
            builder.setItems(items, new DialogInterface.OnClickListener()
            {
                // the user clicked on [which]
                public void onClick(DialogInterface dialog, final int which)
                {
                    try {
                        // The bus is resolved again when an item is clicked, not when the dialog
                        // opened.
                        AudioBus audioBus = CoreFactory.castToAudioBus(resolveBus());
                        if (audioBus == null)
                            return;

                        MonitorControl mc = new MonitorControl();

                        String pluginName = pluginNames.get(which);

                        // Check for specific plugins
                        if (pluginName.contains("VocalRemover")) {
                            // Check the number of channels in the target object
                            Track t = resolveTrack();
                            if (t != null) {
                                AudioTrack aT = CoreFactory.castToAudioTrack(t);
                                if (aT != null) {
                                    // Anything other than two channels shows a message and returns
                                    // before SetInsertFx, so the slot stays empty.
                                    if (aT.getChannels() != 2) {
                                        MiscGui.DoMessageLong(AE5MobileActivity.m_activity.getString(StringIds.vocalRemoverNeedsStereo));
                                        // Do not set up VocalRemover
                                        return;
                                    }
                                    else
                                    {
                                        // A stereo track gets the one-time information text for
                                        // this plugin and then goes on to insert it.
                                        MiscGui.showFirstTimeText("VocalRemover", StringIds.vocalRemoverInfo);
                                    }
                                }
                            }
                        }
                        else if (pluginName.contains("Stereo Widener")) {
                            // Check the number of channels in the target object
                            Track t = resolveTrack();
                            if (t != null) {
                                AudioTrack aT = CoreFactory.castToAudioTrack(t);
                                if (aT != null) {
                                    if (aT.getChannels() != 2) {
                                        MiscGui.DoMessageLong(AE5MobileActivity.m_activity.getString(StringIds.stereoWidenerNeedsStereo));
                                        // Do not set up StereoWidener
                                        return;
                                    }
                                }
                            }
                        }

                        // Places the plugin at row 0 and column slotIndex + 1, which matches the
                        // row 0, column 1 preset used to look slots up.
                        Insert result = audioBus.SetInsertFx(0, slotIndex + 1, pluginName, InsertType.INSERT_EXTREAM, false, true);
                        // Redraws only the slot block so the new insert name appears.
                        AE5MobileActivity.m_activity.gfxView.invalidate(slotBounds());

                        if (result != null) {
                            eXtreamInsert extrResult = CoreFactory.castToExtreamInsert(result);
                            SignalChain signalChain = audioBus.getSignalChain();
                            int[] rowNr = new int[1];
                            rowNr[0] = 0;
                            int[] colNr = new int[1];
                            colNr[0] = 1;
                            signalChain.getInsertFxRowColumnByNr(slotIndex, rowNr, colNr);
                            signalChain.delete();

                            // An empty getPc() value opens the dialog directly. A non-empty one
                            // opens it only if isReadable() approves it or no inherited bus is
                            // set; otherwise the name goes to openFxForName.
                            String nameNow = extrResult.getPc();
                            if (nameNow.length() > 0) {
                                if (extrResult.isReadable(nameNow) || (audioBus() == null)) {
                                    // resumeAfterMonitor is called before opening the dialog on
                                    // this path, but not on the openFxForName path.
                                    mc.resumeAfterMonitor();
                                    showFxDialog(rowNr[0], colNr[0], audioBus(), InsertSlots.this.slotIndex, busSlot, useMaster, fxIndex);
                                } else {
                                    // Passes showText as true, so a positive answer there removes
                                    // the insert just added and a negative answer opens its
                                    // dialog.
                                    openFxForName(nameNow, rowNr[0], colNr[0], audioBus(), InsertSlots.this.slotIndex, busSlot, useMaster, fxIndex, true);
                                }
                            } else {
                                mc.resumeAfterMonitor();
                                showFxDialog(rowNr[0], colNr[0], audioBus(), InsertSlots.this.slotIndex, busSlot, useMaster, fxIndex);
                            }
                        }
                    }
                    catch (Exception ex)
                    {
                        MiscGui.ShowException("in ShowPluginSelectionWindow", ex, true);
                    }
                }
            });

            AlertDialog alert = builder.create();
            // Keeps the scrollbar visible so the long plugin list shows that it scrolls.
            alert.getListView().setScrollbarFadingEnabled(false);
            alert.show();
        }
        else
        {
            // Reached only when the internal plugin list is empty.
            MiscGui.ShowErrorDialog(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getResources().getString(StringIds.noPluginsAvailable));
        }
    }

    /**
     * Runs from holdTask once the hold delay has passed; the coordinates are not used.
     */
    public boolean onHoldTimeout(int mTouchX, int mTouchY)
    {
        if (!AudioPlayer.canRecordWithoutPrompt())
        {
            // The menu opens only when AudioPlayer.canRecordWithoutPrompt() is false; pressedSlot
            // is cleared either way.
            showFxMenu(pressedSlot);
            // With pressedSlot at -1, the later onTap for the same touch takes the mismatch
            // branch, so a long hold does not also open the insert.
            pressedSlot = -1;
        }

        return true;
    }

    @Override
    protected boolean onTouch(int mTouchX, int mTouchY) {
        // Returns false and handles nothing; presses, drags, taps and holds go through the other
        // overrides.
        return false;
    }

    @Override
    public boolean onPress(int mTouchX, int mTouchY, int pointerCount) {
        // The slot is found from the y position alone; x decides below between muting and arming a
        // hold.
        final int slot = slotAt(mTouchY);
        // Redraws the slot block before the range check, so even a press outside the slots
        // refreshes it.
        AE5MobileActivity.m_activity.gfxView.invalidate(slotBounds());
        if (slot < 0 || slot >= slotCount)
            return false;

        // The mute strip is hit when x is less than the strip bitmap width plus 3 pixels; such a
        // press toggles mute right away and arms no hold.
        if (mTouchX < (ImageProvider.getInstance().getSliderBackground().getWidth() + 3)) {
            toggleBypass(slot);
        } else {
            pressedSlot = slot;
            holding = true;
            // Removes any callback still queued from an earlier press so only one hold timer is
            // pending.
            handler.removeCallbacks(holdTask);
            handler.postDelayed(holdTask, holdDelayMs);
        }

        return true;
    }

    @Override
    public boolean onDrag(int mTouchX, int mTouchY)
    {
        // Cancel any hold if finger moved to a different slot
        final int slot = slotAt(mTouchY);
        // Moving off the pressed slot clears the flag; holdTask will then see false and skip the
        // menu.
        if (holding && slot != pressedSlot)
            holding = false;

        return false;
    }

    @Override
    public boolean onTap(int mTouchX, int mTouchY)
    {
        // Cancel hold
        final int slot = slotAt(mTouchY);
        // A release outside the slots cancels the hold and clears the pressed state without
        // opening anything.
        if (slot < 0 || slot >= slotCount) {
            holding = false;
            handler.removeCallbacks(holdTask);
            pressedSlot = -1;
            AE5MobileActivity.m_activity.gfxView.invalidate();
            return false;
        }

        // A release on the mute strip is not treated as a tap on the button, since onPress already
        // toggled mute for it.
        if (mTouchX < (ImageProvider.getInstance().getSliderBackground().getWidth() + 3)) {
            holding = false;
            handler.removeCallbacks(holdTask);
            pressedSlot = -1;
            AE5MobileActivity.m_activity.gfxView.invalidate();
            return false;
        }

        // Acts only when the release is on the slot that onPress armed; a hold that already fired
        // has set pressedSlot to -1 and stops here.
        if (pressedSlot != slot || pressedSlot < 0)
        {
            holding = false;
            handler.removeCallbacks(holdTask);
            pressedSlot = -1;
            AE5MobileActivity.m_activity.gfxView.invalidate();
            return false;
        }

        // The tap is handled before the reset below, so draw shows the pressed button until the
        // tap is handled.
        onSlotTapped(slot);

        // Clears the hold state and redraws on every path, so a tap never leaves a timer or a
        // pressed button behind.
        holding = false;
        handler.removeCallbacks(holdTask);
        pressedSlot = -1;
        AE5MobileActivity.m_activity.gfxView.invalidate();
        return false;
    }

    @Override
    public void onHold(int y)
    {
        // Moves the slots to the given top position.
        top = y;
        // The bounds rectangle follows the new top and spans bodyHeight pixels, inclusive of its
        // last row.
        bounds.top = y;
        bounds.bottom = y + bodyHeight - 1;
    }

    @Override
    public void onLongPress(int dy) {
        // Fits the slots into the given height.
        slotHeight = (dy - padding) / slotCount;
        // Takes out the 7 dp gap here and adds it back to the pitch, so each slot plus its gap
        // fits the share. For example dy 200, padding 24, three slots and a 7-pixel gap: 176 / 3 =
        // 58, slot height 51, pitch 58, body 198. The leftover pixels from the integer division
        // stay unused.
        slotHeight -= GfxView.DipToPix(7.0f);
        slotPitch         = slotHeight + GfxView.DipToPix(7.0f);
        bodyHeight         = padding + slotCount * slotPitch;
    }

    @Override
    public int kind() {
        // Returns the current body height, which updateLayout sets and onLongPress may recompute.
        return bodyHeight;
    }

    @Override
    public String title() {
        return "Fx";
    }

    @Override
    public Rect bounds() {
        return bounds;
    }

    @Override
    public int state() {
        // Returns the top set by the last onHold call, or 0 before any call.
        return top;
    }

    /**
     * Draws one slot per insert: the mute strip on the left (lit when the
     * insert exists and is not muted), the name button (pressed look while
     * the slot is pressed), and the insert name centered on the button.
     * Empty slots show "---"; for frozen tracks the frozen effect names are shown.
     */
    @Override
    public void draw(Canvas canvas, Paint paint) {
        // Nothing is drawn, not even the header, when the target does not resolve to an audio bus.
        AudioBus bus = CoreFactory.castToAudioBus(resolveBus());
        if (bus == null)
            return;
        drawTitle(canvas, paint);

        // Source rectangles cover the full bitmaps, so each image is scaled into the slot-sized
        // target rectangle.
        Rect sourceSlotBody = new Rect(0, 0, ImageProvider.getInstance().getSliderBackground().getWidth(),            ImageProvider.getInstance().getSliderBackground().getHeight());
        Rect sourceSnapButton   = new Rect(0, 0, ImageProvider.getInstance().getButtonNormal().getWidth(), ImageProvider.getInstance().getButtonNormal().getHeight());
        Typeface oldTypeface = GfxView.boldTypeface;

        paint.setColor(MiscGui.penColors[2]);
        paint.setTextSize(GfxView.DipToPix(14.0f));
        Typeface tf = paint.getTypeface();
        // Switches to the bold face for the names; the typeface read just above is put back after
        // the loop.
        paint.setTypeface(oldTypeface);
        for (int i = 0; i < slotCount; i++)
        {
            int slotTop = top + padding + i * slotPitch;

            // Mute strip at the left of the slot.
            Rect fD = new Rect(slotX, slotTop, slotX + ImageProvider.getInstance().getSliderBackground().getWidth(),     slotTop + slotHeight - 1);
            // An empty slot is drawn unlit, the same as a muted insert.
            boolean lit = bus.GetInsertFx(i) != null ? !bus.GetInsertFx(i).getMute() : false;
            canvas.drawBitmap(lit ? ImageProvider.getInstance().getSliderBackground() : ImageProvider.getInstance().getSliderKnob(), sourceSlotBody, fD, paint);

            // Name button right of the mute strip.
            int buttonLeft = slotX + ImageProvider.getInstance().getSliderBackground().getWidth();
            Rect fD2 = new Rect(buttonLeft, slotTop, buttonLeft + ImageProvider.getInstance().getButtonNormal().getWidth(), slotTop + slotHeight - 1);
            canvas.drawBitmap(pressedSlot == i ? ImageProvider.getInstance().getButtonPressed() : ImageProvider.getInstance().getButtonNormal(), sourceSnapButton, fD2, paint);

            paint.setAntiAlias(true);

            // Insert name, centered on the button.
            String text = "---";

            Track t = resolveTrack();

            // For a frozen track, the names come from the frozen effect list instead of the live
            // inserts, and a missing entry keeps "---".
            if ( (t != null) && (resolveTrack().isFrozen() == 1) )
            {
                if (audioTrack() != null) {
                    StdStringVector fxNames = audioTrack().getFrozenEffectNames();
                    if (i < fxNames.size())
                        text = fxNames.get(i);
                }
                else if (sfTrack() != null)
                {
                    StdStringVector fxNames = sfTrack().getFrozenEffectNames();
                    if (i < fxNames.size())
                        text = fxNames.get(i);
                }
            }
            else if (bus.GetInsertFx(i) != null)
            {
                // A non-null insert that does not cast to an eXtreamInsert also keeps the "---"
                // placeholder.
                eXtreamInsert extrInsert = CoreFactory.castToExtreamInsert(bus.GetInsertFx(i));
                if (extrInsert != null)
                {
                    text = extrInsert.getFxButtonName();
                }
            }

            // Truncate to the button's inner width, then center the name.
            int nameArea = ImageProvider.getInstance().getButtonNormal().getWidth() - GfxView.DipToPix(4.0f) * 2;
            float[] nameWidth = new float[1];
            // breakText returns how many characters fit in that width and stores their measured
            // width in nameWidth, which the centering below uses.
            text = text.substring(0, paint.breakText(text, true, nameArea, nameWidth));
            // Centers the measured width on the button and moves it 1 dp left; a 120-pixel button
            // and a 60-pixel name give buttonLeft + 30 - 1.
            float textX = buttonLeft + (ImageProvider.getInstance().getButtonNormal().getWidth() - nameWidth[0]) / 2.0f - GfxView.DipToPix(1.0f);
            paint.setStyle(Paint.Style.FILL);
            // The baseline is set at 65 % of the slot height from its top.
            canvas.drawText(text, textX, slotTop + (int)(slotHeight * 0.65), paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setAntiAlias(false);
        }

        // Restores the typeface saved before the loop; the color and text size set in this method
        // stay on the paint.
        paint.setTypeface(tf);
    }

    private Rect slotBounds() {
        // The whole block from header to last slot, so a redraw refreshes every slot together.
        return new Rect(left, top, left + width - 1, top + bodyHeight);
    }

    /**
     * The value set here is passed to every effect dialog this instance opens later.
     */
    public void setFxIndex(int fxIndex)
    {
        this.fxIndex = fxIndex;
    }
}
