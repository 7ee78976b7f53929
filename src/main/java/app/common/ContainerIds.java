package app.common;

import com.msccruises.mscforme.R;

/**
 * Id of the container BaseContainerFragment shows its child fragments in.
 */
public final class ContainerIds {
    public static final int CONTENT_CONTAINER = R.id.content_container;
}
