/*
 * Keeps one shared set of interface bitmaps decoded from the app's resources. initialize stores
 * the Resources once and has loadBitmaps decode most icons eagerly; their getters and public
 * fields are null until then. The transport and zoom icons, the step icon lists and the note icons
 * are decoded on first request and cached. recycleTransportIcons and clearNoteIcons free those
 * caches and null the fields so that the next request decodes again. release drops the shared
 * instance, so the next getInstance builds one that needs initialize again.
 */
package com.talridex.aeshared;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.Vector;

public class ImageProvider
{
    /**
     * Created on first getInstance call and cleared by release.
     */
    private static ImageProvider instance = null;

    /**
     * Null until initialize. The lazy getters read it through getInstance(), so they use whichever
     * instance is current.
     */
    private Resources resources;

    /**
     * Set by loadBitmaps and read directly as fields by other code.
     */
    public Bitmap trackIcon;
    public Bitmap cursorIcon;
    public Bitmap noteIcon;
    public Bitmap volumeIcon;
    public Bitmap velocityIcon;
    public Bitmap pitchIcon;
    public Bitmap panelIcon;
    public Bitmap filterIcon;

    private Bitmap keyboardIcon;
    private Bitmap backIcon;
    private Bitmap panIcon;
    private Bitmap nextIcon;
    private Bitmap tempoIcon;
    private Bitmap swingIcon;
    private Bitmap midiIcon;
    private Bitmap searchIcon;
    private Bitmap deleteIcon;
    private Bitmap speakerIcon;
    private Bitmap micIcon;
    private Bitmap helpIcon;
    private Bitmap settingsIcon;
    private Bitmap menuIcon;

    private Bitmap sliderThumb;
    private Bitmap sliderTrack;

    private Bitmap stopIcon;
    private Bitmap pianoIcon;
    private Bitmap loopIcon;
    private Bitmap gridIcon;
    private Bitmap muteIcon;
    private Bitmap soloIcon;
    /**
     * playIcon, zoomOutIcon, zoomInIcon, rewindIcon, stopButton, loopButton and fastForwardIcon
     * are not decoded by loadBitmaps. Each is decoded by its own getter on first use and freed by
     * recycleTransportIcons.
     */
    private Bitmap playIcon;
    private Bitmap recordIcon;
    private Bitmap zoomOutIcon;
    private Bitmap zoomInIcon;
    private Bitmap rewindIcon;
    private Bitmap stopButton;
    private Bitmap loopButton;
    private Bitmap muteButton;
    private Bitmap bypassIcon;
    private Bitmap gridButton;
    private Bitmap menuKeyIcon;
    private Bitmap auxIcon;
    private Bitmap redoIcon;
    private Bitmap copyIcon;
    private Bitmap pasteIcon;
    private Bitmap fastForwardIcon;
    private Bitmap helpButton;
    private Bitmap toolbarIcon;
    private Bitmap leftArrow;
    private Bitmap rightArrow;
    private Bitmap plusIcon;
    private Bitmap highlightIcon;
    private Bitmap sliderKnob;
    private Bitmap sliderBackground;
    private Bitmap buttonNormal;
    private Bitmap buttonPressed;
    private Bitmap keyWhite;
    private Bitmap keyBlack;
    private Bitmap arrowLeft;
    private Bitmap arrowRight;


    /**
     * Null means not loaded yet; each list is built on its first getter call.
     */
    private Vector<Bitmap> noteIcons;
    private Vector<Bitmap> stepIcons;
    private Vector<Bitmap> stepIconsAlt;

    // Singleton constructor
    private ImageProvider() {
        noteIcons = null;
        stepIcons = null;
        stepIconsAlt = null;
    }

    /**
     * Only drops the reference without recycling any bitmap, and System.gc is just a request.
     * Bitmaps already handed out stay usable.
     */
    public static void release() {
        instance = null;
        System.gc();
    }

    public static ImageProvider getInstance() {
        if (instance == null) {
            instance = new ImageProvider();
        }
        return instance;
    }

    /**
     * inScaled false decodes the bitmap at the resource's own pixel size, without density scaling.
     * A null result leaves the field null, so the next call tries again.
     */
    public Bitmap getZoomInIcon() {
        if (zoomInIcon == null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inScaled = false;
            zoomInIcon = BitmapFactory.decodeResource(getInstance().getResources(),
                    DrawableIds.ZOOM_IN, options);
        }
        return zoomInIcon;
    }

