package com.brinovo.android.backspin.basemap.camera;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Class holding the annotation that identifies the reason for a camera movement.
 * */
public class CameraMoveReason {
  /**
   * Annotation interface for an enumeration which identifies a reason
   * for moving the camera
   * */
  @Retention(RetentionPolicy.SOURCE)
  public @interface Reasons{}
}
