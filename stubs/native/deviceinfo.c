/* Stand-in for the game's native code: DeviceInfo.deviceInit reads a few device facts back through DeviceInfo's static getters and prints them. */
#include <jni.h>
#include <stdio.h>

static void print_getter(JNIEnv *env, jclass cls, const char *name)
{
    jmethodID mid = (*env)->GetStaticMethodID(env, cls, name, "()Ljava/lang/String;");
    if (mid == NULL) {
        (*env)->ExceptionClear(env);
        printf("DeviceInfo native: %s missing\n", name);
        return;
    }
    jstring value = (jstring) (*env)->CallStaticObjectMethod(env, cls, mid);
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionClear(env);
        printf("DeviceInfo native: %s threw\n", name);
        return;
    }
    if (value == NULL) {
        printf("DeviceInfo native: %s = (null)\n", name);
        return;
    }
    const char *chars = (*env)->GetStringUTFChars(env, value, NULL);
    printf("DeviceInfo native: %s = %s\n", name, chars);
    (*env)->ReleaseStringUTFChars(env, value, chars);
    (*env)->DeleteLocalRef(env, value);
}

JNIEXPORT void JNICALL Java_com_torsavik_util_DeviceInfo_deviceInit(JNIEnv *env, jclass cls)
{
    print_getter(env, cls, "getModel");
    print_getter(env, cls, "getBrand");
    print_getter(env, cls, "getAndroidVersion");
    print_getter(env, cls, "getResolution");
    print_getter(env, cls, "getLanguage");
    print_getter(env, cls, "getVersionName");
    print_getter(env, cls, "getDeviceID");
    print_getter(env, cls, "getNetwork");
    fflush(stdout);
}
