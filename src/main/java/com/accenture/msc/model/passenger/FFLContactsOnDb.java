package com.accenture.msc.model.passenger;

import com.accenture.msc.MscApplication;

import app.onboard2.OnboardRequests;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * In-memory view of stored watch rows, keyed by watched external id.
 */
public class FFLContactsOnDb
{
  private HashMap<String, FFLContactOnDB> contactsMap = new HashMap();
  
  public FFLContactsOnDb(List<FFLContactOnDB> list) {
      Iterator<FFLContactOnDB> localIterator = list.iterator();
      while (true) {
          if (!localIterator.hasNext()) {
              return;
          }
          FFLContactOnDB localFFLContactOnDB = localIterator.next();
          // If two rows share a watched id, the later one replaces the earlier.
          this.contactsMap.put(localFFLContactOnDB.getWatchedExternalId(), localFFLContactOnDB);
      }
  }

  public boolean dontContains(FFLContact paramFFLContact)
  {
    return this.contactsMap.get(paramFFLContact.getExternalId()) == null;
  }

  public List<FFLContactOnDB> getContactsList()
  {
    // Returns a new list, so adding to or removing from it does not change the map.
    return new ArrayList(this.contactsMap.values());
  }

  public List<FFLContactOnDB> getWhatchedList()
  {
    ArrayList<FFLContactOnDB> localArrayList = new ArrayList();
    Iterator localIterator = this.contactsMap.values().iterator();
    while (true)
    {
      if (!localIterator.hasNext())
        return localArrayList;
      FFLContactOnDB localFFLContactOnDB = (FFLContactOnDB)localIterator.next();
      if (localFFLContactOnDB.isWatched())
        localArrayList.add(localFFLContactOnDB);
    }
  }

  /**
   * A contact not yet known gets a row created as not watched, as a side effect.
   */
  public boolean isShowedContact(FFLContact paramFFLContact) {
    FFLContactOnDB localFFLContactOnDB = this.contactsMap.get(paramFFLContact.getExternalId());
    if (localFFLContactOnDB == null) {
        setWatchedUser(paramFFLContact, false);
        return false;
    }
    return localFFLContactOnDB.isWatched();
  }

  public void removeContact(FFLContactOnDB paramFFLContactOnDB)
  {
    this.contactsMap.remove(paramFFLContactOnDB.getWatchedExternalId());
  }

  public void setContact(FFLContact paramFFLContact, boolean paramBoolean) {
    FFLContactOnDB localFFLContactOnDB = this.contactsMap.get(paramFFLContact.getExternalId());
    if (localFFLContactOnDB == null) {
        // The watcher id comes from the logged-in account, so an account must be logged in.
        localFFLContactOnDB = new FFLContactOnDB(OnboardRequests.getLoggedAccount().identity.getPassengerId(), paramFFLContact.getExternalId(), paramBoolean);
        this.contactsMap.put(localFFLContactOnDB.getWatchedExternalId(), localFFLContactOnDB);
    }
    localFFLContactOnDB.setWatched(paramBoolean);
    // The session is notified on every watch request, even if the contact was already watched.
    if(paramBoolean) MscApplication.getSessionManager().refreshKidsWatcher();
  }

  /**
   * This merges the given rows; entries not in the list are kept.
   */
  public void setContactsList(List<FFLContactOnDB> paramList)
  {
      Iterator localIterator = paramList.iterator();
      while (true) {
          if (!localIterator.hasNext()) {
              return;
          }
          FFLContactOnDB localFFLContactOnDB = (FFLContactOnDB)localIterator.next();
          this.contactsMap.put(localFFLContactOnDB.getWatchedExternalId(), localFFLContactOnDB);
      }
  }

  // Watching is refused once the display limit is reached or the contact's position is not available
  public boolean setWatchedUser(FFLContact paramFFLContact, boolean paramBoolean) {
    // The limit counts rows already watched, including this contact if it is one of them.
    // Re-watching such a contact at the limit therefore clears its flag.
    if (paramBoolean && ((getWhatchedList().size() >= MscApplication.getConfiguration().getBootstrap().getMapMaxContactsDisplay()) || (!paramFFLContact.isOwnPositionAvailableOrKid()))) {
        // A refused request still records the contact as not watched.
        setContact(paramFFLContact, false);
        return false;
        }
    setContact(paramFFLContact, paramBoolean);
    return true;
  }
}
