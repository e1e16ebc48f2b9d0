/*
 * Stand-in for the game's native engine (not rebuilt here): the library that the manifest's
 * android.app.lib_name names. Every native method of the Java layer hands its call to
 * engine.EngineStub.receive(name, args), which records it and answers the engine's questions.
 */
#include <jni.h>
#include <stdarg.h>
#include <string.h>

static jobject box(JNIEnv *env, const char *cls, const char *sig, jvalue v) {
    jclass c = (*env)->FindClass(env, cls);
    return (*env)->CallStaticObjectMethodA(env, c, (*env)->GetStaticMethodID(env, c, "valueOf", sig), &v);
}

/* sig: one letter an argument, o object, i int, z boolean */
static jobject receive(JNIEnv *env, const char *name, const char *sig, ...) {
    jclass stub = (*env)->FindClass(env, "engine/EngineStub");
    jmethodID m = (*env)->GetStaticMethodID(env, stub, "receive",
            "(Ljava/lang/String;[Ljava/lang/Object;)Ljava/lang/Object;");
    jsize n = (jsize) strlen(sig);
    jobjectArray args = (*env)->NewObjectArray(env, n, (*env)->FindClass(env, "java/lang/Object"), NULL);
    va_list ap;
    va_start(ap, sig);
    for (jsize i = 0; i < n; i++) {
        jvalue v;
        jobject arg;
        if (sig[i] == 'i') {
            v.i = va_arg(ap, jint);
            arg = box(env, "java/lang/Integer", "(I)Ljava/lang/Integer;", v);
        } else if (sig[i] == 'z') {
            v.z = (jboolean) va_arg(ap, int);
            arg = box(env, "java/lang/Boolean", "(Z)Ljava/lang/Boolean;", v);
        } else {
            arg = va_arg(ap, jobject);
        }
        (*env)->SetObjectArrayElement(env, args, i, arg);
    }
    va_end(ap);
    return (*env)->CallStaticObjectMethod(env, stub, m, (*env)->NewStringUTF(env, name), args);
}

static jboolean answerBool(JNIEnv *env, jobject answer) {
    jclass c = (*env)->FindClass(env, "java/lang/Boolean");
    return (*env)->CallBooleanMethod(env, answer, (*env)->GetMethodID(env, c, "booleanValue", "()Z"));
}

#define FN(ret, cls, name, ...) \
    JNIEXPORT ret JNICALL Java_dev_norvanex_##cls##_##name(JNIEnv *env, jclass clazz, ##__VA_ARGS__)

FN(jintArray, lib_NorvanexActivity, getGLContextAttrs) { return receive(env, "getGLContextAttrs", ""); }

FN(void, lib_NorvanexRenderer, nativeInit) { receive(env, "nativeInit", ""); }
FN(void, lib_NorvanexRenderer, nativeOnSurfaceChanged, jint w, jint h) { receive(env, "nativeOnSurfaceChanged", "ii", w, h); }
FN(void, lib_NorvanexRenderer, nativeRender) { receive(env, "nativeRender", ""); }
FN(void, lib_NorvanexRenderer, nativeOnPause) { receive(env, "nativeOnPause", ""); }
FN(void, lib_NorvanexRenderer, nativeOnResume) { receive(env, "nativeOnResume", ""); }

FN(void, app_AdMobManager, adLoaded, jstring p) { receive(env, "adLoaded", "o", p); }
FN(void, app_AdMobManager, adFail, jstring p) { receive(env, "adFail", "o", p); }
FN(void, app_AdMobManager, adEnded, jstring p) { receive(env, "adEnded", "o", p); }
FN(void, app_AdMobManager, adStarted, jstring p) { receive(env, "adStarted", "o", p); }
FN(void, app_AdMobManager, adRewardWin, jstring p, jint amount) { receive(env, "adRewardWin", "oi", p, amount); }

FN(void, app_UserConsentManager, appConsentFormDidDisappearBridge) { receive(env, "appConsentFormDidDisappearBridge", ""); }
FN(void, app_UserConsentManager, appConsentFormLoadedBridge, jboolean loaded) { receive(env, "appConsentFormLoadedBridge", "z", loaded); }
FN(void, app_UserConsentManager, appConsentFormWillAppearBridge) { receive(env, "appConsentFormWillAppearBridge", ""); }
FN(void, app_UserConsentManager, updateUserConsentStatusBridge, jint status) { receive(env, "updateUserConsentStatusBridge", "i", status); }
FN(void, app_UserConsentManager, userConsentStatusRequestErrorBridge) { receive(env, "userConsentStatusRequestErrorBridge", ""); }

FN(void, app_GameCenterManager, connectionStatusUpdated, jobject status) { receive(env, "connectionStatusUpdated", "o", status); }

FN(jstring, app_IAPmanager, getAppProductIds) { return receive(env, "getAppProductIds", ""); }
FN(jboolean, app_IAPmanager, getIapLogMode) { return answerBool(env, receive(env, "getIapLogMode", "")); }
FN(jboolean, app_IAPmanager, isIapConsumable, jstring id) { return answerBool(env, receive(env, "isIapConsumable", "o", id)); }
FN(void, app_IAPmanager, iapPurchaseSuccess, jstring id, jint ready) { receive(env, "iapPurchaseSuccess", "oi", id, ready); }
FN(void, app_IAPmanager, iapPurchasePending, jstring id, jint ready) { receive(env, "iapPurchasePending", "oi", id, ready); }
FN(void, app_IAPmanager, iapPurchaseCancel, jstring id, jint ready) { receive(env, "iapPurchaseCancel", "oi", id, ready); }
FN(void, app_IAPmanager, iapPurchaseFail, jstring id, jint ready) { receive(env, "iapPurchaseFail", "oi", id, ready); }
FN(void, app_IAPmanager, iapPurchaseRestored, jstring id) { receive(env, "iapPurchaseRestored", "o", id); }
FN(void, app_IAPmanager, iapPurchasesRestored) { receive(env, "iapPurchasesRestored", ""); }
FN(void, app_IAPmanager, updateProductInformation, jstring id, jstring priceLocale, jstring price, jstring name,
   jstring description) {
    receive(env, "updateProductInformation", "ooooo", id, priceLocale, price, name, description);
}
FN(void, app_IAPmanager, updateProductListReady, jint readyList, jint receivedList) {
    receive(env, "updateProductListReady", "ii", readyList, receivedList);
}
