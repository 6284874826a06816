/*
 * Runs a loop-pack shop dialog: it lists packs, shows each pack's description, and lets the user
 * buy a pack, download it or play a short demo. Every per-pack fact sits in parallel static arrays
 * that share one index, so the same position in each table describes the same pack. show2 inflates
 * the dialog, fills one table row per pack and wires the buttons, then asks PurchaseManager for
 * the owned SKUs and redraws when they arrive. Picking a row sets selectedIndex, and
 * fillDescription then sets the buy and preview buttons from ownership and the folders already on
 * disk. Downloads go through SamplePackDownloads, and demos through DemoDownloadTask into a
 * MediaPlayer; both share the singleton's selectedIndex, player, demoTask and dialogView fields.
 */
package com.talridex.aeshared;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import org.apache.commons.io.IOUtils;

/**
 * One shared instance holds the dialog state, so the selection, the owned-SKU list and a playing
 * demo can carry over from one show2 call to the next. The six static tables below must stay the
 * same length and in the same pack order, because every method reads them with the same index.
 */
public class LoopShop {
    /**
     * Display text for each pack row, in table order. isPurchased also compares these strings
     * exactly against the folder names returned by LoopBrowser.listPackDirs. Renaming an entry
     * therefore changes whether an installed pack counts as downloaded, and with it whether its
     * buy button is disabled.
     */
    private static final String[] packTitles = new String[] {
            "House - Free Pack",
            "Techno - Free Pack",
            "Deep House",
            "EDM Volume 1",
            "EDM Volume 2",
            "Festival EDM",
            "Future Bass",
            "Future House",
            "Future Sound Of Techno Pack",
            "Groove EDM",
            "House - Melodics Bass Pack",
            "House Melodics & Bass 2",
            "House - Percussion Pack",
            "House - Percussion Pack 2",
            "Monster Dubstep",
            "Monster Dubstep - Vol 2",
            "Poolside House",
            "Scary Percussion Pack",
            "Summer Trance Pack",
            "Trap Step Pack",
            "Trap Step Pack 2",
            "Ultra Trap"
    };

    /**
     * Archive name for each pack. This is the single parameter handed to
     * SamplePackDownloads.execute. downloadPack picks it by scanning packSkus for the requested
     * SKU, while prefetchPack picks it directly by index.
     */
    private static final String[] packZipNames = new String[] {
            "HouseFreePack.zip",
            "TechnoFreePack.zip",
            "DeepHouse.zip",
            "EDMVolume1.zip",
            "EDMVolume2.zip",
            "FestivalEDM.zip",
            "FutureBass.zip",
            "FutureHouse.zip",
            "FutureSoundOfTechnoPack.zip",
            "GrooveEDM.zip",
            "HouseMelodicsBassPack.zip",
            "HouseMelodicsBass2Pack.zip",
            "HousePercussionPack.zip",
            "HousePercussionPack2.zip",
            "MonsterDubstepPack.zip",
            "MonsterDubstepVol2Pack.zip",
            "PoolsideHouse.zip",
            "ScaryPercussionPack.zip",
            "SummerTrancePack.zip",
            "TrapStepPack.zip",
            "TrapStepVol2Pack.zip",
            "UltraTrap.zip",
    };

    /**
     * Per-pack value passed as the third constructor argument of SamplePackDownloads whenever that
     * pack is fetched. It is read by index in prefetchPack and downloadPack, so it must stay in
     * step with packZipNames.
     */
    private static final long[] packSizes = new long[] {
            39683288,
            31386626,
            128250141,
            44147269,
            29772647,
            49966105,
            54142790,
            18034022,
            40952786,
            167345800,
            40177922,
            42726865,
            42549622,
            44174943,
            37783022,
            32142046,
            79076042,
            35691630,
            28150349,
            34544582,
            45249959,
            56551582
    };

    /**
     * Store product id for each pack. An empty string marks a pack that is not sold, here the
     * first two entries. fillDescription then labels the button "Download", and the buy click
     * calls prefetchPack for it. isOwnedSku and isSelectedOwned match these ids exactly against
     * the list returned by PurchaseManager.
     */
    private static final String[] packSkus = new String[] {
            "",
            "",
            "fl_deep_house",
            "fl_edmvolume1",
            "fl_edmvolume2",
            "fl_festival_edm",
            "fl_future_bass",
            "fl_future_house",
            "fl_future_sound_of_techno",
            "fl_groove_edm",
            "fl_house_melodics_base",
            "fl_house_melodics_base2",
            "fl_house_percussion",
            "fl_house_percussion2",
            "fl_monster_dubstep",
            "fl_monster_dubstep2",
            "fl_poolside_house",
            "fl_scary_percussion",
            "fl_summer_trance",
            "fl_trap_step",
            "fl_trap_step2",
            "fl_ultra_trap"
    };

