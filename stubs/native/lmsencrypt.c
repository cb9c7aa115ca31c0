/*
 * Stand-in for the account SDK's native encryption library (liblmsencrypt.so), which LMS loads
 * in its static block with System.loadLibrary(Config.NAME_ENCRYPT_LIBRARY). The library itself
 * can't be had. Neither LMS nor Encryption declares native methods, so this library only has to
 * load: it reports the JNI version it needs and registers nothing.
 */
#include <jni.h>

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    (void) vm;
    (void) reserved;
    return JNI_VERSION_1_6;
}
