/*
 * STAND-IN for the licence library libreger.so (System.loadLibrary("reger") in RegisterActivity).
 * Built by the build with gcc into target/native. snveryJNI refuses every email and key:
 * it returns non-zero (the callers' "local check failed") and leaves the StringBuffer empty.
 */
#include <jni.h>

JNIEXPORT jint JNICALL
Java_com_symera_itubego_activitys_RegisterActivity_snveryJNI(JNIEnv *env, jobject self,
                                                             jstring email, jstring sn, jobject order)
{
    (void) env; (void) self; (void) email; (void) sn; (void) order;
    return 1;
}
