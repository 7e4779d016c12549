/*
 * STAND-IN for the Windows COM bridge natives behind com.ibm.bridge2java.Dispatch and ActiveXCanvas
 * (not COM): objects live in a table in this library. Load it before the first call:
 * System.load(".../libbridge2java.so") or System.loadLibrary("bridge2java").
 * - A prog id is known when the system property bridge2java.progids (a comma-separated list, case
 *   ignored as COM does) names it; an unknown one raises ComException. Object handles are 1, 2, ...
 * - Property put keeps the Jvariant by property id; get copies it into the result (VT_EMPTY if never
 *   put).
 * - Invoke counts the object's calls and returns a BSTR Jvariant naming the call:
 *   "<prog id> #<n> flags <flags>[ clsid <id>]: <arg>, <arg>" (each argument's ObjectVal()).
 * - Listeners are kept (a global reference) under a handle until removed; no events are fired.
 * - The DCOM server name and the canvas handle of CreateObjectDCOM/Canvas are not used; a canvas gets
 *   a new handle each time its peer is created.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <strings.h>

typedef struct Prop { jint id; jobject value; struct Prop *next; } Prop;
typedef struct { char *progid; Prop *props; int calls; } Obj;   /* progid NULL: a free slot */
static Obj *objs;
static int nobjs;
static jobject *listeners;   /* by handle - 1; NULL: a free slot */
static int nlisteners;
static jint lastHwnd;

static void fail(JNIEnv *env, const char *what, const char *name) {
	char msg[512];
	snprintf(msg, sizeof msg, "%s%s", what, name);
	(*env)->ThrowNew(env, (*env)->FindClass(env, "com/ibm/bridge2java/ComException"), msg);
}

static Obj *find(JNIEnv *env, jint object) {
	if (object < 1 || object > nobjs || !objs[object - 1].progid) {
		char h[16];
		snprintf(h, sizeof h, "%d", (int)object);
		fail(env, "no object with handle ", h);
		return NULL;
	}
	return &objs[object - 1];
}

