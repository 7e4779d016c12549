/*
 * STAND-IN for the native file-catalog library SmartFileCatalogWrapper (not the real library).
 * Each JNI function behind a private native method of SmFileCatalog hands its call to the static
 * Java method of the same name and shape in stubs.catalog.NativeFileCatalog, which keeps the
 * catalog. A Java exception thrown there comes back to the caller of the native method.
 */
#include <jni.h>
#include <stdarg.h>

#define CATALOG "stubs/catalog/NativeFileCatalog"
#define S "Ljava/lang/String;"
#define FN(type, name) JNIEXPORT type JNICALL Java_com_brarilio_client_api_smartfilecatalogjava_SmFileCatalog_##name

/* Finds the static method; when the class or method is missing, its Java error stays pending. */
static jmethodID find(JNIEnv *env, jclass *cls, const char *name, const char *sig)
{
	*cls = (*env)->FindClass(env, CATALOG);
	return *cls == NULL ? NULL : (*env)->GetStaticMethodID(env, *cls, name, sig);
}

#define CALL(type, Kind, none) \
static type call##Kind(JNIEnv *env, const char *name, const char *sig, ...) \
{ \
	jclass cls; \
	type result = none; \
	va_list args; \
	jmethodID method = find(env, &cls, name, sig); \
	if (method != NULL) { \
		va_start(args, sig); \
		result = (*env)->CallStatic##Kind##MethodV(env, cls, method, args); \
		va_end(args); \
	} \
	return result; \
}

CALL(jobject, Object, NULL)
CALL(jboolean, Boolean, JNI_FALSE)
CALL(jint, Int, 0)

static void callVoid(JNIEnv *env, const char *name, const char *sig, ...)
{
	jclass cls;
	va_list args;
	jmethodID method = find(env, &cls, name, sig);
	if (method != NULL) {
		va_start(args, sig);
		(*env)->CallStaticVoidMethodV(env, cls, method, args);
		va_end(args);
	}
}

