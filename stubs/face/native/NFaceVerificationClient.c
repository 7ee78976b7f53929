/*
 * Stands in for the face-verification client's native library (libNFaceVerificationClient, not to
 * be had), which com.pelnenor.face.verification.client binds with JNA's Native.register (which
 * needs every function the Java side declares: those the app never reaches answer an error). It
 * pulls frames through the camera procs the Java side registers (its Android camera), hands each
 * frame back as a capture preview, and ends a check when a face has been held still in good quality, at the timeout (seconds) or on cancel. A "face" here is a
 * frame with enough contrast: quality is the luminance's spread, the liveness score grows with the
 * good frames held in a row (the keep-still action). The check's buffer ("NFVL") goes to the
 * verification server, whose token ("NFVT", same layout) finishOperation turns into the result:
 * status, quality and the token image (the last good frame). Each client Initializes the library
 * and Uninitializes it when closed; the last callbacks registered are the ones called.
 * Built by build/android.sh with gcc into target/classes/<jna platform prefix>/, where JNA looks.
 */
#include <stdint.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>

typedef int (*preview_cb)(void *preview, void *user);
typedef int (*capture_proc)(const char *name);
typedef int (*frame_proc)(const char *name, int *viewTransform, int *transform, int *height, int *width,
                          int *pixelFormat, uint8_t **pixels, int *pixelsLength);
typedef int (*names_proc)(char **names, int *count);

enum { NONE = 0, SUCCESS = 1, TIMEOUT = 2, CANCELED = 3, BAD_QUALITY = 4 };
enum { KEEP_STILL = 1, STILL_FRAMES = 5, HEADER = 16 };

/* A capture preview or an operation result. */
typedef struct {
    int refs, status, livenessAction, x, y, w, h;
    uint8_t quality, livenessScore;
    int32_t *argb;          /* w * h pixels */
} object;

static char *lastError;
static preview_cb previewCallback; static void *previewUser;
static capture_proc startProc, stopProc; static frame_proc frameProc; static names_proc namesProc;
static char **cameras; static int cameraCount; static char *currentCamera;
static volatile int canceled;
static int clients;

static int fail(const char *message) {
    free(lastError);
    lastError = strdup(message);
    return -1;
}

static int giveString(const char *s, char **out, int *len) {
    *out = s ? strdup(s) : NULL;
    if (len) *len = s ? (int) strlen(s) : 0;
    return 0;
}

/* ---- settings: the check reads its timeout (seconds), quality and liveness thresholds; the other
 * settings the app makes are accepted (this stand-in judges no ICAO warnings) */
static int Timeout = 30;
static uint8_t QualityThreshold = 50, LivenessThreshold = 50;
int NFaceVerificationClientSetTimeout(int v) { Timeout = v; return 0; }
int NFaceVerificationClientSetQualityThreshold(uint8_t v) { QualityThreshold = v; return 0; }
int NFaceVerificationClientSetLivenessThreshold(uint8_t v) { LivenessThreshold = v; return 0; }
#define ACCEPTED(name) int NFaceVerificationClient##name() { return 0; }
ACCEPTED(SetCheckIcaoCompliance) ACCEPTED(SetDetectionConfidenceThreshold) ACCEPTED(SetIcaoWarningExtendedThreshold)
ACCEPTED(SetIcaoWarningFilter) ACCEPTED(SetLivenessBlinkTimeout) ACCEPTED(SetLivenessMode) ACCEPTED(SetMatchingThreshold)
ACCEPTED(SetPassiveLivenessQualityThreshold) ACCEPTED(SetPassiveLivenessSensitivityThreshold)

/* ---- memory, errors, handles */
int NFaceVerificationClientFree(void *p) { free(p); return 0; }
void *NFaceVerificationClientGetPointer(void *callback) { return callback; }
int NFaceVerificationClientSetLastError(const char *message, int len, const char *trace, int traceLen) {
    free(lastError);
    lastError = strndup(message, len);
    return 0;
}
int NFaceVerificationClientGetLastErrorMessage(char **p, int *len) { return giveString(lastError ? lastError : "", p, len); }

static object *newObject(int status) {
    object *o = calloc(1, sizeof(object));
    o->refs = 1;
    o->status = status;
    return o;
}
int NFaceVerificationClientUnrefHandle(object *o) {
    if (o && --o->refs == 0) { free(o->argb); free(o); }
    return 0;
}

