/*
 * Keeps per-sound-font names for drum keys (MIDI pitches) and stores them as XML files in a
 * DrumSoundNames folder. The single instance is built on the first getInstance call: the
 * constructor fills General MIDI names for pitches 35 to 81 and maps GeneralUser.sf2 to that same
 * table, then loadSavedFiles parses each .xml file in the folder through loadFile and parseNames
 * into namesByFile. getName and setName key tables by the file name from ESDFileName, and a sound
 * font without a table gets a copy of the defaults. setName writes the whole table back through
 * saveNames and buildNamesElement.
 */
package com.talridex.aeshared;

import android.annotation.SuppressLint;
import android.util.SparseArray;

import com.talridex.aenative.ESDFileName;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

class DrumSoundNamesStore {	
    /**
     * Created lazily by getInstance and null until then.
     */
    private static DrumSoundNamesStore instance = null;    
    /**
     * General MIDI names keyed by pitch, shared as the GeneralUser.sf2 table; other keys only ever
     * receive a clone of it.
     */
    private SparseArray<String> defaultNames = new SparseArray<String>();
    
    // Key = onlySoundFontName (sound font file name)
    private HashMap<String, SparseArray<String>> namesByFile = new HashMap<String, SparseArray<String>>();
    
    /**
     * Returns defaultAttr only when the attribute is absent; a present but empty attribute still
     * yields an empty string.
     */
    static private String getAttributeOr(Element el, String attributeName, String defaultAttr)
    {
    	if (el.hasAttribute(attributeName))
    		return el.getAttribute(attributeName);
    	else
    		return defaultAttr;
    }
    
    private void fillDefaultNames()
    {
    	// The guard keeps repeated calls from refilling; the table covers pitches 35 through 81,
    	// so getName returns an empty string outside that range unless a saved file adds more.
    	if (defaultNames.size() > 0)
    		return;
    	
    	// Default GM names
    	defaultNames.put(35, "Bass Drum 2");
    	defaultNames.put(36, "Bass Drum 1");
    	defaultNames.put(37, "Side Stick");
    	defaultNames.put(38, "Snare Drum 1");
    	defaultNames.put(39, "Hand Clap");
    	defaultNames.put(40, "Snare Drum 2");
    	defaultNames.put(41, "Low Tom 2");
    	defaultNames.put(42, "Closed Hi-hat");
    	defaultNames.put(43, "Low Tom 1");
    	defaultNames.put(44, "Pedal Hi-hat");
    	defaultNames.put(45, "Mid Tom 2");
    	defaultNames.put(46, "Open Hi-hat");
    	defaultNames.put(47, "Mid Tom 1");
    	defaultNames.put(48, "High Tom 2");
    	defaultNames.put(49, "Crash Cymbal 1");
    	defaultNames.put(50, "High Tom 1");
    	defaultNames.put(51, "Ride Cymbal 1");
    	defaultNames.put(52, "Chinese Cymbal");
    	defaultNames.put(53, "Ride Bell");
    	defaultNames.put(54, "Tambourine");
    	defaultNames.put(55, "Splash Cymbal");
    	defaultNames.put(56, "Cowbell");
    	defaultNames.put(57, "Crash Cymbal 2");
    	defaultNames.put(58, "Vibra Slap");
    	defaultNames.put(59, "Ride Cymbal 2");
    	defaultNames.put(60, "High Bongo");
    	defaultNames.put(61, "Low Bongo");
    	defaultNames.put(62, "Mute High Conga");
    	defaultNames.put(63, "Open High Conga");
    	defaultNames.put(64, "Low Conga");
    	defaultNames.put(65, "High Timbale");
    	defaultNames.put(66, "Low Timbale");
    	defaultNames.put(67, "High Agogo");
    	defaultNames.put(68, "Low Agogo");
    	defaultNames.put(69, "Cabasa");
    	defaultNames.put(70, "Maracas");
    	defaultNames.put(71, "Short Whistle");
    	defaultNames.put(72, "Long Whistle");
    	defaultNames.put(73, "Short Guiro");
    	defaultNames.put(74, "Long Guiro");
    	defaultNames.put(75, "Claves");
    	defaultNames.put(76, "High Wood Block");
    	defaultNames.put(77, "Low Wood Block");
    	defaultNames.put(78, "Mute Cuica");
    	defaultNames.put(79, "Open Cuica");
    	defaultNames.put(80, "Mute Triangle");
    	defaultNames.put(81, "Open Triangle");
    }
    
    @SuppressLint("SdCardPath")
	static public File getSoundNamesDir()
    {
    	String strAudioEvoDir = AE5MobileActivity.getAudioEvolutionDir(true);
    	String fullPath = strAudioEvoDir + "/DrumSoundNames";

    	File f = new File(fullPath);
    	if (f.exists())
    		return f;

    	// mkdir creates only the last folder level, so this returns null whenever it fails, for
    	// example when the parent folder is missing; loadSavedFiles then loads nothing.
    	if (f.mkdir())
    		return f;

    	return null;
    }

