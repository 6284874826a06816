/*
 * Reads and writes effect presets as XML files. Each file has a root Preset element holding a
 * PresetInfo with a Name attribute, one Value element per float parameter in order, and an
 * optional Modifiers element. The children of Modifiers carry a ParmNr attribute plus any other
 * attributes. Loading goes from loadPresets, which scans a directory, to parsePresetFile, which
 * finds the PresetInfo, to parsePresetInfo, which builds the native Preset. savePreset does the
 * reverse through buildPresetInfoNode. The directory helpers create the presets folder, an FXGrids
 * folder and a per-insert folder on demand, and return null when creation fails. Most failures are
 * logged and turned into null, false or a skipped file rather than thrown to callers.
 */
package com.talridex.aeshared;

import android.annotation.SuppressLint;

import com.talridex.aenative.CoreFactory;
import com.talridex.aenative.FloatVector;
import com.talridex.aenative.Insert;
import com.talridex.aenative.IntStringStringMapMap;
import com.talridex.aenative.Preset;
import com.talridex.aenative.StringStringMap;
import com.talridex.aenative.eXtreamInsert;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Helper class for management of presets.
 */
public class PresetIO {


    /**
     * Returns the default only when the attribute is absent. An attribute that is present but
     * empty yields the empty string.
     */
    private static String getAttributeOr(Element elem, String name, String defaultValue) {
        if (elem.hasAttribute(name))
            return elem.getAttribute(name);
        else
            return defaultValue;
    }

    /** Helper method for a list of default effect names */
    public static ArrayList<String> getDefaultEffectNames() {
        // A fresh list is built on every call, so callers may change the returned list without
        // touching later results.
        ArrayList<String> effectNames = new ArrayList<String>();
        effectNames.add("EQ");
        effectNames.add("Bandpass");
        effectNames.add("Chorus");
        effectNames.add("Comp");
        effectNames.add("Delay");
        effectNames.add("Distortion");
        effectNames.add("Dual delay");
        effectNames.add("Flanger");
        effectNames.add("10-band EQ");
        effectNames.add("15-band EQ");
        effectNames.add("30-band EQ");
        effectNames.add("High pass");
        effectNames.add("Low pass");
        effectNames.add("Noise gate");
        effectNames.add("Overdrive");
        effectNames.add("PEQ");
        effectNames.add("Phaser");
        effectNames.add("Pitch Shift");
        effectNames.add("Reverb");
        effectNames.add("Rev delay");
        effectNames.add("Speaker sim");
        effectNames.add("Stereo Widener");
        effectNames.add("TB Barricade");
        effectNames.add("TB Barricade V4");
        effectNames.add("TB Compressor");
        effectNames.add("TB Compressor V4");
        effectNames.add("TB DeEsser");
        effectNames.add("TB Enhancer V4");
        effectNames.add("TB EQ");
        effectNames.add("TB EQ V4");
        effectNames.add("TB Ferox");
        effectNames.add("TB Gate");
        effectNames.add("TB ReelBus V4");
        effectNames.add("TB Reverb");
        effectNames.add("TB Reverb V4");
        effectNames.add("TB TimeMachine");
        effectNames.add("Tremolo");
        effectNames.add("Vocal Tune");
        effectNames.add("Vocal PRO");
        effectNames.add("Wah wah");
        effectNames.add("EvolutionOne");
        return effectNames;
    }

    /**
     * Load the presets stored as XML files in the given directory.
     *
     * @param library directory to load presets from.
     * @param insert insert the presets belong to.
     * @return list of presets.
     */
    public static Vector<Preset>  loadPresets(File library, Insert insert) {
        // The result is never null. A missing directory or unreadable files simply produce fewer
        // entries.
        Vector<Preset> presets = new Vector<Preset>();
        try {
            // listFiles returns null when the path is not a directory or cannot be read, and then
            // the loop is skipped.
            File [] listFiles = library.listFiles();
            if (listFiles != null) {
                for (File f : listFiles) {
                    // The extension test is case-insensitive, so names ending in .XML are accepted
                    // too. Presets come back in the order listFiles gives, with no sorting.
                    if (f.exists() && f.canRead() && f.isFile() && f.getAbsolutePath().toLowerCase().endsWith(".xml")) {
                        Preset p = parsePresetFile(f, insert);
                        if (p != null) presets.add(p);
                    }
                }

            }

        } catch (Exception e) {
            AE5MobileActivity.appendErrorLog("Exception " + e.getMessage());

        }
        return presets;
    }


