/*
 * Holds values about one order's advance payment as plain strings, with every getter returning
 * what its setter last stored and no checks between them. Fields are declared in scattered places,
 * some below the methods that use them. Java allows this because the position of a field inside a
 * class does not affect access to it.
 */
package com.Telnetia.ayi51guest.model;

/**
 * 经纪人预付阿姨费用字段映射
 */

public class OrderBeforePayByIdModel
{
    private String OrderID;
    private String own_Money;

    public String getOrderID()
    {
        return OrderID;
    }

    /**
     * The parameter differs from the field only in the case of its first letter, so the plain
     * assignment reaches the field without this. If the parameter were renamed to OrderID, the
     * assignment would only set the parameter to itself and the field would stay null.
     */
    public void setOrderID(String orderID)
    {
        OrderID = orderID;
    }

    private String BROKER_NO;
    private String BROKER_TRUENAME;
    private String COMPANY_TRUENAME;
    private String NURSE_TRUENAME;
    private String NURSE_TYPEID;
    private String BROKER_PHONE;

    public String getOWN_Omtegral()
    {
        return OWN_Omtegral;
    }

    public void setOWN_Omtegral(String OWN_Omtegral)
    {
        this.OWN_Omtegral = OWN_Omtegral;
    }

    /**
     * Declared below its accessors, which Java permits. The name must stay spelled identically in
     * the field, getter and setter.
     */
    private String OWN_Omtegral;

    public String getBROKER_NO()
    {
        return BROKER_NO;
    }

    public void setBROKER_NO(String BROKER_NO)
    {
        this.BROKER_NO = BROKER_NO;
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

    public String getOwn_Money()
    {
        return own_Money;
    }

    public void setOwn_Money(String own_Money)
    {
        this.own_Money = own_Money;
    }

}
