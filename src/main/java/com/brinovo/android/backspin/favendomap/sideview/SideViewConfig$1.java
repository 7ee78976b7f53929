package com.brinovo.android.backspin.favendomap.sideview;

import com.brinovo.android.backspin.basemap.image.BitmapLoadedListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

// default image loader, which does nothing
final class SideViewConfig$1 extends Lambda implements Function1 {
   /**
    * Shared instance used as the default loader. Invoking it ignores the listener and returns
    * Unit.
    */
   public static final SideViewConfig$1 instance = new SideViewConfig$1();

   SideViewConfig$1() {
      // The argument declares an arity of one, matching Function1.
      super(1);
   }

   public final void onBitmapLoaded(BitmapLoadedListener it) {
   }

   public Object invoke(Object listener) {
      this.onBitmapLoaded((BitmapLoadedListener)listener);
      return Unit.INSTANCE;
   }
}