FN(jboolean, nativeInitialize)(JNIEnv *e, jobject o, jstring a, jstring b, jstring c)
{ return callBoolean(e, "nativeInitialize", "(" S S S ")Z", a, b, c); }
FN(jstring, nativeUpdate)(JNIEnv *e, jobject o, jstring a, jstring b, jboolean c, jboolean d)
{ return callObject(e, "nativeUpdate", "(" S S "ZZ)" S, a, b, c, d); }
FN(void, nativeUpdateAttachedItems)(JNIEnv *e, jobject o, jstring a)
{ callVoid(e, "nativeUpdateAttachedItems", "(" S ")V", a); }
FN(jstring, nativeGetFileItems)(JNIEnv *e, jobject o, jstring a, jstring b)
{ return callObject(e, "nativeGetFileItems", "(" S S ")" S, a, b); }
FN(jstring, nativeGetFoldersByPath)(JNIEnv *e, jobject o, jstring a)
{ return callObject(e, "nativeGetFoldersByPath", "(" S ")" S, a); }
FN(jboolean, nativeIsOperationAllowed)(JNIEnv *e, jobject o, jstring a, jint b)
{ return callBoolean(e, "nativeIsOperationAllowed", "(" S "I)Z", a, b); }
FN(jboolean, nativeIsLinkAllowed)(JNIEnv *e, jobject o, jstring a, jstring b)
{ return callBoolean(e, "nativeIsLinkAllowed", "(" S S ")Z", a, b); }
FN(void, nativeSetFileItemOwnership)(JNIEnv *e, jobject o, jstring a, jstring b)
{ callVoid(e, "nativeSetFileItemOwnership", "(" S S ")V", a, b); }
FN(jstring, nativeDeleteSmFile)(JNIEnv *e, jobject o, jstring a)
{ return callObject(e, "nativeDeleteSmFile", "(" S ")" S, a); }
FN(jstring, nativeDeleteSmFiles)(JNIEnv *e, jobject o, jstring a)
{ return callObject(e, "nativeDeleteSmFiles", "(" S ")" S, a); }
FN(jstring, nativeGet_1CurrentWorkspace)(JNIEnv *e, jobject o)
{ return callObject(e, "nativeGet_CurrentWorkspace", "()" S); }
FN(void, nativeSetCurrentWorkspace)(JNIEnv *e, jobject o, jstring a)
{ callVoid(e, "nativeSetCurrentWorkspace", "(" S ")V", a); }
FN(void, nativeAddRecentWorkspace)(JNIEnv *e, jobject o, jstring a, jstring b, jstring c)
{ callVoid(e, "nativeAddRecentWorkspace", "(" S S S ")V", a, b, c); }
FN(jstring, nativeGet_1RecentWorkspaces)(JNIEnv *e, jobject o)
{ return callObject(e, "nativeGet_RecentWorkspaces", "()" S); }
FN(void, nativeSetDefaultFolderPath)(JNIEnv *e, jobject o, jstring a, jstring b)
{ callVoid(e, "nativeSetDefaultFolderPath", "(" S S ")V", a, b); }
FN(jstring, nativeGetDefaultFolderPath)(JNIEnv *e, jobject o, jstring a)
{ return callObject(e, "nativeGetDefaultFolderPath", "(" S ")" S, a); }
FN(jstring, nativeSetTemporaryFolderPath)(JNIEnv *e, jobject o, jstring a)
{ return callObject(e, "nativeSetTemporaryFolderPath", "(" S ")" S, a); }
FN(jstring, nativeGetTemporaryFolderPath)(JNIEnv *e, jobject o)
{ return callObject(e, "nativeGetTemporaryFolderPath", "()" S); }
FN(jstring, nativeGetCatalogFolders)(JNIEnv *e, jobject o, jstring a)
{ return callObject(e, "nativeGetCatalogFolders", "(" S ")" S, a); }
FN(jstring, nativeGetTemporaryFiles)(JNIEnv *e, jobject o, jstring a)
{ return callObject(e, "nativeGetTemporaryFiles", "(" S ")" S, a); }
FN(jstring, nativeGetWorkspaceById)(JNIEnv *e, jobject o, jstring a)
{ return callObject(e, "nativeGetWorkspaceById", "(" S ")" S, a); }
FN(jstring, nativeGetDefaultFolderOriginalPath)(JNIEnv *e, jobject o, jstring a)
{ return callObject(e, "nativeGetDefaultFolderOriginalPath", "(" S ")" S, a); }
FN(jstring, nativeGetTemporaryFolderOriginalPath)(JNIEnv *e, jobject o)
{ return callObject(e, "nativeGetTemporaryFolderOriginalPath", "()" S); }
FN(jboolean, nativeIsPartOfSharedWorkspace)(JNIEnv *e, jobject o, jstring a)
{ return callBoolean(e, "nativeIsPartOfSharedWorkspace", "(" S ")Z", a); }
FN(jstring, nativeDeleteFileFromCatalog)(JNIEnv *e, jobject o, jstring a)
{ return callObject(e, "nativeDeleteFileFromCatalog", "(" S ")" S, a); }
FN(jstring, nativeDeleteFilesFromCatalog)(JNIEnv *e, jobject o, jstring a)
{ return callObject(e, "nativeDeleteFilesFromCatalog", "(" S ")" S, a); }
FN(void, nativeAddWorkspaceToList)(JNIEnv *e, jobject o, jstring a, jstring b, jstring c)
{ callVoid(e, "nativeAddWorkspaceToList", "(" S S S ")V", a, b, c); }
FN(void, nativeInit)(JNIEnv *e, jobject o, jboolean a, jboolean b)
{ callVoid(e, "nativeInit", "(ZZ)V", a, b); }
FN(void, nativeCreateWorkspace)(JNIEnv *e, jobject o, jstring a, jstring b, jstring c)
{ callVoid(e, "nativeCreateWorkspace", "(" S S S ")V", a, b, c); }
FN(jstring, nativeGetCatalogFiles)(JNIEnv *e, jobject o, jstring a, jstring b)
{ return callObject(e, "nativeGetCatalogFiles", "(" S S ")" S, a, b); }
FN(jstring, nativeGetReferencingFileItems)(JNIEnv *e, jobject o, jstring a, jstring b, jstring c)
{ return callObject(e, "nativeGetReferencingFileItems", "(" S S S ")" S, a, b, c); }
FN(void, nativeDeleteWorkspacesFromList)(JNIEnv *e, jobject o)
{ callVoid(e, "nativeDeleteWorkspacesFromList", "()V"); }
FN(jint, nativeGetReferenceCounter)(JNIEnv *e, jobject o, jstring a)
{ return callInt(e, "nativeGetReferenceCounter", "(" S ")I", a); }
FN(jstring, nativeGetWorkspaceUsers)(JNIEnv *e, jobject o, jstring a)
{ return callObject(e, "nativeGetWorkspaceUsers", "(" S ")" S, a); }
FN(jboolean, nativeIsIntegrator)(JNIEnv *e, jobject o, jstring a, jstring b)
{ return callBoolean(e, "nativeIsIntegrator", "(" S S ")Z", a, b); }
FN(jstring, nativeGetUserWorkspaces)(JNIEnv *e, jobject o, jstring a)
{ return callObject(e, "nativeGetUserWorkspaces", "(" S ")" S, a); }
