/*
 * Holds the amounts and names for one supplementary payment as strings. Balance, integral and
 * amount values are kept as raw text, so checking a NeedPayAmt of "50" against an EMP_BALANCE of
 * "30" needs both parsed by the caller first. Every getter returns the value last set, or null.
 */
package com.Telnetia.ayi51guest.model;

/**
 * 企业用户已经预付费用的阿姨补交金额字段映射
 */

public class OrderPayByIdModel
{
    private String reveiveId;
    private String BROKER_TRUENAME;
    private String COMPANY_TRUENAME;
    private String NeedPayAmt;
    private String NURSE_TYPEID;
    private String EMP_BALANCE;

    public String getEMP_BALANCE()
    {
        return EMP_BALANCE;
    }

    public void setEMP_BALANCE(String EMP_BALANCE)
    {
        this.EMP_BALANCE = EMP_BALANCE;
    }

    public String getEMP_INTEGRAL()
    {
        return EMP_INTEGRAL;
    }

    public void setEMP_INTEGRAL(String EMP_INTEGRAL)
    {
        this.EMP_INTEGRAL = EMP_INTEGRAL;
    }

    private String EMP_INTEGRAL;

    public String getNurseNo()
    {
        return NurseNo;
    }

    public void setNurseNo(String nurseNo)
    {
        NurseNo = nurseNo;
    }

    private String NurseNo;


    /**
     * The field and its accessors all use the spelling reveiveId, so anything looking them up by
     * name must use that exact spelling.
     */
    public String getReveiveId() {
        return reveiveId;
    }

    public void setReveiveId(String reveiveId) {
        this.reveiveId = reveiveId;
    }

    public String getBROKER_TRUENAME()
    {
        return BROKER_TRUENAME;
    }

    public void setBROKER_TRUENAME(String BROKER_TRUENAME)
    {
        this.BROKER_TRUENAME = BROKER_TRUENAME;
    }

    public String getCOMPANY_TRUENAME()
    {
        return COMPANY_TRUENAME;
    }

    public void setCOMPANY_TRUENAME(String COMPANY_TRUENAME)
    {
        this.COMPANY_TRUENAME = COMPANY_TRUENAME;
    }

    public String getNeedPayAmt()
    {
        return NeedPayAmt;
    }

    /**
     * The parameter needPayAmt differs from the field NeedPayAmt only in case, which is what lets
     * the unqualified assignment write the field.
     */
    public void setNeedPayAmt(String needPayAmt)
    {
        NeedPayAmt = needPayAmt;
    }

    public String getNURSE_TYPEID()
    {
        return NURSE_TYPEID;
    }

    public void setNURSE_TYPEID(String NURSE_TYPEID)
    {
        this.NURSE_TYPEID = NURSE_TYPEID;
    }

}
