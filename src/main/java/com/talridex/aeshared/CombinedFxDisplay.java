/*
 * Shows one effect's editor above a one-row signal-chain grid and routes touches, painting, popup
 * menus and top-bar buttons between them. The editor is built per insert: if the insert reports a
 * UI class name, that class is created by reflection through its eight-argument constructor;
 * otherwise an FxSlotView is built. switchEffectDisplay tears down the current editor, builds the
 * next one, reinstalls the top-bar buttons and the editor's after-callback, and may hide or show
 * the grid. The grid button toggles the grid, which rebuilds the editor at the new height; the
 * automation button flips the project's automation write mode.
 */
package com.talridex.aeshared;

import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.talridex.aenative.AudioBus;
import com.talridex.aenative.CoreFactory;
import com.talridex.aenative.Insert;
import com.talridex.aenative.SignalChain;
import com.talridex.aenative.SignalChainBlock;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class CombinedFxDisplay implements ScrollableTrack
{
    /**
     * Current effect editor; switchEffectDisplay sets it to null before building its replacement,
     * so it stays null if that build fails.
     */
    private ScrollableTrack fxDisplay;

    /**
     * Which component owns the current gesture: set by OnActionDown, read by the move handlers and
     * cleared by OnActionMoveUp.
     */
    private boolean inSubDisplay, inSelection;

    private SignalChainDisplay gridComponent;

    private final Rect clipRect = new Rect();

    /**
     * Area of the effect editor, from y 0 down to the top of the grid row; touches and popups
     * inside it go to fxDisplay.
     */
    private final Rect gridRect = new Rect();

    /**
     * When false, the grid row is not painted, every touch and popup goes to the editor, and
     * rebuilt editors get the full height.
     */
    private boolean gridVisible = true;

    private int width, height, originX, busIndex, chainIndex;

    private boolean postFader;

    private ImageButton autoButton;

    private int effectRow, effectCol;

    private ImageButton gridButton;

    CombinedFxDisplay(int _width, int _height, int _originX, int _busIndex, int _chainIndex,
                      boolean _postFader, int _effectColNr, int _effectRowNr) {
        this.width = _width;
        this.height = _height;
        originX = _originX;
        busIndex = _busIndex;
        chainIndex = _chainIndex;
        postFader = _postFader;
        this.effectRow = _effectColNr;
        this.effectCol = _effectRowNr;

        // Without a bus, the constructor stops here, so no editor, grid component or top buttons
        // are created.
        AudioBus currentBus = Misc.getAudioBus2(_busIndex, _chainIndex, postFader);
        if (currentBus == null) {
            AE5MobileActivity.logErrorLine("Bus was null in CombinedFxDisplayV5! m_effectRowNr = " + effectRow + ", m_effectColNr = " + effectCol);
            return;
        }

        Insert currentInsert = getCurrentInsert();
        if (currentInsert != null) {

            // A non-empty class name selects a custom editor; a null or empty name, or any
            // exception while loading it, leaves fxDisplay null and falls back to FxSlotView
            // below.
            String UIClassName = CoreFactory.castToExtreamInsert(currentInsert).getUiClassName();

            if (UIClassName != null && UIClassName.length() > 0) {
                // Load custom UI
                try {
                    // Get target class
                    Class<?> UIclass = Class.forName(UIClassName);
                    // Get the right constructor with its parameter types
                    Constructor<?> CUClassC = UIclass.getDeclaredConstructor(int.class, int.class,
                            int.class, int.class, int.class, boolean.class, int.class, int.class);

                    // instantiate custom UI class
                    fxDisplay = (ScrollableTrack)
                            CUClassC.newInstance(
                                    width, height - SignalChainDisplay.computeRowHeight(), originX, busIndex,
                                    chainIndex, postFader, effectRow, effectCol);

                } catch (Exception lce1) {
                    AE5MobileActivity.logErrorLine("Exception1 in CombinedFxDisplayV5 custom UI " + lce1 + ", UIClassName = " + UIClassName);
                }
            }
        }

        // Fall back to the default effect display
        if (fxDisplay == null) {
            FxSlotView fxSlotView = new FxSlotView(width, height - SignalChainDisplay.computeRowHeight(), originX,
                    busIndex,
                    chainIndex,
                    postFader,
                    effectRow,
                    effectCol);

            fxDisplay = fxSlotView;
        }

        // The container adds its grid and automation buttons before the editor adds its own.
        createTopButtons();
        fxDisplay.createTopButtons();

        // When the editor reports a change, the display for the same row and column is rebuilt,
        // with masked false so the auto-hide-grid check is skipped.
        fxDisplay.setAfterCallback(new AfterCallback() {
            @Override
            public void go() {
                try {
                    // Just switch the effect display
                    switchEffectDisplay(effectRow, effectCol, false, true);
                } catch (Exception e_cb) {
                    AE5MobileActivity.logErrorLine("Exception in invalidateRegion InputSelectionComponent " + e_cb);
                }
            }
        });

        // The grid row takes the bottom computeRowHeight pixels; e.g. height 800 with a 100-pixel
        // row puts the grid at y 700 and gives the editor 0..700.
        int yOffsetGrid = height - SignalChainDisplay.computeRowHeight();
        gridRect.left = originX;
        gridRect.right = originX + width;
        gridRect.top = 0;
        gridRect.bottom = yOffsetGrid;

        gridComponent = new SignalChainDisplay(_width, SignalChainDisplay.computeRowHeight(),
                _originX, yOffsetGrid,
                _busIndex, _chainIndex, _postFader, this);

        MiscGui.showFirstTimeText("EffectsGridFirstTimeUse", StringIds.effectsGridFirstTimeUse);
    }

    private void invalidateView() {
        GfxView g = (GfxView)AE5MobileActivity.m_activity.findViewById(ViewIds.gfxView);
        g.invalidate();
    }

    /**
     * Flipping gridVisible before switchEffectDisplay makes the rebuilt editor take the new
     * height; masked and possibleShunt are false, so the rebuild does not toggle the grid again.
     */
    private void toggleGrid() {
        gridVisible = !gridVisible;
        updateGridIcon();
        switchEffectDisplay(effectRow, effectCol, false, false);
        invalidateView();
    }

    private void updateGridIcon()
    {
        if (gridVisible)
            gridButton.setImageResource(ResourceIds2.gridShownImage);
        else
            gridButton.setImageResource(ResourceIds2.gridHiddenImage);
    }

    @Override
    public void setAfterCallback(AfterCallback afterCallback) {
    }

    @Override
    public boolean OnActionDown(int x, int y, long tick, MotionEvent e) {
        int pointerId = e.getActionIndex();

        inSubDisplay = false;
        inSelection = false;

        // With the grid hidden, every touch goes to the editor, whatever its position.
        if (gridRect.contains(x, y) || !gridVisible) {
            if (fxDisplay != null) {
                inSubDisplay = true;
                fxDisplay.OnActionDown(x, y, tick, e);
                return false;
            }
        }

        // Touches outside both the editor area and the grid bounds set neither flag, so later
        // moves are ignored.
        if (gridComponent.getBounds().contains(x, y)) {
            inSelection = true;
            gridComponent.onTouchDown(x, y, tick, e);
        }

        return false;
    }

    @Override
    public boolean OnActionMoveDown(int x, int y, long tick, MotionEvent e) {
        if (inSubDisplay) {
            if (fxDisplay != null)
                fxDisplay.OnActionMoveDown(x, y, tick, e);
        } else if (inSelection) {
            gridComponent.onTouchMove(x, y, tick, e);
        }

        return false;
    }

    @Override
    public boolean OnActionMoveUp(int x, int y, long tick, MotionEvent e) {
        // Each gesture ends here: the owning component gets the up event, then both flags clear
        // for the next OnActionDown.
        if (inSubDisplay) {
            if (fxDisplay != null)
                fxDisplay.OnActionMoveUp(x, y, tick, e);
        } else if (inSelection) {
            gridComponent.onTouchUp(x, y, tick, e);
        }

        inSubDisplay = false;
        inSelection = false;

        return true;
    }

    @Override
    public void OnActionZoomStart(int x, int y) {
    }

    @Override
    public void OnActionZoomX(float scale, int leftX) {
    }

    @Override
    public void OnActionZoomY(float scale) {
    }

    /**
     * The grid is painted first and the editor after it, so the editor draws over any overlap.
     */
    @Override
    public void OnPaint(Canvas c, Paint p, Rect rax) {
        c.getClipBounds(clipRect);


        if (gridVisible)
        {
            gridComponent.onDraw(c, p, rax);
        }

        if (fxDisplay != null)
            fxDisplay.OnPaint(c, p, rax);
        else {
            Logger.logError("m_fxDisplay == null in OnPaint CombinedDisplay!");
        }
    }

    @Override
    public boolean OnPopupMenu(int x, int y) {

        // Popup menus reach the editor only while the transport is stopped; the method reports the
        // event handled in every case.
        if (!CoreFactory.getCurrentProject().getTransport().isPlaying()) {

            if (gridRect.contains(x, y) || !gridVisible) {
                if (fxDisplay != null)
                    fxDisplay.OnPopupMenu(x, y);
            }
        }

        return true;
    }

    @Override
    public void updateMuteIcon() {

        if (fxDisplay != null)
            fxDisplay.updateMuteIcon();

    }

    @Override
    public void ShowTimeLineBar(float currentTime, boolean remember) {
    }

    @Override
    public float getScale() {
        return 1.0f;
    }

    @Override
    public void cleanUp() {

        // busIndex is set to -1 below, so a second cleanUp skips hiding the insert.
        if (busIndex >= 0) {
            Insert currentInsert = getCurrentInsert();
            if (currentInsert != null)
                currentInsert.setVisible(false);
        }

        busIndex = -1;
        chainIndex = -1;
        effectCol = effectRow = -1;
        if (fxDisplay != null)
            fxDisplay.cleanUp();

        // The timeline's save button is enabled again once the effect view closes.
        MiscGui.enableButton(AE5MobileActivity.m_activity.getTimeLineDisplay().GetSaveButton());
    }

    @Override
    public void createTopButtons() {
        // With no button bar, the method returns before creating either button, so gridButton
        // stays as it was.
        ButtonBar topButtonManager = AE5MobileActivity.m_activity.getSyncHelper();

        if (topButtonManager == null) {
            Progress.appendErrorLog("topButtonManager was null!");
            return;
        }

        // Add grid button
        gridButton = new ImageButton(AE5MobileActivity.m_activity);
        gridButton.setContentDescription("Grid");
        topButtonManager.tryAddButton(
                gridButton,
                ResourceIds2.gridButtonImage,
                0);

        gridButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    toggleGrid();
                } catch (Exception e) {
                    AE5MobileActivity.logErrorLine("Exception in m_gridButton clicked " + e);
                }
            }
        });

        // Add automation button
        autoButton = new ImageButton(AE5MobileActivity.m_activity);
        autoButton.setContentDescription("Auto");
        topButtonManager.tryAddButton(
                autoButton,
                ResourceIds2.autoButtonImage,
                0);

        // The automation icon starts as the on image only when write mode is already enabled;
        // otherwise the image from tryAddButton stays.
        if (CoreFactory.getCurrentProject().getAutomation().isWriteEnabled()) {
            autoButton.setImageResource(ResourceIds2.autoOnImage);
        }

        autoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The icon shows the new state: if write mode was on, it is turned off and the
                    // off image is set, and the reverse.
                    boolean isAuto = CoreFactory.getCurrentProject().getAutomation().isWriteEnabled();
                    CoreFactory.getCurrentProject().getAutomation().setWriteEnabled(isAuto == false);
                    if (isAuto) {
                        autoButton.setImageResource(ResourceIds2.autoOffImage);
                    } else {
                        autoButton.setImageResource(ResourceIds2.autoOnImage);
                    }
                } catch (Exception e) {
                    AE5MobileActivity.logErrorLine("Exception in m_gridButton clicked " + e);
                }
            }
        });

        // Sets the grid icon after the button exists, so it matches gridVisible after a rebuild.
        updateGridIcon();

    }

    @Override
    public void removeTopButtons(AE5MobileActivity activity) {
        ButtonBar topButtonManager = activity.getSyncHelper();
        topButtonManager.refresh();

        gridButton = null;
    }

    @Override
    public void updateForAutomation() {
        if (fxDisplay != null) {
            fxDisplay.updateForAutomation();
        }
    }


    /**
     * Rebuilds the editor for a grid cell. masked is true only when the editor's own
     * after-callback asks for the rebuild, and it enables the auto-hide-grid check; possibleShunt
     * enables showing the grid again for a Shunt insert. Any exception is reported through
     * MiscGui.ShowException.
     */
    void switchEffectDisplay(int newEffectRow, int newEffectCol, boolean masked, boolean possibleShunt)
    {
        try {
            // The old editor gives up its top buttons and resources first, so two editors never
            // share the top bar.
            if (fxDisplay != null) {
                fxDisplay.removeTopButtons(AE5MobileActivity.m_activity);
                fxDisplay.cleanUp();
                fxDisplay = null;
            }
            AudioBus currentBus = Misc.getAudioBus2(busIndex, chainIndex, postFader);

            if (currentBus != null) {

                SignalChain signalChain = currentBus.getSignalChain();
                SignalChainBlock block = signalChain.getSignalChainBlock(newEffectRow, newEffectCol);
                Insert pluginInsert = block.getInsert();
                String UIClassName = CoreFactory.castToExtreamInsert(pluginInsert).getUiClassName();
                // delete() is called on the block and chain wrappers once the insert and its UI
                // class name have been read from them.
                block.delete();
                signalChain.delete();

                Progress.appendLog("switchEffectDisplay " + pluginInsert.getName());

                boolean tbggenericDisplay = false;
                if (UIClassName != null && UIClassName.length() > 0) {
                    // Load custom UI
                    try {

                        // Get target class
                        Class<?> UIclass = Class.forName(UIClassName);
                        // Get the right constructor with its parameter types
                        Constructor<?> CUClassC = UIclass.getDeclaredConstructor(int.class, int.class,
                                int.class, int.class, int.class, boolean.class, int.class, int.class);

                        // instantiate custom UI class
                        fxDisplay = (ScrollableTrack)
                                CUClassC.newInstance(
                                        width, height - (gridVisible ? SignalChainDisplay.computeRowHeight() : 0), originX, busIndex,
                                        chainIndex, postFader, newEffectRow, newEffectCol);

                        // The generic display class name counts like a small-scale editor in the
                        // auto-hide check below.
                        tbggenericDisplay = UIClassName.contains("TBv4GenericDisplay");

                    } catch (InvocationTargetException e) {
                        AE5MobileActivity.logErrorLine("Exception in CombinedFxDisplayV5 custom UI " + e + ", " + e.getMessage() +
                                ", ca " + e.getCause());
                    } catch (Exception lce1) {
                        AE5MobileActivity.logErrorLine("Exception in CombinedFxDisplayV5 custom UI " + lce1 + ", UIClassName = " + UIClassName);
                    }
                } else {
                    FxSlotView fxSlotView = new FxSlotView(width, height - (gridVisible ? SignalChainDisplay.computeRowHeight() : 0),
                            originX,
                            busIndex,
                            chainIndex,
                            postFader,
                            newEffectRow,
                            newEffectCol);

                    fxDisplay = fxSlotView;

                }

                // The cell is stored both here and on the bus as its last-used effect only after
                // an editor was actually built.
                if (fxDisplay != null) {
                    effectRow = newEffectRow;
                    effectCol = newEffectCol;
                    currentBus.setLastUsedFxRow(newEffectRow);
                    currentBus.setLastUsedFxColumn(effectCol);

                    // Recreate buttons for top bar
                    createTopButtons();
                    fxDisplay.createTopButtons();

                    fxDisplay.setAfterCallback(new AfterCallback() {
                        @Override
                        public void go() {
                            try {
                                // Just switch the effect display
                                switchEffectDisplay(effectRow, effectCol, true, true);
                            } catch (Exception e_cb) {
                                AE5MobileActivity.logErrorLine("Exception in invalidateRegion InputSelectionComponent " + e_cb);
                            }
                        }
                    });

                    boolean AutoHideGrid;

                    SharedPreferences preferences = PreferenceManager
                            .getDefaultSharedPreferences(AE5MobileActivity.m_activity);

                    AutoHideGrid = preferences.getBoolean("AutoHideGrid", false);

                    // For a masked rebuild of an editor drawn below 0.9 scale, or of the generic
                    // display, an enabled AutoHideGrid preference hides the grid. gridVisible is
                    // forced true so toggleGrid always hides it, and that toggle rebuilds the
                    // editor again at full height.
                    if (masked && (fxDisplay.getScale() < 0.9 || tbggenericDisplay)) {
                        if (AutoHideGrid) {
                            gridVisible= true;
                            toggleGrid();
                        }

                        // The hint appears only on phones and only while the preference has never
                        // been stored.
                        if (!preferences.contains("AutoHideGrid") && MiscGui.isPhone())
                            MiscGui.showFirstTimeText("AutoHideGrid",
                                    StringIds.autoHideGrid);
                    } else if (possibleShunt)
                    {
                        // When the grid is hidden and the selected insert is named Shunt, the grid
                        // is shown again through toggleGrid.
                        if (!gridVisible) {
                            Insert currentInsert = getCurrentInsert();
                            if (currentInsert.getName().contentEquals("Shunt"))
                                toggleGrid();
                        }
                    }
                    invalidateView();
                }
            }
        }
        catch(Exception e)
        {
            MiscGui.ShowException("switchEffectDisplay", e, true);
        }
    }


    int getEffectCol() {
        return effectCol;
    }
    int getEffectRow() {
        return effectRow;
    }
    /**
     * Looks up the insert from the stored bus, chain and cell; after cleanUp these are all -1.
     */
    private Insert getCurrentInsert() {
        return Misc.getInsertForBlock(busIndex, chainIndex, effectRow, effectCol, postFader);
    }
}
