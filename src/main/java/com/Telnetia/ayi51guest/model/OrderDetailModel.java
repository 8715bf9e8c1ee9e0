/*
 * Holds one order's detail as strings, covering order data, nurse, broker and company values and
 * an EMPID/EMP_TRUENAME pair, each returned by its getter exactly as last set. The class
 * implements Serializable and every field is a String, so an instance can pass through standard
 * Java serialization whole. No serialVersionUID is declared, so the JVM derives one from the class
 * shape. Adding, removing or retyping a field therefore produces a different id, and copies
 * serialized before the change fail to read back with an InvalidClassException.
 */
package com.Telnetia.ayi51guest.model;

import java.io.Serializable;

/**
 * 订单详情字段映射
 */

public class OrderDetailModel implements Serializable
{
    private String ORDER_ID;
    private String ORDER_FLAG;
    private String NURSE_TYPEID;
    private String NURSE_PHOTOID;
    private String EMPID;
    /**
     * One declaration lists many String fields, but each still has its own getter and setter
     * below. All stay null until set, so a reader must guard against null for any value that was
     * never filled.
     */
    private String ORDER_DATE, ORDER_ADDRESS, ORDER_PRICE, ORDER_WORKFLAG,
            ORDER_NURSE_TYPE, ORDER_ONESELF_TYPE, ORDER_HOUSEAREA, ORDER_HOUSEPRICE,
            ORDER_OTHER_NEED, ORDER_SAY, ORDER_ORDERTIME, ORDER_NURSENO, NURSE_TRUENAME, BROKER_NO, BROKER_TRUENAME, BROKER_PHONE, COMPANY_TRUENAME,
            EMP_TRUENAME;

    public String getORDER_ID()
    {
        return ORDER_ID;
    }

    public void setORDER_ID(String ORDER_ID)
    {
        this.ORDER_ID = ORDER_ID;
    }

    public String getCOMPANY_TRUENAME()
    {
        return COMPANY_TRUENAME;
    }

    public void setCOMPANY_TRUENAME(String COMPANY_TRUENAME)
    {
        this.COMPANY_TRUENAME = COMPANY_TRUENAME;
    }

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

    public String getBROKER_PHONE()
    {
        return BROKER_PHONE;
    }

    public void setBROKER_PHONE(String BROKER_PHONE)
    {
        this.BROKER_PHONE = BROKER_PHONE;
    }

    public String getORDER_FLAG()
    {
        return ORDER_FLAG;
    }

    public void setORDER_FLAG(String ORDER_FLAG)
    {
        this.ORDER_FLAG = ORDER_FLAG;
    }

    public String getNURSE_TYPEID()
    {
        return NURSE_TYPEID;
    }

    public void setNURSE_TYPEID(String NURSE_TYPEID)
    {
        this.NURSE_TYPEID = NURSE_TYPEID;
    }

    public String getORDER_DATE()
    {
        return ORDER_DATE;
    }

    public void setORDER_DATE(String ORDER_DATE)
    {
        this.ORDER_DATE = ORDER_DATE;
    }

    public String getORDER_ADDRESS()
    {
        return ORDER_ADDRESS;
    }

    public void setORDER_ADDRESS(String ORDER_ADDRESS)
    {
        this.ORDER_ADDRESS = ORDER_ADDRESS;
    }

    /**
     * Kept as text, like ORDER_HOUSEPRICE, so "80" stays "80" and any arithmetic on it needs
     * parsing by the caller first.
     */
    public String getORDER_PRICE()
    {
        return ORDER_PRICE;
    }

    public void setORDER_PRICE(String ORDER_PRICE)
    {
        this.ORDER_PRICE = ORDER_PRICE;
    }

    public String getORDER_WORKFLAG()
    {
        return ORDER_WORKFLAG;
    }

    public void setORDER_WORKFLAG(String ORDER_WORKFLAG)
    {
        this.ORDER_WORKFLAG = ORDER_WORKFLAG;
    }

    public String getORDER_NURSE_TYPE()
    {
        return ORDER_NURSE_TYPE;
    }

    public void setORDER_NURSE_TYPE(String ORDER_NURSE_TYPE)
    {
        this.ORDER_NURSE_TYPE = ORDER_NURSE_TYPE;
    }

    public String getORDER_ONESELF_TYPE()
    {
        return ORDER_ONESELF_TYPE;
    }

    public void setORDER_ONESELF_TYPE(String ORDER_ONESELF_TYPE)
    {
        this.ORDER_ONESELF_TYPE = ORDER_ONESELF_TYPE;
    }

    public String getORDER_HOUSEAREA()
    {
        return ORDER_HOUSEAREA;
    }

    public void setORDER_HOUSEAREA(String ORDER_HOUSEAREA)
    {
        this.ORDER_HOUSEAREA = ORDER_HOUSEAREA;
    }

    public String getORDER_HOUSEPRICE()
    {
        return ORDER_HOUSEPRICE;
    }

    public void setORDER_HOUSEPRICE(String ORDER_HOUSEPRICE)
    {
        this.ORDER_HOUSEPRICE = ORDER_HOUSEPRICE;
    }

    public String getORDER_OTHER_NEED()
    {
        return ORDER_OTHER_NEED;
    }

    public void setORDER_OTHER_NEED(String ORDER_OTHER_NEED)
    {
        this.ORDER_OTHER_NEED = ORDER_OTHER_NEED;
    }

    public String getORDER_SAY()
    {
        return ORDER_SAY;
    }

    public void setORDER_SAY(String ORDER_SAY)
    {
        this.ORDER_SAY = ORDER_SAY;
    }

    /**
     * Declared apart from ORDER_SAY and written only by its own setter. Nothing in this class
     * computes it from ORDER_SAY or updates it when ORDER_SAY changes, so setting ORDER_SAY to
     * "abc" leaves sayLength null unless the caller sets it too.
     */
    private String sayLength;

    public String getSayLength()
    {
        return sayLength;
    }

    public void setSayLength(String sayLength)
    {
        this.sayLength = sayLength;
    }

    public String getORDER_ORDERTIME()
    {
        return ORDER_ORDERTIME;
    }

    public void setORDER_ORDERTIME(String ORDER_ORDERTIME)
    {
        this.ORDER_ORDERTIME = ORDER_ORDERTIME;
    }

    public String getORDER_NURSENO()
    {
        return ORDER_NURSENO;
    }

    public void setORDER_NURSENO(String ORDER_NURSENO)
    {
        this.ORDER_NURSENO = ORDER_NURSENO;
    }

    public String getNURSE_TRUENAME()
    {
        return NURSE_TRUENAME;
    }

    public void setNURSE_TRUENAME(String NURSE_TRUENAME)
    {
        this.NURSE_TRUENAME = NURSE_TRUENAME;
    }

    /**
     * Only the string is stored; this class loads no image from it.
     */
    public String getNURSE_PHOTOID()
    {
        return NURSE_PHOTOID;
    }

    public void setNURSE_PHOTOID(String NURSE_PHOTOID)
    {
        this.NURSE_PHOTOID = NURSE_PHOTOID;
    }

    public String getEMP_TRUENAME()
    {
        return EMP_TRUENAME;
    }

    public void setEMP_TRUENAME(String EMP_TRUENAME)
    {
        this.EMP_TRUENAME = EMP_TRUENAME;
    }

    /**
     * EMPID and EMP_TRUENAME are independent fields, so setting one leaves the other as it was.
     */
    public String getEMPID()
    {
        return EMPID;
    }

    public void setEMPID(String EMPID)
    {
        this.EMPID = EMPID;
    }

}
