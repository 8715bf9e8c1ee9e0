/*
 * Holds one row of an order list as strings: a smaller set than OrderDetailModel, with extra
 * remark and payment fields. Each getter returns the last value set, or null before any set, with
 * no conversion.
 */
package com.Telnetia.ayi51guest.model;

/**
 * 订单列表字段映射
 */
public class OrderListModel
{
    private String ORDER_ID;
    private String ORDER_FLAG;
    private String NURSE_TYPEID;
    /**
     * These are declared together on one line, but each has its own accessors. NoRemarkNum keeps
     * its mixed case, so its accessors are getNoRemarkNum and setNoRemarkNum rather than an
     * upper-case form.
     */
    private String ORDER_DATE, ORDER_ADDRESS, ORDER_ORDERTIME, NoRemarkNum, REMARKTYPE, PAYTYPE;

    public String getORDER_ID()
    {
        return ORDER_ID;
    }

    public void setORDER_ID(String ORDER_ID)
    {
        this.ORDER_ID = ORDER_ID;
    }

    public String getNURSE_TYPEID()
    {
        return NURSE_TYPEID;
    }

    public void setNURSE_TYPEID(String NURSE_TYPEID)
    {
        this.NURSE_TYPEID = NURSE_TYPEID;
    }

    public String getORDER_FLAG()
    {
        return ORDER_FLAG;
    }

    public void setORDER_FLAG(String ORDER_FLAG)
    {
        this.ORDER_FLAG = ORDER_FLAG;
    }

    public String getORDER_ORDERTIME()
    {
        return ORDER_ORDERTIME;
    }

    public void setORDER_ORDERTIME(String ORDER_ORDERTIME)
    {
        this.ORDER_ORDERTIME = ORDER_ORDERTIME;
    }

    public String getORDER_ADDRESS()
    {
        return ORDER_ADDRESS;
    }

    public void setORDER_ADDRESS(String ORDER_ADDRESS)
    {
        this.ORDER_ADDRESS = ORDER_ADDRESS;
    }

    public String getREMARKTYPE()
    {
        return REMARKTYPE;
    }

    public void setREMARKTYPE(String REMARKTYPE)
    {
        this.REMARKTYPE = REMARKTYPE;
    }

    public String getPAYTYPE()
    {
        return PAYTYPE;
    }

    public void setPAYTYPE(String PAYTYPE)
    {
        this.PAYTYPE = PAYTYPE;
    }

    public String getORDER_DATE()
    {
        return ORDER_DATE;
    }

    public void setORDER_DATE(String ORDER_DATE)
    {
        this.ORDER_DATE = ORDER_DATE;
    }

    public String getNoRemarkNum()
    {
        return NoRemarkNum;
    }

    public void setNoRemarkNum(String NoRemarkNum)
    {
        this.NoRemarkNum = NoRemarkNum;
    }

    public String getORDER_NURSENO()
    {
        return ORDER_NURSENO;
    }

    public void setORDER_NURSENO(String ORDER_NURSENO)
    { this.ORDER_NURSENO = ORDER_NURSENO; }

    /**
     * Declared last, below the setter that writes it. Java resolves fields regardless of their
     * position, so moving it changes nothing at runtime.
     */
    private String ORDER_NURSENO;
}