    /**
     * Text shown verbatim in the description view when the pack at the same index is selected.
     * Each entry is one long string joined with +, and the view receives it unchanged, so its line
     * breaks are the newlines embedded here.
     */
    private static final String[] packDescriptions = new String[] {
            "Title: House Pack\n" +
                    "Manufacturer: Groovesmith Audio\n" +
                    "Price: free!\n" +
                    "Size: 38MB\n" +
                    "\n" +
                    "This is a free sample pack, containing 13 carefully crafted loops for House music " +
                    "production. So get ready for the next generation of sound on your mobile device!\n" +
                    "\n" +
                    "Preferably use headphones to hear the full quality and low bass of the samples!\n" +
                    "\n" +
                    "These samples are royalty-free and can be used in commercial projects. " +
                    "Copyright remains at Groovesmith Audio.\n" +
                    "\n" +
                    "Sample list:\n" +
                    "BASS_01_Eb_128bpm.wav\n" +
                    "BASS_02_A_128bpm.wav\n" +
                    "BASS_03_F#_128bpm.wav\n" +
                    "BASS_03b_F#_128bpm.wav\n" +
                    "DRUM_01_128bpm.wav\n" +
                    "DRUM_02_128bpm.wav\n" +
                    "DRUM_03_128bpm.wav\n" +
                    "DRUM_FX_128bpm.wav\n" +
                    "DRUM_ROLL_128bpm.wav\n" +
                    "MELODY_01_Eb_128bpm.wav\n" +
                    "MELODY_02_A_128bpm.wav\n" +
                    "MELODY_02b_A_128bpm.wav\n" +
                    "MELODY_03_F#_128bpm.wav\n" +
                    "\n" +
                    "Groovesmith Audio website:\n" +
                    "https://www.groovesmith.example/",

            "Title: Techno Pack\n" +
                    "Manufacturer: Groovesmith Audio\n" +
                    "Price: free!\n" +
                    "Size: 30MB\n" +
                    "\n" +
                    "This is a free sample pack, containing 16 carefully crafted loops for Techno " +
                    "music production. So get ready for the next generation of sound on your mobile device!\n" +
                    "\n" +
                    "These samples are royalty-free and can be used in commercial projects. " +
                    "Copyright remains at Groovesmith Audio.\n" +
                    "\n" +
                    "Sample list:\n" +
                    "TI_BASS_01_D_128bpm.wav\n" +
                    "TI_BASS_01b_D_128bpm.wav\n" +
                    "TI_BASS_02_Eb_128bpm.wav\n" +
                    "TI_BASS_02b_Eb_128bpm.wav\n" +
                    "TI_DRUM_01_Full_128bpm.wav\n" +
                    "TI_DRUM_03b_Full_128bpm.wav\n" +
                    "TI_DRUM_06_Full_128bpm.wav\n" +
                    "TI_DRUM_08_Full_128bpm.wav\n" +
                    "TI_FX_01_128bpm.wav\n" +
                    "TI_FX_02_128bpm.wav\n" +
                    "TI_SYNTH_01_D_128bpm.wav\n" +
                    "TI_SYNTH_02_Eb_128bpm.wav\n" +
                    "TI_SYNTH_02b_Eb_128bpm.wav\n" +
                    "TI_SYNTH_03_D_128bpm.wav\n" +
                    "TI_VOX_01_128bpm.wav\n" +
                    "TI_VOX_02_128bpm.wav\n" +
                    "\n" +
                    "Groovesmith Audio website:\n" +
                    "https://www.groovesmith.example/",

            "Title: Deep House\n" +
                    "Manufacturer: Groovesmith Audio\n" +
                    "Price: 4.99 EURO ex. VAT\n" +
                    "Size: 122MB zipped, 138MB unpacked\n" +
                    "\n" +
                    "Deep House delivers hot and popular Deep sounds you hear on the radio, TV, parties and festivals today. " +
                    "3 Key labelled construction kits, full of amazing sounds. So get your copy now and get that \"big sound\" into your productions!\n" +
                    "\n" +
                    "Preferably use headphones to hear the full quality and low bass of the samples!\n" +
                    "\n" +
                    "These samples are royalty-free and can be used in commercial projects. " +
                    "Copyright remains at Groovesmith Audio.\n" +
                    "\n" +
                    "Sample list (81 samples!):\n" +
                    "KIT C:\n" +
                    "FL_Ambience_(Sidechain)_C_126bpm.wav\n" +
                    "FL_Ambience_C_126bpm.wav\n" +
                    "FL_Bass_Intro_C_126bpm.wav\n" +
                    "FL_Clap.wav\n" +
                    "FL_Drum_Fill_126bpm.wav\n" +
                    "FL_Drum_Loop 01_126bpm.wav\n" +
                    "FL_Drum_Loop 02_126bpm.wav\n" +
                    "FL_Dutch_Lead_C_126bpm.wav\n" +
                    "FL_FX 01_126bpm.wav\n" +
                    "FL_FX 02_126bpm.wav\n" +
                    "FL_FX 03_126bpm.wav\n" +
                    "FL_FX 04_126bpm.wav\n" +
                    "FL_Hat 01.wav\n" +
                    "FL_Hat 02.wav\n" +
                    "FL_Kick.wav\n" +
                    "FL_Kick_Loop_126bpm.wav\n" +
                    "FL_Main_Deep_Bass_(Sidechain)_C_126bpm.wav\n" +
                    "FL_Main_Piano (Sidechain)_C_126bpm.wav\n" +
                    "FL_Main_Piano_C_126bpm.wav\n" +
                    "FL_Piano_Sound_C_126bpm.wav\n" +
                    "FL_Snare_Fill_126bpm.wav\n" +
                    "FL_Sound 01_C_126bpm.wav\n" +
                    "FL_Sound 02_C_126bpm.wav\n" +
                    "FL_Vocal_Chop_C_126bpm.wav\n" +
                    "FL_Vocal_Cut 01_C_126bpm.wav\n" +
                    "FL_Vocal_Cut 02_C_126bpm.wav\n" +
                    "\n" +
                    "KIT D:\n" +
                    "FL_Bass_Cut 01_D_126bpm.wav\n" +
                    "FL_Bass_Cut 02_D_126bpm.wav\n" +
                    "FL_Clap.wav\n" +
                    "FL_Crash.wav\n" +
                    "FL_DP_Bass_Shot_D_126bpm.wav\n" +
                    "FL_Drum_Fill_126bpm.wav\n" +
                    "FL_Drum_Loop 01_126bpm.wav\n" +
                    "FL_Drum_Loop 02_126bpm.wav\n" +
                    "FL_FX 01_126bpm.wav\n" +
                    "FL_FX 02_126bpm.wav\n" +
                    "FL_FX 03_126bpm.wav\n" +
                    "FL_FX 04_126bpm.wav\n" +
                    "FL_Hat 01.wav\n" +
                    "FL_Hat 02.wav\n" +
                    "FL_Intro_Bass_Deep_D_126bpm.wav\n" +
                    "FL_Kick.wav\n" +
                    "FL_Kick_Loop_126bpm.wav\n" +
                    "FL_Lead_Guitar_D_126bpm.wav\n" +
                    "FL_Main_Bass_Deep_(Sidechain)_D_126bpm.wav\n" +
                    "FL_Main_Piano_(Sidechain)_D_126bpm.wav\n" +
                    "FL_Main_Piano_D_126bpm.wav\n" +
                    "FL_Padline_(Sidechain)_D_126bpm.wav\n" +
                    "FL_Padline_D_126bpm.wav\n" +
                    "FL_Piano_Sound_D_126bpm.wav\n" +
                    "FL_Shake.wav\n" +
                    "FL_Snare.wav\n" +
                    "FL_Snare_Fill_126bpm.wav\n" +
                    "FL_Vocal_Chop_(Sidechain)_D_126bpm.wav\n" +
                    "FL_Vocal_Chop_D_126bpm.wav\n" +
                    "FL_Vocal_Cut 01_D_126bpm.wav\n" +
                    "FL_Vocal_Cut 02_D_126bpm.wav\n" +
                    "\n" +
                    "KIT E:\n" +
                    "FL_Ambience_E_126bpm.wav\n" +
                    "FL_Deep_Bass 01_E_126bpm.wav\n" +
                    "FL_Deep_Bass 02_E_126bpm.wav\n" +
                    "FL_Drum_Fill_126bpm.wav\n" +
                    "FL_Drum_Loop 01_126bpm.wav\n" +
                    "FL_Drum_Loop 02_126bpm.wav\n" +
                    "FL_FX 01_126bpm.wav\n" +
                    "FL_FX 02_126bpm.wav\n" +
                    "FL_Hat 01.wav\n" +
                    "FL_Hat 02.wav\n" +
                    "FL_Helicopter_Chords_(Sichain)_E_126bpm.wav\n" +
                    "FL_Helicopter_Chords_E_126bpm.wav\n" +
                    "FL_Intro_Bass_E_126bpm.wav\n" +
                    "FL_Kick.wav\n" +
                    "FL_Kick_Loop_126bpm.wav\n" +
                    "FL_Main_Bass_(Sidechain)_E_126bpm.wav\n" +
                    "FL_Main_Drop 01_E_126bpm.wav\n" +
                    "FL_Main_Drop 02_E_126bpm.wav\n" +
                    "FL_Main_Piano_(Sidechain)_E_126bpm.wav\n" +
                    "FL_Main_Piano_E_126bpm.wav\n" +
                    "FL_Snare.wav\n" +
                    "FL_Snare_Fill_126bpm.wav\n" +
                    "FL_Synth_Shot 01_E_126bpm.wav\n" +
                    "FL_Synth_Shot 02_E_126bpm.wav\n" +
                    "\n" +
                    "Groovesmith Audio website:\n" +
                    "https://www.groovesmith.example/",


            "Title: EDM Volume 1\n" +
                    "Manufacturer: Groovesmith Audio\n" +
                    "Price: 1.00 EURO ex. VAT\n" +
                    "Size: 43MB\n" +
                    "\n" +
                    "The latest trend in the Electronic Dance Music scene on your mobile device is here! " +
                    "Groovesmith Audio & Audio Evolution Mobile bring you these chart-topping sounds, inspired by the biggest DJs and your favorite labels. " +
                    "So get ready for some serious EDM production with this 'EDM Volume 1' expansion.\n" +
                    "\n" +
                    "Preferably use headphones to hear the full quality and low bass of the samples!\n" +
                    "\n" +
                    "These samples are royalty-free and can be used in commercial projects. " +
                    "Copyright remains at Groovesmith Audio.\n" +
                    "\n" +
                    "This pack contains the following loops:\n" +
                    "04_BASS_F_128bpm.wav\n" +
                    "04_DRUMS_KICK_128bpm.wav\n" +
                    "04_DRUMS_STRIPPED_128bpm.wav\n" +
                    "04_DRUMS_TOP_128bpm.wav\n" +
                    "04_SYNTH01_DRY_F_128bpm.wav\n" +
                    "04_SYNTH02_DRY_F_128bpm.wav\n" +
                    "05_BASS_Bb_128bpm.wav\n" +
                    "05_DRUMS_KICK_128bpm.wav\n" +
                    "05_DRUMS_STRIPPED_128bpm.wav\n" +
                    "05_DRUMS_TOP_128bpm.wav\n" +
                    "05_SYNTH01_DRY_Bb_128bpm.wav\n" +
                    "05_SYNTH02_DRY_01_Bb_128bpm.wav\n" +
                    "05_SYNTH02_DRY_02_Bb_128bpm.wav\n" +
                    "\n" +
                    "Groovesmith Audio website:\n" +
                    "https://www.groovesmith.example/",

            "Title: EDM Volume 2\n" +
                    "Manufacturer: Groovesmith Audio\n" +
                    "Price: 1.00 EURO ex. VAT\n" +
                    "Size: 29MB\n" +
                    "\n" +
                    "The second part of the 'EDM Volume' expansion is here. " +
                    "Inside you will find everything you need to produce the fashionable EDM sound. Including Basslines, Drums and Synths.\n" +
                    "\n" +
                    "Preferably use headphones to hear the full quality and low bass of the samples!\n" +
                    "\n" +
                    "These samples are royalty-free and can be used in commercial projects. " +
                    "Copyright remains at Groovesmith Audio.\n" +
                    "\n" +
                    "This pack contains the following loops:\n" +
                    "01_BASS_Eb_128bpm.wav\n" +
                    "01_DRUMS_FULL_128bpm.wav\n" +
                    "01_DRUMS_KICK_128bpm.wav\n" +
                    "01_DRUMS_TOP_128bpm.wav\n" +
                    "01_LEAD_Eb_128bpm.wav\n" +
                    "01_MELODY_Eb_128bpm.wav\n" +
                    "01_PAD_Eb_128bpm.wav\n" +
                    "02_BASS02_Eb_128bpm.wav\n" +
                    "02_BASS02b_Eb_128bpm.wav\n" +
                    "02_DRUMS_FULL_128bpm.wav\n" +
                    "02_DRUMS_KICK_128bpm.wav\n" +
                    "02_DRUMS_TOP_128bpm.wav\n" +
                    "02_MELODY_Eb_128bpm.wav\n" +
                    "02_SYNTH_Eb_128bpm.wav\n" +
                    "02_SYNTH02_Eb_128bpm.wav\n" +
                    "\n" +
                    "Groovesmith Audio website:\n" +
                    "https://www.groovesmith.example/",

            "Title: Festival EDM\n" +
                    "Manufacturer: Groovesmith Audio\n" +
                    "Price: 4.99 EURO ex. VAT\n" +
                    "Size: 48MB\n" +
                    "\n" +
                    "Get loaded with 4 key-labeled EDM construction kits, including Drums, Bass, Synth " +
                    "and FX loops. Bring the sound of huge festivals into your mobile device!\n" +
                    "\n" +
                    "Preferably use headphones to hear the full quality and low bass of the samples!\n" +
                    "\n" +
                    "These samples are royalty-free and can be used in commercial projects. " +
                    "Copyright remains at Groovesmith Audio.\n" +
                    "\n" +
                    "This pack contains 53 loops:\n" +
                    "Crazy_Clap_F_128bpm.wav\n" +
                    "Crazy_Drop 1_F_128bpm.wav\n" +
                    "Crazy_Drop 2_F_128bpm.wav\n" +
                    "Crazy_Kick_F_128bpm.wav\n" +
                    "Crazy_Noise_F_128bpm.wav\n" +
                    "Crazy_Pluck_F_128bpm.wav\n" +
                    "Crazy_Ride_F_128bpm.wav\n" +
                    "Crazy_Snare_F_128bpm.wav\n" +
                    "Crazy_Sub_F_128bpm.wav\n" +
                    "Crazy_Synth 1_F_128bpm.wav\n" +
                    "Crazy_Synth 2_F_128bpm.wav\n" +
                    "Crazy_Synth 3_F_128bpm.wav\n" +
                    "Drop_Clap_G_128bpm.wav\n" +
                    "Drop_Drop_G_128bpm.wav\n" +
                    "Drop_Drop-oscx1_G_128bpm.wav\n" +
                    "Drop_Drop-oscx2_G_128bpm.wav\n" +
                    "Drop_Kick_G_128bpm.wav\n" +
                    "Drop_Lead-long-1_G_128bpm.wav\n" +
                    "Drop_Lead-long-2_G_128bpm.wav\n" +
                    "Drop_Noise_G_128bpm.wav\n" +
                    "Drop_Ride_G_128bpm.wav\n" +
                    "Drop_Snare 1_G_128bpm.wav\n" +
                    "Drop_Snare 2_G_128bpm.wav\n" +
                    "Drop_Sub_G_128bpm.wav\n" +
                    "Drop_Sub-pitch_G_128bpm.wav\n" +
                    "Drop_Vox_G_128bpm.wav\n" +
                    "Roster_Clap_Eb_128bpm.wav\n" +
                    "Roster_Drop1_Eb_128bpm.wav\n" +
                    "Roster_Drop2_Eb_128bpm.wav\n" +
                    "Roster_Kick_Eb_128bpm.wav\n" +
                    "Roster_Lead1_Eb_128bpm.wav\n" +
                    "Roster_Lead2_Eb_128bpm.wav\n" +
                    "Roster_Noise_Eb_128bpm.wav\n" +
                    "Roster_Perc_Eb_128bpm.wav\n" +
                    "Roster_Ride_Eb_128bpm.wav\n" +
                    "Roster_Snare_Eb_128bpm.wav\n" +
                    "Roster_Sub-down_Eb_128bpm.wav\n" +
                    "Roster_Sub-pitch_Eb_128bpm.wav\n" +
                    "Roster_Synth_Eb_128bpm.wav\n" +
                    "Scream_Clap_G_128bpm.wav\n" +
                    "Scream_Drop1_G_128bpm.wav\n" +
                    "Scream_Drop2_G_128bpm.wav\n" +
                    "Scream_Kick_G_128bpm.wav\n" +
                    "Scream_Lead1_G_128bpm.wav\n" +
                    "Scream_Lead2_G_128bpm.wav\n" +
                    "Scream_Noise_G_128bpm.wav\n" +
                    "Scream_Ride_G_128bpm.wav\n" +
                    "Scream_Snare_G_128bpm.wav\n" +
                    "Scream_Sub1_G_128bpm.wav\n" +
                    "Scream_Sub2_G_128bpm.wav\n" +
                    "Scream_Synth1_G_128bpm.wav\n" +
                    "Scream_Synth2_G_128bpm.wav\n" +
                    "Scream_Vox_G_128bpm.wav\n" +
                    "\n" +
                    "Groovesmith Audio website:\n" +
                    "https://www.groovesmith.example/",

            "Title: Future Bass\n" +
                    "Manufacturer: Groovesmith Audio\n" +
                    "Price: 4.99 EURO ex. VAT\n" +
                    "Size: 51MB zipped, 60 MB unpacked\n" +
                    "\n" +
                    "2 Futuristic construction kits, loaded with Drums, Basslines, Melodies, FX Loops, " +
                    "One Shots. This is all you need to get inspired and keep the creative flow going!\n" +
                    "\n" +
                    "Preferably use headphones to hear the full quality and low bass of the samples!\n" +
                    "\n" +
                    "These samples are royalty-free and can be used in commercial projects. " +
                    "Copyright remains at Groovesmith Audio.\n" +
                    "\n" +
                    "This pack contains 37 samples:\n" +
                    "Kit F:\n" +
                    "SH_Click.wav\n" +
                    "SH_Click_Loop_140bpm.wav\n" +
                    "SH_Drum_Break_140bpm.wav\n" +
                    "SH_Drum_Fill_140bpm.wav\n" +
                    "SH_FX 01_140bpm.wav\n" +
                    "SH_FX 02_140bpm.wav\n" +
                    "SH_Hat.wav\n" +
                    "SH_Hats_Loop_140bpm.wav\n" +
                    "SH_Kick.wav\n" +
                    "SH_Kick_Loop_140bpm.wav\n" +
                    "SH_Main_Chord_F_140bpm.wav\n" +
                    "SH_Padline_F_140bpm.wav\n" +
                    "SH_Sub_Bass_F_140bpm.wav\n" +
                    "SH_Vocal_Chop_F_140bpm.wav\n" +
                    "SH_Vocal_Shot.wav\n" +
                    "\n" +
                    "Kit Bb:\n" +
                    "SH_Bass_Bb_140bpm.wav\n" +
                    "SH_Chord_Lead_Bb_140bpm.wav\n" +
                    "SH_Crash.wav\n" +
                    "SH_Drum_Fill_140bpm.wav\n" +
                    "SH_Future_Chords_Bb_140bpm.wav\n" +
                    "SH_FX 01_140bpm.wav\n" +
                    "SH_FX 02_140bpm.wav\n" +
                    "SH_FX 03_140bpm.wav\n" +
                    "SH_Hat.wav\n" +
                    "SH_Hat_Loop_140bpm.wav\n" +
                    "SH_Kick.wav\n" +
                    "SH_Kick_Loop_140bpm.wav\n" +
                    "SH_Lead_Shot.wav\n" +
                    "SH_Main_Chord_Bb_140bpm.wav\n" +
                    "SH_Main_Lead 01_Bb_140bpm.wav\n" +
                    "SH_Main_Lead 02_Bb_140bpm.wav\n" +
                    "SH_Pluckline_Bb_140bpm.wav\n" +
                    "SH_Reverse_FX_Bb_140bpm.wav\n" +
                    "SH_Snare.wav\n" +
                    "SH_Snare_Fill_140bpm.wav\n" +
                    "SH_Snare_Loop_140bpm.wav\n" +
                    "SH_Sub_Bass_Bb_140bpm.wav\n" +
                    "\n" +
                    "Groovesmith Audio website:\n" +
                    "https://www.groovesmith.example/",

            "Title: Future House\n" +
                    "Manufacturer: Groovesmith Audio\n" +
                    "Price: 1.00 EURO ex. VAT\n" +
                    "Size: 17MB\n" +
                    "\n" +
                    "Future House is shaking dance floors worldwide with its innovative sound.\n" +
                    "\n" +
                    "Preferably use headphones to hear the full quality and low bass of the samples!\n" +
                    "\n" +
                    "These samples are royalty-free and can be used in commercial projects. " +
                    "Copyright remains at Groovesmith Audio.\n" +
                    "\n" +
                    "This pack contains the following loops:\n" +
                    "FH_Buildup_128bpm.wav\n" +
                    "FH_Chords 02_C_128bpm.wav\n" +
                    "FH_Chords_C_128bpm.wav\n" +
                    "FH_Clap_128bpm.wav\n" +
                    "FH_Downshift_128bpm.wav\n" +
                    "FH_Drum Buildup_128bpm.wav\n" +
                    "FH_Fill_128bpm.wav\n" +
                    "FH_Fx_128bpm.wav\n" +
                    "FH_Impact 02_128bpm.wav\n" +
                    "FH_Impact_128bpm.wav\n" +
                    "FH_Kick_128bpm.wav\n" +
                    "FH_Lead 02_C_128bpm.wav\n" +
                    "FH_Lead_C_128bpm.wav\n" +
                    "FH_Percussion 02_128bpm.wav\n" +
                    "FH_Percussion_128bpm.wav\n" +
                    "FH_Riser_128bpm.wav\n" +
                    "FH_Strings_D_128bpm.wav\n" +
                    "FH_Sub Bass 02_C_128bpm.wav\n" +
                    "FH_Sub Bass_C_128bpm.wav\n" +
                    "FH_Synth_128bpm.wav\n" +
                    "FH_Uplifter_128bpm.wav\n" +
                    "\n" +
                    "Groovesmith Audio website:\n" +
                    "https://www.groovesmith.example/",

            "Title: Future Sound of Techno\n" +
                    "Manufacturer: Groovesmith Audio\n" +
                    "Price: 1.00 EURO ex. VAT\n" +
                    "Size: 40MB\n" +
                    "\n" +
                    "'Future Sound Of Techno & Tech-House' is a collection of sonic tools dedicated to underground techno & futuristic tech-house production. Massively fat bass & drums, crispy percussions, hi-tech synths and vocals, definitely a must have for any low bpm producer.\n" +
                    "The pack is at 128BPM , all keys listed.\n" +
                    "\n" +
                    "Preferably use headphones to hear the full quality and low bass of the samples!\n" +
                    "\n" +
                    "These samples are royalty-free and can be used in commercial projects. " +
                    "Copyright remains at Groovesmith Audio.\n" +
                    "\n" +
                    "31 loops in total:\n" +
                    "BASS_01_Ab_128bpm.wav\n" +
                    "BASS_02_F#_128bpm.wav\n" +
                    "BASS_03_F#_128bpm.wav\n" +
                    "BASS_04_Eb_128bpm.wav\n" +
                    "BASS_05_Bb_128bpm.wav\n" +
                    "BASS_06_Eb_128bpm.wav\n" +
                    "BASS_07_F#_128bpm.wav\n" +
                    "DRUM_01_FULL_128bpm.wav\n" +
                    "DRUM_01_KICK_128bpm.wav\n" +
                    "DRUM_01_STRIPPED_128bpm.wav\n" +
                    "DRUM_02_FULL_128bpm.wav\n" +
                    "DRUM_02_KICK_128bpm.wav\n" +
                    "DRUM_02_STRIPPED_128bpm.wav\n" +
                    "DRUM_03_FULL_128bpm.wav\n" +
                    "DRUM_03_KICK_128bpm.wav\n" +
                    "DRUM_03_STRIPPED_128bpm.wav\n" +
                    "DRUM_04_FULL_128bpm.wav\n" +
                    "DRUM_04_KICK_128bpm.wav\n" +
                    "DRUM_04_STRIPPED_128bpm.wav\n" +
                    "SYNTH_01_F#_128bpm.wav\n" +
                    "SYNTH_02_Eb_128bpm.wav\n" +
                    "SYNTH_03_F#_128bpm.wav\n" +
                    "SYNTH_04_Bb_128bpm.wav\n" +
                    "SYNTH_05_A_128bpm.wav\n" +
                    "SYNTH_06_F#_128bpm.wav\n" +
                    "SYNTH_07_Eb_128bpm.wav\n" +
                    "VOX_01_128bpm.wav\n" +
                    "VOX_02_128bpm.wav\n" +
                    "VOX_03_128bpm.wav\n" +
                    "VOX_04_128bpm.wav\n" +
                    "VOX_05_128bpm.wav\n" +
                    "\n" +
                    "Groovesmith Audio website:\n" +
                    "https://www.groovesmith.example/",

            "Title: Groove EDM\n" +
                    "Manufacturer: Groovesmith Audio\n" +
                    "Price: 4.99 EURO ex. VAT\n" +
                    "Size: 159MB zipped, 179MB unpacked\n" +
                    "\n" +
                    "3 Construction Kits reflecting the newest sounds in \"Groove\", from all the latest stuff released " +
                    "by the most famous labels like Revealed Records, Spinnin' and others. " +
                    "Grab this collection now and inject some style into your next productions.\n" +
                    "\n" +
                    "Preferably use headphones to hear the full quality and low bass of the samples!\n" +
                    "\n" +
                    "These samples are royalty-free and can be used in commercial projects. " +
                    "Copyright remains at Groovesmith Audio.\n" +
                    "\n" +
                    "This pack contains 94 samples:\n" +
                    "Kit 1 C#:\n" +
                    "SH_Bass 01_C#_128bpm.wav\n" +
                    "SH_Bass 02_C#_128bpm.wav\n" +
                    "SH_Chord Lead 01_C#_128bpm.wav\n" +
                    "SH_Chord Lead 02_C#_128bpm.wav\n" +
                    "SH_Clap Loop_128bpm.wav\n" +
                    "SH_Drum Loop_128bpm.wav\n" +
                    "SH_FX 01_128bpm.wav\n" +
                    "SH_FX 02_128bpm.wav\n" +
                    "SH_FX 03_128bpm.wav\n" +
                    "SH_FX 04_128bpm.wav\n" +
                    "SH_FX 05_128bpm.wav\n" +
                    "SH_FX 06_128bpm.wav\n" +
                    "SH_Kick break Loop_128bpm.wav\n" +
                    "SH_Kick Loop_128bpm.wav\n" +
                    "SH_Lazer_C#_128bpm.wav\n" +
                    "SH_Lead Break_C#_128bpm.wav\n" +
                    "SH_Padline_C#_128bpm.wav\n" +
                    "SH_Pluck_C#_128bpm.wav\n" +
                    "SH_Reverse Chord_C#_128bpm.wav\n" +
                    "SH_Ride Loop_128bpm.wav\n" +
                    "SH_Snare_Fill_128bpm.wav\n" +
                    "SH_Sub Bass Break 01_C#_128bpm.wav\n" +
                    "SH_Sub Bass Break 02_C#_128bpm.wav\n" +
                    "SH_Sub Bass Drop_C#_128bpm.wav\n" +
                    "SH_Synth Drop_C#_128bpm.wav\n" +
                    "SH_Synth Lead_C#_128bpm.wav\n" +
                    "SH_Tom Loop_128bpm.wav\n" +
                    "SH_Vocal Chop_C#_128bpm.wav\n" +
                    "SH_Vocal Cut 01_C#_128bpm.wav\n" +
                    "SH_Vocal Cut 02_C#_128bpm.wav\n" +
                    "\n" +
                    "Kit 2 A:\n" +
                    "SH_Bass Break_A_128bpm.wav\n" +
                    "SH_Bass_A_128bpm.wav\n" +
                    "SH_Chord Cut_A_128bpm.wav\n" +
                    "SH_Chord Saw_A_128bpm.wav\n" +
                    "SH_Chords Pluck_A_128bpm.wav\n" +
                    "SH_Clap 01.wav\n" +
                    "SH_Clap 02.wav\n" +
                    "SH_Clap Loop_128bpm.wav\n" +
                    "SH_Clap&Snare.wav\n" +
                    "SH_Crash.wav\n" +
                    "SH_Drop Synth Bass_A_128bpm.wav\n" +
                    "SH_Drum Loop 01_128bpm.wav\n" +
                    "SH_Drum Loop 02_128bpm.wav\n" +
                    "SH_Fill 01_128bpm.wav\n" +
                    "SH_Fill 02_128bpm.wav\n" +
                    "SH_Fill 03_128bpm.wav\n" +
                    "SH_FX 01_128bpm.wav\n" +
                    "SH_FX 02_128bpm.wav\n" +
                    "SH_FX 03_128bpm.wav\n" +
                    "SH_Kick Loop_128bpm.wav\n" +
                    "SH_Lazer 01.wav\n" +
                    "SH_Lazer 02.wav\n" +
                    "SH_Lead Lazers Drop_A_128bpm.wav\n" +
                    "SH_Lead Pluck Break_A_128bpm.wav\n" +
                    "SH_Noise.wav\n" +
                    "SH_Pad & String_A_128bpm.wav\n" +
                    "SH_Pluck_A_128bpm.wav\n" +
                    "SH_Reverse Chord_A_128bpm.wav\n" +
                    "SH_Ride Loop_128bpm.wav\n" +
                    "SH_Snare Fill_128bpm.wav\n" +
                    "SH_Sub Bass Drop_A_128bpm.wav\n" +
                    "SH_Synth Cut_A_128bpm.wav\n" +
                    "\n" +
                    "Kit 3 C#:\n" +
                    "SH_Bass Break _C#_128bpm.wav\n" +
                    "SH_Chord Pad _C#_128bpm.wav\n" +
                    "SH_Chordline intro _C#_128bpm.wav\n" +
                    "SH_Clap.wav\n" +
                    "SH_Drop Lead Synth _C#_128bpm.wav\n" +
                    "SH_Drop Lead Synth 02_C#_128bpm.wav\n" +
                    "SH_Drop Synth Cut 01_C#_128bpm.wav\n" +
                    "SH_Drop Synth Cut 02_C#_128bpm.wav\n" +
                    "SH_Drum Fill_128bpm.wav\n" +
                    "SH_Drum Loop_128bpm.wav\n" +
                    "SH_FX 01_128bpm.wav\n" +
                    "SH_FX 02_128bpm.wav\n" +
                    "SH_FX 03_128bpm.wav\n" +
                    "SH_FX 04_128bpm.wav\n" +
                    "SH_Hat Special Loop_128bpm.wav\n" +
                    "SH_Kick Loop_128bpm.wav\n" +
                    "SH_Main Chord Lead _C#_128bpm.wav\n" +
                    "SH_Pad Ambience Nexus _C#_128bpm.wav\n" +
                    "SH_Reverse Chord_C#_128bpm.wav\n" +
                    "SH_Ride Loop_128bpm.wav\n" +
                    "SH_Ride.wav\n" +
                    "SH_Snare Fill_128bpm.wav\n" +
                    "SH_Sub Bass Drop _C#_128bpm.wav\n" +
                    "SH_Sub Bass Intro _C#_128bpm.wav\n" +
                    "SH_Synth Shot.wav\n" +
                    "SH_Tambourine.wav\n" +
                    "SH_Tom.wav\n" +
                    "SH_Vocal Chop _C#_128bpm.wav\n" +
                    "SH_Vocal Chop Cut 01_C#_128bpm.wav\n" +
                    "SH_Vocal Chop Cut 02_C#_128bpm.wav\n" +
                    "SH_Vocal Chop Cut 03_C#_128bpm.wav\n" +
                    "SH_Vocal Chop Cut 04_C#_128bpm.wav\n" +
                    "\n" +
                    "Groovesmith Audio website:\n" +
                    "https://www.groovesmith.example/",

            "Title: House Melodics & Bass\n" +
                    "Manufacturer: Groovesmith Audio\n" +
                    "Price: 1.00 EURO ex. VAT\n" +
                    "Size: 39MB\n" +
                    "\n" +
                    "'House: Melodics & Bass' is a new generation of loops for your mobile device from Groovesmith Audio. Inside the pack you will find chart topping sounds, including basslines, synthlines and melodies. Inspired by the biggest names of today's dance music, this pack is a pro tool for any serious music producer.\n" +
                    "\n" +
                    "Preferably use headphones to hear the full quality and low bass of the samples!\n" +
                    "\n" +
                    "These samples are royalty-free and can be used in commercial projects. " +
                    "Copyright remains at Groovesmith Audio.\n" +
                    "\n" +
                    "6 Bass Loops:\n" +
                    "BASS01_F#_128bpm.wav\n" +
                    "BASS02_F#_128bpm.wav\n" +
                    "BASS03_B_128bpm.wav\n" +
                    "BASS04_B_128bpm.wav\n" +
                    "BASS05_F#_128bpm.wav\n" +
                    "BASS06_E_128bpm.wav\n" +
                    "\n" +
                    "9 Synth Loops\n" +
                    "SYNTH01_F#_128bpm.wav\n" +
                    "SYNTH02_F#_128bpm.wav\n" +
                    "SYNTH03_F#_128bpm.wav\n" +
                    "SYNTH04_Bb_128bpm.wav\n" +
                    "SYNTH05_F#_128bpm.wav\n" +
                    "SYNTH06_Bb_128bpm.wav\n" +
                    "SYNTH07_Bb_128bpm.wav\n" +
                    "SYNTH08_C#_128bpm.wav\n" +
                    "SYNTH09_C#_128bpm.wav\n" +
                    "\n" +
                    "3 Bonus Loops\n" +
                    "KICK_LOOP_01_128bpm.wav\n" +
                    "KICK_LOOP_02_128bpm.wav\n" +
                    "KICK_LOOP_03_128bpm.wav\n" +
                    "\n" +
                    "Groovesmith Audio website:\n" +
                    "https://www.groovesmith.example/",

            "Title: House Melodics & Bass 2\n" +
                    "Manufacturer: Groovesmith Audio\n" +
                    "Price: 1.00 EURO ex. VAT\n" +
                    "Size: 41MB\n" +
                    "\n" +
                    "The second part of the 'House: Melodics & Bass' collection for your mobile device from Groovesmith Audio. Inside this sample pack you will find all the ingredients to help you produce top quality House music. Featuring Fat Drums, Massive Basslines & Mellow Synths - this collection is a must!\n" +
                    "\n" +
                    "Preferably use headphones to hear the full quality and low bass of the samples!\n" +
                    "\n" +
                    "These samples are royalty-free and can be used in commercial projects. " +
                    "Copyright remains at Groovesmith Audio.\n" +
                    "\n" +
                    "19 loops in total:\n" +
                    "01_BASS01_A_128bpm.wav\n" +
                    "01_BASS02_A_128bpm.wav\n" +
                    "01_DRUMS_FULL_128bpm.wav\n" +
                    "01_DRUMS_KICK_128bpm.wav\n" +
                    "01_DRUMS_STRIPPED_128bpm.wav\n" +
                    "01_DRUMS_TOP_128bpm.wav\n" +
                    "01_SYNTH01_A_128bpm.wav\n" +
                    "01_SYNTH02_A_EXTRA-DRY_128bpm.wav\n" +
                    "02_BASS_CA_128bpm.wav\n" +
                    "02_DRUMS_FULL_128bpm.wav\n" +
                    "02_DRUMS_KICK_128bpm.wav\n" +
                    "02_DRUMS_STRIPPED_128bpm.wav\n" +
                    "02_DRUMS_TOP_128bpm.wav\n" +
                    "02_SYNTH01_CA_DRY_128bpm.wav\n" +
                    "02_SYNTH01_CA_EXTRA-DRY_128bpm.wav\n" +
                    "02_SYNTH02_CA_DRY_128bpm.wav\n" +
                    "03_DRUMS_CRASH_128bpm.wav\n" +
                    "03_DRUMS_FULL_128bpm.wav\n" +
                    "03_DRUMS_TOP_128bpm.wav\n" +
                    "\n" +
                    "Groovesmith Audio website:\n" +
                    "https://www.groovesmith.example/",

            "Title: House Percussion Pack 1\n" +
                    "Manufacturer: Groovesmith Audio\n" +
                    "Price: 1.00 EURO ex. VAT\n" +
                    "Size: 40MB\n" +
                    "\n" +
                    "Mobile version of the 'House: Percussion' sample pack from Groovesmith Audio. This is a collection of exceptional house percussion loops. Some of the most exciting and refreshing sounds to use in your next production! This pack contains full, stripped, top and kick-only versions. Super useful for Tech-House/Deep-House/Electro-House/Techno and beyond. If you are looking to produce House/Techno tracks, you got some serious ammo here.\n" +
                    "\n" +
                    "Preferably use headphones to hear the full quality and low bass of the samples!\n" +
                    "\n" +
                    "These samples are royalty-free and can be used in commercial projects. " +
                    "Copyright remains at Groovesmith Audio.\n" +
                    "\n" +
                    "24 drum loops:\n" +
                    "House_Perc_01_Full_128bpm.wav\n" +
                    "House_Perc_01_Kick_128bpm.wav\n" +
                    "House_Perc_01_Stripped01_128bpm.wav\n" +
                    "House_Perc_01_Top_128bpm.wav\n" +
                    "House_Perc_02_Full_128bpm.wav\n" +
                    "House_Perc_02_Kick_128bpm.wav\n" +
                    "House_Perc_02_Stripped01_128bpm.wav\n" +
                    "House_Perc_02_Top_128bpm.wav\n" +
                    "House_Perc_03_Full_128bpm.wav\n" +
                    "House_Perc_03_Kick_128bpm.wav\n" +
                    "House_Perc_03_Stripped02_128bpm.wav\n" +
                    "House_Perc_03_Top_128bpm.wav\n" +
                    "House_Perc_04_Full_128bpm.wav\n" +
                    "House_Perc_04_Kick_128bpm.wav\n" +
                    "House_Perc_04_Stripped02_128bpm.wav\n" +
                    "House_Perc_04_Top_128bpm.wav\n" +
                    "House_Perc_05_Full_128bpm.wav\n" +
                    "House_Perc_05_Kick_128bpm.wav\n" +
                    "House_Perc_05_Stripped02_128bpm.wav\n" +
                    "House_Perc_05_Top_128bpm.wav\n" +
                    "House_Perc_06_Full_128bpm.wav\n" +
                    "House_Perc_06_Kick_128bpm.wav\n" +
                    "House_Perc_06_Stripped02_128bpm.wav\n" +
                    "House_Perc_06_Top_128bpm.wav\n" +
                    "\n" +
                    "2 bonus loops:\n" +
                    "House_Perc_07_Full_128bpm.wav\n" +
                    "House_Perc_08_Full_128bpm.wav\n" +
                    "\n" +
                    "Groovesmith Audio website:\n" +
                    "https://www.groovesmith.example/",

            "Title: House Percussion Pack 2\n" +
                    "Manufacturer: Groovesmith Audio\n" +
                    "Price: 1.00 EURO ex. VAT\n" +
                    "Size: 43MB\n" +
                    "\n" +
                    "2nd installment of the 'House: Percussion' sample pack from Groovesmith Audio. Hand picked and carefully crafted drum loops for your next productions. Full, stripped, top and kick-only versions. Perfect for Tech-House/Deep-House/Electro-House/Techno etc. \n" +
                    "\n" +
                    "Warning: this app is 43MB in size, so it's best to download over a WiFi connection.\n" +
                    "Preferably use headphones to hear the full quality and low bass of the samples!\n" +
                    "\n" +
                    "These samples are royalty-free and can be used in commercial projects. " +
                    "Copyright remains at Groovesmith Audio.\n" +
                    "\n" +
                    "27 loops in total:\n" +
                    "House_Perc_07_Full_128bpm.wav\n" +
                    "House_Perc_07_Kick_128bpm.wav\n" +
                    "House_Perc_07_Stripped01_128bpm.wav\n" +
                    "House_Perc_07_Top_128bpm.wav\n" +
                    "House_Perc_08_Full_128bpm.wav\n" +
                    "House_Perc_08_Kick_128bpm.wav\n" +
                    "House_Perc_08_Stripped01_128bpm.wav\n" +
                    "House_Perc_08_Top_128bpm.wav\n" +
                    "House_Perc_09_Full_128bpm.wav\n" +
                    "House_Perc_09_Kick_128bpm.wav\n" +
                    "House_Perc_09_Stripped01_128bpm.wav\n" +
                    "House_Perc_09_Top_128bpm.wav\n" +
                    "House_Perc_10_Full_128bpm.wav\n" +
                    "House_Perc_10_Kick_128bpm.wav\n" +
                    "House_Perc_10_Stripped01_128bpm.wav\n" +
                    "House_Perc_10_Top_128bpm.wav\n" +
                    "House_Perc_11_Full_128bpm.wav\n" +
                    "House_Perc_11_Kick_128bpm.wav\n" +
                    "House_Perc_11_Stripped01_128bpm.wav\n" +
                    "House_Perc_11_Top_128bpm.wav\n" +
                    "House_Perc_12_Full_128bpm.wav\n" +
                    "House_Perc_12_Kick_128bpm.wav\n" +
                    "House_Perc_12_Stripped01_128bpm.wav\n" +
                    "House_Perc_12_Top_128bpm.wav\n" +
                    "House_Perc_13_Full_128bpm.wav\n" +
                    "House_Perc_13_Kick_128bpm.wav\n" +
                    "House_Perc_13_Top_128bpm.wav\n" +
                    "\n" +
                    "Groovesmith Audio website:\n" +
                    "https://www.groovesmith.example/",

            "Title: Monster Dubstep\n" +
                    "Manufacturer: Groovesmith Audio\n" +
                    "Price: 1.00 EURO ex. VAT\n" +
                    "Size: 37MB\n" +
                    "\n" +
                    "After receiving multiple requests for a Dub-Step sample pack, " +
                    "Groovesmith Audio and Northwind Apps teamed up again and are bringing you " +
                    "'Monster Dub-Step' - the first and only dubstep sample loop pack for mobile, " +
                    "for use with the digital audio workstation Audio Evolution Mobile. " +
                    "Packed with top quality sounds in 24-bit WAV, these loops will break your phone in two! " +
                    "Screaming synths, bombing basslines, massive drums and effects - " +
                    "some serious ammo for your next mobile dubstep track!\n" +
                    "\n" +
                    "Preferably use headphones to hear the full quality and low bass of the samples!\n" +
                    "\n" +
                    "These samples are royalty-free and can be used in commercial projects. " +
                    "Copyright remains at Groovesmith Audio.\n" +
                    "\n" +
                    "This pack contains the following loops:\n" +
                    "BASS01_G_130bpm.wav\n" +
                    "BASS02_G_130bpm.wav\n" +
                    "BASS03_G_130bpm.wav\n" +
                    "BASS04_F_130bpm.wav\n" +
                    "BASS05_F_130bpm.wav\n" +
                    "BASS06_F_130bpm.wav\n" +
                    "BASS07_F_130bpm.wav\n" +
                    "DRUM01_FULL_130bpm.wav\n" +
                    "DRUM01_STRIPPED_130bpm.wav\n" +
                    "DRUM01_TOP_130bpm.wav\n" +
                    "DRUM02_FULL_130bpm.wav\n" +
                    "DRUM02_STRIPPED_130bpm.wav\n" +
                    "DRUM02_TOP_130bpm.wav\n" +
                    "FX01_130bpm.wav\n" +
                    "FX02_130bpm.wav\n" +
                    "FX03_130bpm.wav\n" +
                    "SYNTH01_G_130bpm.wav\n" +
                    "SYNTH02_G_130bpm.wav\n" +
                    "SYNTH03_G_130bpm.wav\n" +
                    "SYNTH04_G_130bpm.wav\n" +
                    "SYNTH05_F_130bpm.wav\n" +
                    "SYNTH06_F_130bpm.wav\n" +
                    "SYNTH07_F_130bpm.wav\n" +
                    "SYNTH08_F_130bpm.wav\n" +
                    "\n" +
                    "Groovesmith Audio website:\n" +
                    "https://www.groovesmith.example/",

            "Title: Monster Dubstep - Volume 2\n" +
                    "Manufacturer: Groovesmith Audio\n" +
                    "Price: 1.00 EURO ex. VAT\n" +
                    "Size: 31MB\n" +
                    "\n" +
                    "Second part of the Monster Dubstep series. " +
                    "Groovesmith Audio & Audio Evolution strike back with this wall-breaking sample pack, " +
                    "taking the next step in quality to fulfill all your needs, while creating monstrous tracks. " +
                    "So fasten your seatbelts and enjoy the journey to the Dark Side!\n" +
                    "\n" +
                    "Preferably use headphones to hear the full quality and low bass of the samples!\n" +
                    "\n" +
                    "These samples are royalty-free and can be used in commercial projects. " +
                    "Copyright remains at Groovesmith Audio.\n" +
                    "\n" +
                    "This pack contains the following loops:\n" +
                    "DRUM_01_130bpm.wav\n" +
                    "DRUM_02_130bpm.wav\n" +
                    "DRUM_03_130bpm.wav\n" +
                    "DRUM_04_130bpm.wav\n" +
                    "DRUM_05_130bpm.wav\n" +
                    "DRUM_06_130bpm.wav\n" +
                    "DRUM_07_130bpm.wav\n" +
                    "DRUM_08_130bpm.wav\n" +
                    "DRUM_09_130bpm.wav\n" +
                    "DRUM_10_130bpm.wav\n" +
                    "DRUM_10b_130bpm.wav\n" +
                    "DRUM_11_130bpm.wav\n" +
                    "DRUM_11b_130bpm.wav\n" +
                    "SYNTH_01_E_130bpm.wav\n" +
                    "SYNTH_02_E_130bpm.wav\n" +
                    "SYNTH_03_E_130bpm.wav\n" +
                    "SYNTH_04_E_130bpm.wav\n" +
                    "SYNTH_05_E_130bpm.wav\n" +
                    "SYNTH_06_E_130bpm.wav\n" +
                    "SYNTH_07_E_130bpm.wav\n" +
                    "SYNTH_08_E_130bpm.wav\n" +
                    "SYNTH_09_E_130bpm.wav\n" +
                    "SYNTH_10_E_130bpm.wav\n" +
                    "SYNTH_11_E_130bpm.wav\n" +
                    "SYNTH_12_E_130bpm.wav\n" +
                    "\n" +
                    "Groovesmith Audio website:\n" +
                    "https://www.groovesmith.example/",

            "Title: Poolside House\n" +
                    "Manufacturer: Groovesmith Audio\n" +
                    "Price: 4.99 EURO ex. VAT\n" +
                    "Size: 77MB zipped, 81MB unpacked\n" +
                    "\n" +
                    "A fusion of Deep House, Tropical and Chill vibes in this summer collection, ready to " +
                    "rock pool and boat parties around the globe. Inside you will find 3 key and bpm labelled construction kits, " +
                    "loaded with Drums, Basslines, Melodic and FX Loops and One Shot samples.\n" +
                    "\n" +
                    "Preferably use headphones to hear the full quality and low bass of the samples!\n" +
                    "\n" +
                    "These samples are royalty-free and can be used in commercial projects. " +
                    "Copyright remains at Groovesmith Audio.\n" +
                    "\n" +
                    "Sample list (73 samples):\n" +
                    "Kit 1 F#:\n" +
                    "FL_Bass_Shot.wav\n" +
                    "FL_Drum Fill_120bpm.wav\n" +
                    "FL_Drum_Loop 01_120bpm.wav\n" +
                    "FL_Drum_Loop 02_120bpm.wav\n" +
                    "FL_FX 01_120bpm.wav\n" +
                    "FL_FX 02_120bpm.wav\n" +
                    "FL_Hat 01.wav\n" +
                    "FL_Hat 02.wav\n" +
                    "FL_Intro_Piano_F#_120bpm.wav\n" +
                    "FL_Kick.wav\n" +
                    "FL_Kick_Loop_120bpm.wav\n" +
                    "FL_Lead_(Sidechain)_F#_120bpm.wav\n" +
                    "FL_Lead_F#_120bpm.wav\n" +
                    "FL_Main Piano_(Sidechain)_F#_120bpm.wav\n" +
                    "FL_Main Piano_F#_120bpm.wav\n" +
                    "FL_Main_Bass_(Sidechain)_F#_120bpm.wav\n" +
                    "FL_Main_Bass_F#_120bpm.wav\n" +
                    "FL_Pad_F#_120bpm.wav\n" +
                    "FL_Piano_Sound.wav\n" +
                    "FL_Snap.wav\n" +
                    "FL_Snare.wav\n" +
                    "FL_Snare_Fill_120bpm.wav\n" +
                    "FL_Synth_Shot_01_F#_120bpm.wav\n" +
                    "FL_Vocal_Chop Shot_F#_120bpm.wav\n" +
                    "FL_Vocal_Chop_(Sidechain)_F#_120bpm.wav\n" +
                    "FL_Vocal_Chop_F#_120bpm.wav\n" +
                    "\n" +
                    "Kit 2 C:\n" +
                    "FL_Bass_Shot 01.wav\n" +
                    "FL_Bass_Shot 02.wav\n" +
                    "FL_Clap.wav\n" +
                    "FL_Crash.wav\n" +
                    "FL_Drum Fill_120bpm.wav\n" +
                    "FL_Drum_Loop 01_120bpm.wav\n" +
                    "FL_Drum_Loop 02_120bpm.wav\n" +
                    "FL_FX 01_120bpm.wav\n" +
                    "FL_FX 02_120bpm.wav\n" +
                    "FL_FX 03_120bpm.wav\n" +
                    "FL_Hat 01.wav\n" +
                    "FL_Hat 02.wav\n" +
                    "FL_Huge_Snare.wav\n" +
                    "FL_Kick.wav\n" +
                    "FL_Kick_Loop_120bpm.wav\n" +
                    "FL_Lead_Drop_C_120bpm.wav\n" +
                    "FL_Main_Bass_(Sidechain)_C_120bpm.wav\n" +
                    "FL_Main_Bass_C_120bpm.wav\n" +
                    "FL_Main_Piano_(Sidechain)_C_120bpm.wav\n" +
                    "FL_Main_Piano_C_120bpm.wav\n" +
                    "FL_Pad_(Sidechain)_C_120bpm.wav\n" +
                    "FL_Pad_C_120bpm.wav\n" +
                    "FL_Synth_Lead_C_120bpm.wav\n" +
                    "FL_Vocal_Chop_C_120bpm.wav\n" +
                    "\n" +
                    "Kit 3 C:\n" +
                    "FL_Bass_Shot.wav\n" +
                    "FL_Clap.wav\n" +
                    "FL_Drum Fill_120bpm.wav\n" +
                    "FL_Drum_Loop 01_120bpm.wav\n" +
                    "FL_Drum_Loop 02_120bpm.wav\n" +
                    "FL_Flute.wav\n" +
                    "FL_FX 01_120bpm.wav\n" +
                    "FL_FX 02_120bpm.wav\n" +
                    "FL_Hat.wav\n" +
                    "FL_Kick.wav\n" +
                    "FL_Kick_Loop_120bpm.wav\n" +
                    "FL_Main_Bass_C_120bpm.wav\n" +
                    "FL_Main_Drop_C_120bpm.wav\n" +
                    "FL_Main_Piano_C_120bpm.wav\n" +
                    "FL_Misc.wav\n" +
                    "FL_Pad_(Sidechain)_C_120bpm.wav\n" +
                    "FL_Pad_C_120bpm.wav\n" +
                    "FL_Piano_C_120bpm.wav\n" +
                    "FL_Piano_Sound.wav\n" +
                    "FL_Shake.wav\n" +
                    "FL_Snare.wav\n" +
                    "FL_Sub_Bass_C_120bpm.wav\n" +
                    "FL_Vocal_Chop_C_120bpm.wav\n" +
                    "\n" +
                    "Groovesmith Audio website:\n" +
                    "https://www.groovesmith.example/",

            "Title: Scary Percussion\n" +
                    "Manufacturer: Groovesmith Audio\n" +
                    "Price: 1.00 EURO ex. VAT\n" +
                    "Size: 34MB\n" +
                    "\n" +
                    "Mobile version of the 'Scary Percussion' sample pack. Serving perfectly baked drum loops on the menu tonight, coming straight from our kitchen to your plate. This 'out-of-da-box' collection is loaded with some serious ammo for low-bpm producers, covering wide range of genres such as Deep House/Tech-House/Techno and more.\n" +
                    "\n" +
                    "Preferably use headphones to hear the full quality and low bass of the samples!\n" +
                    "\n" +
                    "These samples are royalty-free and can be used in commercial projects. " +
                    "Copyright remains at Groovesmith Audio.\n" +
                    "\n" +
                    "25 loops in total:\n" +
                    "SP_DRUM_06_FULL_125bpm.wav\n" +
                    "SP_DRUM_06_KICK_125bpm.wav\n" +
                    "SP_DRUM_06_STRIPPED_125bpm.wav\n" +
                    "SP_DRUM_06_TOP_125bpm.wav\n" +
                    "SP_DRUM_13_FULL_125bpm.wav\n" +
                    "SP_DRUM_13_KICK_125bpm.wav\n" +
                    "SP_DRUM_13_STRIPPED_125bpm.wav\n" +
                    "SP_DRUM_13_TOP_125bpm.wav\n" +
                    "SP_DRUM_14_FULL_125bpm.wav\n" +
                    "SP_DRUM_14_KICK_125bpm.wav\n" +
                    "SP_DRUM_14_STRIPPED_125bpm.wav\n" +
                    "SP_DRUM_14_TOP_125bpm.wav\n" +
                    "SP_DRUM_15_FULL_125bpm.wav\n" +
                    "SP_DRUM_15_KICK_125bpm.wav\n" +
                    "SP_DRUM_15_STRIPPED_125bpm.wav\n" +
                    "SP_DRUM_15_TOP_125bpm.wav\n" +
                    "SP_DRUM_16_FULL_125bpm.wav\n" +
                    "SP_DRUM_16_KICK_125bpm.wav\n" +
                    "SP_DRUM_16_STRIPPED_125bpm.wav\n" +
                    "SP_DRUM_16_TOP_125bpm.wav\n" +
                    "SP_DRUM_17_FULL_125bpm.wav\n" +
                    "SP_DRUM_17_KICK_125bpm.wav\n" +
                    "SP_DRUM_17_STRIPPED_01_125bpm.wav\n" +
                    "SP_DRUM_17_STRIPPED_02_125bpm.wav\n" +
                    "SP_DRUM_17_TOP_125bpm.wav\n" +
                    "\n" +
                    "Groovesmith Audio website:\n" +
                    "https://www.groovesmith.example/",

            "Title: Summer Trance\n" +
                    "Manufacturer: Groovesmith Audio\n" +
                    "Price: 1.00 EURO ex. VAT\n" +
                    "Size: 27MB\n" +
                    "\n" +
                    "If you were looking for an up to date trance collection - 'Summer Trance' is the perfect choice.\n" +
                    "\n" +
                    "Inspired by artists like Ace Ventura, Neelix, Astrix, Liquid Soul, Captain Hook & more, " +
                    "labels like Spin Twist, Iboga, Blue Tunes & Hommega. " +
                    "This is the sound that is taking first positions of Beatport's Psy-Trance charts today, " +
                    "the sound of huge raves and festivals around the globe - this is the sound of now.\n" +
                    "\n" +
                    "Preferably use headphones to hear the full quality and low bass of the samples!\n" +
                    "\n" +
                    "These samples are royalty-free and can be used in commercial projects. " +
                    "Copyright remains at Groovesmith Audio.\n" +
                    "\n" +
                    "This pack contains 20 loops:\n" +
                    "BASS01_G_138bpm.wav\n" +
                    "BASS02_A_138bpm.wav\n" +
                    "BASS04_Ab_138bpm.wav\n" +
                    "BASS05_Ab_138bpm.wav\n" +
                    "DRUM_01_FULL_138bpm.wav\n" +
                    "DRUM_01_KICK_138bpm.wav\n" +
                    "DRUM_01_STRIPPED_138bpm.wav\n" +
                    "DRUM_02_FULL_138bpm.wav\n" +
                    "DRUM_02_KICK_138bpm.wav\n" +
                    "DRUM_02_STRIPPED_138bpm.wav\n" +
                    "DRUM_02_TRIO_138bpm.wav\n" +
                    "DRUM_03_FULL_138bpm.wav\n" +
                    "DRUM_03_STRIPPED_138bpm.wav\n" +
                    "FX01_138bpm.wav\n" +
                    "FX02_138bpm.wav\n" +
                    "SYNTH01_G_138bpm.wav\n" +
                    "SYNTH02_A_138bpm.wav\n" +
                    "SYNTH03_Ab_138bpm.wav\n" +
                    "SYNTH04_Ab_138bpm.wav\n" +
                    "SYNTH05_Ab_138bpm.wav\n" +
                    "\n" +
                    "Groovesmith Audio website:\n" +
                    "https://www.groovesmith.example/",

            "Title: Trap Step\n" +
                    "Manufacturer: Groovesmith Audio\n" +
                    "Price: 1.00 EURO ex. VAT\n" +
                    "Size: 33MB\n" +
                    "\n" +
                    "Our producers came back from the future with this master-piece production. " +
                    "Anamorphic collection of sounds, featuring drums, bass lines, synths and FX loops. " +
                    "Pure hybrid of Trap and Dubstep, Groovesmith Audio & Audio Evolution Mobile are bringing " +
                    "this new exciting genre to your mobile device!\n" +
                    "\n" +
                    "Preferably use headphones to hear the full quality and low bass of the samples!\n" +
                    "\n" +
                    "These samples are royalty-free and can be used in commercial projects. " +
                    "Copyright remains at Groovesmith Audio.\n" +
                    "\n" +
                    "18 loops in total:\n" +
                    "TR01_BASS_Eb_125bpm.wav\n" +
                    "TR01_DRUMS_ELECTRO_Eb_125bpm.wav\n" +
                    "TR01_DRUMS_ELECTRO_STRIPPED_Eb_125bpm.wav\n" +
                    "TR01_DRUMS_FULL_Eb_125bpm.wav\n" +
                    "TR01_DRUMS_TOP_Eb_125bpm.wav\n" +
                    "TR01_LEAD_DRY_Eb_125bpm.wav\n" +
                    "TR01_MELODY_Eb_125bpm.wav\n" +
                    "TR01_RISEUP_Eb_125bpm.wav\n" +
                    "TR01_RISEUP_GATE_Eb_125bpm.wav\n" +
                    "TR01_VOICE_01_Eb_125bpm.wav\n" +
                    "TR02_BASS_F_130bpm.wav\n" +
                    "TR02_CLAPS_FX_F_130bpm.wav\n" +
                    "TR02_DRUMS_FULL_F_130bpm.wav\n" +
                    "TR02_LEAD_01_F_130bpm.wav\n" +
                    "TR02_LEAD_02_F_130bpm.wav\n" +
                    "TR02_LEAD_03_F_130bpm.wav\n" +
                    "TR02_SYNTH_01_DRY_F_130bpm.wav\n" +
                    "TR02_SYNTH_02_DRY_F_130bpm.wav\n" +
                    "\n" +
                    "Groovesmith Audio website:\n" +
                    "https://www.groovesmith.example/",

            "Title: Trap Step 2\n" +
                    "Manufacturer: Groovesmith Audio\n" +
                    "Price: 1.00 EURO ex. VAT\n" +
                    "Size: 44MB\n" +
                    "\n" +
                    "Trap-Step 2 strikes back with another futuristic collection of sounds, featuring drums, bass lines, synths and FX loops. Trap beats, infected with a drop of Dub-Step, makes this sample pack unique. \n" +
                    "\n" +
                    "Preferably use headphones to hear the full quality and low bass of the samples!\n" +
                    "\n" +
                    "These samples are royalty-free and can be used in commercial projects. " +
                    "Copyright remains at Groovesmith Audio.\n" +
                    "\n" +
                    "29 loops in total:\n" +
                    "TR01_CLAP_FX_F#_130bpm.wav\n" +
                    "TR01_DRUMS_FULL_F#_130bpm.wav\n" +
                    "TR01_DRUMS_STRIPPED_01_F#_130bpm.wav\n" +
                    "TR01_DRUMS_STRIPPED_02_F#_130bpm.wav\n" +
                    "TR01_DRUMS_TOP_F#_130bpm.wav\n" +
                    "TR01_FX_F#_130bpm.wav\n" +
                    "TR01_LEAD_01_F#_130bpm.wav\n" +
                    "TR01_LEAD_02_F#_130bpm.wav\n" +
                    "TR01_LEAD_03_F#_130bpm.wav\n" +
                    "TR01_MELODY_F#_130bpm.wav\n" +
                    "TR01_MELODY_RISING_F#_130bpm.wav\n" +
                    "TR01_MONSTER_CHORDS_F#_130bpm.wav\n" +
                    "TR01_SCARY_RISEUP_F#_130bpm.wav\n" +
                    "TR01_SNARES_F#_130bpm.wav\n" +
                    "TR02_BASS_Bb_135bpm.wav\n" +
                    "TR02_DRUMS_CLAPS_Bb_135bpm.wav\n" +
                    "TR02_DRUMS_FULL_Bb_135bpm.wav\n" +
                    "TR02_DRUMS_SNARES_Bb_135bpm.wav\n" +
                    "TR02_DRUMS_STRIPPED_01_Bb_135bpm.wav\n" +
                    "TR02_DRUMS_STRIPPED_02_Bb_135bpm.wav\n" +
                    "TR02_DRUMS_TOP_Bb_135bpm.wav\n" +
                    "TR02_MELODY_Bb_135bpm.wav\n" +
                    "TR02_SYNTH_01_Bb_135bpm.wav\n" +
                    "TR02_SYNTH_02_DRY_Bb_135bpm.wav\n" +
                    "TR02_SYNTH_03_Bb_135bpm.wav\n" +
                    "TR02_SYNTH_04_Bb_135bpm.wav\n" +
                    "TR02_VOICE_01_Bb_135bpm.wav\n" +
                    "TR02_VOICE_02_Bb_135bpm.wav\n" +
                    "TR02_VOICE_03_Bb_135bpm.wav\n" +
                    "\n" +
                    "Groovesmith Audio website:\n" +
                    "https://www.groovesmith.example/",

            "Title: Ultra Trap\n" +
                    "Manufacturer: Groovesmith Audio\n" +
                    "Price: 3.99 EURO ex. VAT\n" +
                    "Size: 53MB (lossless compressed flac files!)\n" +
                    "\n" +
                    "3 Trap Kits, loaded with Beats, Basses, Leads, FX & Vocal Shouts, Strings, Pads and everything else you can hear in the demo. If you are Trap producer - it's an essential collection.\n" +
                    "\n" +
                    "Preferably use headphones to hear the full quality and low bass of the samples!\n" +
                    "\n" +
                    "These samples are royalty-free and can be used in commercial projects. " +
                    "Copyright remains at Groovesmith Audio.\n" +
                    "\n" +
                    "This pack contains 37 loops:\n" +
                    "Kit1_Bass_C_140bpm.flac\n" +
                    "Kit1_Beat_C_140bpm.flac\n" +
                    "Kit1_Brass_C_140bpm.flac\n" +
                    "Kit1_Crash_C_140bpm.flac\n" +
                    "Kit1_Hats_C_140bpm.flac\n" +
                    "Kit1_Intro_C_140bpm.flac\n" +
                    "Kit1_Lead_C_140bpm.flac\n" +
                    "Kit1_Pad_C_140bpm.flac\n" +
                    "Kit1_Percusion_C_140bpm.flac\n" +
                    "Kit1_Snare Roll_C_140bpm.flac\n" +
                    "Kit1_Sub_C_140bpm.flac\n" +
                    "Kit1_Sweep Up_C_140bpm.flac\n" +
                    "Kit1_Vox 2_C_140bpm.flac\n" +
                    "Kit1_Vox_C_140bpm.flac\n" +
                    "Kit2_Beat_C_140bpm.flac\n" +
                    "Kit2_Crash_C_140bpm.flac\n" +
                    "Kit2_Electro Bass_C_140bpm.flac\n" +
                    "Kit2_Hats_C_140bpm.flac\n" +
                    "Kit2_Intro_C_140bpm.flac\n" +
                    "Kit2_Lead_C_140bpm.flac\n" +
                    "Kit2_Pad_C_140bpm.flac\n" +
                    "Kit2_Snare Roll_C_140bpm.flac\n" +
                    "Kit2_Sub_C_140bpm.flac\n" +
                    "Kit2_Sweep Up_C_140bpm.flac\n" +
                    "Kit2_Vox_C_140bpm.flac\n" +
                    "Kit3_Bass_C_140bpm.flac\n" +
                    "Kit3_Beat_C_140bpm.flac\n" +
                    "Kit3_Brass_C_140bpm.flac\n" +
                    "Kit3_Crash_C_140bpm.flac\n" +
                    "Kit3_Hats_C_140bpm.flac\n" +
                    "Kit3_Intro_C_140bpm.flac\n" +
                    "Kit3_Lead_C_140bpm.flac\n" +
                    "Kit3_Pad_C_140bpm.flac\n" +
                    "Kit3_Snare Roll_C_140bpm.flac\n" +
                    "Kit3_Sub_C_140bpm.flac\n" +
                    "Kit3_Sweep Up_C_140bpm.flac\n" +
                    "Kit3_Vox_C_140bpm.flac\n" +
                    "\n" +
                    "Groovesmith Audio website:\n" +
                    "https://www.groovesmith.example/",
    };

