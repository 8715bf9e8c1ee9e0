/*
 * Carries an order id plus broker, company and nurse strings: the same set as
 * OrderBeforePayByIdModel, without own_Money and OWN_Omtegral. The two classes share no parent, so
 * changing a field here does not change the matching field there. Every value is a String, null
 * until set, and returned unchanged.
 */
package com.Telnetia.ayi51guest.model;

/**
 * 经纪人预付阿姨费用字段映射
 */

public class OrderBeforePayModel
{
    private String OrderID;

    private String BROKER_NO;
    private String BROKER_TRUENAME;
    private String COMPANY_TRUENAME;
    private String NURSE_TRUENAME;
    private String NURSE_TYPEID;
    private String BROKER_PHONE;

    public String getBROKER_TRUENAME()
    {
        return BROKER_TRUENAME;
    }

    public void setBROKER_TRUENAME(String BROKER_TRUENAME)
    {
        this.BROKER_TRUENAME = BROKER_TRUENAME;
    }

    public String getBROKER_NO()
    {
        return BROKER_NO;
    }

    public void setBROKER_NO(String BROKER_NO)
    {
        this.BROKER_NO = BROKER_NO;
    }

    public String getCOMPANY_TRUENAME()
    {
        return COMPANY_TRUENAME;
    }

    public void setCOMPANY_TRUENAME(String COMPANY_TRUENAME)
    {
        this.COMPANY_TRUENAME = COMPANY_TRUENAME;
    }

    public String getNURSE_TRUENAME()
    {
        return NURSE_TRUENAME;
    }

    public void setNURSE_TRUENAME(String NURSE_TRUENAME)
    {
        this.NURSE_TRUENAME = NURSE_TRUENAME;
    }

    public String getNURSE_TYPEID()
    {
        return NURSE_TYPEID;
    }

    public void setNURSE_TYPEID(String NURSE_TYPEID)
    {
        this.NURSE_TYPEID = NURSE_TYPEID;
    }

    public String getBROKER_PHONE()
    {
        return BROKER_PHONE;
    }

    public void setBROKER_PHONE(String BROKER_PHONE)
    {
        this.BROKER_PHONE = BROKER_PHONE;
    }

    public String getOrderID()
    {
        return OrderID;
    }

    /**
     * Assigns through the case difference between orderID and OrderID. The getter reads the
     * capitalised field, so both accessors must follow if that field is renamed.
     */
    public void setOrderID(String orderID)
    {
        OrderID = orderID;
    }

}
