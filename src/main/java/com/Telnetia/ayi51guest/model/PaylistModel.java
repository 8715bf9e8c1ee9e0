/*
 * Holds one payment list entry as three strings: a date, an amount and a status. Each is returned
 * unchanged and is null until set, so the caller must parse the date and amount before using them
 * as values.
 */
package com.Telnetia.ayi51guest.model;

public class PaylistModel
{
    public String getPAY_DATE() {
        return PAY_DATE;
    }

    public void setPAY_DATE(String PAY_DATE) {
        this.PAY_DATE = PAY_DATE;
    }

    private String PAY_DATE;

    private String NeedPayAmt;
    private String PAYSTATUS;

    public String getNeedPayAmt()
    {
        return NeedPayAmt;
    }

    public void setNeedPayAmt(String needPayAmt)
    {
        NeedPayAmt = needPayAmt;
    }

    public String getPAYSTATUS()
    {
        return PAYSTATUS;
    }

    public void setPAYSTATUS(String PAYSTATUS)
    {
        this.PAYSTATUS = PAYSTATUS;
    }

}
