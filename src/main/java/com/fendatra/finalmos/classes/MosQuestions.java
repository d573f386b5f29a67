/*
 * Holds one exam question as seven strings: an id, the question text, a second text named sub, and
 * four choices. The constructor sets them once and getters read them. Being Serializable lets a
 * list of them travel in an Intent extra, which the exam tests read back from "queList".
 */
package com.fendatra.finalmos.classes;

import java.io.Serializable;

public class MosQuestions implements Serializable {
    private String id;
    private String que;
    private String sub;
    private String cho1;
    private String cho2;
    private String cho3;
    private String cho4;

    public MosQuestions(String id, String que, String sub, String cho1, String cho2, String cho3, String cho4) {
        this.id = id;
        this.que = que;
        this.sub = sub;
        this.cho1 = cho1;
        this.cho2 = cho2;
        this.cho3 = cho3;
        this.cho4 = cho4;
    }

    public String getId() {
        return id;
    }

    public String getQue() {
        return que;
    }

    public String getSub() {
        return sub;
    }

    public String getCho1() {
        return cho1;
    }

    public String getCho2() {
        return cho2;
    }

    public String getCho3() {
        return cho3;
    }

    public String getCho4() {
        return cho4;
    }
}
