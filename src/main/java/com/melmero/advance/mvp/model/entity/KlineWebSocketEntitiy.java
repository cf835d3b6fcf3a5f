/*
 * Holds twelve fields with one- and two-letter names, the int C and eleven strings, each with a
 * getter and setter. toString prints all twelve.
 */
package com.melmero.advance.mvp.model.entity;

import java.io.Serializable;

public class KlineWebSocketEntitiy implements Serializable {


    /**
     * Quotes every String field but not the int C, for example C=1, S='x'. A null field prints as
     * 'null' inside the quotes.
     */
    @Override
    public String toString() {
        return "KlineWebSocketEntitiy{" +
                "C=" + C +
                ", S='" + S + '\'' +
                ", I='" + I + '\'' +
                ", T='" + T + '\'' +
                ", sT='" + sT + '\'' +
                ", eT='" + eT + '\'' +
                ", o='" + o + '\'' +
                ", h='" + h + '\'' +
                ", l='" + l + '\'' +
                ", c='" + c + '\'' +
                ", v='" + v + '\'' +
                ", pC='" + pC + '\'' +
                '}';
    }

    private int C;
    private String S;
    private String I;
    private String T;
    private String sT;
    private String eT;
    private String o;
    private String h;
    private String l;
    private String c;
    private String v;
    private String pC;

    public int getC() {
        return C;
    }

    public void setC(int C) {
        this.C = C;
    }

    public String getS() {
        return S;
    }

    public void setS(String S) {
        this.S = S;
    }

    public String getI() {
        return I;
    }

    public void setI(String I) {
        this.I = I;
    }

    public String getT() {
        return T;
    }

    public void setT(String T) {
        this.T = T;
    }

    /**
     * The accessors for sT, eT and pC upper-case the whole name, so they are getST, getET and
     * getPC.
     */
    public String getST() {
        return sT;
    }

    public void setST(String sT) {
        this.sT = sT;
    }

    public String getET() {
        return eT;
    }

    public void setET(String eT) {
        this.eT = eT;
    }

    public String getO() {
        return o;
    }

    public void setO(String o) {
        this.o = o;
    }

    public String getH() {
        return h;
    }

    public void setH(String h) {
        this.h = h;
    }

    public String getL() {
        return l;
    }

    public void setL(String l) {
        this.l = l;
    }

    /**
     * getc returns the String field c, while getC returns the int field C. The two getters differ
     * only in letter case, as do setc and setC.
     */
    public String getc() {
        return c;
    }

    public void setc(String c) {
        this.c = c;
    }

    public String getV() {
        return v;
    }

    public void setV(String v) {
        this.v = v;
    }

    public String getPC() {
        return pC;
    }

    public void setPC(String pC) {
        this.pC = pC;
    }


}