    /**
     * Same lazy pattern as getZoomInIcon, though this getter's name lacks the get prefix.
     */
    public Bitmap playIcon() {
        if (playIcon == null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inScaled = false;
            playIcon = BitmapFactory.decodeResource(getInstance().getResources(),
                    DrawableIds.playIconRes, options);
        }
        return playIcon;
    }

    public Bitmap getZoomOutIcon() {
        if (zoomOutIcon == null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inScaled = false;
            zoomOutIcon = BitmapFactory.decodeResource(getInstance().getResources(),
                    DrawableIds.ZOOM_OUT, options);
        }
        return zoomOutIcon;
    }

    public Bitmap getLoopButton() {
        if (loopButton == null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inScaled = false;
            loopButton = BitmapFactory.decodeResource(getInstance().getResources(),
                    DrawableIds.LOOP_BUTTON, options);
        }
        return loopButton;
    }

    public Bitmap getRewindIcon() {
        if (rewindIcon == null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inScaled = false;
            rewindIcon = BitmapFactory.decodeResource(getInstance().getResources(),
                    DrawableIds.REWIND, options);
        }
        return rewindIcon;
    }

    public Bitmap getFastForwardIcon() {
        if (fastForwardIcon == null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inScaled = false;
            fastForwardIcon = BitmapFactory.decodeResource(getInstance().getResources(),
                    DrawableIds.FAST_FORWARD, options);
        }
        return fastForwardIcon;
    }

    public Bitmap getStopButton() {
        if (stopButton == null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inScaled = false;
            stopButton = BitmapFactory.decodeResource(getInstance().getResources(),
                    DrawableIds.STOP_BUTTON, options);
        }
        return stopButton;
    }

    /**
     * Recycles every cached note bitmap, so bitmaps fetched earlier from getNoteIcons must not be
     * drawn afterwards. A later getNoteIcons call decodes a fresh list.
     */
    public void clearNoteIcons() {
        if (noteIcons != null) {
            for (int i = 0; i < noteIcons.size(); i++)
                noteIcons.get(i).recycle();
            noteIcons.clear();
            noteIcons = null;
            System.gc();
        }
    }

