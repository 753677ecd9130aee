/*
 * Serializes RFML record format documents from the same folder that holds the PCML files. It reads
 * each .rfml file in bin/nl/quarara/api/util/pcml/ as a RecordFormatDocument by its dotted
 * resource name. It then writes the document next to the source with .ser appended.
 */
package nl.quarara.util.tools;

import com.ibm.as400.data.RecordFormatDocument;
import com.ibm.as400.data.XmlException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class CreateSerializedRfml {

	public static void main(String[] args) {
		
		// The RFML sources share this folder, so the dotted name for Bar.rfml is
		// nl.quarara.api.util.pcml.Bar.rfml and its output is Bar.rfml.ser in that folder.
		final String pcmlDirName = "nl/quarara/api/util/pcml/";
		
		String packageName = pcmlDirName.replace('/', '.');

		FileOutputStream o;
		try {
			File pcmldir = new File("bin/" + pcmlDirName);
			String[] files = pcmldir.list();
			if (files == null) 
				System.out.println("geen bestanden");
			else {
				for (int i=0; i<files.length; i++) {
				    String file = files[i];
				    // Only names ending in .rfml are read, which skips the .pcml files and any
				    // .ser output left by earlier runs.
				    if (file.endsWith(".rfml")) {
				    	System.out.println(file);
				    	RecordFormatDocument rfml = new RecordFormatDocument(packageName + file); 				
				        File outputFile = new File("bin/" + pcmlDirName + file + ".ser");			
				        o = new FileOutputStream(outputFile);
						rfml.serialize(o);
						o.close();
				    }
				}
			}
			System.out.println("geserialiseerd.");
		}
		catch (XmlException pe) {
			System.out.println("dus niet");					
			pe.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}		
	}
}