    /**
     * Saved files load after the constructor has registered the defaults, so a saved
     * GeneralUser.sf2.xml would replace the built-in table under that key.
     */
    static DrumSoundNamesStore getInstance()
    {
    	if (instance == null)
    	{
    		instance = new DrumSoundNamesStore();
    		instance.loadSavedFiles();
    	}
    	
    	return instance;
    }
    
    private DrumSoundNamesStore() {
    	fillDefaultNames();

    	// Stores the defaults table itself, not a copy; setName refuses this key, so edits never
    	// reach it through this entry.
    	namesByFile.put("GeneralUser.sf2", defaultNames);
    }
    
    private void loadSavedFiles()
    {
    	try
		{
    		File drumSoundNamesDir = getSoundNamesDir();
    		
    		if (drumSoundNamesDir == null)
    			return;
    		
    		// listFiles returns null when the folder cannot be listed, hence the check.
    		File[] filesFound = drumSoundNamesDir.listFiles();
    		if (filesFound != null)
    		{
    			for (File f : filesFound)
    			{
    				// Skips folders and unreadable entries; the extension test below is
    				// case-insensitive, so Kit.sf2.XML also loads.
    				if (!f.exists() || !f.canRead() || !f.isFile())
    					continue;
    				
    				String fileName = f.getAbsolutePath();
    				if (fileName.toLowerCase().endsWith(".xml"))
    				{
    	    			loadFile(f);	
    				}
    			}
    		}
		}
    	catch (Exception ex)
    	{
    		// loadFile catches its own parse errors, so failures seen here come from finding or
    		// listing the folder.
    		AE5MobileActivity.logErrorLine("Exception in loadDrumSoundNames " + ex.getMessage());
    	}
    }
    