/* ---- lifetime and callbacks */
int NFaceVerificationClientInitialize(int version) { clients++; return 0; }
int NFaceVerificationClientUninitialize(void) {
    if (clients == 0) return fail("The client is not initialized");
    if (--clients == 0) previewCallback = NULL;
    return 0;
}
int NFaceVerificationClientSetCapturePreviewCallback(preview_cb cb, void *user) { previewCallback = cb; previewUser = user; return 0; }
int NFaceVerificationClientSetStartCapturingProc(capture_proc p) { startProc = p; return 0; }
int NFaceVerificationClientSetStopCapturingProc(capture_proc p) { stopProc = p; return 0; }
int NFaceVerificationClientSetGetFrameProc(frame_proc p) { frameProc = p; return 0; }
int NFaceVerificationClientSetGetCameraNamesProc(names_proc p) { namesProc = p; return 0; }
int NFaceVerificationClientCancel(void) { canceled = 1; return 0; }

/* ---- cameras: named by the Java side's camera list */
int NFaceVerificationClientUpdateAndroidCameraList(void) {
    char *names = NULL; int count = 0;
    if (!namesProc) return fail("No camera names procedure set");
    int rc = namesProc(&names, &count);
    if (rc < 0) return rc;
    for (int i = 0; i < cameraCount; i++) free(cameras[i]);
    free(cameras);
    currentCamera = NULL;
    cameras = calloc(count > 0 ? count : 1, sizeof(char *));
    for (cameraCount = 0; names && cameraCount < count; names += strlen(names) + 1) cameras[cameraCount++] = strdup(names);
    return 0;
}
int NFaceVerificationClientGetAvailableCameraCount(int *p) { *p = cameraCount; return 0; }
int NFaceVerificationClientGetAvailableCamera(int i, char **p, int *len) {
    if (i < 0 || i >= cameraCount) return fail("Camera index out of range");
    return giveString(cameras[i], p, len);
}
int NFaceVerificationClientSetCurrentCamera(const char *name, int len) {
    for (int i = 0; i < cameraCount; i++)
        if (strlen(cameras[i]) == (size_t) len && !strncmp(cameras[i], name, len)) { currentCamera = cameras[i]; return 0; }
    return fail("Camera not found");
}

/* ---- the check: frames from the camera until a face is held still in good quality */
static double now(void) {
    struct timespec t;
    clock_gettime(CLOCK_MONOTONIC, &t);
    return t.tv_sec + t.tv_nsec / 1e9;
}

/* The NFVL/NFVT layout: magic, status, quality, liveness score, 5 spare bytes, width, height, grey pixels. */
static uint8_t *pack(const char *magic, object *o, const uint8_t *grey, int *len) {
    *len = HEADER + o->w * o->h;
    uint8_t *b = calloc(1, *len);
    memcpy(b, magic, 4);
    b[4] = o->status; b[5] = o->quality; b[6] = o->livenessScore;
    memcpy(b + 8, &o->w, 4); memcpy(b + 12, &o->h, 4);
    if (grey) memcpy(b + HEADER, grey, o->w * o->h);
    return b;
}

int NFaceVerificationClientStartChecks(uint8_t **out, int *outLen) {
    if (!currentCamera) return fail("No current camera");
    if (!startProc || !stopProc || !frameProc) return fail("No camera procedures set");
    canceled = 0;
    int rc = startProc(currentCamera);
    if (rc < 0) return rc;
    object result = {0};
    uint8_t *best = NULL;
    int still = 0, sawFace = 0;
    result.status = TIMEOUT;
    for (double end = now() + Timeout; !canceled && now() < end; ) {
        int vt, tr, h = 0, w = 0, format, len = 0;
        uint8_t *pixels = NULL;
        rc = frameProc(currentCamera, &vt, &tr, &h, &w, &format, &pixels, &len);
        if (rc < 0) break;
        if (!pixels || len < w * h || w <= 0 || h <= 0) continue;
        double sum = 0, sq = 0;
        for (int i = 0; i < w * h; i++) { sum += pixels[i]; sq += (double) pixels[i] * pixels[i]; }
        double mean = sum / (w * h), spread = sq / (w * h) - mean * mean;
        int quality = spread <= 0 ? 0 : (int) (100 * __builtin_sqrt(spread) / 64);
        object *preview = newObject(NONE);
        preview->quality = quality > 100 ? 100 : quality;
        int face = preview->quality >= 16;
        still = face && preview->quality >= QualityThreshold ? still + 1 : 0;
        sawFace |= face;
        preview->livenessScore = still * 100 / STILL_FRAMES > 100 ? 100 : still * 100 / STILL_FRAMES;
        preview->livenessAction = face ? KEEP_STILL : 0;
        preview->w = w; preview->h = h;
        if (face) { preview->x = w / 4; preview->y = h / 4; }
        preview->argb = malloc(sizeof(int32_t) * w * h);
        for (int i = 0; i < w * h; i++) preview->argb[i] = (int32_t) (0xff000000u | pixels[i] << 16 | pixels[i] << 8 | pixels[i]);
        if (still > 0) {
            free(best);
            best = malloc(w * h);
            memcpy(best, pixels, w * h);
            result = *preview;
        }
        if (previewCallback) previewCallback(preview, previewUser);
        NFaceVerificationClientUnrefHandle(preview);
        if (still >= STILL_FRAMES && result.livenessScore >= LivenessThreshold) { result.status = SUCCESS; break; }
    }
    int stopped = stopProc(currentCamera);
    if (rc < 0 || stopped < 0) { free(best); return rc < 0 ? rc : stopped; }
    if (canceled) result.status = CANCELED;
    else if (result.status != SUCCESS) result.status = sawFace ? BAD_QUALITY : TIMEOUT;
    if (result.status != SUCCESS) { result.w = result.h = 0; }
    *out = pack("NFVL", &result, best, outLen);
    free(best);
    return 0;
}