    /**
     * Demo audio address for each pack. An empty string means the pack has no demo:
     * fillDescription disables the preview button (unless a demo is already playing), and the
     * preview click skips the download. A non-empty entry is passed as the only parameter to
     * DemoDownloadTask.execute.
     */
    static private final String[] demoUrls = new String[] {
            "",
            "",
            "https://demos.example/looppackdemos/DeepHouse.mp3",
            "https://demos.example/looppackdemos/edm_vol1_master.mp3",
            "https://demos.example/looppackdemos/edm_vol2_master.mp3",
            "https://demos.example/looppackdemos/festival_edm_demo.mp3",
            "https://demos.example/looppackdemos/FutureBass.mp3",
            "https://demos.example/looppackdemos/Future_House_Demo.mp3",
            "https://demos.example/looppackdemos/future_sound_of_techno.mp3",
            "https://demos.example/looppackdemos/GrooveEDM.mp3",
            "https://demos.example/looppackdemos/house_melodics_base.mp3",
            "https://demos.example/looppackdemos/house_melodics_base2.mp3",
            "https://demos.example/looppackdemos/house_percussion.mp3",
            "https://demos.example/looppackdemos/house_percussion2.mp3",
            "https://demos.example/looppackdemos/monster_dubstep_demo.mp3",
            "https://demos.example/looppackdemos/monster_dubstep_demo2.mp3",
            "https://demos.example/looppackdemos/PoolsideHouse.mp3",
            "https://demos.example/looppackdemos/scary_percussion.mp3",
            "https://demos.example/looppackdemos/summer_trance.mp3",
            "https://demos.example/looppackdemos/trap_step_demo.mp3",
            "https://demos.example/looppackdemos/trap_step2_demo.mp3",
            "https://demos.example/looppackdemos/ultra_trap_demo.mp3",
    };

