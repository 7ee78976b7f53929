package com.brinovo.android.backspin.common.network;

import android.content.Context;
import android.provider.Settings;

import kotlin.Unit;

import com.brinovo.android.backspin.common.log.Logger;
import com.brinovo.android.backspin.common.model.ObjectOfInterest;
import com.brinovo.android.backspin.common.utils.StringUtil;
import com.google.gson.Gson;

import kotlin.collections.CollectionsKt;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.io.CloseableKt;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

public final class NetworkHelpers {

    public final static NetworkHelpers instance = new NetworkHelpers();

    private NetworkHelpers() {
    }

    /**
     * Builds an http request retrieving the scoped data from a root scope.
     *
     * @param gson            an instance of gson for serialization
     * @param rootScopeId     id of the root scope
     * @param typesOfInterest map with the filters for the object types, which should be queried
     * @return request for all objects of interest
     */
    public final Request buildRootScopedDataRequest(
            Gson gson,
            int rootScopeId,
            Map<String, String> typesOfInterest) {
        Intrinsics.checkNotNullParameter(gson, "gson");
        Intrinsics.checkNotNullParameter(typesOfInterest, "typesOfInterest");

        Request.Builder builder = new Request.Builder();
        StringBuilder url = new StringBuilder();
        // The app id, account id and language stay in the URL as literal placeholders. For
        // rootScopeId 7, the path ends in
        // "v2/$appId$/$appAccountId$/android/rootscopedata/7/$language$?filter=".
        url
                .append(NetworkHelpersKt.getBaseUrl())
                .append("v2/")
                .append(NetworkHelpersKt.getAppIdPlaceholder())
                .append('/')
                .append(NetworkHelpersKt.getAppAccountIdPlaceholder())
                .append("/android/rootscopedata/")
                .append(rootScopeId)
                .append('/')
                .append(NetworkHelpersKt.getLanguagePlaceholder())
                .append('?')
                .append("filter=");
        // Each map entry becomes an ObjectOfInterest with an empty list. An empty map still yields
        // a filter, "[]", which is encoded as "%5B%5D".
        List<ObjectOfInterest> objects = new ArrayList<>(typesOfInterest.size());
        for (final Map.Entry<String, String> entry : typesOfInterest.entrySet()) {
            objects.add(new ObjectOfInterest(
                    entry.getKey(),
                    entry.getValue(),
                    CollectionsKt.emptyList()));
        }
        url.append(encodeObjectsOfInterest(gson, objects));

        Request request = builder.url(url.toString())
                .get()
                .header("content-type", "application/x-www-form-urlencoded")
                .build();
        Intrinsics.checkNotNullExpressionValue(request, "Request.Builder()\n      \u2026\n                .build()");
        return request;
    }

    /**
     * Encodes the given objects of interests to be used in a request.
     *
     * @param gson              an instance of gson to serialize the objects
     * @param objectsOfInterest the objects, which should be queried with the request
     * @return a url safe string
     */
    public final String encodeObjectsOfInterest(Gson gson, List<? extends ObjectOfInterest> objectsOfInterest) {
        Intrinsics.checkNotNullParameter(gson, "gson");
        Intrinsics.checkNotNullParameter(objectsOfInterest, "objectsOfInterest");
        final String json = gson.toJson(objectsOfInterest);

        try {
            // Form encoding with UTF-8, so spaces become '+' and characters such as '"', '[' and
            // '{' become percent escapes.
            return URLEncoder.encode(json, "UTF-8");
        } catch (final UnsupportedEncodingException e) {
            Logger.Network.e("objects of interests could not be encoded\n" + json, e);
            // UTF-8 is always available, so this branch is not expected to run. sneakyThrow
            // rethrows the checked exception without declaring it.
            throw sneakyThrow(e);
        }
    }

    /**
     * Executes the given request and calls the given callbacks.
     *
     * @param client          http client to execute the request
     * @param request         request to be executed
     * @param onException     callback upon any exception during server access
     * @param onResponseError callback upon an erroneous response from the server
     * @param onNotAuthorized callback upon an wrong authorization information
     * @param onResponse      callback upon a successful response from the server
     */
    public final void executeRequest(
            OkHttpClient client,
            Request request,
            Function1<? super Exception, Unit> onException,
            Function1<? super Response, Unit> onResponseError,
            Function1<? super Response, Unit> onNotAuthorized,
            Function1<? super ResponseBody, Unit> onResponse) {
        Intrinsics.checkNotNullParameter(client, "client");
        Intrinsics.checkNotNullParameter(request, "request");
        Intrinsics.checkNotNullParameter(onException, "onException");
        Intrinsics.checkNotNullParameter(onResponseError, "onResponseError");
        Intrinsics.checkNotNullParameter(onNotAuthorized, "onNotAuthorized");
        Intrinsics.checkNotNullParameter(onResponse, "onResponse");

        try {
            // Every Exception in this block goes to onException. That includes I/O failures, the
            // null-body case, and exceptions thrown by the callbacks themselves, so onException
            // can run after another callback has already started.
            Response response = client.newCall(request).execute();
            Intrinsics.checkNotNullExpressionValue(response, "client.newCall(request).execute()");
            ResponseBody body = response.body();
            if (body == null) {
                throw new NullPointerException("response body was null");
            }
            Intrinsics.checkNotNullExpressionValue(body, "response.body() ?: throw\u2026\"response body was null\")");

            // the body is closed in any case; a failure while handling it is rethrown after closing
            try {
                // 401 goes to onNotAuthorized and any other non-2xx code to onResponseError. The
                // body is not passed to either of them.
                if (!response.isSuccessful()) {
                    Logger.Network.e("http error " + response.code() + " from \"" + request.url() + "\"");
                    if (response.code() == 401) {
                        onNotAuthorized.invoke(response);
                    } else {
                        onResponseError.invoke(response);
                    }
                } else {
                    onResponse.invoke(body);
                }

                Unit unit = Unit.INSTANCE;
            } catch (Throwable throwable) {
                // Closes the body and rethrows the original throwable. Errors that are not
                // Exceptions then escape this method.
                CloseableKt.closeFinally(body, throwable);
                throw throwable;
            }
            CloseableKt.closeFinally(body, null);
        } catch (Exception exception) {
            Logger.Network.e("exception from \"" + request.url() + "\"", exception);
            onException.invoke(exception);
        }

    }

    /**
     * Returns a hash identifying the app on this device.
     *
     * @param context context to access the package name and the content resolver
     */
    public final String getDeviceIdHash(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        final String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Combines the package name with ANDROID_ID, so the hash differs between apps on the same
        // device. A null ANDROID_ID is concatenated as "null".
        return StringUtil.sha1Hex(context.getPackageName() + ":" + androidId);
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked, so the checked exception leaves undeclared. The return type
        // lets callers write "throw sneakyThrow(e)".
        throw (T) thrown;
    }
}
