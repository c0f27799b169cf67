/*
 * Stand-in for the Sparkle updater's JNI library (libsparkle_init), which exists only for macOS.
 * SparkleActivator loads "sparkle_init" from java.library.path and calls its static native
 * initSparkle(bundlePath, updateAtStartup, checkInterval, caller). On Linux there is no updater
 * framework to start, so this stand-in does nothing and returns; the launcher then goes on to
 * the tray. bin/blusync builds it into /opt/zallavia-epa/lib/app/libsparkle_init.so:
 *   gcc -shared -fPIC -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" \
 *       -o libsparkle_init.so sparkle_init.c
 */
#include <jni.h>

JNIEXPORT void JNICALL Java_com_zallavia_blusync_service_update_SparkleActivator_initSparkle(
		JNIEnv *env, jclass cls, jstring bundlePath, jboolean updateAtStartup,
		jint checkInterval, jobject caller)
{
	(void) env;
	(void) cls;
	(void) bundlePath;
	(void) updateAtStartup;
	(void) checkInterval;
	(void) caller;
}
