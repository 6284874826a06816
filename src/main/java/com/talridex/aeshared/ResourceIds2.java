/*
 * Maps the drawable names the shared code uses onto the R.drawable ids of
 * com.talridex.aemobiledemo, one field per drawable. Each field is a plain copy of a generated id,
 * and the field name is the drawable file name turned to camel case, such as add_icon becoming
 * addIcon. A drawable used from this package therefore needs its file in res/drawable and a line
 * here, and removing either one breaks compilation of this class or of its callers.
 */
package com.talridex.aeshared;

import com.talridex.aemobiledemo.R;

/**
 * Drawable resources by name.
 */
public final class ResourceIds2 {
    public static final int addIcon = R.drawable.add_icon;
    /**
     * Several drawables come as pairs or sets with a shared stem, such as splitModeIcon and
     * splitModeActiveIcon, or autoOnImage and autoOffImage. A caller choosing between them needs
     * both ids, so both members of a pair must be kept when one is removed or renamed.
     */
    public static final int altSplitModeActiveIcon = R.drawable.alt_split_mode_active_icon;
    public static final int altSplitModeIcon = R.drawable.alt_split_mode_icon;
    public static final int autoButtonImage = R.drawable.auto_button_image;
    public static final int autoOffImage = R.drawable.auto_off_image;
    public static final int autoOnImage = R.drawable.auto_on_image;
    public static final int automationIcon = R.drawable.automation_icon;
    public static final int automationReadIcon = R.drawable.automation_read_icon;
    public static final int automationTouchIcon = R.drawable.automation_touch_icon;
    public static final int faderBackground = R.drawable.fader_background;
    public static final int folderIcon = R.drawable.folder_icon;
    public static final int gateIndicatorFrames = R.drawable.gate_indicator_frames;
    public static final int gridButtonImage = R.drawable.grid_button_image;
    public static final int gridHiddenImage = R.drawable.grid_hidden_image;
    public static final int gridShownImage = R.drawable.grid_shown_image;
    /**
     * The ic-prefixed ids keep the prefix of their file names, such as ic_add_marker becoming
     * icAddMarker.
     */
    public static final int icAddMarker = R.drawable.ic_add_marker;
    public static final int icDelete = R.drawable.ic_delete;
    public static final int icDraw = R.drawable.ic_draw;
    public static final int icEdit = R.drawable.ic_edit;
    public static final int icGrid = R.drawable.ic_grid;
    public static final int icJumpTo = R.drawable.ic_jump_to;
    public static final int icLoop = R.drawable.ic_loop;
    public static final int icLoopOff = R.drawable.ic_loop_off;
    public static final int icMore = R.drawable.ic_more;
    public static final int icPaste = R.drawable.ic_paste;
    public static final int icRedo = R.drawable.ic_redo;
    public static final int icScroll = R.drawable.ic_scroll;
    public static final int icUndo = R.drawable.ic_undo;
    public static final int infoIcon = R.drawable.info_icon;
    public static final int listItemBackground = R.drawable.list_item_background;
    public static final int meterBackground = R.drawable.meter_background;
    public static final int midiIcon = R.drawable.midi_icon;
    public static final int moreIcon = R.drawable.more_icon;
    public static final int muteButtonIcon = R.drawable.mute_button_icon;
    public static final int muteIcon = R.drawable.mute_icon;
    public static final int muteOffIcon = R.drawable.mute_off_icon;
    public static final int muteOnIcon = R.drawable.mute_on_icon;
    public static final int mutedIcon = R.drawable.muted_icon;
    public static final int nextMixerPageIcon = R.drawable.next_mixer_page_icon;
    public static final int padImage = R.drawable.pad_image;
    public static final int padPressedImage = R.drawable.pad_pressed_image;
    public static final int presetsIcon = R.drawable.presets_icon;
    public static final int removeIcon = R.drawable.remove_icon;
    /**
     * The resId-prefixed names keep the res_id_ prefix of their file names as well, so the field
     * name stays predictable from the file name.
     */
    public static final int resIdAutoTuneAuto = R.drawable.res_id_auto_tune_auto;
    public static final int resIdAutoTuneManual = R.drawable.res_id_auto_tune_manual;
    public static final int resIdAutoTuneSwitch = R.drawable.res_id_auto_tune_switch;
    public static final int resIdCompressorBackground = R.drawable.res_id_compressor_background;
    public static final int resIdLowerHardknee2 = R.drawable.res_id_lower_hardknee2;
    /**
     * Rotary active and inactive images each have a second variant whose file name ends in _phone,
     * and each of the four has its own field here.
     */
    public static final int resIdRotaryActive = R.drawable.res_id_rotary_active;
    public static final int resIdRotaryActivePhone = R.drawable.res_id_rotary_active_phone;
    public static final int resIdRotaryInactive = R.drawable.res_id_rotary_inactive;
    public static final int resIdRotaryInactivePhone = R.drawable.res_id_rotary_inactive_phone;
    public static final int resIdSideChain = R.drawable.res_id_side_chain;
    public static final int reverbBackground = R.drawable.reverb_background;
    public static final int splitModeActiveIcon = R.drawable.split_mode_active_icon;
    public static final int splitModeIcon = R.drawable.split_mode_icon;
    public static final int tbDeEsserBackground = R.drawable.tb_de_esser_background;
    public static final int tbGateBackground = R.drawable.tb_gate_background;
    public static final int timeMachineBackground = R.drawable.time_machine_background;
    public static final int toggleButtonImage = R.drawable.toggle_button_image;
    public static final int toggleSwitch = R.drawable.toggle_switch;
    public static final int unmutedIcon = R.drawable.unmuted_icon;
}
