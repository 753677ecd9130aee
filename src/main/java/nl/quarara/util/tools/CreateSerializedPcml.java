/*
 * Serializes the PCML documents in a build output folder. It lists bin/nl/quarara/api/util/pcml/,
 * loads each .pcml file as a ProgramCallDocument by its dotted resource name with no system given,
 * and writes each result beside its source with .ser appended. The bin/ path is relative to the
 * working directory.
 */
package nl.quarara.util.tools;

import com.ibm.as400.data.PcmlException;
import com.ibm.as400.data.ProgramCallDocument;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class CreateSerializedPcml {

	public static void main(String[] args) {
		
		final String pcmlDirName = "nl/quarara/api/util/pcml/"; 
		
		// The folder ends with a slash, so the name keeps a trailing dot: Foo.pcml loads as
		// nl.quarara.api.util.pcml.Foo.pcml and is written to
		// bin/nl/quarara/api/util/pcml/Foo.pcml.ser.
		String packageName = pcmlDirName.replace('/', '.');

		FileOutputStream o;
		try {
			File pcmldir = new File("bin/" + pcmlDirName);
			String[] files = pcmldir.list();
			// list() gives null when the path is not a directory or cannot be read, and then no
			// file is processed.
			if (files == null) 
				System.out.println("geen bestanden");
			else {
				for (int i=0; i<files.length; i++) {
				    String file = files[i];
				    if (file.endsWith(".pcml")) {
				    	System.out.println(file);
				    	ProgramCallDocument pcml = new ProgramCallDocument(null, packageName + file); 				
				        File outputFile = new File("bin/" + pcmlDirName + file + ".ser");			
				        o = new FileOutputStream(outputFile);
						pcml.serialize(o);
						o.close();
				    }
				}
			}
			System.out.println("geserialiseerd.");
		}
		catch (PcmlException pe) {
			System.out.println("dus niet");					
			pe.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}		
	}
}
