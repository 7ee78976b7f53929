package com.accenture.msc.model.passenger;

import com.accenture.msc.MscApplication;
import com.accenture.msc.model.Aggregation;

import java.util.HashMap;

/**
 * Aggregation of FFLContact that also indexes contacts by external id and assigns display colors
 * from configuration.
 */
public class FFLContacts
  extends Aggregation<FFLContact>
{
  /**
   * Keys are taken at add time, so a contact added before any tracking event is filed under its
   * internet ID. A later contact with the same key replaces the earlier entry.
   */
  private final HashMap<String, FFLContact> byInternetId = new HashMap();

  public FFLContact getContactByExternalId(String externalId)
  {
    return this.byInternetId.get(externalId);
  }

  public FFLContact getYounger()
  {
    FFLContact younger = null;
    for (FFLContact aux : getChildren())
    {
      // Strict less-than keeps the first of equally aged contacts; an empty aggregation returns
      // null.
      if ((younger == null) || (aux.getPassenger().getAge() < younger.getPassenger().getAge())) {
        younger = aux;
      }
    }
    return younger;
  }

  @Override
  public void postAdd(FFLContact contact)
  {
    super.postAdd(contact);
    this.byInternetId.put(contact.getExternalId(), contact);
  }
  
  // Assigns the configured kid colors in turn, starting over when they run out
  public void updatesColor() {
      String[] colors   = MscApplication.getConfiguration().getKidsColors();
      if(colors == null || colors.length <= 0) return;

      int colorPosition = 0;
      for(int i = 0; i < size(); i++) {
          FFLContact kidMarker = get(i);
          // For example, three colors and five contacts give colors 0, 1, 2, 0, 1.
          if(colorPosition >= colors.length)
              colorPosition = 0;

          kidMarker.setColor(colors[colorPosition]);
          colorPosition++;
      }

  }
}