/* The server's token (NFVT) becomes the operation's result. */
int NFaceVerificationClientFinishOperation(const uint8_t *token, int len, object **pOperation) {
    int w, h;
    if (len < HEADER || memcmp(token, "NFVT", 4)) return fail("Not a token of the verification server");
    memcpy(&w, token + 8, 4); memcpy(&h, token + 12, 4);
    if (w < 0 || h < 0 || len < HEADER + w * h) return fail("Truncated token");
    object *o = newObject(token[4]);
    o->quality = token[5]; o->livenessScore = token[6];
    o->w = w; o->h = h;
    o->argb = malloc(sizeof(int32_t) * (w * h > 0 ? w * h : 1));
    for (int i = 0; i < w * h; i++) { uint8_t v = token[HEADER + i]; o->argb[i] = (int32_t) (0xff000000u | v << 16 | v << 8 | v); }
    *pOperation = o;
    return 0;
}

/* ---- previews and results */
int NFaceVerificationClientCapturePreviewCopyImageToData(object *o, int *h, int *w, int32_t *data) {
    *h = o->h; *w = o->w;
    if (data && o->argb) memcpy(data, o->argb, sizeof(int32_t) * o->w * o->h);
    return 0;
}
int NFaceVerificationClientResultCopyTokenImageToData(object *o, int *h, int *w, int32_t *data) { return NFaceVerificationClientCapturePreviewCopyImageToData(o, h, w, data); }
int NFaceVerificationClientCapturePreviewGetBoundingRect(object *o, int *x, int *y, int *w, int *h) {
    *x = o->x; *y = o->y; *w = o->x ? o->w / 2 : 0; *h = o->y ? o->h / 2 : 0;
    return 0;
}
int NFaceVerificationClientCapturePreviewGetIcaoWarnings(object *o, int *p) { *p = 0; return 0; }
int NFaceVerificationClientCapturePreviewGetIcaoWarningsExtended(object *o, void **p, int *count) { *p = NULL; *count = 0; return 0; }
int NFaceVerificationClientCapturePreviewGetStatus(object *o, int *p) { *p = o->status; return 0; }
int NFaceVerificationClientCapturePreviewGetLivenessAction(object *o, int *p) { *p = o->livenessAction; return 0; }
int NFaceVerificationClientCapturePreviewGetRoll(object *o, float *p) { *p = 0; return 0; }
int NFaceVerificationClientCapturePreviewGetPitch(object *o, float *p) { *p = 0; return 0; }
int NFaceVerificationClientCapturePreviewGetYaw(object *o, float *p) { *p = 0; return 0; }
int NFaceVerificationClientCapturePreviewGetLivenessTargetYaw(object *o, float *p) { *p = 0; return 0; }
int NFaceVerificationClientCapturePreviewGetLivenessScore(object *o, uint8_t *p) { *p = o->livenessScore; return 0; }
int NFaceVerificationClientCapturePreviewGetQuality(object *o, uint8_t *p) { *p = o->quality; return 0; }
int NFaceVerificationClientCapturePreviewGetLivenessQuality(object *o, uint8_t *p) { *p = o->quality; return 0; }
int NFaceVerificationClientResultGetAge(object *o, uint8_t *p) { *p = 0; return 0; }
int NFaceVerificationClientResultGetMatchingScore(object *o, int *p) { *p = 0; return 0; }
int NFaceVerificationClientResultGetTemplate(object *o, void **p, int *len) { *p = NULL; *len = 0; return 0; }
int NFaceVerificationClientResultGetImageJpeg2K(object *o, void **p, int *len) { *p = NULL; *len = 0; return 0; }
int NFaceVerificationClientResultGetTokenImageJpeg2K(object *o, void **p, int *len) { *p = NULL; *len = 0; return 0; }

