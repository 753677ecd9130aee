package nl.quarara.api.util;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.ProgramCall;
import com.ibm.as400.access.ProgramParameter;
import com.ibm.as400.data.PcmlException;

import nl.quarara.api.PcmlAdapter;

/**
 * A PCML adapter for QWTSETP
 * 
 * 
 * 
 */
public class QwtsetpAdapter extends PcmlAdapter
{
  /**
   * The name of the PCML to use
   */
  final static String PCMLNAME = "nl.quarara.api.util.pcml.qwtsetp";
  /**
   * The name of the program to use
   */
  final static String PGMNAME = "QWTSETP";
  /**
   * Kept so switchUser can build a QSYGETPH adapter on the same connection.
   */
  private AS400 asCon;

  /**
   * Create the adapter.
   *
   * @param asCon
   *          reference to the AS400.
   * @throws PcmlException
   */
  public QwtsetpAdapter(AS400 asCon) throws PcmlException
  {
    super(asCon);
    this.asCon = asCon;
  }

  // ------ Method for accessing Input data ------ //

  /**
   * Sets the PROFILEHANDLE.
   * 
   * @param _PROFILEHANDLE
   *          The PROFILEHANDLE to set
   * @throws PcmlException
   */
  public void setPROFILEHANDLE(byte[] _PROFILEHANDLE) throws PcmlException
  {
    pcml.setValue(PGMNAME + ".PROFILEHANDLE", _PROFILEHANDLE);
  }

  /**
   * Switches the job to the given user without a password.
   * 
   * @param userId
   *          The user to switch to
   * @throws Exception
   */
  public void switchUser(String userId) throws Exception
  {
    // Receive profileHandle of user
    QsygetphAdapter qsygetphAdapter = new QsygetphAdapter(asCon);
    qsygetphAdapter.setUSERID(userId);
    // Blank-padded special value to 10 characters; it obtains a handle without checking a
    // password.
    qsygetphAdapter.setPASSWD("*NOPWD    ");
    qsygetphAdapter.execute();
    // Stops before switching if getting the handle reported anything.
    String message = qsygetphAdapter.getFirstMessage();
    if (message != null)
    {
      throw new Exception(message);
    }
    
    // Switch to user
    byte[] profileHandle = qsygetphAdapter.getPROFILEHANDLE();
    // The handle must come from the QSYGETPH call just made on this connection.
    setPROFILEHANDLE(profileHandle);
    execute();
    // The handle is released through QSYRLSPH; the job keeps the user it was switched to.
    new ProgramCall(asCon, "/QSYS.LIB/QSYRLSPH.PGM", new ProgramParameter[] { new ProgramParameter(profileHandle) }).run();
    // A message after the switch is thrown.
    message = getFirstMessage();
    if (message != null)
    {
      throw new Exception(message);
    }
  }
  
  /**
   * Switches the job to the given user with the given password.
   * 
   * @param userId
   *          The user to switch to
   * @param passWd
   *          The password of the user
   * @throws Exception
   */
  public void switchUser(String userId, String passWd) throws Exception
  {
    // Receive profileHandle of user
    QsygetphAdapter qsygetphAdapter = new QsygetphAdapter(asCon);
    qsygetphAdapter.setUSERID(userId);
    qsygetphAdapter.setPASSWD(passWd);
    qsygetphAdapter.execute();
    String message = qsygetphAdapter.getFirstMessage();
    if (message != null)
    {
      throw new Exception(message);
    }
    
    // Switch to user
    byte[] profileHandle = qsygetphAdapter.getPROFILEHANDLE();
    setPROFILEHANDLE(profileHandle);
    execute();
    new ProgramCall(asCon, "/QSYS.LIB/QSYRLSPH.PGM", new ProgramParameter[] { new ProgramParameter(profileHandle) }).run();
    message = getFirstMessage();
    if (message != null)
    {
      throw new Exception(message);
    }
  }

  /**
   * Initializes the values; should not be called directly by client classes.
   * 
   * @throws PcmlException
   */
  protected void initialize() throws PcmlException
  {
  }

  /**
   * Gets the name of the PCML to use for this adapter.
   * 
   * @return The name of the PCML to use
   */
  protected String getPcmlName()
  {
    return PCMLNAME;
  }

  /**
   * Gets the name of the program to use for this adapter.
   * 
   * @return The name of the program to use
   */
  protected String getPgmName()
  {
    return PGMNAME;
  }
}