    private void loadFile(File f)
    {        
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db;
			db = dbf.newDocumentBuilder();		
			Document doc = db.parse(f);
			
			if (doc != null)
			{
				Node rootNode = doc.getDocumentElement();

				// Files whose root element is not DrumSoundNames are logged and ignored; only
				// direct Names children of the root are read, and text nodes and other elements
				// are skipped.
				if (rootNode != null && rootNode.getNodeName().contentEquals("DrumSoundNames"))
				{
					// Parse whole XML
					Node tempNode = rootNode.getFirstChild();
					while (tempNode != null)
					{	
						if (tempNode.getNodeType() != Node.ELEMENT_NODE)
						{
							tempNode = tempNode.getNextSibling();
							continue;
						}
						
						Element tempElement = (Element)tempNode;
						String nodeName = tempNode.getNodeName();					
												
						if (nodeName.contentEquals("Names")) {
							
							// Passes the bare file name, not the path, because parseNames derives
							// the sound font key from it; each Names element replaces any table
							// stored earlier under that key.
							parseNames(f.getName(), tempElement);
							
						} // if names

						tempNode = tempNode.getNextSibling();

					} // while tempNode
				} // root name correct
				else
				{
					AE5MobileActivity.logErrorLine("Error with root node of drumsoundname " + f.getAbsolutePath());
				}
				
			} // if doc != null
			else
			{
				AE5MobileActivity.logErrorLine("Error reading drumsoundname " + f.getAbsolutePath());
			}
		} catch (ParserConfigurationException pcEx) {
			pcEx.printStackTrace();
		} catch (SAXException saxEx) {
			saxEx.printStackTrace();
		} catch (Exception ex)
		{
			// Also catches NumberFormatException from parseNames, in which case that Names block
			// is dropped and its later siblings are not read.
			AE5MobileActivity.logErrorLine("Exception " + ex);
			ex.printStackTrace();
		}
    }

	/**
	 * Reads every child element of Names whatever its tag; each needs a numeric Nr attribute, and
	 * a repeated Nr keeps the last Name.
	 */
	private void parseNames(String fileName, Element namesE) {
		SparseArray<String> names = new SparseArray<String>();

		// We have a <Names> tag, go through its child elements
		Node oscillatorSettingNode = namesE.getFirstChild();
		while (oscillatorSettingNode != null)
		{	
			if (oscillatorSettingNode.getNodeType() != Node.ELEMENT_NODE)
			{
				oscillatorSettingNode = oscillatorSettingNode.getNextSibling();
				continue;
			}
			
			Element oscillatorSettingE = (Element)oscillatorSettingNode;							
			String nrS = getAttributeOr(oscillatorSettingE, "Nr", "");						
			String name = getAttributeOr(oscillatorSettingE, "Name", "");
						
			// An absent Nr yields an empty string here, so parseInt throws and the exception
			// leaves this method.
			int nr = Integer.parseInt(nrS);
			
			names.put(nr, name);		
			
			oscillatorSettingNode = oscillatorSettingNode.getNextSibling();
		}
		
		// Strips the last four characters, the .xml extension: Kit.sf2.xml becomes the key
		// Kit.sf2, the same name setName saves under. An empty Names element stores nothing, so
		// that sound font keeps falling back to a copy of the defaults.
		if (names.size() > 0 && fileName.length() > 4)
		{
			String onlySoundFontName = fileName.substring(0, fileName.length() - 4);
			
			namesByFile.put(onlySoundFontName, names);		
		}
	}
	
    private Node buildNamesElement(Document doc, SparseArray<String> names)
    {
		Node node = doc.createElement("Names");
		// SparseArray iterates keys in ascending order, so Value elements are written sorted by
		// pitch, e.g. Nr 35 before Nr 36.
		for (int i = 0; i < names.size(); i++)
		{
			Element controllerNode = doc.createElement("Value");						
			
			int key = names.keyAt(i);
			controllerNode.setAttribute("Nr", Integer.toString(key));
			controllerNode.setAttribute("Name", names.get(key));
			
			node.appendChild(controllerNode);
		}
		
		return node;
    }
    
    private void saveNames(String strFileName, SparseArray<String> names)
    {
    	try
    	{
			File f = new File(strFileName);
			// getParent() is null for a bare file name, which makes new File throw; that and the
			// two checks below end in the outer catch, so a failed save is only logged.
			File dir = new File(f.getParent());

			if (!dir.exists()) {
				throw new RuntimeException("Path to save to (" + dir.getAbsolutePath() + ") does not exist!");
			}

			if (!dir.canWrite()) {
				throw new RuntimeException("Path to save to (" + dir.getAbsolutePath() + ") is not writeable!");
			}
			
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db;
			db = dbf.newDocumentBuilder();
			
			Document doc = db.newDocument();
					  
			Node rootElement = doc.createElement("DrumSoundNames");
			doc.appendChild(rootElement);
						
			rootElement.appendChild(buildNamesElement(doc, names));			 		        
					 
			TransformerFactory tf = TransformerFactory.newInstance();
			Transformer transformer;			
    		
			try {
				transformer = tf.newTransformer();
				 
				Properties properties = new Properties();   
				properties.setProperty(OutputKeys.INDENT, "yes");
				properties.setProperty(OutputKeys.METHOD, "xml");
				properties.setProperty(OutputKeys.OMIT_XML_DECLARATION, "no");
				properties.setProperty(OutputKeys.VERSION, "1.0");
				properties.setProperty(OutputKeys.ENCODING, "ISO-8859-1");
				transformer.setOutputProperties(properties);
				
				DOMSource source = new DOMSource(doc.getDocumentElement());
				File fileFile = new File(strFileName);					
				// FileOutputStream truncates any existing file, so each save rewrites the whole
				// table.
				FileOutputStream os = new FileOutputStream(fileFile);
				StreamResult result = new StreamResult(os);
				
				try {
				    transformer.transform(source, result);
				} catch (TransformerException e1) {
				    AE5MobileActivity.logErrorLine("TransformerException in save drumsoundnames");
				}
				// Reached also after a logged TransformerException, so the stream is closed in
				// that case too.
				os.close();
			} catch (TransformerConfigurationException e1) {
			    AE5MobileActivity.logErrorLine("TransformerConfigurationException in save drumsoundnames");
			} catch (Exception ex) {
				AE5MobileActivity.logErrorLine("Error storing drumsoundnames!");
			}
		}
    	catch (Exception ex)
    	{
    		AE5MobileActivity.logErrorLine("Exception in drumsoundnames " + ex + ", i_fileName = " + strFileName);
    	}
    }
    
    String getName(String sfPresetName, int pitch)
    {
    	// An unknown sound font gets its own clone of the defaults stored here, so later setName
    	// edits for it never touch defaultNames; a pitch without a name returns an empty string.
    	String onlySoundFontName = (new ESDFileName(sfPresetName)).getFileNameOnly();
    	
    	if (!namesByFile.containsKey(onlySoundFontName))
    		namesByFile.put(onlySoundFontName, defaultNames.clone());
    	
    	return namesByFile.get(onlySoundFontName).get(pitch, "");
    }

    void setName(String sfName, int pitch, String name)
    {
    	// Empty names are ignored, so a name cannot be reset to blank through this method.
    	if (name.length() <= 0)
    		return;
    	
    	String onlySoundFontName = (new ESDFileName(sfName)).getFileNameOnly();
    	
    	Logger.logVerbose("set " + sfName + ", nr = " + pitch + ", name = " + name + ", onlySoundFontName = " + onlySoundFontName);
    	
    	// Compared against the same key the constructor registered for the shared defaults table.
    	if (onlySoundFontName.contentEquals("GeneralUser.sf2"))
    	{
    		// Don't change GM
    		Progress.appendErrorLog("Cannot rename GeneralUser!");
    		return;
    	}
    	
    	if (!namesByFile.containsKey(onlySoundFontName))
    		namesByFile.put(onlySoundFontName, defaultNames.clone());
    	    	
    	namesByFile.get(onlySoundFontName).put(pitch, name);
    	// Saves the full table, defaults included, to DrumSoundNames/<key>.xml, the file name
    	// loadFile and parseNames map back to this same key.
    	saveNames(getSoundNamesDir() + "/" + onlySoundFontName + ".xml", namesByFile.get(onlySoundFontName));
    }
}
