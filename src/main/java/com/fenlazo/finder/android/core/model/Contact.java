package com.fenlazo.finder.android.core.model;

import android.support.annotation.Nullable;

import java.io.Serializable;
import java.text.Collator;
import java.util.Locale;

/**
 * The type Contact is the basic POJO to represent a contact in Finder.
 */
public class Contact implements Serializable, Cloneable, Comparable<Contact> {

    /**
     * Fixed stream id for Java serialization; changing it makes previously serialized contacts
     * unreadable.
     */
    private static final long serialVersionUID = 3383827424319306024L;

    private String mName;

    private Long mContactId;

    private String mPhoneNumber;

    /**
     * True for the contact matching the logged-in phone number; compareTo sorts it ahead of every
     * other contact.
     */
    private boolean mIsloggedInUser; //Contact, which corresponds to the loggedIn Phone Number

    /**
     * The checked state is used to mark whether the user has selected this contact.
     */
    private Boolean mChecked = true;

    private Boolean isSmsSent = false;

    /**
     * Get the database id for this contact.
     *
     * @return The database id.
     */
    public Long getContactId() {
        return mContactId;
    }

    /**
     * Set the database Id for this contact.
     *
     * @param contactId The database id.
     */
    public void setContactId(long contactId) {
        mContactId = contactId;
    }

    /* ************************************************************************
     * MARK: Properties
     * ************************************************************************/

    /**
     * Get the name of the contact.
     *
     * @return The name.
     */
    public String getName() {
        return mName;
    }

    /**
     * Set the name of the contact.
     *
     * @param name The name.
     */
    public void setName(String name) {
        mName = name;
    }

    /**
     * Get the phone number of the contact.
     *
     * @return The phone number of the contact.
     */
    public String getPhoneNumber() {
        return mPhoneNumber;
    }

    /**
     * Set the phone number of the contact.
     *
     * @param number The phone number.
     */
    public void setPhoneNumber(String number) {
        mPhoneNumber = number;
    }

    /**
     * Never returns null: the primitive field is autoboxed.
     */
    public Boolean isLoggedInUser() {
        return mIsloggedInUser;
    }

    public void setIsLoggedInUser(boolean isLoggedInUser) {
        mIsloggedInUser = isLoggedInUser;
    }

    /**
     * Get the checked state of the contact. See {@link #mChecked}.
     */
    public Boolean isChecked() {
        return mChecked;
    }

    /**
     * Sets the checked state of the contact. See {@link #mChecked}.
     */
    public void setChecked(boolean checked) {
        mChecked = checked;
    }

    //Get the info tag value

    public Integer getInfoTagVal() {
        return mInfoTagVal;
    }

    // Set the info tag value
    public void setInfoTagVal(int infoVal) {
        mInfoTagVal = infoVal;
    }

    //Info Tag Value
    private Integer mInfoTagVal;

    /**
     * Gets the sms sent.
     *
     * @return the sms sent
     */
    public Boolean isSmsSent() {
        return isSmsSent;
    }

    /**
     * Sets the sms sent.
     *
     * @param isSmsSent the new sms sent
     */
    public void setIsSmsSent(boolean isSmsSent) {
        // Stored boxed so the field, initialised to false, is never null after a set.
        this.isSmsSent = Boolean.valueOf(isSmsSent);
    }

    /* ************************************************************************
     * MARK: Comparable
     * ************************************************************************/

    @Override
    public boolean equals(Object o) {
        if (o instanceof Contact && ((Contact) o).getPhoneNumber() != null) {
            return ((Contact) o).getPhoneNumber().equals(getPhoneNumber());
        }
        return false;
    }

    /**
     * Compares the contacts: the logged in user first, then by name.
     *
     * @param another the another contact to compare.
     * @return The sort order. See {@link Comparable#compareTo(Object)}.
     */
    @Override
    public int compareTo(@Nullable Contact another) {
        int result = 0;
        if (another != null) {
            if (mIsloggedInUser) {
                result = another.mIsloggedInUser ? 0 : -1;
            } else if (another.mIsloggedInUser) {
                result = 1;
            } else if (mName == null) {
                result = another.mName == null ? 0 : -1;
            } else if (another.mName == null) {
                result = 1;
            } else {

                // PRIMARY strength ignores case and accent differences, so "Ana" and "ána" compare
                // equal.
                Collator myCollator = Collator.getInstance(Locale.ENGLISH);
                myCollator.setStrength(Collator.PRIMARY);
                // Lower-casing with a fixed English locale keeps results the same whatever the
                // device locale is.
                result = myCollator.compare(mName.toLowerCase(Locale.ENGLISH), another.mName.toLowerCase(Locale.ENGLISH));
            }
        }

        return result;
    }

    @Override
    public Object clone() {
        Object o = this;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            System.out.println("Cloning not allowed.");
        }
        return o;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        // Contacts are equal by phone number alone, so the hash uses only that.
        return (mPhoneNumber != null ? mPhoneNumber.hashCode() : 0);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        return "Contact{" +
                "mName='" + mName + '\'' +
                ", mContactId=" + mContactId +
                ", mPhoneNumber='" + mPhoneNumber + '\'' +
                ", mIsloggedInUser=" + mIsloggedInUser +
                ", mChecked=" + mChecked +
                ", isSmsSent=" + isSmsSent +
                ", mInfoTagVal=" + mInfoTagVal +
                '}';
    }
}
