/*
 * Converts the current project to a DOM document and back. saveProject writes the root attributes
 * plus one buildTrackNode element per track, and writeDocument serialises the document to the
 * path. loadProject parses the file, creates a fresh project and restores tempo and signature. It
 * then hands each Track element to loadTrack, which appends a track through a native command and
 * fills it from attributes and child elements. Effects created while loading are collected as
 * InsertSlots and only set up after all tracks exist. The drum pad defaults use a separate file.
 */
package com.talridex.aeshared;

import android.text.InputFilter;

import com.talridex.aenative.AddTrackCommand;
import com.talridex.aenative.AudioBus;
import com.talridex.aenative.AudioTrack;
import com.talridex.aenative.Bus;
import com.talridex.aenative.Command;
import com.talridex.aenative.CoreFactory;
import com.talridex.aenative.GlobalSession;
import com.talridex.aenative.Insert;
import com.talridex.aenative.InsertType;
import com.talridex.aenative.IntVector;
import com.talridex.aenative.LoadSampleAndPlacePieceCommand;
import com.talridex.aenative.MIDIEvent;
import com.talridex.aenative.MIDIEventPtrVector;
import com.talridex.aenative.MidiRegion;
import com.talridex.aenative.MidiTrack;
import com.talridex.aenative.ParmVector;
import com.talridex.aenative.PmEvent;
import com.talridex.aenative.Project;
import com.talridex.aenative.SFTrack;
import com.talridex.aenative.SamplePiece;
import com.talridex.aenative.SignalChain;
import com.talridex.aenative.SignalChainBlock;
import com.talridex.aenative.Track;
import com.talridex.aenative.TrackType;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

/**
 * Saves the current project to an XML file and loads one back: the project's name, tempo and
 * time signature, and per track its type, name, colour, height, volume, pan, mute and solo, its
 * effects grid, its audio pieces, its MIDI regions with their events, and the drum sounds of a drum
 * pattern track. The default drum pad sounds and effects grids use the same XML helpers.
 */
public class AE5ProjectIO {

    /** An effect a loaded track got, set up once all tracks are loaded. */
    static class InsertSlot {
        /**
         * The bus that owns the effect; loadProject calls postLoadSetup on it once per slot, so a
         * bus that got three effects is set up three times.
         */
        final AudioBus bus;
        final Insert insert;

        InsertSlot(AudioBus bus, Insert insert) {
            this.bus = bus;
            this.insert = insert;
        }
    }

    /**
     * A track input to connect once all tracks are loaded. The project file holds no input
     * routing, so loadTrack adds none.
     */
    static class PendingInput {
    }

    /** True while loadProject runs; playback and exit wait for it. */
    static volatile boolean loading = false;

    /** When the project was last saved, in milliseconds. */
    static long lastSaveTime = 0;

    // ---- saving ----

    private static void writeDocument(Document doc, File file) throws Exception {
        Transformer transformer = TransformerFactory.newInstance().newTransformer();
        transformer.setOutputProperty(OutputKeys.INDENT, "yes");
        transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
        // A StreamResult built on a File writes straight to that path, replacing any existing
        // file; a failure here propagates to the caller, which logs it.
        transformer.transform(new DOMSource(doc), new StreamResult(file));
    }

