/*
 * Stand-in for libota, the Bluetooth module maker's OTA library (native, not to be had): the two natives of
 * com.brinovia.ota.utils.TeaCode, for the .dfu format of the app's own placeholder asset. Nothing real is
 * decrypted. The format (numbers big-endian):
 *   0  4  magic "TDFU"
 *   4  2  type_model        6  2  bootloader        8  2  versionStart        10 2  version_soft_end
 *   12 4  payload length N
 *   16 N  payload, byte i stored as image[i] ^ (0x5A + i) (a scramble, no cipher)
 * getDfuFileInformation: a DfuFileInfo with the four header numbers, null if the magic or length is wrong.
 * brinovia_decryption: the image (the payload unscrambled), null if the file is not of this format.
 */
#include <jni.h>
#include <string.h>

static int header_ok(const unsigned char *b, jsize n, unsigned int *len) {
    if (n < 16 || memcmp(b, "TDFU", 4) != 0) return 0;
    *len = ((unsigned int) b[12] << 24) | ((unsigned int) b[13] << 16) | ((unsigned int) b[14] << 8) | b[15];
    return *len == (unsigned int) (n - 16);
}

static int u16(const unsigned char *b) {
    return (b[0] << 8) | b[1];
}

JNIEXPORT jobject JNICALL Java_com_brinovia_ota_utils_TeaCode_getDfuFileInformation(JNIEnv *env, jobject self, jbyteArray file) {
    if (file == NULL) return NULL;
    jsize n = (*env)->GetArrayLength(env, file);
    jbyte *b = (*env)->GetByteArrayElements(env, file, NULL);
    unsigned int len;
    jobject info = NULL;
    if (header_ok((unsigned char *) b, n, &len)) {
        jclass c = (*env)->FindClass(env, "com/brinovia/ota/bean/DfuFileInfo");
        info = (*env)->AllocObject(env, c);
        const unsigned char *u = (unsigned char *) b;
        (*env)->SetIntField(env, info, (*env)->GetFieldID(env, c, "type_model", "I"), u16(u + 4));
        (*env)->SetIntField(env, info, (*env)->GetFieldID(env, c, "bootloader", "I"), u16(u + 6));
        (*env)->SetIntField(env, info, (*env)->GetFieldID(env, c, "versionStart", "I"), u16(u + 8));
        (*env)->SetIntField(env, info, (*env)->GetFieldID(env, c, "version_soft_end", "I"), u16(u + 10));
    }
    (*env)->ReleaseByteArrayElements(env, file, b, JNI_ABORT);
    return info;
}

JNIEXPORT jbyteArray JNICALL Java_com_brinovia_ota_utils_TeaCode_brinovia_1decryption(JNIEnv *env, jobject self, jbyteArray file) {
    if (file == NULL) return NULL;
    jsize n = (*env)->GetArrayLength(env, file);
    jbyte *b = (*env)->GetByteArrayElements(env, file, NULL);
    unsigned int len, i;
    jbyteArray out = NULL;
    if (header_ok((unsigned char *) b, n, &len)) {
        out = (*env)->NewByteArray(env, (jsize) len);
        jbyte *o = (*env)->GetByteArrayElements(env, out, NULL);
        for (i = 0; i < len; i++) o[i] = (jbyte) (((unsigned char) b[16 + i]) ^ ((0x5A + i) & 0xFF));
        (*env)->ReleaseByteArrayElements(env, out, o, 0);
    }
    (*env)->ReleaseByteArrayElements(env, file, b, JNI_ABORT);
    return out;
}
