/*
 * Stand-in for the key-matching engine libobd.so (the maker's native library, shipped inside each
 * software package as obdtool/.../lib/<abi>/libobd.so and loaded by SoSendData.loadSo). It speaks
 * the same JNI as the real one: com.dorritro.lib.obd.OBDTool.sendOBDMsg(OBDMsg) and destroy(),
 * answering through OBDTool.callbackOBDMsg(OBDMsg) with the OBDMsg fields as the ABI.
 *
 * The session it plays:
 * - msgtype 100 (start): asks for the resource folder (msgtype 200, action_tp 1); the answer
 *   (msgtype 200, db_workdir) opens the main menu.
 * - The menu (action_tp 5) names one box type a line; the chosen line (ui_userline, key OK) shows
 *   that box. OK on a box shows the next box of the list, Return goes back to the menu, Return on
 *   the menu ends the session (msgtype 102). Messages without a key, and answers of a box no
 *   longer on screen (list scroll reports), are ignored.
 * - What the user answered shows in the next box: the input (ui_inputasc) in the picture box, the
 *   list line (ui_userline) in the QR code box, the chosen rows (cbsel) in the list show box and
 *   the action test button (ui_btnsel) in the VCI exchange box.
 * - "VCI exchange" sends msgtype 300 (cmd_data to the VCI); the VCI's answer (msgtype 300,
 *   ans_data) is shown. "Algorithm" sends msgtype 500 (cal_wdata); the server's result (msgtype
 *   500, cal_rdata) is shown.
 * Built by build/native.sh for the machine's own architecture.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>

#define MSG_CLASS "com/dorritro/lib/obd/bean/OBDMsg"

enum { MSGBOX = 1, PROGRESS = 2, INPUT = 3, BMPBOX = 4, MENU = 5, LISTBOX = 6, QCODEBOX = 7,
       SCANNING = 16, CHOOSEBOX = 17, LISTSHOWBOX = 18, DTCBOX = 19, ACTIONTEST = 20 };
enum { KEY_OK = 1, KEY_RETURN = 2 };
enum { ST_IDLE, ST_MENU, ST_BOX, ST_VCI, ST_ALGO, ST_END };

static const char *BOXES[] = {"Message box", "Progress", "Input", "Picture", "List", "QR code",
                              "Scanning", "Choose", "List show", "Trouble codes", "Action test",
                              "VCI exchange", "Algorithm"};
#define NBOX ((int) (sizeof(BOXES) / sizeof(BOXES[0])))
enum { B_VCI = 11, B_ALGO = 12 };

static int state = ST_IDLE;
static int box = -1;
static int shown_tp; /* action_tp of the box on screen */
static char workdir[512];
static char answer[256]; /* what the user or the other side answered last, for the next box */

/* ---- OBDMsg fields ---- */

static void set_int(JNIEnv *env, jobject m, const char *f, jint v) {
    (*env)->SetIntField(env, m, (*env)->GetFieldID(env, (*env)->GetObjectClass(env, m), f, "I"), v);
}

static void set_char(JNIEnv *env, jobject m, const char *f, jchar v) {
    (*env)->SetCharField(env, m, (*env)->GetFieldID(env, (*env)->GetObjectClass(env, m), f, "C"), v);
}

static void set_long(JNIEnv *env, jobject m, const char *f, jlong v) {
    (*env)->SetLongField(env, m, (*env)->GetFieldID(env, (*env)->GetObjectClass(env, m), f, "J"), v);
}

static void set_str(JNIEnv *env, jobject m, const char *f, const char *v) {
    jstring s = (*env)->NewStringUTF(env, v);
    (*env)->SetObjectField(env, m,
            (*env)->GetFieldID(env, (*env)->GetObjectClass(env, m), f, "Ljava/lang/String;"), s);
}

static jobjectArray str_array(JNIEnv *env, const char **v, int n) {
    jobjectArray a = (*env)->NewObjectArray(env, n, (*env)->FindClass(env, "java/lang/String"), NULL);
    for (int i = 0; i < n; i++) {
        (*env)->SetObjectArrayElement(env, a, i, (*env)->NewStringUTF(env, v[i]));
    }
    return a;
}

static void set_strs(JNIEnv *env, jobject m, const char *f, const char **v, int n) {
    (*env)->SetObjectField(env, m,
            (*env)->GetFieldID(env, (*env)->GetObjectClass(env, m), f, "[Ljava/lang/String;"),
            str_array(env, v, n));
}

static void set_ints(JNIEnv *env, jobject m, const char *f, const jint *v, int n) {
    jintArray a = (*env)->NewIntArray(env, n);
    (*env)->SetIntArrayRegion(env, a, 0, n, v);
    (*env)->SetObjectField(env, m, (*env)->GetFieldID(env, (*env)->GetObjectClass(env, m), f, "[I"), a);
}