    /**
     * Owned product ids from the last PurchaseManager query. The field stays null until the first
     * callback arrives, and the ownership checks treat null as owning nothing. Each callback
     * replaces the whole list rather than merging into it.
     */
    private List<String> ownedSkus;

    /**
     * Private so the only instance comes from getInstance.
     */
    private LoopShop() {
    }

    /**
     * Created on the first getInstance call and kept afterwards, so the fields below outlive any
     * single dialog.
     */
    private static LoopShop instance = null;

    /**
     * Index of the chosen pack in every table, or -1 when nothing has been chosen yet. selectRow
     * sets it from the row's position in the table, and show2 does not reset it when the dialog
     * opens again.
     */
    private int selectedIndex = -1;

    /**
     * Non-null from the moment DemoDownloadTask.onPostExecute creates a player until the preview
     * button or a dialog cancel releases it. The preview click reads null as "start a demo" and
     * non-null as "stop".
     */
    private MediaPlayer player = null;

    /** Most recently started demo download, cancelled when a newer one starts or the dialog closes. */
    private DemoDownloadTask demoTask = null;

    /**
     * Creates the instance on first use, then checks on every call that all six tables have the
     * same length, throwing a RuntimeException if not. For example, 23 titles against 22 demo
     * addresses would make every call fail, so an added pack needs an entry in each table.
     */
    public static LoopShop getInstance() {
        if (instance == null)
            instance = new LoopShop();

        // The length check is outside the null test, so it runs on each call rather than only when
        // the instance is created.
        if (packTitles.length != packZipNames.length || packTitles.length != packSizes.length
                || packTitles.length != packSkus.length || packTitles.length != packDescriptions.length
                || packTitles.length != demoUrls.length)
            throw new RuntimeException("Error in configuration of LoopShop!");

        return instance;
    }

