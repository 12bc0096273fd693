/*
 * Keeps a driver's state as one character, 'A' at start, changed by the set methods and read by
 * getDriver_Status; set_Call_Status only picks a call label.
 */
package dcs.raj.infoniqtaxitaxiuser.common;

public class Driver_Status {
    char Driver_Status='A';// A - AVAILABE , B - BOOKED , E - ENGAGED, O - ONRIDE
    public  void  setENDRIDE()
    {
        Driver_Status='E';
    }
    public void setONRIDE()
    {
        Driver_Status='O';
    }
    public void setBOOKED()
    {
        Driver_Status='B';
    }
    public void setENGAGED()
    {
        Driver_Status='E';
    }
    public void setAVAILABLE()
    {
        Driver_Status='A';
    }
    public char getDriver_Status()
    {
        return Driver_Status;
    }

    /**
     * Returns "CALL OFFICE" once the ride has started and "CALL DRIVER" before it; the stored
     * state is neither read nor changed.
     */
    public  String set_Call_Status(boolean is_rid_strt)
    {
        String is_who="";
        if(is_rid_strt)
        {
          is_who="CALL OFFICE";
        }
        else
        {
            is_who="CALL DRIVER";
        }
        return is_who;


    }
}
