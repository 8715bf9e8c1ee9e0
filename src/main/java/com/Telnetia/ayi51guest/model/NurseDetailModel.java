/*
 * Holds one nurse detail record as plain text: every field is a String that stays null until its
 * setter is called, and each getter returns exactly what was last stored, with no parsing,
 * trimming or validation in between. Values that read like numbers or flags, such as age, price,
 * remark count, star value or the collect marker, are kept as raw strings. Any caller that needs
 * arithmetic or comparison must convert them itself and handle null or non-numeric text. There is
 * no required call order, so fields may be filled and read in any sequence.
 */
package com.Telnetia.ayi51guest.model;

/**
 * 阿姨详情接口返回内容映射
 */

public class NurseDetailModel
{
    /**
     * Field, getter and setter names match letter for letter, including the upper-case underscore
     * style, so renaming one field means renaming its getter and setter with it to keep the pairs
     * aligned.
     */
    private String NURSE_NO;
    private String NURSE_TRUENAME;
    private String NURSE_AGE;
    private String NURSE_WORKTIME;
    private String NURSE_REMARK;
    /**
     * Kept as text rather than a number, so a value like "120.5" stays exactly as given, and a
     * caller formatting or summing prices must parse it and handle a null or malformed string.
     */
    private String NURSE_PRICE;
    private String NURSE_PROVINCE;
    private String NURSE_ZODIAC;
    private String NURSE_TYPEID;
    private String NURSE_EDU;
    private String NURSE_HEADPHOTO;
    private String BROKER_TRUENAME;
    private String COMPANY_TRUENAME;
    private String COMPANY_ADDR;
    private String COMPANY_ID;
    /**
     * A count held as a string. Nothing here keeps it consistent with the single remark held in
     * the fields below, so an instance can carry "3" here alongside only one remark's name, id,
     * text and star.
     */
    private String REMARK_COUNT;

    /**
     * These four fields, together with REMARK_ADDTIME further down, describe one remark. Setting
     * one does not clear or update the others, so reusing an instance for a different remark needs
     * each of them set again.
     */
    private String EMP_TRUENAME;
    private String REMARK_EMPID;
    private String REMARK_CONTENT;
    private String REMARK_STAR;

    private String BROKER_PHONE;
    private String NURSE_BROKERID;
    private String COMPANY_LATITUDE;
    //用户收藏
    private String IsCollect;
    private String REMARK_ADDTIME;

    public String getNURSE_HEADPHOTO()
    {
        return NURSE_HEADPHOTO;
    }

    public void setNURSE_HEADPHOTO(String NURSE_HEADPHOTO)
    {
        this.NURSE_HEADPHOTO = NURSE_HEADPHOTO;
    }

    public String getNURSE_NO()
    {
        return NURSE_NO;
    }

    public void setNURSE_NO(String NURSE_NO)
    {
        this.NURSE_NO = NURSE_NO;
    }

    public String getNURSE_TRUENAME()
    {
        return NURSE_TRUENAME;
    }

    public void setNURSE_TRUENAME(String NURSE_TRUENAME)
    {
        this.NURSE_TRUENAME = NURSE_TRUENAME;
    }

    public String getNURSE_AGE()
    {
        return NURSE_AGE;
    }

    public void setNURSE_AGE(String NURSE_AGE)
    {
        this.NURSE_AGE = NURSE_AGE;
    }

    public String getNURSE_WORKTIME()
    {
        return NURSE_WORKTIME;
    }

    public void setNURSE_WORKTIME(String NURSE_WORKTIME)
    {
        this.NURSE_WORKTIME = NURSE_WORKTIME;
    }

    public String getNURSE_REMARK()
    {
        return NURSE_REMARK;
    }

    public void setNURSE_REMARK(String NURSE_REMARK)
    {
        this.NURSE_REMARK = NURSE_REMARK;
    }

    public String getNURSE_PRICE()
    {
        return NURSE_PRICE;
    }

