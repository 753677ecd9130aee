package nl.quarara.api.util;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.Job;
import com.ibm.as400.access.ProgramCall;

public class SwitchUser
{
  private AS400 as400;
  private QwtsetpAdapter qwtsetpAdapter;
  private String fromId;
  private byte[] fromHandle;

  public SwitchUser(AS400 as400) throws Exception
  {
    this.as400 = as400;
    
    qwtsetpAdapter = new QwtsetpAdapter(as400);
    // Captured once at construction: the user from before any switch.
    fromId = getCurrentUser();
    // The handle of that user, taken now, so executeSwitch() returns to it without authority to
    // its profile.
    QsygetphAdapter qsygetphAdapter = new QsygetphAdapter(as400);
    qsygetphAdapter.setUSERID("*CURRENT");
    qsygetphAdapter.call();
    fromHandle = qsygetphAdapter.getPROFILEHANDLE();
  }

  public void executeSwitch(String toId) throws Exception
  {
    // Switches with no password, so the current profile needs the authority for that.
    qwtsetpAdapter.switchUser(toId);
  }
  
  public void executeSwitch() throws Exception
  {
    qwtsetpAdapter.setPROFILEHANDLE(fromHandle);
    qwtsetpAdapter.call();
  }
  
  public String getFromId()
  {
    return fromId;
  }
  
  public String getCurrentUser() throws Exception
  {
    ProgramCall pc = new ProgramCall(as400);
    // Thread-safe so the call runs in the server job whose user is read.
    pc.setThreadSafe(true);
    // the user the server job currently runs under
    return (String) pc.getServerJob().getValue(Job.CURRENT_USER);
  }

  public static void main(String[] args)
  {
    try
    {
      AS400 as400 = new AS400();
      as400.setGuiAvailable(true);
      as400.setShowCheckboxes(false);
      
      SwitchUser switchUser = new SwitchUser(as400);
      switchUser.executeSwitch("OTHERUSR");
      System.out.println(switchUser.getCurrentUser());
      
      switchUser.executeSwitch();
      System.out.println(switchUser.getCurrentUser());
    }
    catch(Exception e)
    {
      e.printStackTrace();
      System.exit(-1);
    }
    
    System.exit(0);
  }
}
