/*
 * libofficebean.so: the native methods of the office document control on Linux (JNI).
 *
 *  SuperODCControl.getNativeWindow  X11 window id of an SWT GTK widget's window
 *  SODCServiceConnection.killSvc     ends the office started for this program's pipe
 *  PostInstCfg.setEnv / getEnv       the real process environment (inherited by Runtime.exec)
 *  PostInstCfg.GetShortPathName      the path as it is (short names exist on Windows only)
 *
 * GTK and GDK are already loaded by SWT; their symbols are looked up with dlsym, so no
 * development package is needed to build this.
 */
#include <jni.h>
#include <dlfcn.h>
#include <dirent.h>
#include <errno.h>
#include <fcntl.h>
#include <signal.h>
#include <stdio.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>
#include <sys/types.h>
#include <time.h>
#include <unistd.h>

static void *lookup(const char *lib, const char *name)
{
    void *h = dlopen(lib, RTLD_LAZY | RTLD_GLOBAL);
    return h ? dlsym(h, name) : NULL;
}

JNIEXPORT jint JNICALL
Java_com_ibm_superodc_SuperODCControl_getNativeWindow(JNIEnv *env, jobject self, jlong handle)
{
    void *(*get_window)(void *) = lookup("libgtk-3.so.0", "gtk_widget_get_window");
    void (*realize)(void *) = lookup("libgtk-3.so.0", "gtk_widget_realize");
    unsigned long (*x11_type)(void) = lookup("libgdk-3.so.0", "gdk_x11_window_get_type");
    int (*is_a)(void *, unsigned long) = lookup("libgobject-2.0.so.0", "g_type_check_instance_is_a");
    unsigned long (*get_xid)(void *) = lookup("libgdk-3.so.0", "gdk_x11_window_get_xid");
    void *widget = (void *) (intptr_t) handle, *window;

    if (!widget || !get_window || !realize || !x11_type || !is_a || !get_xid)
        return 0;
    window = get_window(widget);
    if (!window) {
        realize(widget);
        window = get_window(widget);
    }
    if (!window || !is_a(window, x11_type()))
        return 0;
    /* the office takes the window id as a 32-bit value; X11 ids fit in it */
    return (jint) get_xid(window);
}

/* Whether one argument asks the office to accept on the pipe named id (exact name). */
static int accepts_pipe(const char *arg, const char *id)
{
    const char *p = strstr(arg, "accept=");
    size_t n = strlen(id);

    if (!p)
        return 0;
    for (p = strstr(p, "pipe,name="); p; p = strstr(p + 1, "pipe,name=")) {
        const char *name = p + strlen("pipe,name=");
        if (strncmp(name, id, n) == 0 && (name[n] == ';' || name[n] == ',' || name[n] == '\0'))
            return 1;
    }
    return 0;
}

/* Whether the process pid is gone (or only a zombie left for its parent to reap). */
static int ended(pid_t pid)
{
    char path[64], buf[512], *p;
    FILE *f;

    snprintf(path, sizeof path, "/proc/%d/stat", (int) pid);
    if (!(f = fopen(path, "r")))
        return 1;
    p = fgets(buf, sizeof buf, f);
    fclose(f);
    if (!p || !(p = strrchr(buf, ')')))
        return 1;
    return p[2] == 'Z' || p[2] == 'X';
}

/* Pids of this user's processes with an argument accepting on the pipe id; returns the count. */
static int find_office(const char *id, pid_t *pids, int max)
{
    DIR *proc = opendir("/proc");
    struct dirent *e;
    int count = 0;

    if (!proc)
        return 0;
    while ((e = readdir(proc)) && count < max) {
        char path[300], buf[8192];
        struct stat st;
        pid_t pid = (pid_t) atoi(e->d_name);
        ssize_t len, i;
        int fd;

        if (pid <= 0 || pid == getpid())
            continue;
        snprintf(path, sizeof path, "/proc/%s", e->d_name);
        if (stat(path, &st) != 0 || st.st_uid != getuid())
            continue;
        snprintf(path, sizeof path, "/proc/%s/cmdline", e->d_name);
        if ((fd = open(path, O_RDONLY)) < 0)
            continue;
        len = read(fd, buf, sizeof buf - 1);
        close(fd);
        if (len <= 0)
            continue;
        buf[len] = '\0';
        for (i = 0; i < len; i += strlen(buf + i) + 1) {
            if (accepts_pipe(buf + i, id)) {
                pids[count++] = pid;
                break;
            }
        }
    }
    closedir(proc);
    return count;
}

JNIEXPORT void JNICALL
Java_com_ibm_superodc_internal_core_SODCServiceConnection_killSvc(JNIEnv *env, jclass cls)
{
    jclass service = (*env)->FindClass(env, "com/ibm/superodc/internal/core/SODCServiceConnection$EditorService");
    jmethodID getId;
    jstring jid;
    const char *id;
    pid_t pids[64];
    int n, i, wait;

    if (!service)
        return;
    getId = (*env)->GetStaticMethodID(env, service, "getIdentifier", "()Ljava/lang/String;");
    if (!getId)
        return;
    jid = (jstring) (*env)->CallStaticObjectMethod(env, service, getId);
    if ((*env)->ExceptionCheck(env) || !jid)
        return;
    id = (*env)->GetStringUTFChars(env, jid, NULL);
    if (!id)
        return;
    n = find_office(id, pids, 64);
    (*env)->ReleaseStringUTFChars(env, jid, id);

    /* ask first; what is still there after three seconds is killed */
    for (i = 0; i < n; i++)
        kill(pids[i], SIGTERM);
    for (wait = 0; wait < 30; wait++) {
        struct timespec ts = { 0, 100000000 };
        int left = 0;
        for (i = 0; i < n; i++)
            left += !ended(pids[i]);
        if (!left)
            return;
        nanosleep(&ts, NULL);
    }
    for (i = 0; i < n; i++)
        if (!ended(pids[i]))
            kill(pids[i], SIGKILL);
}

JNIEXPORT void JNICALL
Java_com_ibm_superodc_internal_core_postcfg_PostInstCfg_setEnv(JNIEnv *env, jobject self, jstring key, jstring value)
{
    const char *k, *v;

    if (!key)
        return;
    k = (*env)->GetStringUTFChars(env, key, NULL);
    if (!k)
        return;
    if (value && (v = (*env)->GetStringUTFChars(env, value, NULL))) {
        setenv(k, v, 1);
        (*env)->ReleaseStringUTFChars(env, value, v);
    } else if (!value) {
        unsetenv(k);
    }
    (*env)->ReleaseStringUTFChars(env, key, k);
}

JNIEXPORT jstring JNICALL
Java_com_ibm_superodc_internal_core_postcfg_PostInstCfg_getEnv(JNIEnv *env, jclass cls, jstring key)
{
    const char *k, *v;

    if (!key)
        return NULL;
    k = (*env)->GetStringUTFChars(env, key, NULL);
    if (!k)
        return NULL;
    v = getenv(k);
    (*env)->ReleaseStringUTFChars(env, key, k);
    return v ? (*env)->NewStringUTF(env, v) : NULL;
}

JNIEXPORT jstring JNICALL
Java_com_ibm_superodc_internal_core_postcfg_PostInstCfg_GetShortPathName(JNIEnv *env, jclass cls, jstring path)
{
    return path;
}
