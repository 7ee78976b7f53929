package app.checkin;

import java.util.ArrayList;

import okhttp3.Protocol;

// Protocol list for the face verification HTTP client, limited to HTTP/1.1
class HttpProtocolList extends ArrayList<Protocol>{
    final FaceVerificationFragment fragment;
    /**
     * Always holds exactly one entry, HTTP/1.1; the owning fragment is kept as a field.
     */
    HttpProtocolList(FaceVerificationFragment owner){
        this.fragment = owner;
        add(Protocol.HTTP_1_1);
    }

}
