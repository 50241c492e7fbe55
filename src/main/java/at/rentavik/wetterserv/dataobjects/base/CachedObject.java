/*
 * Records when an object was created and leaves the expiry rule to subclasses through isExpired.
 */
package at.rentavik.wetterserv.dataobjects.base;

import java.util.Date;

public abstract class CachedObject {
    private Date creationDate = null;

    public Date getCreationDate(){
        // An unset date reads as time 0 rather than null, so the object looks as old as possible.
        if (creationDate == null){
            return new Date(0);
        }
        return creationDate;
    }

    public abstract boolean isExpired();
    public void setCreationDate(Date creationDate){
        this.creationDate = creationDate;
    }
}
