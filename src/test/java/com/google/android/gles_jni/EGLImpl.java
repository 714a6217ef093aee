/*
 * Answers each EGL10 call without native code and keeps no state: one config is offered, creation
 * calls return new handle objects of value 1, current-object queries return the EGL_NO_ constants
 * and every status call returns true.
 */
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * TEST-ONLY stand-in for android-all's all-native EGLImpl (it wins by class-path order): one
 * RGB888/depth16 config, so libGDX's AndroidGraphics.checkGL20() and its config chooser are satisfied.
 */
public class EGLImpl implements EGL10 {
	public boolean eglChooseConfig(EGLDisplay d, int[] attribs, EGLConfig[] cs, int size, int[] num) {
		// Only the first slot is filled and the count is 1 whatever attributes are asked for; null
		// arrays are skipped.
		if (cs != null && cs.length > 0) cs[0] = new EGLConfig() {};
		if (num != null) num[0] = 1;
		return true;
	}
	public boolean eglGetConfigAttrib(EGLDisplay d, EGLConfig c, int attr, int[] v) {
		// EGL_RED_SIZE, EGL_GREEN_SIZE and EGL_BLUE_SIZE read 8, EGL_DEPTH_SIZE reads 16, and any
		// other attribute such as EGL_ALPHA_SIZE or EGL_STENCIL_SIZE reads 0; v must hold at least
		// one element.
		v[0] = (attr == EGL_RED_SIZE || attr == EGL_GREEN_SIZE || attr == EGL_BLUE_SIZE) ? 8 : attr == EGL_DEPTH_SIZE ? 16 : 0;
		return true;
	}
	/**
	 * Passing null attributes gives the same single config as eglChooseConfig.
	 */
	public boolean eglGetConfigs(EGLDisplay d, EGLConfig[] c, int size, int[] num) { return eglChooseConfig(d, null, c, size, num); }
	public EGLContext eglCreateContext(EGLDisplay d, EGLConfig c, EGLContext s, int[] a) { return new EGLContextImpl(1); }
	public EGLSurface eglCreatePbufferSurface(EGLDisplay d, EGLConfig c, int[] a) { return new EGLSurfaceImpl(1); }
	public EGLSurface eglCreatePixmapSurface(EGLDisplay d, EGLConfig c, Object p, int[] a) { return new EGLSurfaceImpl(1); }
	public EGLSurface eglCreateWindowSurface(EGLDisplay d, EGLConfig c, Object w, int[] a) { return new EGLSurfaceImpl(1); }
	public EGLDisplay eglGetDisplay(Object nativeDisplay) { return new EGLDisplayImpl(1); }
	/**
	 * eglMakeCurrent records nothing, so no context, display or surface ever reads as current.
	 */
	public EGLContext eglGetCurrentContext() { return EGL_NO_CONTEXT; }
	public EGLDisplay eglGetCurrentDisplay() { return EGL_NO_DISPLAY; }
	public EGLSurface eglGetCurrentSurface(int which) { return EGL_NO_SURFACE; }
	/**
	 * Error checks after each call therefore always pass.
	 */
	public int eglGetError() { return EGL_SUCCESS; }
	public String eglQueryString(EGLDisplay d, int name) { return ""; }
	public boolean eglInitialize(EGLDisplay d, int[] v) { return true; }
	public boolean eglCopyBuffers(EGLDisplay d, EGLSurface s, Object p) { return true; }
	public boolean eglDestroyContext(EGLDisplay d, EGLContext c) { return true; }
	public boolean eglDestroySurface(EGLDisplay d, EGLSurface s) { return true; }
	public boolean eglMakeCurrent(EGLDisplay d, EGLSurface a, EGLSurface b, EGLContext c) { return true; }
	/**
	 * Both queries return true but leave v as the caller filled it.
	 */
	public boolean eglQueryContext(EGLDisplay d, EGLContext c, int attr, int[] v) { return true; }
	public boolean eglQuerySurface(EGLDisplay d, EGLSurface s, int attr, int[] v) { return true; }
	public boolean eglSwapBuffers(EGLDisplay d, EGLSurface s) { return true; }
	public boolean eglTerminate(EGLDisplay d) { return true; }
	public boolean eglReleaseThread() { return true; }
	public boolean eglWaitGL() { return true; }
	public boolean eglWaitNative(int engine, Object bindTarget) { return true; }
}
