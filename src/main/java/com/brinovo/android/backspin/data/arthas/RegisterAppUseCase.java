/*
 * Registers the app through DefaultAppRegistrationRepository.registerApp and reports the
 * registration the repository returns. The Request and Response each hold one non-null
 * AppRegistrationEntity. executeUseCase casts the RequestValues to Request and calls execute,
 * whose anonymous RegistrationCallback maps onRegistered to a Response and onError to the
 * DataError on getUseCaseCallback(). The field is typed as the concrete repository class, not an
 * interface.
 */
package com.brinovo.android.backspin.data.arthas;

import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.common.utils.usecase.UseCase;
import com.brinovo.android.backspin.data.entities.AppRegistrationEntity;
import com.brinovo.android.backspin.data.source.AppRegistrationDataSource;
import com.brinovo.android.backspin.data.source.repository.DefaultAppRegistrationRepository;

import kotlin.jvm.internal.Intrinsics;

public final class RegisterAppUseCase extends UseCase {
    private final DefaultAppRegistrationRepository appRegistrationRepository;

    public RegisterAppUseCase(DefaultAppRegistrationRepository appRegistrationRepository) {
        Intrinsics.checkParameterIsNotNull(appRegistrationRepository, "appRegistrationRepository");
        this.appRegistrationRepository = appRegistrationRepository;
    }

    public static final class Request implements RequestValues {
        private final AppRegistrationEntity appRegistration;

        /**
         * A null entity fails here, before anything reaches the repository.
         */
        public Request(AppRegistrationEntity appRegistration) {
            Intrinsics.checkParameterIsNotNull(appRegistration, "appRegistration");
            this.appRegistration = appRegistration;
        }

        public final AppRegistrationEntity getAppRegistration() {
            return this.appRegistration;
        }
    }

    public static final class Response implements ResponseValue {
        private final AppRegistrationEntity appRegistration;

        /**
         * Holds the entity passed to onRegistered, which may be a different object from the one
         * sent in the Request.
         */
        public Response(AppRegistrationEntity appRegistration) {
            Intrinsics.checkParameterIsNotNull(appRegistration, "appRegistration");
            this.appRegistration = appRegistration;
        }

        public final AppRegistrationEntity getAppRegistration() {
            return this.appRegistration;
        }
    }

    @Override
    public void executeUseCase(UseCase.RequestValues values) {
        // A RequestValues of another type fails with ClassCastException.
        execute((Request) values);
    }

    protected void execute(Request requestValues) {
        Intrinsics.checkParameterIsNotNull(requestValues, "requestValues");
        // The callback type here is the registration data source's own RegistrationCallback, whose
        // success method is onRegistered rather than onSuccess.
        this.appRegistrationRepository.registerApp(requestValues.getAppRegistration(), new AppRegistrationDataSource.Callbacks.RegistrationCallback() {
            @Override
            public void onRegistered(AppRegistrationEntity result) {
                // A null result throws here, so the use-case callback is not notified for that
                // call.
                Intrinsics.checkParameterIsNotNull(result, "result");
                getUseCaseCallback().onSuccess(new Response(result));
            }

            @Override
            public void onError(DataError error) {
                Intrinsics.checkParameterIsNotNull(error, "error");
                // The DataError passes through unchanged and no Response is built.
                getUseCaseCallback().onError(error);
            }
        });
    }
}
