/*
 * Prints the values currently held in a PcmlAdapter's ProgramCallDocument to standard output,
 * reading internal toolbox fields through reflection. printBuffer walks from the adapter's pcml
 * field to that document's m_pcmlDoc and then to its m_hash table, printing each entry that sits
 * inside a structure. Scalars are read with a no-argument getValue. Arrays are read with a
 * PcmlDimensions index until a call throws. Failures before the loop print a stack trace, while
 * failures for a single entry are swallowed.
 */
package nl.quarara.api;

import com.ibm.as400.data.ProgramCallDocument;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * Deze helper class print de bufferinhoud van een PcmlAdapter,
 * als er op wordt gedebugged
 */
public class PcmlAdapterTraceHelper {

	
	/**
	 * Print alle bufferinhoud uit
	 */
	public static void printBuffer(PcmlAdapter api) {
		try {
			int[] ints = { 0 };
			Class dims = ProgramCallDocument.class.getClassLoader().loadClass("com.ibm.as400.data.PcmlDimensions");
			if (dims == null) {
				return;
			}
			
			// The constructor taking a single int[] is looked up once and reused to build every
			// array index below.
			Constructor con = dims.getDeclaredConstructor(new Class[] { ints.getClass() });
			if (con == null) {
				return;
			}
			
			con.setAccessible(true);
			
			// probeer nu het pcmldocument te krijgen
			ProgramCallDocument pcml = (ProgramCallDocument)getField(api, "pcml", ProgramCallDocument.class);
			
			if (pcml == null) {
				return;
			}
			
			Object m_pcmlDoc = getField(pcml, "m_pcmlDoc", null);
			
			if (m_pcmlDoc == null) {
				return;
			}
			
			Hashtable m_hash = (Hashtable)getField(m_pcmlDoc, "m_hash", Hashtable.class);
			
			if (m_hash == null) {
				return;
			}
			
			// Copying into a TreeMap sorts the entries by natural key order, so the output order
			// is stable, unlike Hashtable iteration.
			Iterator iter = new TreeMap(m_hash).entrySet().iterator();
			
			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry)iter.next();
				
				// A key needs a dot after position 0 and a second dot: "A.B.C" passes, while "A.B"
				// and ".B.C" are skipped.
				String key = String.valueOf(entry.getKey());
				
				// alleen velden binnen een structuur (minstens twee punten in de naam)
				if (key.indexOf('.') <= 0 || key.indexOf('.') == key.lastIndexOf('.')) {
					continue;
				}
				
				Object cont = entry.getValue();
				
				Method meth = null;
				
				try {
					// When no no-argument getValue exists or invoking it throws, the catch below
					// retries with the indexed variant.
					meth = cont.getClass().getDeclaredMethod("getValue", new Class[] { });
					meth.setAccessible(true);
					Object val = meth.invoke(cont, new Object[] { });
					if (val instanceof String) {
						val = "'" + val + "'";
					}
					System.out.println(entry.getKey() + " = " + val);
				}
				catch (Exception ee) {
					try {
						meth = cont.getClass().getDeclaredMethod("getValue", new Class[] { dims });
						meth.setAccessible(true);
						ints[0] = 0;
						System.out.print(entry.getKey() + " = ");
						try {
							// loop door de array tot de index buiten bereik valt
							while (true) {
								// The same int[] is passed each time and ints[0] is raised after
								// each printed element. For three elements this prints "K = 'a',
								// 'b', 'c'", and the fourth call throws, which ends the loop.
								Object val = meth.invoke(cont, new Object[] { con.newInstance(new Object[] { ints }) });
								if (ints[0] > 0) {
									System.out.print(", ");
								}
								if (val instanceof String) {
									val = "'" + val + "'";
								}
								System.out.print(val);
								ints[0]++;
							}
						}
						catch (Exception exc) { }
						System.out.println();
					}
					catch (NoSuchMethodException eee) {
					}
					catch (Exception eee) {
					}
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	/*
  Probeer een veld in een class grondig op te halen
	 */
	private static Object getField(Object object, String name, Class type) throws Exception {
		// The search starts at the runtime class and climbs superclasses up to, but not including,
		// Object, so a matching field in a subclass wins. When type is null, any field type
		// matches; null is returned if nothing matches.
		Class clss = object.getClass();
		Field field = null;
		
		while (field == null && Object.class != clss) {
			Field[] fields = clss.getDeclaredFields();
			
			for (int i = 0; i < fields.length; i++) {
				if (name.equals(fields[i].getName()) && 
				    (type == null || type.isAssignableFrom(fields[i].getType()))) {
					field = fields[i];
					break;
				}
			}
			clss = clss.getSuperclass();
		}
			
		if (field != null) {	
			field.setAccessible(true);
			return field.get(object);
		}
		return null;
	}
}