    public void setNURSE_PRICE(String NURSE_PRICE)
    {
        this.NURSE_PRICE = NURSE_PRICE;
    }

    public String getNURSE_PROVINCE()
    {
        return NURSE_PROVINCE;
    }

    public void setNURSE_PROVINCE(String NURSE_PROVINCE)
    {
        this.NURSE_PROVINCE = NURSE_PROVINCE;
    }

    public String getNURSE_ZODIAC()
    {
        return NURSE_ZODIAC;
    }

    public void setNURSE_ZODIAC(String NURSE_ZODIAC)
    {
        this.NURSE_ZODIAC = NURSE_ZODIAC;
    }

    public String getNURSE_TYPEID()
    {
        return NURSE_TYPEID;
    }

    public void setNURSE_TYPEID(String NURSE_TYPEID)
    {
        this.NURSE_TYPEID = NURSE_TYPEID;
    }

    public String getNURSE_EDU()
    {
        return NURSE_EDU;
    }

    public void setNURSE_EDU(String NURSE_EDU)
    {
        this.NURSE_EDU = NURSE_EDU;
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

    public String getCOMPANY_ADDR()
    {
        return COMPANY_ADDR;
    }

    public void setCOMPANY_ADDR(String COMPANY_ADDR)
    {
        this.COMPANY_ADDR = COMPANY_ADDR;
    }

    public String getCOMPANY_ID()
    {
        return COMPANY_ID;
    }

    public void setCOMPANY_ID(String COMPANY_ID)
    {
        this.COMPANY_ID = COMPANY_ID;
    }

    public String getREMARK_COUNT()
    {
        return REMARK_COUNT;
    }

    public void setREMARK_COUNT(String REMARK_COUNT)
    {
        this.REMARK_COUNT = REMARK_COUNT;
    }

    public String getEMP_TRUENAME()
    {
        return EMP_TRUENAME;
    }

    public void setEMP_TRUENAME(String EMP_TRUENAME)
    {
        this.EMP_TRUENAME = EMP_TRUENAME;
    }

    public String getREMARK_EMPID()
    {
        return REMARK_EMPID;
    }

    public void setREMARK_EMPID(String REMARK_EMPID)
    {
        this.REMARK_EMPID = REMARK_EMPID;
    }

    public String getREMARK_CONTENT()
    {
        return REMARK_CONTENT;
    }

    public void setREMARK_CONTENT(String REMARK_CONTENT)
    {
        this.REMARK_CONTENT = REMARK_CONTENT;
    }

    public String getREMARK_STAR()
    {
        return REMARK_STAR;
    }

    public void setREMARK_STAR(String REMARK_STAR)
    {
        this.REMARK_STAR = REMARK_STAR;
    }

    public String getBROKER_PHONE()
    {
        return BROKER_PHONE;
    }

    public void setBROKER_PHONE(String BROKER_PHONE)
    {
        this.BROKER_PHONE = BROKER_PHONE;
    }

    public String getNURSE_BROKERID()
    {
        return NURSE_BROKERID;
    }

    public void setNURSE_BROKERID(String NURSE_BROKERID)
    {
        this.NURSE_BROKERID = NURSE_BROKERID;
    }

    public String getCOMPANY_LATITUDE()
    {
        return COMPANY_LATITUDE;
    }

    public void setCOMPANY_LATITUDE(String COMPANY_LATITUDE)
    {
        this.COMPANY_LATITUDE = COMPANY_LATITUDE;
    }

    /**
     * Returns the stored text as is. A caller testing it must compare strings rather than a
     * boolean, and null means it was never set.
     */
    public String getIsCollect()
    {
        return IsCollect;
    }

    public void setIsCollect(String IsCollect)
    {
        this.IsCollect = IsCollect;
    }

    public String getREMARK_ADDTIME()
    {
        return REMARK_ADDTIME;
    }

    public void setREMARK_ADDTIME(String REMARK_ADDTIME)
    {
        this.REMARK_ADDTIME = REMARK_ADDTIME;
    }

}
