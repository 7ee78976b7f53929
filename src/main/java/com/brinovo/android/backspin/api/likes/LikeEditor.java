/*
 * Holds the likes list that LikeEditor$1 assigns on success.
 */
package com.brinovo.android.backspin.api.likes;

import com.brinovo.android.backspin.data.entities.LikeEntity;

import java.util.List;

@Deprecated
public class LikeEditor {

    List<LikeEntity> likes;

}