    /**
     * Only the track, cursor and note icons are checked; a null for any of them jumps to the
     * catch, and the fields after it are left unset. The other decodes may yield null silently.
     * Unlike the lazy getters, these use default options, so density scaling applies.
     */
    public boolean loadBitmaps() {
        try {
            trackIcon = BitmapFactory.decodeResource(resources, DrawableIds.TRACK);
            if (trackIcon == null) {
                throw new java.lang.RuntimeException();
            } else {
                cursorIcon = BitmapFactory.decodeResource(resources, DrawableIds.CURSOR);
                if (cursorIcon == null) {
                    throw new java.lang.RuntimeException();
                } else {
                    noteIcon = BitmapFactory.decodeResource(resources, DrawableIds.NOTE);
                    if (noteIcon == null) {
                        throw new java.lang.RuntimeException();
                    } else {
                        keyboardIcon = BitmapFactory.decodeResource(resources, DrawableIds.KEYBOARD);
                        backIcon = BitmapFactory.decodeResource(resources, DrawableIds.BACK);
                        panIcon = BitmapFactory.decodeResource(resources, DrawableIds.PAN);
                        nextIcon = BitmapFactory.decodeResource(resources, DrawableIds.NEXT);
                        swingIcon = BitmapFactory.decodeResource(resources, DrawableIds.SWINGZ);
                        midiIcon = BitmapFactory.decodeResource(resources, DrawableIds.MIDI);
                        tempoIcon = BitmapFactory.decodeResource(resources, DrawableIds.TEMPO);
                        deleteIcon = BitmapFactory.decodeResource(resources, DrawableIds.DELETE);
                        speakerIcon = BitmapFactory.decodeResource(resources, DrawableIds.SPEAKER);
                        micIcon = BitmapFactory.decodeResource(resources, DrawableIds.MIC);
                        helpIcon = BitmapFactory.decodeResource(resources, DrawableIds.HELP);
                        settingsIcon = BitmapFactory.decodeResource(resources, DrawableIds.SETTINGS);

                        sliderThumb = BitmapFactory.decodeResource(resources, DrawableIds.THUMB);
                        sliderTrack = BitmapFactory.decodeResource(resources, DrawableIds.TRACK_BAR);

                        bypassIcon = BitmapFactory.decodeResource(resources, DrawableIds.BYPASS);
                        muteButton = BitmapFactory.decodeResource(resources, DrawableIds.MUTE_BUTTON);

                        searchIcon = BitmapFactory.decodeResource(resources, DrawableIds.SEARCH);
                        gridButton = BitmapFactory.decodeResource(resources, DrawableIds.GRID_BUTTON);
                        menuIcon = BitmapFactory.decodeResource(resources, DrawableIds.MENU);
                        plusIcon = BitmapFactory.decodeResource(resources, DrawableIds.PLUS);
                        highlightIcon = BitmapFactory.decodeResource(resources, DrawableIds.HIGHLIGHT);

                        sliderKnob = BitmapFactory.decodeResource(resources, DrawableIds.SLIDER_KNOB);
                        sliderBackground = BitmapFactory.decodeResource(resources, DrawableIds.SLIDER_BACKGROUND);
                        buttonNormal = BitmapFactory.decodeResource(resources, DrawableIds.BUTTON_NORMAL);
                        buttonPressed = BitmapFactory.decodeResource(resources, DrawableIds.BUTTON_PRESSED);
                        keyWhite = BitmapFactory.decodeResource(resources, DrawableIds.KEY_WHITE);
                        keyBlack = BitmapFactory.decodeResource(resources, DrawableIds.KEY_BLACK);
                        arrowLeft = BitmapFactory.decodeResource(resources, DrawableIds.ARROW_LEFT);
                        arrowRight = BitmapFactory.decodeResource(resources, DrawableIds.ARROW_RIGHT);

                        pianoIcon = BitmapFactory.decodeResource(resources, DrawableIds.PIANO);
                        toolbarIcon = BitmapFactory.decodeResource(resources, DrawableIds.TOOLBAR);
                        menuKeyIcon = BitmapFactory.decodeResource(resources, DrawableIds.MENU_KEY);
                        gridIcon = BitmapFactory.decodeResource(resources, DrawableIds.GRID);
                        loopIcon = BitmapFactory.decodeResource(resources, DrawableIds.LOOP);
                        muteIcon = BitmapFactory.decodeResource(resources, DrawableIds.MUTE);
                        soloIcon = BitmapFactory.decodeResource(resources, DrawableIds.SOLO);
                        recordIcon = BitmapFactory.decodeResource(resources, DrawableIds.RECORD);
                        stopIcon = BitmapFactory.decodeResource(resources, DrawableIds.STOP);
                        auxIcon = BitmapFactory.decodeResource(resources, DrawableIds.AUX);
                        redoIcon = BitmapFactory.decodeResource(resources, DrawableIds.REDO);
                        copyIcon = BitmapFactory.decodeResource(resources, DrawableIds.COPY);
                        pasteIcon = BitmapFactory.decodeResource(resources, DrawableIds.PASTE);
                        helpButton = BitmapFactory.decodeResource(resources, DrawableIds.HELP_BUTTON);
                        volumeIcon = BitmapFactory.decodeResource(resources, DrawableIds.VOLUME);
                        velocityIcon = BitmapFactory.decodeResource(resources, DrawableIds.VELOCITY);
                        pitchIcon = BitmapFactory.decodeResource(resources, DrawableIds.PITCH);
                        filterIcon = BitmapFactory.decodeResource(resources, DrawableIds.FILTER);
                        leftArrow = BitmapFactory.decodeResource(resources, DrawableIds.LEFT_ARROW);
                        rightArrow = BitmapFactory.decodeResource(resources, DrawableIds.RIGHT_ARROW);
                        panelIcon = BitmapFactory.decodeResource(resources, DrawableIds.PANEL);

                        return true;
                    }
                }
            }
        } catch (java.lang.RuntimeException e) {
            MiscGui.ShowException("in ImageProvider", e, true);
            return false;
        }

    }