static void set_bytes(JNIEnv *env, jobject m, const char *f, const jbyte *v, int n) {
    jbyteArray a = (*env)->NewByteArray(env, n);
    (*env)->SetByteArrayRegion(env, a, 0, n, v);
    (*env)->SetObjectField(env, m, (*env)->GetFieldID(env, (*env)->GetObjectClass(env, m), f, "[B"), a);
}

static jint get_int(JNIEnv *env, jobject m, const char *f) {
    return (*env)->GetIntField(env, m, (*env)->GetFieldID(env, (*env)->GetObjectClass(env, m), f, "I"));
}

static jchar get_char(JNIEnv *env, jobject m, const char *f) {
    return (*env)->GetCharField(env, m, (*env)->GetFieldID(env, (*env)->GetObjectClass(env, m), f, "C"));
}

static jobject get_obj(JNIEnv *env, jobject m, const char *f, const char *sig) {
    return (*env)->GetObjectField(env, m, (*env)->GetFieldID(env, (*env)->GetObjectClass(env, m), f, sig));
}

static void get_str(JNIEnv *env, jobject m, const char *f, char *out, size_t size) {
    jstring s = (jstring) get_obj(env, m, f, "Ljava/lang/String;");
    out[0] = 0;
    if (s == NULL) return;
    const char *c = (*env)->GetStringUTFChars(env, s, NULL);
    snprintf(out, size, "%s", c);
    (*env)->ReleaseStringUTFChars(env, s, c);
}

/* A byte[] field as hex ("50 01"), into out. */
static void get_hex(JNIEnv *env, jobject m, const char *f, char *out, size_t size) {
    jbyteArray a = (jbyteArray) get_obj(env, m, f, "[B");
    out[0] = 0;
    if (a == NULL) return;
    jsize n = (*env)->GetArrayLength(env, a);
    jbyte b[64];
    if (n > 64) n = 64;
    (*env)->GetByteArrayRegion(env, a, 0, n, b);
    size_t at = 0;
    for (int i = 0; i < n && at + 4 < size; i++) {
        at += snprintf(out + at, size - at, i ? " %02X" : "%02X", b[i] & 0xff);
    }
}

/* ---- messages to the app ---- */

static jobject new_msg(JNIEnv *env, int msgtype, int action_tp) {
    jclass c = (*env)->FindClass(env, MSG_CLASS);
    jobject m = (*env)->NewObject(env, c, (*env)->GetMethodID(env, c, "<init>", "()V"));
    set_int(env, m, "msgtype", msgtype);
    set_int(env, m, "action_tp", action_tp);
    return m;
}

static void callback(JNIEnv *env, jobject tool, jobject m) {
    if (get_int(env, m, "msgtype") == 1) shown_tp = get_int(env, m, "action_tp");
    jmethodID cb = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, tool), "callbackOBDMsg",
                                       "(L" MSG_CLASS ";)V");
    (*env)->CallVoidMethod(env, tool, cb, m);
}

static void msgbox(JNIEnv *env, jobject tool, const char *text, int btns) {
    jobject m = new_msg(env, 1, MSGBOX);
    set_str(env, m, "ui_text", text);
    set_char(env, m, "ui_btns", (jchar) btns);
    callback(env, tool, m);
}

static void show_menu(JNIEnv *env, jobject tool) {
    jobject m = new_msg(env, 1, MENU);
    set_int(env, m, "ui_menus", NBOX);
    set_strs(env, m, "ui_menu", BOXES, NBOX);
    set_int(env, m, "ui_userline", 0);
    set_char(env, m, "ui_btns", 3);
    state = ST_MENU;
    box = -1;
    callback(env, tool, m);
}

