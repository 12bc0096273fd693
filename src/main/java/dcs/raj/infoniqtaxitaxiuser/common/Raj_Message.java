/*
 * Packs a trip message into one string with seven separator characters and reads it back by
 * position. A message is built either from a raw received string or from eight values, which are
 * joined in the order To_Id @ Req_Type # Role_Type $ From_Id % From_Lat ^ From_Long & To_Lat *
 * To_Long. Both constructors then run find_signs, and each getter cuts its field out of
 * Raw_Content at those positions.
 */
package dcs.raj.infoniqtaxitaxiuser.common;

public class Raj_Message {
   String Raw_Content;
    String To_Id;
    String Req_Type;
    String Role_Type;
    String From_Id;
    String From_Lat;
    String From_Long;
    String To_Lat;
    String To_Long;

    /**
     * Field values must not contain any of these seven characters, because find_signs uses the
     * first occurrence of each.
     */
    String sign_one="@",sign_two="#",sign_thri="$",sign_four="%",sign_five="^",sign_six="&",sign_seven="*";
    int pos_one=0,pos_two=0,pos_thri=0,pos_four=0,pos_five=0,pos_six=0,pos_seven=0;

    public Raj_Message(String raw_Content) {
        Raw_Content = raw_Content;
        find_signs();
    }

    public Raj_Message(String to_Id, String req_Type, String role_Type, String from_Id, String from_Lat, String from_Long, String to_Lat, String to_Long) {
        To_Id = to_Id;
        Req_Type = req_Type;
        Role_Type = role_Type;
        From_Id = from_Id;
        From_Lat = from_Lat;
        From_Long = from_Long;
        To_Lat = to_Lat;
        To_Long = to_Long;

        Raw_Content=To_Id+sign_one+Req_Type+sign_two+Role_Type+sign_thri+From_Id+sign_four+From_Lat+sign_five+From_Long+sign_six+To_Lat+sign_seven+To_Long;
        find_signs();
    }

    // The getters read each field between the separators' positions in the raw content
    private void find_signs() {
        // For "7@R#U$3%1.5^2.5&3.5*4.5" this gives pos_one 1, pos_two 3 and pos_seven 19. A
        // missing separator gives -1, which can make a getter's substring throw
        // StringIndexOutOfBoundsException or return the wrong span.
        pos_one=Raw_Content.indexOf(sign_one);
        pos_two=Raw_Content.indexOf(sign_two);
        pos_thri=Raw_Content.indexOf(sign_thri);
        pos_four=Raw_Content.indexOf(sign_four);
        pos_five=Raw_Content.indexOf(sign_five);
        pos_six=Raw_Content.indexOf(sign_six);
        pos_seven=Raw_Content.indexOf(sign_seven);

    }

    public String getTo_Id() {
        // Each getter also stores its result in its field, so after the raw-content constructor a
        // field stays null until its getter runs; for the example above this returns "7".
        To_Id=Raw_Content.substring(0,pos_one);
        return To_Id;
    }

    public String getReq_Type() {
        Req_Type=Raw_Content.substring(pos_one+1,pos_two);
        return Req_Type;
    }

    public String getRole_Type() {
        Role_Type=Raw_Content.substring(pos_two+1,pos_thri);
        return Role_Type;
    }

    public String getFrom_Id() {
        From_Id=Raw_Content.substring(pos_thri+1,pos_four);
        return From_Id;
    }

    public String getFrom_Lat() {
        From_Lat=Raw_Content.substring(pos_four+1,pos_five);
        return From_Lat;
    }

    public String getFrom_Long() {
        From_Long=Raw_Content.substring(pos_five+1,pos_six);
        return From_Long;
    }

    public String getTo_Lat() {
        To_Lat=Raw_Content.substring(pos_six+1,pos_seven);
        return To_Lat;
    }

    public String getTo_Long() {
        // The last field runs to the end of the string; for the example it is "4.5".
        To_Long=Raw_Content.substring(pos_seven+1,Raw_Content.length());
        return To_Long;
    }

    public String getRaw_Content() {
        return Raw_Content;
    }

    public void setReq_Type(String req_Type) {
        // The getters read the raw content, so the new type goes into it
        Raw_Content = Raw_Content.substring(0, pos_one + 1) + req_Type + Raw_Content.substring(pos_two);
        // The new type can change length and so move every later separator; the positions must be
        // found again before any getter runs. For example, "7@R#U..." with "XY" becomes
        // "7@XY#U...", and pos_two moves from 3 to 4.
        find_signs();
        Req_Type = req_Type;
    }

    @Override
    public String toString() {
        // Fields print as last stored, so a value not yet read through its getter may show null.
        return "Raj_Message{" +
                "Raw_Content='" + Raw_Content + '\'' +
                ", To_Id='" + To_Id + '\'' +
                ", Req_Type='" + Req_Type + '\'' +
                ", Role_Type='" + Role_Type + '\'' +
                ", From_Id='" + From_Id + '\'' +
                ", From_Lat='" + From_Lat + '\'' +
                ", From_Long='" + From_Long + '\'' +
                ", To_Lat='" + To_Lat + '\'' +
                ", To_Long='" + To_Long + '\'' +
                ", sign_one='" + sign_one + '\'' +
                ", sign_two='" + sign_two + '\'' +
                ", sign_thri='" + sign_thri + '\'' +
                ", sign_four='" + sign_four + '\'' +
                ", sign_five='" + sign_five + '\'' +
                ", sign_six='" + sign_six + '\'' +
                ", sign_seven='" + sign_seven + '\'' +
                ", pos_one=" + pos_one +
                ", pos_two=" + pos_two +
                ", pos_thri=" + pos_thri +
                ", pos_four=" + pos_four +
                ", pos_five=" + pos_five +
                ", pos_six=" + pos_six +
                ", pos_seven=" + pos_seven +
                '}';
    }
}
