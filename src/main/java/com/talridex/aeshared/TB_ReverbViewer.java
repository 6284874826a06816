/*
 * Builds the on-screen panel for a reverb block. It decodes a background bitmap and fits it to the
 * available area. It then places twelve DialControl knobs and two ToggleButtonGUI switches at
 * fixed dip offsets from the panel origin. Every control gets the same track, send flag, chain,
 * block and slot indices, plus its own index from 0 to 13. The top bar gets an info button with
 * reverb text and a remove button before the base class adds its own, and cleanUp releases base
 * resources before recycling the transport icons held by the shared ImageProvider.
 */
package com.talridex.aeshared;

import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;

public class TB_ReverbViewer extends AdvancedGraphicsViewer
{
    public TB_ReverbViewer(int availWidth, int availHeight, int xOrigin, int trackNr, int slotNr, boolean sendChain, int blockNr, int chainNr)
    {
        // The base takes block then chain, the reverse of this constructor's last two parameters;
        // chainIndex and blockIndex are never assigned here, so the controls below use whatever
        // values the base constructor leaves in them.
        super(blockNr, chainNr);

        this.availWidth = availWidth;
        this.availHeight = availHeight;
        this.originX = xOrigin;
        this.trackIndex = trackNr;
        this.slotIndex = slotNr;
        this.isSend = sendChain;

        // The bitmap must be decoded before fitBitmap runs, and fitBitmap runs before any control
        // is built, so the zoom and origin values handed to the controls are the ones left after
        // fitting.
        bitmap = BitmapFactory.decodeResource(AE5MobileActivity.m_activity.getResources(), ResourceIds2.reverbBackground);
        fitBitmap();

        // Read once, so all twelve dials share the same rotation method.
        final int rotationMethod = MiscGui.getRotationMethod();

        // Each position is a dip offset converted with DipToPix and shifted by the origin; for
        // example, if DipToPix(376) gave 752 and originX were 40, this dial would sit at x 792.
        // The integer after blockIndex (0 here) is the control's own index, distinct from 0 to 13
        // across this panel, while the double (2.0 or 1.0) and the pot style vary from dial to
        // dial.
        items.add(new DialControl(GfxView.DipToPix(376)+originX, GfxView.DipToPix(51)+originY, trackIndex, isSend, chainIndex, blockIndex, 0, zoom, 2.0, new Point(originX, originY), rotationMethod, DialControl.PotStyle.ROTATION_BIG, slotIndex));
        items.add(new DialControl(GfxView.DipToPix(220)+originX, GfxView.DipToPix(183)+originY, trackIndex, isSend, chainIndex, blockIndex, 1, zoom, 1.0, new Point(originX, originY), rotationMethod, DialControl.PotStyle.ROTATION_SMALL, slotIndex));
        items.add(new DialControl(GfxView.DipToPix(25)+originX, GfxView.DipToPix(51)+originY, trackIndex, isSend, chainIndex, blockIndex, 2, zoom, 2.0, new Point(originX, originY), rotationMethod, DialControl.PotStyle.ROTATION_BIG, slotIndex));
        items.add(new DialControl(GfxView.DipToPix(77)+originX, GfxView.DipToPix(183)+originY, trackIndex, isSend, chainIndex, blockIndex, 3, zoom, 1.0, new Point(originX, originY), rotationMethod, DialControl.PotStyle.ROTATION_SMALL, slotIndex));
        items.add(new DialControl(GfxView.DipToPix(15)+originX, GfxView.DipToPix(183)+originY, trackIndex, isSend, chainIndex, blockIndex, 4, zoom, 1.0, new Point(originX, originY), rotationMethod, DialControl.PotStyle.ROTATION_SMALL, slotIndex));
        items.add(new DialControl(GfxView.DipToPix(220)+originX, GfxView.DipToPix(88)+originY, trackIndex, isSend, chainIndex, blockIndex, 5, zoom, 1.0, new Point(originX, originY), rotationMethod, DialControl.PotStyle.ROTATION_SMALL, slotIndex));
        items.add(new DialControl(GfxView.DipToPix(156)+originX, GfxView.DipToPix(88)+originY, trackIndex, isSend, chainIndex, blockIndex, 6, zoom, 2.0, new Point(originX, originY), rotationMethod, DialControl.PotStyle.ROTATION_SMALL, slotIndex));
        items.add(new DialControl(GfxView.DipToPix(284)+originX, GfxView.DipToPix(88)+originY, trackIndex, isSend, chainIndex, blockIndex, 7, zoom, 1.0, new Point(originX, originY), rotationMethod, DialControl.PotStyle.ROTATION_SMALL, slotIndex));
        items.add(new DialControl(GfxView.DipToPix(156)+originX, GfxView.DipToPix(183)+originY, trackIndex, isSend, chainIndex, blockIndex, 8, zoom, 2.0, new Point(originX, originY), rotationMethod, DialControl.PotStyle.ROTATION_SMALL, slotIndex));
        items.add(new DialControl(GfxView.DipToPix(364)+originX, GfxView.DipToPix(183)+originY, trackIndex, isSend, chainIndex, blockIndex, 9, zoom, 2.0, new Point(originX, originY), rotationMethod, DialControl.PotStyle.ROTATION_SMALL, slotIndex));
        items.add(new DialControl(GfxView.DipToPix(428)+originX, GfxView.DipToPix(183)+originY, trackIndex, isSend, chainIndex, blockIndex, 10, zoom, 2.0, new Point(originX, originY), rotationMethod, DialControl.PotStyle.ROTATION_SMALL, slotIndex));
        items.add(new DialControl(GfxView.DipToPix(284)+originX, GfxView.DipToPix(183)+originY, trackIndex, isSend, chainIndex, blockIndex, 11, zoom, 1.0, new Point(originX, originY), rotationMethod, DialControl.PotStyle.ROTATION_SMALL, slotIndex));

        // The toggles take indices 12 and 13, after the last dial. Their touch Rects run from 21
        // to 73 dip and from 75 to 145 dip across, both spanning 270 to 322 dip down, which leaves
        // a 2 dip gap between them.
        items.add(new ToggleButtonGUI(GfxView.DipToPix(30)+originX, GfxView.DipToPix(271)+originY, trackIndex, isSend, chainIndex, blockIndex, new Rect(originX + GfxView.DipToPix(21),originY+ GfxView.DipToPix(270), originX + GfxView.DipToPix(73), originY + GfxView.DipToPix(322)), 12, false, ResourceIds2.toggleButtonImage, null, slotIndex));
        items.add(new ToggleButtonGUI(originX + GfxView.DipToPix(92), originY + GfxView.DipToPix(271), trackIndex, isSend, chainIndex, blockIndex, new Rect(originX + GfxView.DipToPix(75), originY + GfxView.DipToPix(270), originX + GfxView.DipToPix(145), originY + GfxView.DipToPix(322)), 13, false, ResourceIds2.toggleButtonImage, null, slotIndex));
    }

    @Override
    public void cleanUp()
    {
        // Base cleanup runs first, then the transport icons held by the shared ImageProvider are
        // recycled.
        super.cleanUp();

        ImageProvider.getInstance().recycleTransportIcons();
    }

    // implementation of virtual function
    @Override
    public void createTopButtons()
    {
        // info button
        String title = AE5MobileActivity.m_activity.getString(StringIds.reverbInfoTitle);
        // Title and message are both resolved from string resources through the static activity
        // before the info button is built.
        String message = AE5MobileActivity.m_activity.getString(StringIds.reverbInfoMessage);
        createInfoButton(title, message);

        // The info and remove buttons are created before the base call, so they come ahead of
        // whatever buttons the base adds.
        createRemoveButton();

        super.createTopButtons();

    }

}
