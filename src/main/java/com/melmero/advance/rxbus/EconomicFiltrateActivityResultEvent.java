/*
 * A serializable event carrying the chosen country and star filter values as strings. The empty
 * defaults are replaced by whatever the constructor receives, including null.
 */
package com.melmero.advance.rxbus;

import java.io.Serializable;

public class EconomicFiltrateActivityResultEvent implements Serializable {

    private String mCountry="";
    private String mStar="";
    public EconomicFiltrateActivityResultEvent(String mCountry, String mStar) {
        this.mCountry = mCountry;
        this.mStar = mStar;
    }

    public String getmCountry() {
        return mCountry;
    }

    public void setmCountry(String mCountry) {
        this.mCountry = mCountry;
    }

    public String getmStar() {
        return mStar;
    }

    public void setmStar(String mStar) {
        this.mStar = mStar;
    }
}