/* ---- what the app never reaches (templates, matching, imports, the getters, video formats,
 * logging): declared by the bindings, answered with an error */
#define UNSUPPORTED(name) int NFaceVerificationClient##name() { return fail(#name " is not available in this stand-in"); }
UNSUPPORTED(FVTemplateToMOCTemplate) UNSUPPORTED(FinishRemoteVerification) UNSUPPORTED(GetAdvancedParameter)
UNSUPPORTED(GetAvailableVideoFormats) UNSUPPORTED(GetCheckIcaoCompliance) UNSUPPORTED(GetCurrentCamera)
UNSUPPORTED(GetCurrentMMAbisSubjectId) UNSUPPORTED(GetCurrentVideoFormat)
UNSUPPORTED(GetDetectLivenessFromImage) UNSUPPORTED(GetDetectionConfidenceThreshold)
UNSUPPORTED(GetDisallowMultipleFaces) UNSUPPORTED(GetEnableLogging) UNSUPPORTED(GetEnrollToMMAbis)
UNSUPPORTED(GetIcaoBackgroundColor) UNSUPPORTED(GetIcaoRemoveBackground)
UNSUPPORTED(GetIcaoWarningExtendedThreshold) UNSUPPORTED(GetIcaoWarningFilter)
UNSUPPORTED(GetIcaoWarningThreshold) UNSUPPORTED(GetLivenessBlinkTimeout)
UNSUPPORTED(GetLivenessCustomActionSequence) UNSUPPORTED(GetLivenessMode)
UNSUPPORTED(GetLivenessSeparateBlinkHysteresis) UNSUPPORTED(GetLivenessSeparateBlinkOcclusion)
UNSUPPORTED(GetLivenessSeparateBlinkThreshold) UNSUPPORTED(GetLivenessThreshold)
UNSUPPORTED(GetLivenessUsePassiveLiveness) UNSUPPORTED(GetLivenessUseSeparateBlink)
UNSUPPORTED(GetMatchingThreshold) UNSUPPORTED(GetNativeRevision) UNSUPPORTED(GetNativeRevisionString)
UNSUPPORTED(GetPassiveLivenessQualityThreshold) UNSUPPORTED(GetPassiveLivenessSensitivityThreshold)
UNSUPPORTED(GetQualityThreshold) UNSUPPORTED(GetTimeout) UNSUPPORTED(GetTokenFaceBackgroundPercentage)
UNSUPPORTED(GetUseManualCapturing) UNSUPPORTED(SetAdvancedParameter) UNSUPPORTED(SetCurrentMMAbisSubjectId)
UNSUPPORTED(SetCurrentVideoFormatByValues) UNSUPPORTED(SetDetectLivenessFromImage)
UNSUPPORTED(SetDisallowMultipleFaces) UNSUPPORTED(SetEnableLogging) UNSUPPORTED(SetEnrollToMMAbis)
UNSUPPORTED(SetIcaoBackgroundColor) UNSUPPORTED(SetIcaoRemoveBackground) UNSUPPORTED(SetIcaoWarningThreshold)
UNSUPPORTED(SetLivenessCustomActionSequence) UNSUPPORTED(SetLivenessSeparateBlinkHysteresis)
UNSUPPORTED(SetLivenessSeparateBlinkOcclusion) UNSUPPORTED(SetLivenessSeparateBlinkThreshold)
UNSUPPORTED(SetLivenessUsePassiveLiveness) UNSUPPORTED(SetLivenessUseSeparateBlink)
UNSUPPORTED(SetTokenFaceBackgroundPercentage) UNSUPPORTED(SetUseManualCapturing)
UNSUPPORTED(StartChecksFromImage) UNSUPPORTED(StartCreateTemplate)
UNSUPPORTED(StartCreateTemplateForLegacyMoc) UNSUPPORTED(StartImportImage) UNSUPPORTED(StartImportNTemplate)
UNSUPPORTED(StartImportOldFVTemplate) UNSUPPORTED(StartOperationManually) UNSUPPORTED(StartReextractTemplate)
UNSUPPORTED(StartReextractTemplateFromImage) UNSUPPORTED(StartRemoteVerification)
UNSUPPORTED(TemplateToQrCodeImageCopyToData) UNSUPPORTED(Verify) UNSUPPORTED(VerifyAgainstNTemplate)
