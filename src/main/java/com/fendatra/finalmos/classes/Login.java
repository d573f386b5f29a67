/*
 * Holds one sign-in record as twenty strings, filled by parseMyJson from one entry of the "logins"
 * array. MainActivity reads its exam fields to choose a branch and copies most of the others into
 * the WelcomActivity intent. Status values such as StartExam and EndExam are compared as text, for
 * example "True" or "False", not parsed as booleans. The class only stores and returns values and
 * checks none of them.
 */
package com.fendatra.finalmos.classes;

public class Login {
    private String C_ID;
    private String C_Name;
    private String C_Address;
    private String C_DateOfBirth;
    private String C_NationalID;
    private String C_Tel1;
    private String C_Tel2;
    /**
     * Kept from the response, but MainActivity does not pass it on to WelcomActivity.
     */
    private String Password;
    private String Y_ID;
    private String CY_IsPay;
    /**
     * MainActivity treats exactly "True" as one state, and empty or "False" as another when
     * StartExam is "True".
     */
    private String EndExam;
    private String G_Start;
    private String G_End;
    private String Part1;
    private String Part2;
    private String Part3;
    private String Part4;
    private String StartExam;
    /**
     * Public, unlike every other field, so it can also be read or written without its accessors.
     */
    public String flag;

    /**
     * Read from the "NoParts" key and passed on under the extra name NoParts.
     */
    private String NoParts;

    public String getFlag() {
        return flag;
    }

    public String getNoParts() {
        return NoParts;
    }

    public void setNoParts(String noParts) {
        NoParts = noParts;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    /**
     * Leaves every field null until the setters are called.
     */
    public Login() {
    }

    /**
     * All twenty parameters are strings of the same type, so the compiler cannot catch swapped
     * arguments; parseMyJson passes them in exactly this order.
     */
    public Login(String c_ID, String c_Name, String c_Address,
                 String c_DateOfBirth, String c_NationalID,
                 String c_Tel1, String c_Tel2,
                 String password, String y_ID,
                 String CY_IsPay, String endExam,
                 String g_Start, String g_End, String part1, String part2,
                 String part3, String part4,
                 String startExam, String flag, String noParts) {
        C_ID = c_ID;
        C_Name = c_Name;
        C_Address = c_Address;
        C_DateOfBirth = c_DateOfBirth;
        C_NationalID = c_NationalID;
        C_Tel1 = c_Tel1;
        C_Tel2 = c_Tel2;
        Password = password;
        Y_ID = y_ID;
        this.CY_IsPay = CY_IsPay;
        EndExam = endExam;
        G_Start = g_Start;
        G_End = g_End;
        Part1 = part1;
        Part2 = part2;
        Part3 = part3;
        Part4 = part4;
        StartExam = startExam;
        this.flag = flag;
        NoParts = noParts;
    }

    public String getC_ID() {
        return C_ID;
    }

    public void setC_ID(String c_ID) {
        C_ID = c_ID;
    }

    public String getC_Name() {
        return C_Name;
    }

    public void setC_Name(String c_Name) {
        C_Name = c_Name;
    }

    public String getC_Address() {
        return C_Address;
    }

    public void setC_Address(String c_Address) {
        C_Address = c_Address;
    }

    public String getC_DateOfBirth() {
        return C_DateOfBirth;
    }

    public void setC_DateOfBirth(String c_DateOfBirth) {
        C_DateOfBirth = c_DateOfBirth;
    }

    public String getC_NationalID() {
        return C_NationalID;
    }

    public void setC_NationalID(String c_NationalID) {
        C_NationalID = c_NationalID;
    }

    public String getC_Tel1() {
        return C_Tel1;
    }

    public void setC_Tel1(String c_Tel1) {
        C_Tel1 = c_Tel1;
    }

    public String getC_Tel2() {
        return C_Tel2;
    }

    public void setC_Tel2(String c_Tel2) {
        C_Tel2 = c_Tel2;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        Password = password;
    }

    public String getY_ID() {
        return Y_ID;
    }

    public void setY_ID(String y_ID) {
        Y_ID = y_ID;
    }

    public String getCY_IsPay() {
        return CY_IsPay;
    }

    public void setCY_IsPay(String CY_IsPay) {
        this.CY_IsPay = CY_IsPay;
    }

    public String getEndExam() {
        return EndExam;
    }

    public void setEndExam(String endExam) {
        EndExam = endExam;
    }

    public String getG_Start() {
        return G_Start;
    }

    public void setG_Start(String g_Start) {
        G_Start = g_Start;
    }

    public String getG_End() {
        return G_End;
    }

    public void setG_End(String g_End) {
        G_End = g_End;
    }

    public String getPart1() {
        return Part1;
    }

    public void setPart1(String part1) {
        Part1 = part1;
    }

    public String getPart2() {
        return Part2;
    }

    public void setPart2(String part2) {
        Part2 = part2;
    }

    public String getPart3() {
        return Part3;
    }

    public void setPart3(String part3) {
        Part3 = part3;
    }

    public String getPart4() {
        return Part4;
    }

    public void setPart4(String part4) {
        Part4 = part4;
    }

    /**
     * Compared with "True" in MainActivity, and together with EndExam it can block opening
     * WelcomActivity.
     */
    public String getStartExam() {
        return StartExam;
    }

    public void setStartExam(String startExam) {
        StartExam = startExam;
    }
}
