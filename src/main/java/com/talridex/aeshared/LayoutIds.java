/*
 * Maps the names the shared code uses for layouts onto the layout ids of the R class in
 * com.talridex.aemobiledemo, so this package builds against that app's resources. Each field
 * copies one R.layout id and adds no logic. Its field names mostly follow the layout file name in
 * camel case, while a few (media_type_picker, midi_thru_preference, project_items_dialog,
 * repeat_dialog, transpose_dialog) keep the file's own spelling. Code that inflates a layout can
 * name it through this class and need not import R itself.
 */
package com.talridex.aeshared;

import com.talridex.aemobiledemo.R;

/**
 * Layout resources by name.
 */
public final class LayoutIds {
    /**
     * Every R.layout field is generated from a layout file's name, so renaming or deleting that
     * file removes the field, and the matching line here then fails to compile.
     */
    public static final int H = R.layout.h;
    public static final int LAYOUT_TRANSPOSESAMPLEPIECEBOX = R.layout.layout_transposesamplepiecebox;
    public static final int REMOTE_SETUP_CHOOSER = R.layout.remote_setup_chooser;
    /**
     * The dialog layouts start here and run down the rest of the list in alphabetical order of the
     * field name, mixed with the list row layouts.
     */
    public static final int askAgainDialog = R.layout.ask_again_dialog;
    public static final int askOverwriteDialog = R.layout.ask_overwrite_dialog;
    public static final int autoSplitDialog = R.layout.auto_split_dialog;
    public static final int availableDevicesDialog = R.layout.available_devices_dialog;
    public static final int b = R.layout.b;
    public static final int createInstrumentDialog = R.layout.create_instrument_dialog;
    public static final int directoryPreferenceDialog = R.layout.directory_preference_dialog;
    public static final int drumPadVelocityDialog = R.layout.drum_pad_velocity_dialog;
    public static final int effectPicker = R.layout.effect_picker;
    public static final int exportMidiDialog = R.layout.export_midi_dialog;
    public static final int fadeDialog = R.layout.fade_dialog;
    public static final int fileBrowserLayout = R.layout.file_browser_layout;
    /**
     * fileListItem, portalListItem, storageListItem, syncListItem and remoteSetupRow are row
     * layouts by their file names, unlike the whole-dialog layouts around them.
     */
    public static final int fileListItem = R.layout.file_list_item;
    public static final int fullScreenText = R.layout.full_screen_text;
    public static final int googleDriveDialog = R.layout.google_drive_dialog;
    public static final int gridDialog = R.layout.grid_dialog;
    public static final int inputSelection = R.layout.input_selection;
    public static final int instrumentSelection = R.layout.instrument_selection;
    public static final int j = R.layout.j;
    public static final int lfoDialog = R.layout.lfo_dialog;
    public static final int lockToTempoDialog = R.layout.lock_to_tempo_dialog;
    public static final int loopBrowserDialog = R.layout.loop_browser_dialog;
    public static final int loopShopDialog = R.layout.loop_shop_dialog;
    public static final int masteringDialog = R.layout.mastering_dialog;
    /**
     * The snake-case field names here and further down are the names callers use, so giving one a
     * camel-case name means changing every caller too.
     */
    public static final int media_type_picker = R.layout.media_type_picker;
    public static final int messageLayout = R.layout.message_layout;
    public static final int midiInputSelection = R.layout.midi_input_selection;
    public static final int midi_thru_preference = R.layout.midi_thru_preference;
    public static final int moveTrackDialog = R.layout.move_track_dialog;
    public static final int nameDialog = R.layout.name_dialog;
    public static final int numberOfTracksDialog = R.layout.number_of_tracks_dialog;
    public static final int pianoRollGridPopup = R.layout.piano_roll_grid_popup;
    public static final int portalDialog = R.layout.portal_dialog;
    public static final int portalListItem = R.layout.portal_list_item;
    public static final int projectBrowser = R.layout.project_browser;
    public static final int project_items_dialog = R.layout.project_items_dialog;
    public static final int q = R.layout.q;
    public static final int quantizeDialog = R.layout.quantize_dialog;
    public static final int remoteSetupDialog = R.layout.remote_setup_dialog;
    public static final int remoteSetupRow = R.layout.remote_setup_row;
    public static final int repeat_dialog = R.layout.repeat_dialog;
    public static final int resolveLayout = R.layout.resolve_layout;
    public static final int scrollableText = R.layout.scrollable_text;
    public static final int soundFontShop = R.layout.sound_font_shop;
    public static final int stemsDialog = R.layout.stems_dialog;
    public static final int storageListItem = R.layout.storage_list_item;
    public static final int stretchPitchDialog = R.layout.stretch_pitch_dialog;
    public static final int syncListItem = R.layout.sync_list_item;
    public static final int tempoMarkerDialog = R.layout.tempo_marker_dialog;
    public static final int tempoSettingsDialog = R.layout.tempo_settings_dialog;
    public static final int transpose_dialog = R.layout.transpose_dialog;
    public static final int u = R.layout.u;
    public static final int userInterfaceDialog = R.layout.user_interface_dialog;
    /**
     * A new layout needs both its file under res/layout and a line here before shared code can
     * reach it by this class.
     */
    public static final int volumeDialog = R.layout.volume_dialog;
}
