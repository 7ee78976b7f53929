package com.brinovo.android.backspin.common.model;

import java.io.Serializable;

/**
 * Root of the SDK's data model classes: entities delivered by the backend and stored locally.
 */
public abstract class BaseEntity implements Serializable {
}