    /**
     * Bitmaps previously returned by these getters become unusable once recycled here.
     */
    public void recycleTransportIcons() {
        // recycled icons are set to null so they are reloaded on next use
        if (rewindIcon != null) {
            rewindIcon.recycle();
            rewindIcon = null;
        }
        if (stopButton != null) {
            stopButton.recycle();
            stopButton = null;
        }
        if (fastForwardIcon != null) {
            fastForwardIcon.recycle();
            fastForwardIcon = null;
        }
        if (zoomInIcon != null) {
            zoomInIcon.recycle();
            zoomInIcon = null;
        }
        if (zoomOutIcon != null) {
            zoomOutIcon.recycle();
            zoomOutIcon = null;
        }
        if (playIcon != null) {
            playIcon.recycle();
            playIcon = null;
        }
        if (loopButton != null) {
            loopButton.recycle();
            loopButton = null;
        }
        System.gc();
    }

    /**
     * Only the first call takes effect, while resources is still null; later calls are ignored
     * even with different Resources. The field is set before loading, so a failed load is not
     * retried.
     */
    public void initialize(Resources resources) {
        if (this.resources == null) {
            this.resources = resources;
            if (!loadBitmaps()) {
                Logger.logError("Failed to read images!");
            }
        }
    }

    /**
     * Holds 12 bitmaps, with index 0 for STEP_ICON_1 up to index 11 for STEP_ICON_12. They are
     * decoded with default, density-scaled options, and no method here frees the list.
     */
    public Vector<Bitmap> getStepIcons() {
        if (stepIcons == null) {
            stepIcons = new Vector<Bitmap>();
            stepIcons.add(BitmapFactory.decodeResource(getInstance().getResources(),
                    DrawableIds.STEP_ICON_1));
            stepIcons.add(BitmapFactory.decodeResource(getInstance().getResources(),
                    DrawableIds.STEP_ICON_2));
            stepIcons.add(BitmapFactory.decodeResource(getInstance().getResources(),
                    DrawableIds.STEP_ICON_3));
            stepIcons.add(BitmapFactory.decodeResource(getInstance().getResources(),
                    DrawableIds.STEP_ICON_4));
            stepIcons.add(BitmapFactory.decodeResource(getInstance().getResources(),
                    DrawableIds.STEP_ICON_5));
            stepIcons.add(BitmapFactory.decodeResource(getInstance().getResources(),
                    DrawableIds.STEP_ICON_6));
            stepIcons.add(BitmapFactory.decodeResource(getInstance().getResources(),
                    DrawableIds.STEP_ICON_7));
            stepIcons.add(BitmapFactory.decodeResource(getInstance().getResources(),
                    DrawableIds.STEP_ICON_8));
            stepIcons.add(BitmapFactory.decodeResource(getInstance().getResources(),
                    DrawableIds.STEP_ICON_9));
            stepIcons.add(BitmapFactory.decodeResource(getInstance().getResources(),
                    DrawableIds.STEP_ICON_10));
            stepIcons.add(BitmapFactory.decodeResource(getInstance().getResources(),
                    DrawableIds.STEP_ICON_11));
            stepIcons.add(BitmapFactory.decodeResource(getInstance().getResources(),
                    DrawableIds.STEP_ICON_12));
        }
        return stepIcons;
    }

    /**
     * Same layout as getStepIcons, using the ALT resources 1 to 12.
     */
    public Vector<Bitmap> getStepIconsAlt() {
        if (stepIconsAlt == null) {
            stepIconsAlt = new Vector<Bitmap>();
            stepIconsAlt.add(BitmapFactory.decodeResource(getInstance().getResources(),
                    DrawableIds.STEP_ICON_ALT_1));
            stepIconsAlt.add(BitmapFactory.decodeResource(getInstance().getResources(),
                    DrawableIds.STEP_ICON_ALT_2));
            stepIconsAlt.add(BitmapFactory.decodeResource(getInstance().getResources(),
                    DrawableIds.STEP_ICON_ALT_3));
            stepIconsAlt.add(BitmapFactory.decodeResource(getInstance().getResources(),
                    DrawableIds.STEP_ICON_ALT_4));
            stepIconsAlt.add(BitmapFactory.decodeResource(getInstance().getResources(),
                    DrawableIds.STEP_ICON_ALT_5));
            stepIconsAlt.add(BitmapFactory.decodeResource(getInstance().getResources(),
                    DrawableIds.STEP_ICON_ALT_6));
            stepIconsAlt.add(BitmapFactory.decodeResource(getInstance().getResources(),
                    DrawableIds.STEP_ICON_ALT_7));
            stepIconsAlt.add(BitmapFactory.decodeResource(getInstance().getResources(),
                    DrawableIds.STEP_ICON_ALT_8));
            stepIconsAlt.add(BitmapFactory.decodeResource(getInstance().getResources(),
                    DrawableIds.STEP_ICON_ALT_9));
            stepIconsAlt.add(BitmapFactory.decodeResource(getInstance().getResources(),
                    DrawableIds.STEP_ICON_ALT_10));
            stepIconsAlt.add(BitmapFactory.decodeResource(getInstance().getResources(),
                    DrawableIds.STEP_ICON_ALT_11));
            stepIconsAlt.add(BitmapFactory.decodeResource(getInstance().getResources(),
                    DrawableIds.STEP_ICON_ALT_12));

        }
        return stepIconsAlt;
    }


