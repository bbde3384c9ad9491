/*
 * Forwards an uncaught exception, on API levels 26 and 27 only, to the handler returned by
 * Thread's hidden static getUncaughtExceptionPreHandler method, which is found by reflection. The
 * lookup runs once, and its result, a Method or null, is cached in a volatile field. The instance
 * itself marks the not-yet-looked-up state, so a null result is remembered too and never retried.
 */
package app.crash;

import android.os.Build;

import b6.t_2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import n5.a_2;
import n5.k_2;

public final class UncaughtHandler extends a_2 implements t_2{
   // Holds this until the lookup has run, then the found Method or null.
   private volatile Object preHandler = this;

   public UncaughtHandler(){
      super(t_2.b);
   }

   public void A(k_2 context, Throwable exception) throws IllegalAccessException, InvocationTargetException{

      // The pre-handler is only forwarded to on API levels 26 and 27.
      boolean supported;
      label52: {
         int sdkInt = Build.VERSION.SDK_INT;
         if(26 <= sdkInt) {
            if(sdkInt < 28) {
               supported = true;
               break label52;
            }
         }

         supported = false;
      }

      if(supported) {
         Thread.UncaughtExceptionHandler handler;
         Method preHandlerGetter;
         Object cached = this.preHandler;
         // Any cached value other than this means the lookup already ran, so a cached null skips
         // reflection on every later call.
         if(cached != this) {
            preHandlerGetter = (Method)cached;
         } else {
            try {
               preHandlerGetter = Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler");
               // A method that is not public and static is rejected, because it is invoked below
               // with a null receiver.
               if(!Modifier.isPublic(preHandlerGetter.getModifiers()) || !Modifier.isStatic(preHandlerGetter.getModifiers())) {
                  preHandlerGetter = null;
               }
            } catch (Throwable lookupError) {
               preHandlerGetter = null;
            }

            this.preHandler = preHandlerGetter;
         }

         Object result;
         if(preHandlerGetter != null) {
            result = preHandlerGetter.invoke((Object)null);
         } else {
            result = null;
         }

		 handler = null;
		 // A result that is not a handler, including null, leaves handler null, so nothing is
		 // forwarded.
		 if ((result instanceof Thread.UncaughtExceptionHandler)) {
            handler = (Thread.UncaughtExceptionHandler)result;
         }

         if(handler != null) {
            Thread current = Thread.currentThread();
            handler.uncaughtException(current, exception);
         }
      }

   }
}
