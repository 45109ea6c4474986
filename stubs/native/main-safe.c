/*
 * Stand-in for the app's native library "main-safe", which can't be had here. It only lets
 * MainApplication's static block load a library; getKey returns null, so no key ships.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL Java_com_mivedex_threecharacterprimer_MainApplication_getKey(JNIEnv *env, jobject thiz)
{
	return NULL;
}