static int known(JNIEnv *env, const char *progid) {
	jclass sys = (*env)->FindClass(env, "java/lang/System");
	jmethodID get = (*env)->GetStaticMethodID(env, sys, "getProperty",
		"(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
	jstring list = (*env)->CallStaticObjectMethod(env, sys, get,
		(*env)->NewStringUTF(env, "bridge2java.progids"), (*env)->NewStringUTF(env, ""));
	const char *s = (*env)->GetStringUTFChars(env, list, NULL), *p = s;
	size_t n = strlen(progid);
	int found = 0;
	for (;;) {
		const char *comma = strchr(p, ',');
		size_t len = comma ? (size_t)(comma - p) : strlen(p);
		if (n && len == n && !strncasecmp(p, progid, n))
			found = 1;
		if (!comma)
			break;
		p = comma + 1;
	}
	(*env)->ReleaseStringUTFChars(env, list, s);
	return found;
}

static jint create(JNIEnv *env, jstring progid) {
	const char *id = (*env)->GetStringUTFChars(env, progid, NULL);
	int i = 0;
	if (!known(env, id))
		fail(env, "unknown prog id: ", id);
	else {
		while (i < nobjs && objs[i].progid)
			i++;
		if (i == nobjs)
			objs = realloc(objs, ++nobjs * sizeof *objs);
		objs[i].progid = strdup(id);
		objs[i].props = NULL;
		objs[i].calls = 0;
		i++;
	}
	(*env)->ReleaseStringUTFChars(env, progid, id);
	return i;
}

JNIEXPORT jint JNICALL Java_com_ibm_bridge2java_Dispatch_CreateObjectB2J(JNIEnv *env, jobject self, jstring progid) {
	return create(env, progid);
}

JNIEXPORT jint JNICALL Java_com_ibm_bridge2java_Dispatch_CreateObjectDCOM(JNIEnv *env, jobject self, jstring progid, jstring servername) {
	return create(env, progid);
}

JNIEXPORT jint JNICALL Java_com_ibm_bridge2java_Dispatch_CreateObjectCanvas(JNIEnv *env, jobject self, jstring progid, jint hwnd) {
	return create(env, progid);
}

JNIEXPORT jint JNICALL Java_com_ibm_bridge2java_Dispatch_IsServerRunning(JNIEnv *env, jclass cls, jstring progid) {
	const char *id = (*env)->GetStringUTFChars(env, progid, NULL);
	int running = 0;
	for (int i = 0; i < nobjs; i++)
		if (objs[i].progid && !strcasecmp(objs[i].progid, id))
			running = 1;
	(*env)->ReleaseStringUTFChars(env, progid, id);
	return running;
}

JNIEXPORT void JNICALL Java_com_ibm_bridge2java_Dispatch_ReleaseObject(JNIEnv *env, jobject self, jint object) {
	Obj *o = find(env, object);
	if (!o)
		return;
	while (o->props) {
		Prop *next = o->props->next;
		(*env)->DeleteGlobalRef(env, o->props->value);
		free(o->props);
		o->props = next;
	}
	free(o->progid);
	o->progid = NULL;
}

static void invoke(JNIEnv *env, jint object, jstring clsid, jobjectArray jvars, jint length, jshort flags, jobject jvRet) {
	Obj *o = find(env, object);
	if (!o)
		return;
	char *text;
	size_t size;
	FILE *f = open_memstream(&text, &size);
	fprintf(f, "%s #%d flags %d", o->progid, ++o->calls, (int)flags);
	if (clsid) {
		const char *c = (*env)->GetStringUTFChars(env, clsid, NULL);
		fprintf(f, " clsid %s", c);
		(*env)->ReleaseStringUTFChars(env, clsid, c);
	}
	fputc(':', f);
	jclass variant = (*env)->FindClass(env, "com/ibm/bridge2java/Jvariant");
	jmethodID objectVal = (*env)->GetMethodID(env, variant, "ObjectVal", "()Ljava/lang/Object;");
	jclass string = (*env)->FindClass(env, "java/lang/String");
	jmethodID valueOf = (*env)->GetStaticMethodID(env, string, "valueOf", "(Ljava/lang/Object;)Ljava/lang/String;");
	for (jint i = 0; i < length && !(*env)->ExceptionCheck(env); i++) {
		jobject arg = (*env)->GetObjectArrayElement(env, jvars, i);
		if ((*env)->ExceptionCheck(env))
			break;
		jstring s = (*env)->CallStaticObjectMethod(env, string, valueOf,
			arg ? (*env)->CallObjectMethod(env, arg, objectVal) : NULL);
		const char *c = (*env)->GetStringUTFChars(env, s, NULL);
		fprintf(f, "%s %s", i ? "," : "", c);
		(*env)->ReleaseStringUTFChars(env, s, c);
	}
	fclose(f);
	if (jvRet && !(*env)->ExceptionCheck(env)) {
		(*env)->SetLongField(env, jvRet, (*env)->GetFieldID(env, variant, "vt", "J"), 8); /* VT_BSTR */
		(*env)->SetObjectField(env, jvRet, (*env)->GetFieldID(env, variant, "ObjectVal", "Ljava/lang/Object;"),
			(*env)->NewStringUTF(env, text));
	}
	free(text);
}

JNIEXPORT void JNICALL Java_com_ibm_bridge2java_Dispatch_IDispatch_1Invoke(JNIEnv *env, jobject self, jint object, jobjectArray jvars, jint length, jshort flags, jobject jvRet) {
	invoke(env, object, NULL, jvars, length, flags, jvRet);
}

JNIEXPORT void JNICALL Java_com_ibm_bridge2java_Dispatch_IDispatch_1Invoke_1CLSID(JNIEnv *env, jobject self, jint object, jstring clsidID, jobjectArray jvars, jint length, jshort flags, jobject jvRet) {
	invoke(env, object, clsidID, jvars, length, flags, jvRet);
}

/* The object's property of that id, or NULL. */
static Prop *prop(Obj *o, jint id) {
	Prop *p = o->props;
	while (p && p->id != id)
		p = p->next;
	return p;
}

JNIEXPORT void JNICALL Java_com_ibm_bridge2java_Dispatch_IDispatch_1Invoke_1propput(JNIEnv *env, jobject self, jint object, jobject jvarsPut, jint propID) {
	Obj *o = find(env, object);
	if (!o)
		return;
	Prop *p = prop(o, propID);
	if (p)
		(*env)->DeleteGlobalRef(env, p->value);
	else {
		p = malloc(sizeof *p);
		p->id = propID;
		p->next = o->props;
		o->props = p;
	}
	p->value = (*env)->NewGlobalRef(env, jvarsPut);
}

JNIEXPORT void JNICALL Java_com_ibm_bridge2java_Dispatch_IDispatch_1Invoke_1propget(JNIEnv *env, jobject self, jint object, jint propID, jobject jvRet) {
	static const char *fields[][2] = { {"vt", "J"}, {"shortVal", "S"}, {"intVal", "I"}, {"floatVal", "F"},
		{"doubleVal", "D"}, {"longVal", "J"}, {"booleanVal", "Z"}, {"byteVal", "B"}, {"ObjectVal", "Ljava/lang/Object;"} };
	Obj *o = find(env, object);
	if (!o)
		return;
	Prop *p = prop(o, propID);
	if (!p)
		return;
	jclass variant = (*env)->GetObjectClass(env, jvRet);
	for (int i = 0; i < 9; i++) {
		jfieldID id = (*env)->GetFieldID(env, variant, fields[i][0], fields[i][1]);
		jobject from = p->value;
		switch (fields[i][1][0]) {
		case 'J': (*env)->SetLongField(env, jvRet, id, (*env)->GetLongField(env, from, id)); break;
		case 'S': (*env)->SetShortField(env, jvRet, id, (*env)->GetShortField(env, from, id)); break;
		case 'I': (*env)->SetIntField(env, jvRet, id, (*env)->GetIntField(env, from, id)); break;
		case 'F': (*env)->SetFloatField(env, jvRet, id, (*env)->GetFloatField(env, from, id)); break;
		case 'D': (*env)->SetDoubleField(env, jvRet, id, (*env)->GetDoubleField(env, from, id)); break;
		case 'Z': (*env)->SetBooleanField(env, jvRet, id, (*env)->GetBooleanField(env, from, id)); break;
		case 'B': (*env)->SetByteField(env, jvRet, id, (*env)->GetByteField(env, from, id)); break;
		default: (*env)->SetObjectField(env, jvRet, id, (*env)->GetObjectField(env, from, id));
		}
	}
}

JNIEXPORT jint JNICALL Java_com_ibm_bridge2java_Dispatch_IDispatch_1addListener(JNIEnv *env, jobject self, jint object, jstring eventname, jobject where, jstring szlistenerName) {
	int i = 0;
	if (!find(env, object))
		return 0;
	while (i < nlisteners && listeners[i])
		i++;
	if (i == nlisteners)
		listeners = realloc(listeners, ++nlisteners * sizeof *listeners);
	listeners[i] = (*env)->NewGlobalRef(env, where);
	return i + 1;
}

JNIEXPORT void JNICALL Java_com_ibm_bridge2java_Dispatch_IDispatch_1removeListener(JNIEnv *env, jobject self, jint listenerptr) {
	if (listenerptr < 1 || listenerptr > nlisteners || !listeners[listenerptr - 1])
		return;
	(*env)->DeleteGlobalRef(env, listeners[listenerptr - 1]);
	listeners[listenerptr - 1] = NULL;
}

JNIEXPORT jint JNICALL Java_com_ibm_bridge2java_ActiveXCanvas_GetNativeHwnd(JNIEnv *env, jobject self) {
	return ++lastHwnd;
}

JNIEXPORT void JNICALL Java_com_ibm_bridge2java_ActiveXCanvas_ResizeCanvas(JNIEnv *env, jobject self, jint hwnd) {
	/* no control window here to fit to the canvas */
}
