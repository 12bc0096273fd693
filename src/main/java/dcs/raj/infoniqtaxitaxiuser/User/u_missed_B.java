/*
 * Holds four plain strings, cst_nm, from, awy_frm and dt_time, set through the four-argument
 * constructor or the setters and returned unchanged by the getters; no value is checked or
 * converted.
 */
package dcs.raj.infoniqtaxitaxiuser.User;

public class u_missed_B
{
    //variable
    String cst_nm,from,awy_frm,dt_time;


    //constructor
    public u_missed_B(){}

    public u_missed_B(String cst_nm, String from, String awy_frm, String dt_time) {
        this.cst_nm = cst_nm;
        this.from = from;
        this.awy_frm = awy_frm;
        this.dt_time = dt_time;
    }

    //getter
    public String getCst_nm() {
        return cst_nm;
    }

    public void setCst_nm(String cst_nm) {
        this.cst_nm = cst_nm;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getAwy_frm() {
        return awy_frm;
    }

    public void setAwy_frm(String awy_frm) {
        this.awy_frm = awy_frm;
    }

    public String getDt_time() {
        return dt_time;
    }

    public void setDt_time(String dt_time) {
        this.dt_time = dt_time;
    }
}
