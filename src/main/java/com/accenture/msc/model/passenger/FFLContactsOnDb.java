/*
 * Keeps the stored watch records for the logged-in passenger in a map keyed by watched external
 * id, built from a list loaded from the database. Contacts are matched through
 * FFLContact.getExternalId. setWatchedUser enforces the configured display limit and position
 * availability before handing off to setContact, which creates missing records and triggers a
 * watcher refresh when watching.
 */
package com.accenture.msc.model.passenger;

import com.accenture.msc.MscApplication;

import app.onboard2.OnboardRequests;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class FFLContactsOnDb
{
  private HashMap<String, FFLContactOnDB> contactsMap = new HashMap();
  
  public FFLContactsOnDb(List<FFLContactOnDB> list) {
      Iterator<FFLContactOnDB> iterator = list.iterator();
      while (true) {
          if (!iterator.hasNext()) {
              return;
          }
          FFLContactOnDB contactOnDb = iterator.next();
          // A later record with the same watched id replaces the earlier one.
          this.contactsMap.put(contactOnDb.getWatchedExternalId(), contactOnDb);
      }
  }

  public boolean dontContains(FFLContact contact)
  {
    return this.contactsMap.get(contact.getExternalId()) == null;
  }

  public List<FFLContactOnDB> getContactsList()
  {
    // Returns a new list, so callers adding or removing entries do not change the map.
    return new ArrayList(this.contactsMap.values());
  }

  public List<FFLContactOnDB> getWhatchedList()
  {
    ArrayList<FFLContactOnDB> watchedList = new ArrayList();
    Iterator<FFLContactOnDB> iterator = this.contactsMap.values().iterator();
    while (true)
    {
      if (!iterator.hasNext())
        return watchedList;
      FFLContactOnDB contactOnDb = iterator.next();
      if (contactOnDb.isWatched())
        watchedList.add(contactOnDb);
    }
  }

  public boolean isShowedContact(FFLContact contact) {
    FFLContactOnDB contactOnDb = this.contactsMap.get(contact.getExternalId());
    if (contactOnDb == null) {
        // An unknown contact gets a new unwatched record here as a side effect, so it is present
        // on later lookups.
        setWatchedUser(contact, false);
        return false;
    }
    return contactOnDb.isWatched();
  }

  public void removeContact(FFLContactOnDB contactOnDb)
  {
    this.contactsMap.remove(contactOnDb.getWatchedExternalId());
  }

  public void setContact(FFLContact contact, boolean isWatched) {
    FFLContactOnDB contactOnDb = this.contactsMap.get(contact.getExternalId());
    if (contactOnDb == null) {
        // New records take the watcher id from the logged-in account, so an account must be logged
        // in.
        contactOnDb = new FFLContactOnDB(OnboardRequests.getLoggedAccount().identity.getPassengerId(), contact.getExternalId(), isWatched);
        this.contactsMap.put(contactOnDb.getWatchedExternalId(), contactOnDb);
    }
    contactOnDb.setWatched(isWatched);
    // Only turning watching on refreshes the kids watcher; unwatching does not.
    if(isWatched) MscApplication.getSessionManager().refreshKidsWatcher();
  }

  public void setContactsList(List<FFLContactOnDB> list)
  {
      Iterator<FFLContactOnDB> iterator = list.iterator();
      while (true) {
          if (!iterator.hasNext()) {
              return;
          }
          FFLContactOnDB contactOnDb = iterator.next();
          // Adds or replaces records by watched id; records absent from the list are kept.
          this.contactsMap.put(contactOnDb.getWatchedExternalId(), contactOnDb);
      }
  }

  // Watching is refused once the display limit is reached or the contact's position is not available
  public boolean setWatchedUser(FFLContact contact, boolean isWatched) {
    // For example, with a limit of 3 and three records already watched, a request to watch another
    // is stored as unwatched and returns false. Unwatching always succeeds.
    if (isWatched && ((getWhatchedList().size() >= MscApplication.getConfiguration().getBootstrap().getMapMaxContactsDisplay()) || (!contact.isOwnPositionAvailableOrKid()))) {
        setContact(contact, false);
        return false;
        }
    setContact(contact, isWatched);
    return true;
  }
}