    /**
     * Return the (existing) presets directory, or null if it cannot be created.
     */
    @SuppressLint("SdCardPath")
    public static File getPresetsDir() {
        // mkdir below creates only the last level, so the parent directory must already exist or
        // the method returns null.
        String presetsDir = AE5MobileActivity.getAudioEvolutionDir(true) + "/Presets";
        File presetDirFile = new File(presetsDir);
        if (presetDirFile.exists())
            return presetDirFile;
        else {
            boolean success = presetDirFile.mkdir();
            if (success)
                return presetDirFile;
        }
        return null;
    }

    /** If non-null return the directory for fx grids inside the presets directory */
    public static File getFxGridsDir() {
        File presetsDir = getPresetsDir();
        if (presetsDir != null) {
            File gridPresetsDir = new File(presetsDir, "FXGrids");
            if (gridPresetsDir.exists())
                return gridPresetsDir;
            else {
                // mkdirs creates any missing intermediate directories, unlike the single mkdir in
                // getPresetsDir.
                boolean success = gridPresetsDir.mkdirs();
                if (success)
                    return gridPresetsDir;
            }
        }
        return null;
    }

    /** If non-null return the preset directory for the given insert fx */
    public static File getPresetDirFor(Insert insert) {
        File presetsDir = getPresetsDir();
        if (presetsDir != null) {
                // Only inserts whose cast gives a non-null result get a directory, named after
                // their fx button name; all other inserts get null.
                eXtreamInsert eXinsert = CoreFactory.castToExtreamInsert(insert);
                if (eXinsert != null) {
                    File effectPreset = new File(presetsDir, eXinsert.getFxButtonName());
                    if (effectPreset.exists())
                        return effectPreset;
                    else {
                        boolean success = effectPreset.mkdirs();
                        if (success)
                            return effectPreset;
                    }
                }
        }
        return null;
    }