    public Vector<Bitmap> getNoteIcons() {
        if (noteIcons == null) {
            // the 32 note icon resources have consecutive ids
            noteIcons = new Vector<Bitmap>();
            // Index i holds resource FIRST_NOTE_ICON + i; for example, index 5 is FIRST_NOTE_ICON
            // + 5, and index 31 is the last.
            for (int i = 0; i <= 31; i++)
                noteIcons.add(BitmapFactory.decodeResource(getInstance().getResources(),
                        DrawableIds.FIRST_NOTE_ICON + i));

        }
        return noteIcons;
    }

    /**
     * This and the getters below return fields filled by loadBitmaps, so they return null before
     * initialize or for a failed decode.
     */
    public Bitmap getSliderThumb() {
        return sliderThumb;
    }

    public Bitmap getSliderTrack() {
        return sliderTrack;
    }

    public Bitmap getArrowLeft() {
        return arrowLeft;
    }

    public Bitmap getArrowRight() {
        return arrowRight;
    }

    public Bitmap getHighlightIcon() {
        return highlightIcon;
    }

    public Bitmap getPlusIcon() {
        return plusIcon;
    }

    public Bitmap getSpeakerIcon() {
        return speakerIcon;
    }

    public Bitmap getMicIcon() {
        return micIcon;
    }

    public Bitmap getPanIcon() {
        return panIcon;
    }

    public Bitmap getNextIcon() {
        return nextIcon;
    }

    public Bitmap getKeyboardIcon() {
        return keyboardIcon;
    }

    public Bitmap getBackIcon() {
        return backIcon;
    }

    public Bitmap getTempoIcon() {
        return tempoIcon;
    }

    public Bitmap getDeleteIcon() {
        return deleteIcon;
    }

    public Resources getResources() {
        return resources;
    }

    public Bitmap getSearchIcon() {
        return searchIcon;
    }

    public Bitmap getBypassIcon() {
        return bypassIcon;
    }

    public Bitmap getMuteButton() {
        return muteButton;
    }

    public Bitmap getSwingIcon() {
        return swingIcon;
    }

    public Bitmap getMidiIcon() {
        return midiIcon;
    }

    public Bitmap getHelpIcon() {
        return helpIcon;
    }

    public Bitmap getSettingsIcon() {
        return settingsIcon;
    }

    public Bitmap getMenuIcon() {
        return menuIcon;
    }

    public Bitmap getStopIcon() {
        return stopIcon;
    }

    public Bitmap getKeyWhite() {
        return keyWhite;
    }

    public Bitmap getKeyBlack() {
        return keyBlack;
    }

    public Bitmap getButtonNormal() {
        return buttonNormal;
    }

    public Bitmap getSliderKnob() {
        return sliderKnob;
    }

    public Bitmap getSliderBackground() {
        return sliderBackground;
    }

    public Bitmap getButtonPressed() {
        return buttonPressed;
    }

    public Bitmap getLeftArrow() {
        return leftArrow;
    }

    public Bitmap getRightArrow() {
        return rightArrow;
    }

    public Bitmap getToolbarIcon() {
        return toolbarIcon;
    }

    public Bitmap getMuteIcon() {
        return muteIcon;
    }

    public Bitmap getPianoIcon() {
        return pianoIcon;
    }

    public Bitmap getLoopIcon() {
        return loopIcon;
    }

    public Bitmap getGridIcon() {
        return gridIcon;
    }

    public Bitmap getRecordIcon() {
        return recordIcon;
    }

    public Bitmap getMenuKeyIcon() {
        return menuKeyIcon;
    }

    public Bitmap getSoloIcon() {
        return soloIcon;
    }
}