static void show_box(JNIEnv *env, jobject tool, int i) {
    char text[640];
    jobject m;
    box = i;
    state = ST_BOX;
    switch (i) {
    case 0:
        msgbox(env, tool, "Switch the ignition on, then press OK.", 3);
        return;
    case 1:
        m = new_msg(env, 1, PROGRESS);
        set_str(env, m, "ui_text", "Reading the immobiliser");
        set_char(env, m, "ui_rate", 100);
        set_char(env, m, "ui_btns", 1);
        break;
    case 2:
        m = new_msg(env, 1, INPUT);
        set_str(env, m, "ui_text", "Enter the PIN code");
        set_char(env, m, "ui_inputtp", 2);
        set_char(env, m, "ui_inputlen", 4);
        set_char(env, m, "ui_btns", 3);
        break;
    case 3:
        m = new_msg(env, 1, BMPBOX);
        snprintf(text, sizeof text, "PIN entered: %s", answer);
        set_str(env, m, "ui_text", text);
        snprintf(text, sizeof text, "%s/key.bmp", workdir);
        set_str(env, m, "ui_bmp", text);
        set_char(env, m, "ui_rate", 0xff);
        set_char(env, m, "ui_btns", 3);
        break;
    case 4: {
        static const char *head[] = {"Key", "State"};
        static const jint widths[] = {1, 1};
        jclass sa = (*env)->FindClass(env, "[Ljava/lang/String;");
        jobjectArray rows = (*env)->NewObjectArray(env, 2, sa, NULL);
        const char *r0[] = {"Key 1", "Learned"}, *r1[] = {"Key 2", "Empty"};
        (*env)->SetObjectArrayElement(env, rows, 0, str_array(env, r0, 2));
        (*env)->SetObjectArrayElement(env, rows, 1, str_array(env, r1, 2));
        m = new_msg(env, 1, LISTBOX);
        set_strs(env, m, "ui_listrowname", head, 2);
        (*env)->SetObjectField(env, m, (*env)->GetFieldID(env, (*env)->GetObjectClass(env, m),
                "ui_listtxt", "[[Ljava/lang/String;"), rows);
        set_ints(env, m, "ui_columnw", widths, 2);
        set_char(env, m, "ui_lines", 2);
        set_char(env, m, "ui_rows", 2);
        set_char(env, m, "ui_btns", 3);
        break;
    }
    case 5:
        m = new_msg(env, 1, QCODEBOX);
        snprintf(text, sizeof text, "List line chosen: %s", answer);
        set_str(env, m, "ui_text", text);
        set_str(env, m, "ui_qcode", "KEY-SESSION-0001");
        set_char(env, m, "ui_btns", 3);
        break;
    case 6: {
        static const char *names[] = {"CAN 500k", "K-line"}, *found[] = {"Found", "Not found"};
        m = new_msg(env, 1, SCANNING);
        set_strs(env, m, "ui_cbmenu", names, 2);
        set_strs(env, m, "ui_cbdetail", found, 2);
        set_char(env, m, "ui_btns", 3);
        break;
    }
    case 7: {
        static const char *keys[] = {"Key 1", "Key 2", "Key 3"}, *btns[] = {"All", "Confirm"};
        m = new_msg(env, 1, CHOOSEBOX);
        set_int(env, m, "ui_menus", 3);
        set_strs(env, m, "ui_cbmenu", keys, 3);
        set_strs(env, m, "ui_btntext", btns, 2);
        set_char(env, m, "ui_btns", 2);
        break;
    }
    case 8: {
        static const char *names[] = {"Chosen keys", "Battery"}, *units[] = {"", "V"};
        const char *values[] = {answer, "12.4"};
        m = new_msg(env, 1, LISTSHOWBOX);
        set_int(env, m, "ui_act", 1);
        set_int(env, m, "ui_menus", 2);
        set_strs(env, m, "ui_cbmenu", names, 2);
        set_strs(env, m, "ui_cbdetail", values, 2);
        set_strs(env, m, "ui_cbdetail2", units, 2);
        set_char(env, m, "ui_btns", 3);
        break;
    }
    case 9: {
        static const char *codes[] = {"B1000", "P0513"}, *what[] = {"Immobiliser fault", "Invalid key"},
                          *when[] = {"Current", "Stored"}, *freeze[] = {"Freeze", ""}, *ok[] = {"OK"};
        m = new_msg(env, 1, DTCBOX);
        set_int(env, m, "ui_menus", 2);
        set_strs(env, m, "ui_cbmenu", codes, 2);
        set_strs(env, m, "ui_cbdetail", what, 2);
        set_strs(env, m, "ui_cbdetail2", when, 2);
        set_strs(env, m, "ui_cbbtntext", freeze, 2);
        set_strs(env, m, "ui_btntext", ok, 1);
        set_char(env, m, "ui_btns", 3);
        break;
    }
    case 10: {
        static const char *parts[] = {"Horn", "Lights"}, *off[] = {"Off", "Off"},
                          *tests[] = {"Test horn", "Test lights"};
        m = new_msg(env, 1, ACTIONTEST);
        set_int(env, m, "ui_act", 1);
        set_int(env, m, "ui_menus", 2);
        set_strs(env, m, "ui_cbmenu", parts, 2);
        set_strs(env, m, "ui_cbdetail", off, 2);
        set_strs(env, m, "ui_btntext", tests, 2);
        set_char(env, m, "ui_btns", 2);
        break;
    }
    case B_VCI: {
        static const jbyte cmd[] = {0x10, 0x01, 0x02};
        snprintf(text, sizeof text, "Action test button: %s\\nTalking to the VCI...", answer);
        msgbox(env, tool, text, 0);
        m = new_msg(env, 300, 1);
        set_int(env, m, "msgid", 7);
        set_int(env, m, "cmd_act", 3);
        set_bytes(env, m, "cmd_data", cmd, 3);
        set_long(env, m, "cmd_wlen", 3);
        state = ST_VCI;
        break;
    }
    case B_ALGO: {
        static const jbyte data[] = {0x12, 0x34, 0x56, 0x78};
        msgbox(env, tool, "Asking the server...", 0);
        m = new_msg(env, 500, 1);
        set_int(env, m, "cal_act", 3);
        set_bytes(env, m, "cal_wdata", data, 4);
        set_long(env, m, "cal_wlen", 4);
        state = ST_ALGO;
        break;
    }
    default:
        show_menu(env, tool);
        return;
    }
    callback(env, tool, m);
}