    /** Parse a file specified to be a preset on disk.
     *
     * The format is based on an XML representation for the entire preset.
     *
     * @param file location of the preset to parse.
     * @param insert insert the preset belongs to.
     * @return Preset read from disk, or null.
     */
    private static Preset parsePresetFile(File file, Insert insert) {
        // Returns the preset built from the first PresetInfo child of the root, or null when the
        // file cannot be parsed, has another root, or has no PresetInfo.
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // refuse DOCTYPE declarations so no external entities are resolved
            try {
                factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException e) {
                // feature not supported by this parser
            }
            DocumentBuilder parser = factory.newDocumentBuilder();
            Document apresetDoc = parser.parse(file);
            if (apresetDoc == null) {
                AE5MobileActivity.appendErrorLog("Error reading preset " + file.getAbsolutePath());

            } else {
                Node root = apresetDoc.getDocumentElement();
                if (root == null || !root.getNodeName().contentEquals("Preset")) {
                    AE5MobileActivity.appendErrorLog("Error with root node of preset " + file.getAbsolutePath());
                } else {
                    // Only direct children of the root are scanned. Text and whitespace nodes are
                    // skipped by the element-type check.
                    Node child = root.getFirstChild();
                    while (child != null) {
                        if (child.getNodeType() == Node.ELEMENT_NODE) {
                            Element ce = (Element) child;
                            if (child.getNodeName().contentEquals("PresetInfo"))
                                return parsePresetInfo(ce, insert);
                        }
                        child = child.getNextSibling();
                    }
                }
            }
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (Exception e) {
            AE5MobileActivity.appendErrorLog("Exception " + e);
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Parse an XML representation of a preset based on element
     * @param element PresetInfo element of the parsed XML.
     * @param insert insert the preset belongs to.
     * @return Preset read from disk, or null.
     */
    private static Preset parsePresetInfo(Element element, Insert insert) {
        // A missing Name gives an empty string, which makes the method return null at the end.
        String name = getAttributeOr(element,"Name", "");

        FloatVector vector = new FloatVector();
        IntStringStringMapMap modifierMap = new IntStringStringMapMap();
        // Matches Value elements at any depth below PresetInfo, in document order, and that order
        // becomes the parameter order.
        NodeList list = element.getElementsByTagName("Value");

        boolean fixTBv4Compressor = false;
        int indexToFix = -1;

        // When the insert's name matches the checked string and the preset holds exactly 77
        // values, a 0.0 is inserted at index 17, giving 78 values. Example: v0..v76 becomes
        // v0..v16, 0.0, v17..v76.
        if (insert.getName().contentEquals("ToneBoosters Compressor V4")
                && list.getLength() == 77)
        {
            Progress.appendErrorLog("Correct wrong TBv4 compressor preset!");

            // This preset is wrong, it has 77 values but should have 78!
            // let's fix it now
            fixTBv4Compressor = true;
            indexToFix = 17;
        }

        for (int i = 0; i < list.getLength(); i++) {
            Element e2 = (Element)list.item(i);
            // An empty Value element has no first child, so getFirstChild returns null here. The
            // resulting exception is not a NumberFormatException, so it reaches parsePresetFile,
            // which logs it and returns null for the whole file.
            String value = e2.getFirstChild().getNodeValue();

            try {
                if (fixTBv4Compressor && i == indexToFix) {
                    vector.add(Float.valueOf(0.0F));
                }
                // A value that fails to parse is logged and dropped, so the values after it each
                // move down one index. The corrective 0.0 is added before the parse, so it is kept
                // even if value 17 fails.
                vector.add(Float.parseFloat(value));
            } catch (NumberFormatException nfe) {
                Logger.logError("NumberFormatException in loadPresetInfo " + nfe);
            }
        }

        // Only the first Modifiers element is read; any further ones are ignored.
        NodeList modifiers = element.getElementsByTagName("Modifiers");
        if (modifiers != null && modifiers.getLength() > 0) {
            Node mod = modifiers.item(0);
            if (mod != null) {
                Node parm = mod.getFirstChild();
                while (parm != null) {
                    if (parm.getNodeType() == Node.ELEMENT_NODE) {
                        NamedNodeMap attr = parm.getAttributes();
                        StringStringMap map = new StringStringMap();
                        // Stays -1 until a ParmNr attribute is seen, so child elements without one
                        // are ignored. A non-numeric ParmNr throws past this method, and
                        // parsePresetFile then returns null.
                        int index = -1;
                        for (int i = 0; i < attr.getLength(); i++) {
                            if (attr.item(i).getNodeName().contentEquals("ParmNr")) {
                                index = Integer.parseInt(attr.item(i).getNodeValue());
                            }
                            else {
                                 map.put(attr.item(i).getNodeName(), attr.item(i).getNodeValue());
                            }
                        }
                        // modifiers are set for "index"
                        if (index >= 0) {
                            modifierMap.put(Integer.valueOf(index), map);
                        }
                    }
                    parm = parm.getNextSibling();
                }
            }
        }

        // A preset needs a non-empty name and at least one parsed value, otherwise null is
        // returned.
        if (name == null || name.length() <= 0 || vector.size() <= 0)
            return null;
        else {
            Preset p = Preset.getNewPreset();
            p.setPresetName(name);
            p.setPresetValues(vector);
            // The modifier map is attached only when at least one modifier with a ParmNr was read.
            if (modifierMap.size() > 0)
                p.setModifierMap(modifierMap);
            return p;
        }
    }

    /**
     * Save the given preset to a file.
     *
     * @param pathname where to save to
     * @param name of the preset
     * @param values to store
     * @param modifiers modifier attributes per parameter number
     * @return if successful
     */
    public static boolean savePreset(String pathname, String name, Vector<Float> values, HashMap<Integer, StringStringMap> modifiers) {
        // Returns true only after the document has been transformed into the file and the stream
        // closed.
        try {
            File outfile = new File(pathname);
            // A pathname without a parent directory gives a null parent. new File(null) then
            // throws NullPointerException, which the outer catch turns into false.
            File path = new File(outfile.getParent());
            if (!path.exists())
                throw new RuntimeException("Path to save to (" + path.getAbsolutePath() + ") does not exist!");
            if (!path.canWrite())
                throw new RuntimeException("Path to save to (" + path.getAbsolutePath() + ") is not writeable!");

            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            Node root = doc.createElement("Preset");
            doc.appendChild(root);
            root.appendChild(buildPresetInfoNode(doc, name, values, modifiers));

            // save doc to file
            TransformerFactory factory = TransformerFactory.newInstance();
            try {
                Transformer transformer = factory.newTransformer();
                Properties oprops = new Properties();
                // The output is indented and carries an XML declaration with version 1.0 and
                // ISO-8859-1 encoding.
                oprops.setProperty("indent", "yes");
                oprops.setProperty("method", "xml");
                oprops.setProperty("omit-xml-declaration", "no");
                oprops.setProperty("version", "1.0");
                oprops.setProperty("encoding", "ISO-8859-1");
                transformer.setOutputProperties(oprops);
                DOMSource source = new DOMSource(doc.getDocumentElement());
                File outputFile = new File(pathname);
                // The file is created or truncated here. When the transform fails, the stream is
                // closed before returning false.
                FileOutputStream sos = new FileOutputStream(outputFile);
                StreamResult result = new StreamResult(sos);
                try {
                    transformer.transform(source, result);
                } catch (TransformerException e) {
                    AE5MobileActivity.appendErrorLog("TransformerException in save preset");
                    sos.close();
                    return false;
                }
                sos.close();
                return true;
            } catch (TransformerConfigurationException e) {
                AE5MobileActivity.appendErrorLog("TransformerConfigurationException in save preset");
            } catch (Exception e) {
                AE5MobileActivity.appendErrorLog("Error storing preset!");
                return false;
            }

        } catch (Exception e) {
            AE5MobileActivity.appendErrorLog("Exception in storing preset");
        }

        return false;
    }

    /**
     * Build the XML element for a preset.
     *
     * @param doc document for the preset to unload into
     * @param name of the preset
     * @param values to store
     * @param modifiers modifier attributes per parameter number
     * @return document node for the preset
     */
    private static Node buildPresetInfoNode(Document doc, String name, Vector<Float> values, HashMap<Integer, StringStringMap> modifiers) {
        // Each float is written with Float.toString, for example 0.5f as "0.5", and is read back
        // with Float.parseFloat in the same order.
        Element e1 = doc.createElement("PresetInfo");
        e1.setAttribute("Name", name);
        for (int j = 0; j < values.size(); j++) {
            Node parm = doc.createElement("Value");
            Node textNode = doc.createTextNode(Float.toString(values.get(j).floatValue()));
            parm.appendChild(textNode);
            e1.appendChild(parm);
        }

        // write modifiers
        if (modifiers.size() > 0) {
            Node mod = doc.createElement("Modifiers");
            // HashMap iteration order is unspecified, so the Modifier elements can appear in any
            // order. Loading keys them by ParmNr, so the order does not matter.
            for (Map.Entry<Integer, StringStringMap> entry : modifiers.entrySet()) {
                int parmNr = entry.getKey();
                StringStringMap map = entry.getValue();
                Element modifier = doc.createElement("Modifier");
                modifier.setAttribute("ParmNr", Integer.toString(parmNr));
                for (Map.Entry<String, String> entry2 : map.entrySet()) {
                    modifier.setAttribute(entry2.getKey(), entry2.getValue());
                }
                mod.appendChild(modifier);
            }
            e1.appendChild(mod);
        }

        return e1;
    }
}