    /**
     * Root view of the most recently inflated shop layout. fillDescription, closeCallback and
     * DemoDownloadTask.onPostExecute look up buttons through this field, so after show2 runs again
     * they act on the newest dialog.
     */
    private View dialogView;

    /**
     * Builds a one-cell row holding a TextView, appends it to the table and returns it.
     * populateList calls it in array order right after clearing the table, so a row's child
     * position equals its pack index; selectRow depends on that. The text turns green when the
     * pack's SKU is in ownedSkus.
     */
    private TableRow addPackRow(String name, TableLayout tl, String sku) {
        TableRow tr = new TableRow(AE5MobileActivity.m_activity);
        tr.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));

        // **** Name
        TextView textView = new TextView(AE5MobileActivity.m_activity);
        textView.setText(name);
        textView.setTextSize(22);
        textView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
        // Starts from the app's color state list, so the row text follows the normal text colors
        // for its states.
        textView.setTextColor(AE5MobileActivity.m_activity.getResources().getColorStateList(ResourceIds.firstResId)); // Set the color to default text color

        // highlightRow toggles the selected state of this TextView, so this background and the
        // color list above decide how a chosen row looks.
        textView.setBackgroundResource(DrawableIds.listItemBackground);

        // On the first fill ownedSkus is usually still null, so every row gets the default color.
        // The owned-SKU callback in show2 rebuilds the rows once the list is known. A free pack's
        // empty SKU turns its row green only if the owned list holds an empty string.
        if (!isOwnedSku(sku))
            textView.setTextColor(AE5MobileActivity.m_activity.getResources().getColorStateList(ResourceIds.firstResId));
        else
            textView.setTextColor(0xFF00FF00);
        tr.addView(textView);

        // The row fills the table width, so a tap anywhere along it reaches the row's click
        // listener.
        tl.addView(tr, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));

        return tr;
    }

    /**
     * Only indices 0 and 1 start a background fetch; these are the two packs with empty SKUs. For
     * example, ii = 2 does nothing. The task is built with true as its second argument and with
     * closeCallback, so the description refreshes through that callback.
     */
    private void prefetchPack(int ii) {
        if (ii >= 0 && ii < 2) {
            // The size entry is read with the same index as the archive name passed to execute, so
            // both describe the same pack.
            AsyncTask<String, Double, Boolean> task = new SamplePackDownloads(closeCallback, true, packSizes[ii]);
            task.execute(packZipNames[ii]);
        }
    }

    /**
     * Handed to every SamplePackDownloads task. When the task calls go, the description and
     * buttons are rebuilt, so a pack whose folder now exists gets its buy button disabled.
     */
    AfterCallback closeCallback = new AfterCallback()
    {
        @Override
        public void go() {
            // Reads the dialogView field at call time, so it refreshes whichever dialog was shown
            // last.
            fillDescription(dialogView);
        }
    };

    // ***** fill pack description
    private void fillDescription(final View view) {
        // Rebuilds the description and button states from scratch for selectedIndex. The buy
        // button first returns to its plain label and is enabled. If a folder named after the
        // pack's title exists, the button is disabled. If the pack is owned or has an empty SKU,
        // it reads "Download". Otherwise it stays as a purchase button. Any exception is shown
        // through MiscGui.ShowException instead of propagating.
        try {
            // With no selection every table read below would use index -1, so the method leaves
            // all views untouched.
            if (selectedIndex < 0)
                return;

            TextView desc = (TextView) view.findViewById(ViewIds.descriptionText);
            // The description comes from the same index as the title, so table order decides which
            // text belongs to which row.
            desc.setText(packDescriptions[selectedIndex]);

            // Figure out if we own the selected sounds
            Button buyButton = (Button) view.findViewById(ViewIds.buyButton);
            // The same Button is reused for every selection, so its label and enabled state are
            // reset before the cases below change them. Otherwise a previous "Download" label or a
            // disabled state would carry over.
            buyButton.setText(StringIds.buy);
            buyButton.setEnabled(true);

            // Is it already downloaded?
            if (isPurchased(packTitles[selectedIndex]))
                buyButton.setEnabled(false);
            else if (isSelectedOwned() || packSkus[selectedIndex].length() == 0)
            {
                // Owned packs and packs without a SKU take the download path in the buy click, so
                // the label says so instead of offering a purchase.
                buyButton.setText("Download");

                // Asks for a redraw so the changed label appears right away.
                buyButton.invalidate();
            }

            // Looked up through the dialogView field; the null test lets the method cope with a
            // layout that has no preview button.
            Button previewButton = (Button) dialogView.findViewById(ViewIds.previewButton);
            if (previewButton != null) {
                // Enabled by default; it is disabled only in the no-demo case below.
                previewButton.setEnabled(true);

                // Handles a pack without a demo address. The index range test keeps an
                // out-of-range selection from being read from demoUrls.
                if (selectedIndex >= 0 && selectedIndex < demoUrls.length && demoUrls[selectedIndex].length() == 0)
                {
                    // The button stays enabled while a demo is playing, so the user can still stop
                    // it. For example, play the demo of index 2, then select index 0 (no demo):
                    // the button stays on, and pressing it runs the stop branch.
                    if (player == null || (player != null && !player.isPlaying()))
                        previewButton.setEnabled(false);
                }
            }
        }
        catch (Exception e) {
            // The message text names this method so a report can be traced back here.
            MiscGui.ShowException("in fillDescription", e, true);
        }
    }

    // ***** populate pack list
    private void populateList(final View view) {
        // Clears the table and adds one row per pack in table order. Each row gets a click
        // listener that calls selectRow with the same root view, so the selection always reads
        // from this dialog's table.
        TableLayout tl = (TableLayout) view.findViewById(ViewIds.packTable);
        // populateList runs once when the dialog is built and again after the owned-SKU query.
        // Without clearing first, the rows would double to 44, and positions above 21 would no
        // longer match any pack index.
        tl.removeAllViews();

        for (int ii = 0; ii < packTitles.length; ii++) {
            TableRow row = addPackRow(packTitles[ii], tl, packSkus[ii]);
            row.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // With an empty table no row exists to be clicked, so this guard never stops a
                    // real click. show2 already returns early when there are no packs.
                    if (packTitles.length > 0)
                        selectRow(view, (TableRow)v);
                }
            });
        }
    }

    /**
     * Linear search for an exact, case-sensitive match of sku in ownedSkus. A null list, meaning
     * no query result yet, returns false, so every pack counts as unowned until PurchaseManager
     * answers.
     */
    private boolean isOwnedSku(String sku)
    {
        if (ownedSkus != null) {
            for (int ii = 0; ii < ownedSkus.size(); ii++)
                if (sku.contentEquals(ownedSkus.get(ii)))
                    return true;
        }

        return false;
    }

    /**
     * Counts a pack as downloaded when one of the names from LoopBrowser.listPackDirs equals its
     * title exactly. The folder list is fetched again on each call, so a finished download shows
     * up on the next refresh without any cached state here.
     */
    private boolean isPurchased(String packName) {
        // Are we probably already downloaded?
        ArrayList<String> result = LoopBrowser.listPackDirs();
        // First exact match wins. An empty folder list returns false.
        for (int ii = 0; ii < result.size(); ii++)
            if (packName.contentEquals(result.get(ii)))
            {
                return true;
            }

        return false;
    }

    /**
     * Same search as isOwnedSku but for packSkus[selectedIndex], so it needs a valid selection:
     * with selectedIndex at -1 the array read throws. It returns false while ownedSkus is null.
     */
    private boolean isSelectedOwned() {
        if (ownedSkus != null) {
            for (int ii = 0; ii < ownedSkus.size(); ii++)
                if (packSkus[selectedIndex].contentEquals(ownedSkus.get(ii)))
                    return true;
        }

        return false;
    }

    /**
     * Returns the first index whose SKU matches, or -1 if none does. Because the first two SKUs
     * are both empty, findPackIndex("") returns 0. A name such as "fl_ultra_trap" returns 21.
     */
    private int findPackIndex(String sku) {
        for (int ii = 0; ii < packSkus.length; ii++) {
            if (packSkus[ii].contentEquals(sku))
                return ii;
        }
        return -1;
    }

    // ***** called when a pack row is selected
    private void selectRow(final View view, TableRow row) {
        // Highlights the tapped row, then takes its child position as the pack index. This works
        // because populateList adds rows in table order after clearing the table.
        TableLayout layout = ((TableLayout) view.findViewById(ViewIds.packTable));
        highlightRow(view, row, layout);

        // indexOfChild returns -1 for a row that is not in this table. fillDescription then
        // returns early without changing anything.
        selectedIndex = layout.indexOfChild(row);

        // Fill description
        fillDescription(view);
    }

    // ***** highlight selected pack row
    private void highlightRow(View view, TableRow row, TableLayout layout) {
        // Clears the selected state on every row first, so exactly one row, or none, ends up
        // highlighted.
        for (int ii = 0; ii < layout.getChildCount(); ii++) {
            // The casts assume each table child is a TableRow whose first child is the TextView
            // from addPackRow; any other child type would throw here.
            TableRow tr = (TableRow) layout.getChildAt(ii);
            TextView tv = (TextView) tr.getChildAt(0);
            tv.setSelected(false);
        }

        // Passing null just clears every highlight.
        if (row != null) {
            TextView tv = (TextView) row.getChildAt(0);
            tv.setSelected(true);
        }
    }

    // ***** main function to show dialog
    void show2(final AfterCallback afterCallback) {

        // Builds and shows the shop dialog, then refreshes ownership in the background. It returns
        // quietly with no activity. It inflates the layout, creates the AlertDialog with an opaque
        // black background, fills the rows, wires the preview, buy and cancel handlers, shows the
        // dialog at 95 percent of the screen width, and, when online, queries owned SKUs.
        // afterCallback runs only from the cancel listener.
        Context context = AE5MobileActivity.m_activity;
        if (context == null)
            return;
        try {
            // With no packs a message replaces the dialog, and nothing else is built.
            if (packTitles.length == 0) {
                MiscGui.DoMessage(context.getString(StringIds.noLoopPacksAvailable));
                return;
            }

            LayoutInflater inflater = LayoutInflater.from(context);
            // Inflated without a parent and stored in the field, so later callbacks and the demo
            // task reach this dialog's views.
            dialogView = inflater.inflate(LayoutIds.loopShopDialog, null);
            TextView w = (TextView) dialogView.findViewById(ViewIds.titleText);
            w.setText(AE5MobileActivity.m_activity.getString(StringIds.loopShopTitle));

            final android.app.AlertDialog.Builder dialogBuilder = new android.app.AlertDialog.Builder(AE5MobileActivity.m_activity);
            // Only non-phone layouts get the extra title text; phones rely on the title view in
            // the layout set just above.
            if (!MiscGui.isPhone())
                dialogBuilder.setTitle("Loop pack shop");
            dialogBuilder.setView(dialogView);

            final android.app.AlertDialog dialog = dialogBuilder.create();

            // An opaque black background, so nothing behind the dialog shows through.
            ColorDrawable cd = new ColorDrawable(
                    0xff000000);
            cd.setAlpha(255);
            dialog.getWindow().setBackgroundDrawable(cd);

            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(dialog.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;

            // Rows are filled before the dialog appears. Because the singleton keeps ownedSkus,
            // rows may already be colored from an earlier query until the new one returns.
            populateList(dialogView);

            final Button previewButton = (Button) dialogView.findViewById(ViewIds.previewButton);
            final View buyButton = (Button) dialogView.findViewById(ViewIds.buyButton);

            // Both buttons start disabled; fillDescription enables them once a pack is selected or
            // once the owned-SKU callback finds an existing selection.
            buyButton.setEnabled(false);
            previewButton.setEnabled(false);

            // Toggles the demo. If a player exists it is stopped, released and cleared, and the
            // label goes back to "Play demo". If not, the handler needs a network connection and a
            // non-empty demo address for the selected pack, then starts a new DemoDownloadTask.
            // Exceptions are reported instead of escaping the click.
            previewButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try {
                        if (player != null)
                        {
                            // stop, release and then null, so later code never touches a released
                            // player and the next press takes the start branch.
                            player.stop();
                            player.release();
                            player = null;

                            previewButton.setText("Play demo");
                            System.gc();
                        }
                        else
                        {
                            // Checked before any download starts, so an offline tap only shows a
                            // message.
                            if (AE5MobileActivity.m_activity != null && !AE5MobileActivity.m_activity.isNetworkConnected())
                            {
                                MiscGui.DoMessage(AE5MobileActivity.m_activity.getString(StringIds.previewNeedsInternet));
                                return;
                            }

                            // The same range and empty-address test used in fillDescription;
                            // without a demo address nothing is downloaded.
                            if (selectedIndex >= 0 && selectedIndex < demoUrls.length && demoUrls[selectedIndex].length() > 0)
                            {
                                // cancel(false) lets a running download finish its copy, but
                                // AsyncTask then calls onCancelled instead of onPostExecute. A
                                // superseded download therefore never starts a second player.
                                if (demoTask != null)
                                    demoTask.cancel(false);
                                DemoDownloadTask task = new DemoDownloadTask();
                                // Recorded before execute so the cancel listener or the next press
                                // can always reach the newest task.
                                demoTask = task;
                                task.execute(demoUrls[selectedIndex]);
                            }
                        }
                    }
                    catch (Exception ex) {
                        MiscGui.ShowException("Preview loop", ex, true);
                    }
                }
            });

            // Needs an activity and a network connection. A pack without a SKU starts
            // prefetchPack. An owned pack goes to downloadPack with immediate set to false, which
            // handles the Wi-Fi check and the carrier-cost prompt. Any other pack goes to buyPack.
            buyButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (AE5MobileActivity.m_activity == null)
                        return;
                    // Checked first, so no purchase or download starts offline and only the
                    // message is shown.
                    if (!AE5MobileActivity.m_activity.isNetworkConnected()) // just to make we have internet
                    {
                        MiscGui.DoMessage(AE5MobileActivity.m_activity.getString(StringIds.purchaseNeedsInternet));
                        return;
                    }

                    // Reads the current selection. The button is enabled only by fillDescription,
                    // which returns early without a selection.
                    if (packSkus[selectedIndex].length() == 0)
                        prefetchPack(selectedIndex);

                    // The SKU and the index come from the same selection, so downloadPack skips
                    // its own SKU lookup.
                    if (isSelectedOwned())
                        downloadPack(packSkus[selectedIndex], selectedIndex, false);
                    else
                        buyPack();
                }
            });

            // Runs when the dialog is cancelled, for example by the back key. The demo player is
            // released first, then any pending demo download is cancelled, then the dialog closes.
            // afterCallback runs last, so the caller sees the shop closed with no audio left
            // playing.
            dialog.setOnCancelListener(new android.content.DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialogInterface) {
                    if (player != null)
                    {
                        player.stop();
                        player.release();
                        player = null;
                        System.gc();
                    }

                    // Clearing the field means a later dialog will not cancel a task that has
                    // already been dropped.
                    if (demoTask != null)
                    {
                        demoTask.cancel(false);
                        demoTask = null;
                    }

                    // Dismisses explicitly after cleanup, before handing control to the caller.
                    dialog.dismiss();

                    if (afterCallback != null)
                        afterCallback.go();
                }
            });

            // The width is set after show, working from a copy of the window's current attributes.
            // For example, a display 1080 pixels wide gives (int)(1080 × 0.95) = 1026; one 720
            // wide gives 684. Only the width is changed; the height keeps its existing value.
            dialog.show();

            DisplayMetrics metrics = new DisplayMetrics();
            AE5MobileActivity.m_activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            android.view.WindowManager.LayoutParams params = new android.view.WindowManager.LayoutParams();
            params.copyFrom(dialog.getWindow().getAttributes());
            params.width = (int) (metrics.widthPixels * .95);
            dialog.getWindow().setAttributes(params);

            // Without a connection no query runs, and ownedSkus keeps whatever an earlier query
            // stored, or stays null.
            if (AE5MobileActivity.m_activity.isNetworkConnected()) {
                // The callback replaces ownedSkus, refreshes the description if a pack is
                // selected, and rebuilds the rows so owned packs turn green. The rebuilt rows are
                // new views, so the highlight disappears even though selectedIndex keeps its
                // value.
                PurchaseManager.instance.queryOwnedSkus(AE5MobileActivity.m_activity, new StringArrayCallback() {

                    @Override
                    public void onResult(List<String> result) {
                        ownedSkus = result;

                        if (selectedIndex >= 0)
                            fillDescription(dialogView);

                        populateList(dialogView);
                    }
                });
            }
        }
        catch (IllegalStateException ise) {
            // An IllegalStateException thrown while the dialog is being built is reported as a
            // problem getting owned products, with a network hint.
            MiscGui.DoMessage("Error retrieving list of owned products. Please check your network connection!");
        }
        catch (Exception ex) {
            // Any other failure is shown with this label.
            MiscGui.ShowException("in show() soundfont shop", ex, true);
        }
    }

    /**
     * Starts downloading a pack by SKU. Index -1 means "look it up", and an unknown SKU is logged
     * and ignored. The method needs a network connection. On Wi-Fi it starts SamplePackDownloads
     * at once; otherwise it first asks the user to accept carrier costs. The archive name comes
     * from the first table entry whose SKU matches, while the size and title come from the index.
     */
    public void downloadPack(final String sku, int index, final boolean immediate)
    {
        if (index == -1)
        {
            // With index -1 the position comes from findPackIndex, which returns the first match.
            // For "fl_deep_house" that is 2.
            index = findPackIndex(sku);
            if (index == -1)
            {
                AE5MobileActivity.appendErrorLog("Error finding sku " + sku);
                return;
            }
        }

        if (AE5MobileActivity.m_activity == null)
            return;

        // The offline message differs by caller: immediate adds the pack's title to the text, the
        // other path uses a generic message. Either way nothing is started.
        if (!AE5MobileActivity.m_activity.isNetworkConnected()) // just to make we have internet
        {
            if (!immediate)
                MiscGui.DoMessage(AE5MobileActivity.m_activity.getString(StringIds.downloadNeedsInternet));
            else
                MiscGui.DoMessage(String.format(AE5MobileActivity.m_activity.getString(StringIds.packDownloadNeedsInternet), packTitles[index]));
            return;
        }

        // Wi-Fi skips the cost question and starts the transfer straight away.
        if (AE5MobileActivity.m_activity.isWifiConnected())
        {
            // Built with false as the second argument, unlike prefetchPack, and with
            // closeCallback, so the shop's buttons refresh when the task reports back.
            AsyncTask<String, Double, Boolean> task = new SamplePackDownloads(closeCallback, false, packSizes[index]);
            // The first entry whose SKU equals sku supplies the archive. If none matches, the task
            // is never executed.
            for (int ii = 0; ii < packSkus.length; ii++)
            {
                if (sku.contentEquals(packSkus[ii]))
                {
                    task.execute(packZipNames[ii]);
                    break;
                }
            }
            return;
        }

        // Copied into a final local so the anonymous callback can read it; index itself is
        // reassigned above and cannot be captured.
        final int selected = index;

        // The question joins the carrier-cost warning with "Download: " and the pack title, and
        // offers the platform's OK and Cancel labels. Only the positive answer starts a transfer.
        MiscGui.askQuestion(AE5MobileActivity.m_activity,
                AE5MobileActivity.m_activity.getString(StringIds.carrierCostsWarning) + "\nDownload: " + packTitles[index],
                AE5MobileActivity.m_activity.getResources().getString(android.R.string.ok),
                AE5MobileActivity.m_activity.getResources().getString(android.R.string.cancel),
                new QuestionCallback(){
                    @Override
                    public void onPositiveResult() {
                        try {
                            AE5MobileActivity.appendErrorLog("User has agreed on carrier costs");

                            // Repeats the Wi-Fi branch inside the callback, wrapped in a try so a
                            // failure after the user agreed is reported instead of escaping the
                            // dialog callback.
                            AsyncTask<String, Double, Boolean> task = new SamplePackDownloads(closeCallback, false, packSizes[selected]);
                            for (int ii = 0; ii < packSkus.length; ii++)
                            {
                                if (sku.contentEquals(packSkus[ii]))
                                {
                                    task.execute(packZipNames[ii]);
                                    break;
                                }
                            }
                        } catch (Exception ex) {
                            MiscGui.ShowException("after acknowledging carrier costs loop shop", ex, true);
                        }
                    }

                    // Declining does nothing, and the shop stays as it was.
                    @Override
                    public void onNegativeResult() {
                    }
                }, -1.0f, false);
    }

    /**
     * Starts a purchase for the selected pack. Without a valid selection it shows a "no pack
     * selected" message. If billing is not ready it shows a message and makes no purchase call.
     * Otherwise it passes the SKU to PurchaseManager.purchase.
     */
    protected void buyPack() {
        // Get the loop pack
        if (selectedIndex < 0 || selectedIndex >= packTitles.length)
        {
            MiscGui.DoMessage(AE5MobileActivity.m_activity.getString(StringIds.noPackSelected));
            return;
        }

        // Checked first so purchase is called only when PurchaseManager reports billing ready.
        if (!PurchaseManager.instance.isBillingReady())
        {
            MiscGui.DoMessage(AE5MobileActivity.m_activity.getString(StringIds.billingNotAvailable));
        }
        else
        {
            // The purchase call takes the selected pack's SKU and the activity.
            PurchaseManager.instance.purchase(AE5MobileActivity.m_activity, packSkus[selectedIndex]);
        }
    }

    // ********************************* DemoDownloadTask class **********************************
    private class DemoDownloadTask extends AsyncTask<String, Double, Boolean> {
        /**
         * Set only after the whole file has been copied. onPostExecute requires it to be non-null,
         * so a partial download never reaches the player.
         */
        String resultPath = null;
        /**
         * Set as soon as the destination is known, so the error path can delete a partly written
         * file.
         */
        String tempPath = null;
        /** The system calls this to perform work in a worker thread and
         * delivers it the parameters given to AsyncTask.execute() */
        protected Boolean doInBackground(String... url) {
            // Both streams start as null so the finally block can close whichever ones were
            // actually opened.
            InputStream input = null;
            OutputStream output = null;
            try {
                // Only the first parameter is used; the preview click always passes exactly one
                // address.
                URL url1 = new URL(url[0]);
                // Opens and connects before reading, so a connection failure throws into the catch
                // below before any file is touched.
                URLConnection conexion = url1.openConnection();
                conexion.connect();

                // download the file
                input = new BufferedInputStream(url1.openStream());

                // The activity supplies the cache folder. Without an activity, or without an
                // existing cache folder, the task returns false and onPostExecute does nothing.
                if (AE5MobileActivity.m_activity != null) {
                    File cacheDir = AE5MobileActivity.m_activity.getCacheDir();
                    if (cacheDir != null && cacheDir.exists())
                    {
                        // Each demo goes to the same cache file name, so each download replaces
                        // the previous one instead of piling up files.
                        File dest = new File(cacheDir, "shopdemo.mp3");
                        tempPath = dest.getAbsolutePath();

                        // The old file is removed before writing, so a leftover longer file cannot
                        // leave stale bytes after the new data.
                        MiscGui.DeleteFile(tempPath);

                        output = new FileOutputStream(tempPath);

                        // Copies in 8192-byte chunks, writing only the count each read returned,
                        // so a short final read does not write stale buffer bytes.
                        byte data[] = new byte[8192];

                        int count;
                        while ((count = input.read(data)) != -1) {
                            output.write(data, 0, count);
                        }

                        // Flushed and closed before returning, so the player will read a complete
                        // file. The finally block closes both again quietly.
                        output.flush();
                        output.close();
                        input.close();

                        // Published only after a successful copy, which is what onPostExecute
                        // checks.
                        resultPath = tempPath;

                        return true;
                    }
                    else
                        return false;
                }
                else
                    return false;
            } catch (final Exception ex) {
                // A failure posts a long message with the exception text to the UI thread and
                // deletes any partial file. The task still returns false, so no player is created.
                if (AE5MobileActivity.m_activity != null)
                    AE5MobileActivity.m_activity.runOnUiThread(new Runnable() {
                        public void run() {
                            try {
                                MiscGui.DoMessageLong(AE5MobileActivity.m_activity.getString(StringIds.downloadFailed) + String.valueOf(ex));
                                if (tempPath != null)
                                    MiscGui.DeleteFile(tempPath);

                            } catch (Exception e) {
                                Logger.logError("Exception in DownloadAndPlay: " + e.toString());
                            }
                        }
                    });

                // false makes onPostExecute skip player setup.
                return false;
            } finally {
                // Runs on every exit path, including the early false returns, so neither stream is
                // left open.
                IOUtils.closeQuietly(output);
                IOUtils.closeQuietly(input);
            }
        }

        /** The system calls this to perform work in the UI thread and delivers
         * the result from doInBackground() */
        protected void onPostExecute(Boolean result) {
            // Runs on the UI thread after a successful, uncancelled download. Any earlier player
            // is released, and a new one is pointed at the cached file and prepared
            // asynchronously; its prepared listener starts playback, and the button label becomes
            // "Stop". An IOException, such as one from setDataSource, shows a playback error
            // dialog, and other exceptions are reported.
            try {
                if (AE5MobileActivity.m_activity != null) {
                    // Both a true result and a recorded path are required, so a failed or partial
                    // download leaves the button and player unchanged.
                    if (result && resultPath != null)
                    {
                        // initialze MediaPlayer
                        if (player != null)
                            player.release();
                        // Replaces the field only after releasing the old player, so two demos
                        // never play at once and the old player is not leaked.
                        player = new MediaPlayer();
                        // Plays on the music stream, so the media volume controls the demo.
                        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        // Reads the file written by doInBackground; a missing or unreadable file
                        // raises the IOException handled below.
                        player.setDataSource(resultPath);

                        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                            // Runs once preparation finishes. The null check covers a stop press
                            // in between: that press clears the field, so no playback starts.
                            public void onPrepared(MediaPlayer mediaplayer) {
                                try {
                                    // Called when a MediaPlayer is ready to display and start playing
                                    if (player != null)
                                        player.start();

                                } catch (Exception ex) {
                                    MiscGui.ShowException("in onPrepared DownloadAndPlay", ex, true);
                                }
                            }
                        });
                        // Returns immediately; playback begins later in onPrepared, so the UI
                        // thread is not blocked while the file is prepared.
                        player.prepareAsync(); // prepare the player

                        // Looked up through dialogView, so the label change reaches the current
                        // dialog's button. The next press then takes the stop branch because
                        // player is now non-null.
                        Button previewButton = (Button) dialogView.findViewById(ViewIds.previewButton);
                        if (previewButton != null)
                            previewButton.setText("Stop");
                    }
                }
            } catch (IOException ex) {
                // Shows a fixed playback error dialog instead of the exception text.
                MiscGui.ShowErrorDialog(AE5MobileActivity.m_activity, AE5MobileActivity.m_activity.getString(StringIds.playbackFailed));
            } catch (Exception ex) {
                MiscGui.ShowException("in onPostExecute DownloadAndPlay", ex, true);
            }
        }

        /**
         * No progress is ever published from doInBackground, so this stays empty.
         */
        @Override
        protected void onProgressUpdate(Double... progress) {
        }

        /**
         * Nothing needs preparing before the download starts.
         */
        protected void onPreExecute ()
        {
        }
    }

}
