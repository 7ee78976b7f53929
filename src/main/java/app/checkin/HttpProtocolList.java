package app.checkin;

import java.util.ArrayList;

import vg.w_2;

// Protocol list for the face verification HTTP client, limited to HTTP/1.1
class HttpProtocolList extends ArrayList<w_2>{
    final FaceVerificationFragment fragment;
    /**
     * Always holds exactly one entry, HTTP/1.1; the owning fragment is kept as a field.
     */
    HttpProtocolList(FaceVerificationFragment owner){
        this.fragment = owner;
        add(w_2.HTTP_1_1);
    }

}
