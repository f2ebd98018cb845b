/*
 * Stand-in for the native library "norrenor" (outside code that can't be had).
 * HJNaviteHelper.getKey returns the key the app encrypts payment notifies with. The key is a
 * setting, read from the environment variable NORRENOR_KEY (default "norrenor"); the server
 * stand-in in stubs/java reads the same setting.
 */
#include <jni.h>
#include <stdlib.h>

JNIEXPORT jstring JNICALL
Java_com_rallero_huanjia_utils_HJNaviteHelper_getKey(JNIEnv *env, jclass cls, jobject context)
{
	const char *key = getenv("NORRENOR_KEY");
	return (*env)->NewStringUTF(env, key != NULL && key[0] != '\0' ? key : "norrenor");
}
