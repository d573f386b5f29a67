/*
 * Holds three string values, Q_ID, Competitator_ID and Cho_No. They can be set all at once through
 * the constructor or one by one through setters after the no-argument constructor. Nothing is
 * validated, so any value, including null, is stored as given.
 */
package com.fendatra.finalmos.classes;

public class Answers {

    private String Q_ID;
    private String Competitator_ID;
    private String Cho_No;
    public Answers() {}

    public Answers(String q_ID, String competitator_ID, String cho_No) {
        Q_ID = q_ID;
        Competitator_ID = competitator_ID;
        Cho_No = cho_No;
    }

    public String getQ_ID() {
        return Q_ID;
    }

    public void setQ_ID(String q_ID) {
        Q_ID = q_ID;
    }

    public String getCompetitator_ID() {
        return Competitator_ID;
    }

    public void setCompetitator_ID(String competitator_ID) {
        Competitator_ID = competitator_ID;
    }

    public String getCho_No() {
        return Cho_No;
    }

    public void setCho_No(String cho_No) {
        Cho_No = cho_No;
    }
}
