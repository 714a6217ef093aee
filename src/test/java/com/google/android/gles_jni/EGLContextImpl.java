package com.google.android.gles_jni;

/** TEST-ONLY stand-in: the real one builds a GLImpl (native static init); EGL10's constants need this class. */
public class EGLContextImpl extends javax.microedition.khronos.egl.EGLContext {
	long mEGLContext;
	public EGLContextImpl(long ctx) { mEGLContext = ctx; }
	@Override public javax.microedition.khronos.opengles.GL getGL() { return null; }
}
