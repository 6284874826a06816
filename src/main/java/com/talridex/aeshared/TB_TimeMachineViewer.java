/*
 * Builds the on-screen panel for a time machine block in the same way: decode and fit a background
 * bitmap, then lay out seven DialControl knobs on a two-row grid and two ToggleButtonGUI switches
 * stacked in the gap of the second column. All controls share the track, send, chain, block and
 * slot indices, and each carries its own index from 0 to 8. The top bar gets an info button with
 * time machine text and a remove button ahead of the base class buttons, and cleanUp frees base
 * resources before recycling the transport icons.
 */
package com.talridex.aeshared;

import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;

public class TB_TimeMachineViewer extends AdvancedGraphicsViewer
{

    public TB_TimeMachineViewer(int availWidth, int availHeight, int xOrigin, int trackNr, int slotNr, boolean sendChain, int blockNr, int chainNr)
    {
        // As in the reverb viewer, block is passed before chain here.
        super(blockNr, chainNr);

        this.availWidth = availWidth;
        this.availHeight = availHeight;
        this.originX = xOrigin;
        this.trackIndex = trackNr;
        this.slotIndex = slotNr;
        this.isSend = sendChain;

        // Decoding and fitting happen before any dial is created, because the dials read the zoom
        // and origin fields.
        bitmap = BitmapFactory.decodeResource(AE5MobileActivity.m_activity.getResources(), ResourceIds2.timeMachineBackground);
        fitBitmap();

        final int rotationMethod = MiscGui.getRotationMethod();
        // Dials are added out of index order (0, 3, 4, 1, 2, 5, 6), so a control's position in
        // items does not match its index. The columns sit at 26, 122, 218 and 314 dip and the rows
        // at 37 and 149 dip. The slot at column 122, row 149 is left empty for the toggles.
        items.add(new DialControl(GfxView.DipToPix(26)+originX, GfxView.DipToPix(37)+originY, trackIndex, isSend, chainIndex, blockIndex, 0, zoom, 3.0, new Point(originX, originY), rotationMethod, DialControl.PotStyle.ROTATION_NORMAL, slotIndex));
        items.add(new DialControl(GfxView.DipToPix(218)+originX, GfxView.DipToPix(37)+originY, trackIndex, isSend, chainIndex, blockIndex, 3, zoom, 1.0, new Point(originX, originY), rotationMethod, DialControl.PotStyle.ROTATION_NORMAL, slotIndex));
        items.add(new DialControl(GfxView.DipToPix(218)+originX, GfxView.DipToPix(149)+originY, trackIndex, isSend, chainIndex, blockIndex, 4, zoom, 1.0, new Point(originX, originY), rotationMethod, DialControl.PotStyle.ROTATION_NORMAL, slotIndex));
        items.add(new DialControl(GfxView.DipToPix(26)+originX, GfxView.DipToPix(149)+originY, trackIndex, isSend, chainIndex, blockIndex, 1, zoom, 1.0, new Point(originX, originY), rotationMethod, DialControl.PotStyle.ROTATION_NORMAL, slotIndex));
        items.add(new DialControl(GfxView.DipToPix(122)+originX, GfxView.DipToPix(37)+originY, trackIndex, isSend, chainIndex, blockIndex, 2, zoom, 2.0, new Point(originX, originY), rotationMethod, DialControl.PotStyle.ROTATION_NORMAL, slotIndex));
        items.add(new DialControl(GfxView.DipToPix(314)+originX, GfxView.DipToPix(37)+originY, trackIndex, isSend, chainIndex, blockIndex, 5, zoom, 1.0, new Point(originX, originY), rotationMethod, DialControl.PotStyle.ROTATION_NORMAL, slotIndex));
        items.add(new DialControl(GfxView.DipToPix(314)+originX, GfxView.DipToPix(149)+originY, trackIndex, isSend, chainIndex, blockIndex, 6, zoom, 1.0, new Point(originX, originY), rotationMethod, DialControl.PotStyle.ROTATION_NORMAL, slotIndex));

        // Indices 7 and 8 follow the dials. Both touch Rects span 119 to 208 dip across; the first
        // runs 136 to 172 dip down and the second 173 to 238, so they meet without overlapping.
        items.add(new ToggleButtonGUI(originX + GfxView.DipToPix(123), originY + GfxView.DipToPix(154), trackIndex, isSend, chainIndex, blockIndex, new Rect(originX + GfxView.DipToPix(119), originY + GfxView.DipToPix(136), originX + GfxView.DipToPix(208), originY + GfxView.DipToPix(172)), 7, false, ResourceIds2.toggleButtonImage, null, slotIndex));
        items.add(new ToggleButtonGUI(originX + GfxView.DipToPix(123), originY + GfxView.DipToPix(191), trackIndex, isSend, chainIndex, blockIndex, new Rect(originX + GfxView.DipToPix(119), originY + GfxView.DipToPix(173), originX + GfxView.DipToPix(208), originY + GfxView.DipToPix(238)), 8, false, ResourceIds2.toggleButtonImage, null, slotIndex));

    }

    @Override
    public void cleanUp()
    {
        // Same order as the reverb viewer: base cleanup first, then the transport icons.
        super.cleanUp();

        ImageProvider.getInstance().recycleTransportIcons();
    }

    // implementation of virtual function
    @Override
    public void createTopButtons()
    {
        // info button
        String title = AE5MobileActivity.m_activity.getString(StringIds.timeMachineInfoTitle);
        String message = AE5MobileActivity.m_activity.getString(StringIds.timeMachineInfoMessage);
        // The info text comes from the time machine string resources.
        createInfoButton(title, message);

        // Created before the base call, so these two buttons come ahead of any the base adds.
        createRemoveButton();

        super.createTopButtons();

    }


}