/* Keeps what the user answered in the box on screen, for the next box to show. */
static void keep_answer(JNIEnv *env, jobject m) {
    answer[0] = 0;
    if (box == 2) {
        jcharArray a = (jcharArray) get_obj(env, m, "ui_inputasc", "[C");
        jsize n = a == NULL ? 0 : (*env)->GetArrayLength(env, a);
        jchar c[64];
        if (n > 63) n = 63;
        if (n > 0) (*env)->GetCharArrayRegion(env, a, 0, n, c);
        for (int i = 0; i < n; i++) answer[i] = (char) c[i];
        answer[n] = 0;
    } else if (box == 4) {
        snprintf(answer, sizeof answer, "%d", get_int(env, m, "ui_userline"));
    } else if (box == 7) {
        jintArray a = (jintArray) get_obj(env, m, "cbsel", "[I");
        jsize n = a == NULL ? 0 : (*env)->GetArrayLength(env, a);
        jint s[32];
        size_t at = 0;
        if (n > 32) n = 32;
        if (n > 0) (*env)->GetIntArrayRegion(env, a, 0, n, s);
        for (int i = 0; i < n; i++) at += snprintf(answer + at, sizeof answer - at, i ? " %d" : "%d", s[i]);
    } else if (box == 10) {
        snprintf(answer, sizeof answer, "%d", get_int(env, m, "ui_btnsel"));
    }
}

static void on_ui(JNIEnv *env, jobject tool, jobject m) {
    jchar key = get_char(env, m, "ui_key");
    if (key != KEY_OK && key != KEY_RETURN) return;
    if (get_int(env, m, "action_tp") != shown_tp) return;
    if (state == ST_MENU) {
        if (key == KEY_RETURN) {
            jobject end = new_msg(env, 102, 1);
            set_str(env, end, "ui_text", "Session ended");
            state = ST_END;
            callback(env, tool, end);
            return;
        }
        int line = get_int(env, m, "ui_userline");
        if (line >= 0 && line < NBOX) show_box(env, tool, line);
        return;
    }
    if (state != ST_BOX) return;
    if (key == KEY_RETURN) {
        show_menu(env, tool);
        return;
    }
    keep_answer(env, m);
    show_box(env, tool, box + 1);
}

JNIEXPORT void JNICALL Java_com_dorritro_lib_obd_OBDTool_sendOBDMsg(JNIEnv *env, jobject tool, jobject m) {
    char text[512], hex[256];
    if (m == NULL) return;
    switch (get_int(env, m, "msgtype")) {
    case 100:
        state = ST_IDLE;
        box = -1;
        workdir[0] = answer[0] = 0;
        callback(env, tool, new_msg(env, 200, 1));
        break;
    case 200:
        get_str(env, m, "db_workdir", workdir, sizeof workdir);
        if (state == ST_IDLE) show_menu(env, tool);
        break;
    case 1:
        on_ui(env, tool, m);
        break;
    case 300:
        if (state != ST_VCI) break;
        get_hex(env, m, "ans_data", hex, sizeof hex);
        snprintf(text, sizeof text, "VCI answered: %s", hex);
        state = ST_BOX;
        box = B_VCI;
        msgbox(env, tool, text, 3);
        break;
    case 500:
        if (state != ST_ALGO) break;
        get_hex(env, m, "cal_rdata", hex, sizeof hex);
        snprintf(text, sizeof text, "Server answered: %s", hex);
        state = ST_BOX;
        box = B_ALGO;
        msgbox(env, tool, text, 3);
        break;
    }
}

JNIEXPORT void JNICALL Java_com_dorritro_lib_obd_OBDTool_destroy(JNIEnv *env, jobject tool) {
    (void) env;
    (void) tool;
    state = ST_IDLE;
    box = -1;
    workdir[0] = answer[0] = 0;
}