    /**
     * Each call makes a new factory and builder; the document starts empty, and every caller
     * appends exactly one root element.
     */
    private static Document newDocument() throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
    }

    /**
     * Saves the project to path. A temporary save (the exit and test projects) leaves the save
     * time alone. notify shows where the project went.
     */
    static boolean SaveProject(String path, boolean temporary, boolean notify) {
        // An instance is created only because saveProject and buildTrackNode are instance methods;
        // the class has no instance fields.
        boolean ok = new AE5ProjectIO().saveProject(path, temporary, notify);
        // The save time moves only on a successful, non-temporary save; a failed save keeps the
        // previous time.
        if (ok && !temporary)
            lastSaveTime = System.currentTimeMillis();
        return ok;
    }

    /**
     * Any exception, including a write failure, is logged and turned into false rather than
     * rethrown.
     */
    boolean saveProject(String path, boolean temporary, boolean notify) {
        try {
            Project project = CoreFactory.getCurrentProject();
            Document doc = newDocument();
            Element root = doc.createElement("Project");
            // loadProject does not read Version back.
            root.setAttribute("Version", "1");
            root.setAttribute("Name", project.getProjectName());
            root.setAttribute("Tempo", Double.toString(project.getTempo()));
            root.setAttribute("SignatureHigh", Integer.toString(project.getSignatureHigh()));
            root.setAttribute("SignatureLow", Integer.toString(project.getSignatureLow()));
            doc.appendChild(root);
            // Tracks are written in list order, and temporary is false, so each saved track keeps
            // its effects grid; loadTrack appends them in the same order, which restores their
            // indices.
            for (int i = 0; i < CoreFactory.getTracks().size(); i++)
                root.appendChild(buildTrackNode(doc, i, false));
            writeDocument(doc, new File(path));
            if (notify)
                MiscGui.DoMessage(AE5MobileActivity.m_activity.getString(StringIds.fileSavedTo) + " " + path);
            return true;
        } catch (Exception e) {
            Progress.logE("saveProject " + path, e);
            return false;
        }
    }

    /** Asks for a name and saves the project under it, as a template when asTemplate is set. */
    static void saveAs(final boolean asTemplate) {
        MiscGui.askForText(AE5MobileActivity.m_activity.getString(StringIds.saveAs), "", AE5MobileActivity.m_activity, -1, new MessageListener() {
            @Override
            public void onResult(String name) {
                if (name.length() == 0)
                    return;
                // Appends .prj unless the name already ends with it in any letter case: "Song"
                // becomes "Song.prj", while "Song.PRJ" is left as it is.
                String fileName = name.toLowerCase().endsWith(".prj") ? name : name + ".prj";
                // A template goes to the templates directory and leaves the project's name alone,
                // so the project keeps saving to its own file. A plain save-as renames the current
                // project first, so autoSave and the title follow the new file.
                File dir = asTemplate ? AE5MobileActivity.getTemplatesDir(true) : new File(GlobalSession.getInstance().getProjectDirectory());
                if (!asTemplate)
                    CoreFactory.getCurrentProject().setProjectName(fileName);
                // asTemplate is passed as temporary, so saving a template leaves lastSaveTime
                // unchanged.
                SaveProject(new File(dir, fileName).getAbsolutePath(), asTemplate, false);
                AE5MobileActivity.m_activity.setTitleBar(CoreFactory.getTitleString(TaskRegistry.listener.isDemoVersion()));
            }

            @Override
            public void onDismiss() {
            }
        }, (InputFilter) null);
    }

    /** Saves the project under its own name, after a recording for instance. */
    static void autoSave() {
        // The path is the project directory joined with the current project name, which saveAs or
        // loadProject set to a file name. The save is non-temporary, so success updates
        // lastSaveTime.
        SaveProject(new File(GlobalSession.getInstance().getProjectDirectory(), CoreFactory.getCurrentProject().getProjectName()).getAbsolutePath(), false, false);
    }

    /** The XML node of one track; a temporary node leaves the effects grid out. */
    Node buildTrackNode(Document doc, int trackNr, boolean temporary) {
        Track track = CoreFactory.getTracks().get(trackNr);
        Bus bus = track.getBus();
        Element e = doc.createElement("Track");
        // The type is stored as its ordinal and read back with TrackType.fromOrdinal, so
        // reordering TrackType changes what existing files load as.
        e.setAttribute("Type", Integer.toString(track.getType().getOrdinal()));
        e.setAttribute("Name", bus.getName2());
        e.setAttribute("UUID", track.getUUID());
        e.setAttribute("Color", Integer.toString(track.getColor()));
        e.setAttribute("Height", Integer.toString(track.getHeight()));
        // Mute and solo are stored as raw parameter values rather than booleans; loadTrack sets
        // them back as they are, with 0.0 when missing.
        e.setAttribute("Mute", Double.toString(bus.getMuteParm().getValue()));
        e.setAttribute("Solo", Double.toString(bus.getSoloParm().getValue()));
        // Only audio buses get volume, pan and a grid. When castToAudioBus gives null these
        // attributes are left out, and loadTrack keeps the new track's own values.
        AudioBus audioBus = CoreFactory.castToAudioBus(bus);
        if (audioBus != null) {
            e.setAttribute("Volume", Double.toString(audioBus.getM_Volume().getValue()));
            e.setAttribute("Pan", Double.toString(audioBus.getM_Panning().getValue()));
            if (!temporary)
                e.appendChild(storeBusGrid(doc, audioBus));
        }

        AudioTrack audioTrack = CoreFactory.castToAudioTrack(track);
        if (audioTrack != null) {
            // Pieces form a linked list followed until getNext returns null. Each piece stores the
            // full path of its sample file, which loadTrack passes back to the load command.
            for (SamplePiece p = audioTrack.getFirstSample(); p != null; p = p.getNext()) {
                Element piece = doc.createElement("Piece");
                piece.setAttribute("File", p.getRef().getFileName().getFullPathAndName());
                // Offset is both the piece's position and the key loadTrack uses to find the
                // placed piece again.
                piece.setAttribute("Offset", Integer.toString(p.getOffsetFrames()));
                piece.setAttribute("Begin", Long.toString(p.getBeginInSampleFrames()));
                piece.setAttribute("End", Long.toString(p.getEndInSampleFrames()));
                piece.setAttribute("Channel", Integer.toString(p.getChannel()));
                e.appendChild(piece);
            }
        }

        MidiTrack midiTrack = CoreFactory.castToMidiTrack(track);
        if (midiTrack != null) {
            for (int r = 0; r < midiTrack.getNrOfMidiRegions(); r++) {
                MidiRegion region = midiTrack.getMidiRegion(r);
                Element regionNode = doc.createElement("Region");
                regionNode.setAttribute("Start", Double.toString(region.getStartTimeBeats()));
                regionNode.setAttribute("End", Double.toString(region.getEndTimeBeats()));
                MIDIEventPtrVector events = region.getAllEvents(false);
                for (int i = 0; i < events.size(); i++) {
                    MIDIEvent ev = events.get(i);
                    Element evNode = doc.createElement("Event");
                    evNode.setAttribute("Status", Integer.toString(ev.getStatus()));
                    evNode.setAttribute("Data1", Integer.toString(ev.getData1()));
                    evNode.setAttribute("Data2", Integer.toString(ev.getData2()));
                    // Both seconds and beats are stored, but loadTrack reads only Seconds for the
                    // start and EndBeats for a note's end; Beats is not read.
                    evNode.setAttribute("Seconds", Double.toString(ev.getSeconds()));
                    evNode.setAttribute("Beats", Double.toString(ev.getBeats()));
                    evNode.setAttribute("EndBeats", Double.toString(ev.getEndBeats()));
                    regionNode.appendChild(evNode);
                }
                e.appendChild(regionNode);
            }
        }

        SFTrack sfTrack = CoreFactory.castToSfTrack(track);
        // Only drum-pattern soundfont tracks get a DrumSounds element; other soundfont tracks
        // store none.
        if (sfTrack != null && track.getType() == TrackType.SF_DRUM_PATTERN) {
            IntVector sounds = sfTrack.getDrumPatternSoundNumbers();
            Element drums = doc.createElement("DrumSounds");
            for (int i = 0; i < sounds.size(); i++) {
                Element sound = doc.createElement("Sound");
                sound.setAttribute("Nr", Integer.toString(sounds.get(i)));
                // The velocity is looked up by the sound's position i, so sounds and velocities
                // stay paired by index.
                sound.setAttribute("Velocity", Integer.toString(sfTrack.getDrumPatternVelocity(i)));
                drums.appendChild(sound);
            }
            e.appendChild(drums);
        }
        return e;
    }

    /** The effects of a bus: per occupied grid block its row, column, effect id and values. */
    static Element storeBusGrid(Document doc, AudioBus bus) {
        Element grid = doc.createElement("Grid");
        SignalChain chain = bus.getSignalChain();
        for (int row = 0; row < chain.getNrOfRows(); row++) {
            // Columns start at 1, so column 0 of a row is never stored.
            for (int col = 1; col < chain.getNrOfColumns(); col++) {
                SignalChainBlock block = chain.getSignalChainBlock(row, col);
                // Empty blocks and blocks without an insert are skipped, so the grid lists only
                // placed effects, row by row.
                Insert insert = block != null ? block.getInsert() : null;
                if (insert == null)
                    continue;
                Element fx = doc.createElement("Effect");
                fx.setAttribute("Row", Integer.toString(row));
                fx.setAttribute("Column", Integer.toString(col));
                // Nr distinguishes effects with identical names in the chain; applyBusGrid passes
                // it back when it creates the effect.
                fx.setAttribute("Nr", Integer.toString(chain.getFxNrForIdenticalNames(insert)));
                fx.setAttribute("Name", insert.getName());
                ParmVector parms = insert.getParameters();
                for (int i = 0; i < parms.size(); i++) {
                    Element value = doc.createElement("Value");
                    // Values are written as text in parameter order with no names, so loading
                    // matches them to parameters purely by position.
                    value.appendChild(doc.createTextNode(Double.toString(parms.get(i).getValue())));
                    fx.appendChild(value);
                }
                grid.appendChild(fx);
            }
        }
        return grid;
    }

    // ---- loading ----

    /** Creates the effects of a grid element on the bus and sets their values. */
    private static void applyBusGrid(Element grid, AudioBus bus, int trackIndex, ArrayList<InsertSlot> slots) {
        NodeList effects = grid.getElementsByTagName("Effect");
        for (int i = 0; i < effects.getLength(); i++) {
            Element fx = (Element) effects.item(i);
            // Row and Column are not read; the effect is created from the track index, Nr and Name
            // only.
            Insert insert = bus.SetInsertFx(trackIndex, Integer.parseInt(fx.getAttribute("Nr")), fx.getAttribute("Name"),
                    InsertType.INSERT_EXTREAM, false, true);
            // An effect that could not be created is skipped along with its values.
            if (insert == null)
                continue;
            NodeList values = fx.getElementsByTagName("Value");
            ParmVector parms = insert.getParameters();
            // Stops at the shorter of the two lists: three stored values on an effect with two
            // parameters set only the first two, and extra parameters keep their current values.
            for (int v = 0; v < values.getLength() && v < parms.size(); v++)
                parms.get(v).setValue(Double.parseDouble(values.item(v).getTextContent()), false);
            // slots is null for a standalone grid load, whose caller does the bus setup itself.
            if (slots != null)
                slots.add(new InsertSlot(bus, insert));
        }
    }

    /** Loads an effects grid file, as saved by MiscGui, onto the bus. */
    static void loadFXGrid(AudioBus bus, File file) {
        try {
            // Only the first Grid element is applied, with track index 0.
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement();
            NodeList grids = root.getElementsByTagName("Grid");
            if (grids.getLength() > 0)
                applyBusGrid((Element) grids.item(0), bus, 0, null);
            // Runs once for the bus even when the file has no Grid element.
            bus.postLoadSetup();
        } catch (Exception e) {
            // Errors are logged, not thrown; effects added before the failure stay on the bus.
            Progress.logE("loadFXGrid " + file, e);
        }
    }

    private static double attr(Element e, String name, double defaultValue) {
        // A missing attribute gives the default, e.g. attr(e, "Color", 5) returns 5. A present but
        // non-numeric value throws NumberFormatException, which the calling method's catch logs.
        return e.hasAttribute(name) ? Double.parseDouble(e.getAttribute(name)) : defaultValue;
    }

    /** Adds the track a Track node describes at the end of the track list and fills it. */
    boolean loadTrack(Node node, boolean loadInserts, HashMap<Bus, Integer> busIndexMap, boolean loadInputs,
                      ArrayList<InsertSlot> slots, ArrayList<PendingInput> inputs) {
        try {
            Element e = (Element) node;
            TimeLineDisplay timeLine = AE5MobileActivity.m_activity.getTimeLineDisplay();
            // The new index is the current list size, so the track is appended; loading in file
            // order rebuilds the saved order.
            int index = CoreFactory.getTracks().size();
            TrackType type = TrackType.fromOrdinal(Integer.parseInt(e.getAttribute("Type")));
            Command addTrack = new AddTrackCommand(timeLine.nativeDisplay, index, type, false);
            // Passes ownership of the command to the native side, so the Java wrapper does not
            // free it.
            addTrack.swigReleaseOwnership();
            // Gives up on this track when the command fails or no track appears at the expected
            // index.
            if (!addTrack.Execute(false) || CoreFactory.getTracks().size() <= index)
                return false;

            Track track = CoreFactory.getTracks().get(index);
            Bus bus = track.getBus();
            // loadProject fills this map but does not read it afterwards.
            busIndexMap.put(bus, index);
            bus.setName2(e.getAttribute("Name"));
            // Without a UUID attribute the track keeps the one it was created with.
            if (e.hasAttribute("UUID"))
                track.setUUID(e.getAttribute("UUID"));
            // Colour and height default to the new track's own values; the double from attr is
            // truncated, so 40.7 becomes 40.
            track.setColor((int) attr(e, "Color", track.getColor()));
            track.setHeight((int) attr(e, "Height", track.getHeight()));
            bus.getMuteParm().setValue(attr(e, "Mute", 0.0), false);
            bus.getSoloParm().setValue(attr(e, "Solo", 0.0), false);

            AudioBus audioBus = CoreFactory.castToAudioBus(bus);
            if (audioBus != null) {
                audioBus.getM_Volume().setValue(attr(e, "Volume", audioBus.getM_Volume().getValue()), false);
                audioBus.getM_Panning().setValue(attr(e, "Pan", audioBus.getM_Panning().getValue()), false);
                NodeList grids = e.getElementsByTagName("Grid");
                // With loadInserts false the effects are skipped, but volume and pan are still
                // restored.
                if (loadInserts && grids.getLength() > 0)
                    applyBusGrid((Element) grids.item(0), audioBus, index, slots);
            }

            AudioTrack audioTrack = CoreFactory.castToAudioTrack(track);
            NodeList pieces = e.getElementsByTagName("Piece");
            // The null check sits in the loop condition, so tracks that are not audio tracks
            // ignore any Piece elements.
            for (int i = 0; audioTrack != null && i < pieces.getLength(); i++) {
                Element p = (Element) pieces.item(i);
                int offset = Integer.parseInt(p.getAttribute("Offset"));
                Command load = new LoadSampleAndPlacePieceCommand(timeLine.nativeDisplay, p.getAttribute("File"), offset, index, false, 0, 0);
                load.swigReleaseOwnership();
                load.Execute(false);
                // The placed piece is found again by the offset it was placed at, then trimmed to
                // the saved begin and end and given its channel.
                for (SamplePiece sp = audioTrack.getFirstSample(); sp != null; sp = sp.getNext()) {
                    if (sp.getOffsetFrames() == offset) {
                        sp.setBeginInSampleFrames(Long.parseLong(p.getAttribute("Begin")), false);
                        sp.setEndInSampleFrames(Long.parseLong(p.getAttribute("End")), false);
                        sp.setChannel(Integer.parseInt(p.getAttribute("Channel")));
                    }
                }
            }

            MidiTrack midiTrack = CoreFactory.castToMidiTrack(track);
            NodeList regions = e.getElementsByTagName("Region");
            for (int r = 0; midiTrack != null && r < regions.getLength(); r++) {
                Element regionNode = (Element) regions.item(r);
                // addNewRegion takes a length, not an end: Start 4.0 and End 8.0 give
                // addNewRegion(4.0, 4.0, 0). A missing attribute counts as 0.
                MidiRegion region = midiTrack.addNewRegion(attr(regionNode, "Start", 0.0), attr(regionNode, "End", 0.0) - attr(regionNode, "Start", 0.0), 0);
                if (region == null)
                    continue;
                NodeList events = regionNode.getElementsByTagName("Event");
                for (int i = 0; i < events.getLength(); i++) {
                    Element ev = (Element) events.item(i);
                    int status = Integer.parseInt(ev.getAttribute("Status"));
                    int data1 = Integer.parseInt(ev.getAttribute("Data1"));
                    int data2 = Integer.parseInt(ev.getAttribute("Data2"));
                    double seconds = attr(ev, "Seconds", 0.0);
                    // The high nibble selects the type: status 0x93 & 0xF0 is 0x90, a note-on. A
                    // note-on becomes one note running from Seconds to the time the tempo map
                    // gives for EndBeats.
                    if ((status & 0xF0) == 0x90) {
                        region.addEvent(CoreFactory.createMidiEvent(seconds, CoreFactory.getCurrentProject().getTempoMapper().beatsToSeconds(attr(ev, "EndBeats", 0.0)), data1, data2, 0x9));
                    } else {
                        // Any other status is packed with its two data bytes into a single PmEvent
                        // message, timed from Seconds.
                        PmEvent pm = new PmEvent();
                        pm.setTimestamp(CoreFactory.secondsToPmTimestamp(seconds));
                        pm.setMessage(Misc.packRgb(status, data1, data2));
                        region.addEvent(CoreFactory.createMidiEventFromPm(pm));
                    }
                }
                // Events are added in file order, then sorted once per region.
                region.sort();
            }

            SFTrack sfTrack = CoreFactory.castToSfTrack(track);
            NodeList drumSounds = e.getElementsByTagName("DrumSounds");
            if (sfTrack != null && drumSounds.getLength() > 0) {
                NodeList sounds = ((Element) drumSounds.item(0)).getElementsByTagName("Sound");
                // The new track's drum sounds are cleared first, so the file's list replaces them
                // rather than adding to them.
                sfTrack.clearDrumPatternSounds();
                for (int i = 0; i < sounds.getLength(); i++) {
                    Element sound = (Element) sounds.item(i);
                    sfTrack.addDrumPatternSoundNumber(Integer.parseInt(sound.getAttribute("Nr")));
                    // The velocity is set at the index of the sound just added; a missing Velocity
                    // gives 100.
                    sfTrack.setDrumPatternVelocity(i, (int) attr(sound, "Velocity", 100));
                }
            }
            return true;
        } catch (Exception ex) {
            Progress.logE("loadTrack", ex);
            return false;
        }
    }

    /**
     * Replaces the current project by the one in path and runs afterLoad when done. A temporary
     * project (the one saved on exit) keeps the name it was saved under; a template gets a new
     * name, so saving it does not overwrite the template.
     */
    public void loadProject(String path, boolean temporary, boolean fromTemplate, AfterCallback afterLoad) {
        // Set before parsing and cleared in finally, so it returns to false even when loading
        // fails.
        loading = true;
        try {
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(path)).getDocumentElement();
            AE5MobileActivity activity = AE5MobileActivity.m_activity;
            // A template gets "Untitled_", the current time in milliseconds and ".prj" as its
            // name.
            String name = fromTemplate ? "Untitled_" + System.currentTimeMillis() + ".prj" : root.getAttribute("Name");
            // The file is parsed before the new project is created, so a malformed file leaves the
            // old project in place. An error after this point leaves a partly loaded one.
            activity.createProject(new File(GlobalSession.getInstance().getProjectDirectory(), name).getAbsolutePath());
            activity.clearProjectGui();

            Project project = CoreFactory.getCurrentProject();
            project.setProjectName(name);
            // Tempo and signature are restored before any track, because loadTrack converts note
            // ends from beats through the tempo map.
            project.setTempo(attr(root, "Tempo", project.getTempo()));
            project.setSignatureHigh((int) attr(root, "SignatureHigh", project.getSignatureHigh()));
            project.setSignatureLow((int) attr(root, "SignatureLow", project.getSignatureLow()));

            HashMap<Bus, Integer> busIndexMap = new HashMap<>();
            ArrayList<InsertSlot> slots = new ArrayList<>();
            ArrayList<PendingInput> inputs = new ArrayList<>();
            NodeList tracks = root.getElementsByTagName("Track");
            // loadTrack's result is ignored: a track that fails is skipped, and the next one takes
            // its place in the list.
            for (int i = 0; i < tracks.getLength(); i++)
                loadTrack(tracks.item(i), true, busIndexMap, true, slots, inputs);

            // Effect setup waits until every track exists; a bus without loaded effects gets no
            // postLoadSetup here.
            for (InsertSlot slot : slots)
                slot.bus.postLoadSetup();

            // A temporary load keeps the previous save time.
            if (!temporary)
                lastSaveTime = System.currentTimeMillis();
            activity.setTitleBar(CoreFactory.getTitleString(TaskRegistry.listener.isDemoVersion()));
            activity.getTimeLineDisplay().RethinkTrackList();
        } catch (Exception e) {
            Progress.logE("loadProject " + path, e);
        } finally {
            loading = false;
        }
        // Outside the try and after the flag is reset, so afterLoad runs even when loading failed.
        if (afterLoad != null)
            afterLoad.go();
    }

    // ---- drum pad sounds ----

    private static File getDrumPadSoundsFile() {
        // One fixed file, shared by all projects.
        return new File(AE5MobileActivity.getAudioEvolutionDir(true), "DrumPadSounds.xml");
    }

    /** Stores the global drum pad sounds as the defaults for new drum tracks. */
    static void storeDefaultDrumPadSounds() {
        try {
            Document doc = newDocument();
            Element root = doc.createElement("DrumPadSounds");
            doc.appendChild(root);
            // Only sound numbers are stored, with no velocities.
            IntVector sounds = SFTrack.getGlobalDrumPadsSoundNumbers();
            for (int i = 0; i < sounds.size(); i++) {
                Element sound = doc.createElement("Sound");
                sound.setAttribute("Nr", Integer.toString(sounds.get(i)));
                root.appendChild(sound);
            }
            writeDocument(doc, getDrumPadSoundsFile());
        } catch (Exception e) {
            Progress.logE("storeDefaultDrumPadSounds", e);
        }
    }

    /** Reads the stored default drum pad sounds, if there are any, into the global ones. */
    static void loadDrumSounds() {
        File file = getDrumPadSoundsFile();
        // Without a stored file, the global sounds stay as they are.
        if (!file.exists())
            return;
        try {
            NodeList sounds = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement().getElementsByTagName("Sound");
            IntVector numbers = new IntVector();
            for (int i = 0; i < sounds.getLength(); i++)
                numbers.add(Integer.parseInt(((Element) sounds.item(i)).getAttribute("Nr")));
            // The list is applied only after every entry parsed; a bad entry throws before this
            // and leaves the global sounds unchanged.
            SFTrack.setGlobalDrumSounds(numbers);
        } catch (Exception e) {
            Progress.logE("loadDrumSounds", e);
        }
    }
}
