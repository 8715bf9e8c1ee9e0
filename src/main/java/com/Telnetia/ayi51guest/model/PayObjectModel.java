/*
 * Bundles broker and company text with an Android Bitmap for one payee. The class only stores
 * references: it neither loads, copies nor recycles the bitmap, so whoever sets the bitmap manages
 * its lifecycle.
 */
package com.Telnetia.ayi51guest.model;

import android.graphics.Bitmap;

public class PayObjectModel
{
    private String BROKER_PHOTOID;

    public String getBROKER_PHOTOID()
    {
        return BROKER_PHOTOID;
    }

    public void setBROKER_PHOTOID(String BROKER_PHOTOID)
    {
        this.BROKER_PHOTOID = BROKER_PHOTOID;
    }

    /**
     * Reads BROKER_TRUENAME even though the accessor is named getName, and setName writes the same
     * field.
     */
    public String getName()
    {
        return BROKER_TRUENAME;
    }

    public void setName(String name)
    {
        this.BROKER_TRUENAME = name;
    }

    private String BROKER_TRUENAME;

    public String getCOMPANY_TRUENAME()
    {
        return COMPANY_TRUENAME;
    }

    public void setCOMPANY_TRUENAME(String COMPANY_TRUENAME)
    {
        this.COMPANY_TRUENAME = COMPANY_TRUENAME;
    }

    public String getBROKER_PHONE()
    {
        return BROKER_PHONE;
    }

    public void setBROKER_PHONE(String BROKER_PHONE)
    {
        this.BROKER_PHONE = BROKER_PHONE;
    }

    public Bitmap getBitmap()
    {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap)
    {
        this.bitmap = bitmap;
    }

    private String COMPANY_TRUENAME;
    private String BROKER_PHONE;
    private Bitmap bitmap;
}
