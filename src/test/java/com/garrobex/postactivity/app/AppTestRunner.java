/*
 * Robolectric runner for the app's tests. It adds the app's package to the instrumented classes
 * and appends an interceptor that routes System.exit to an empty method. A capture screen that
 * ends its process then leaves the test JVM running.
 */
package com.garrobex.postactivity.app;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Interceptor;
import org.robolectric.internal.bytecode.MethodRef;
import org.robolectric.internal.bytecode.MethodSignature;
import org.robolectric.util.Function;

/**
 * Robolectric runner for the app: the capture screens end the process with System.exit(0) after
 * starting the next screen, which here would end the test JVM, so that call does nothing.
 */
public class AppTestRunner extends RobolectricTestRunner {

	public AppTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(org.junit.runners.model.FrameworkMethod method) {
		// Robolectric can only intercept calls made from instrumented classes, so the app package
		// is added here. Without it, an exit from app code would reach the real JVM.
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.addInstrumentedPackage("com.garrobex.postactivity.app").build();
	}

	@Override
	protected Collection<Interceptor> findInterceptors() {
		// Starts from the default interceptors so Robolectric's own ones stay in force, and
		// appends the exit interceptor.
		List<Interceptor> interceptors = new ArrayList<>(super.findInterceptors());
		interceptors.add(new ExitInterceptor());
		return interceptors;
	}

	public static class ExitInterceptor extends Interceptor {
		public ExitInterceptor() {
			super(new MethodRef(System.class, "exit"));
		}

		@Override
		public Function<Object, Object> handle(MethodSignature methodSignature) {
			// Any intercepted exit yields null and has no other effect.
			return (theClass, theThis, params) -> null;
		}

		@Override
		public MethodHandle getMethodHandle(String methodName, MethodType type) throws NoSuchMethodException, IllegalAccessException {
			// Sends intercepted calls to the empty exit(int) below, whose void(int) type matches
			// System.exit.
			return MethodHandles.lookup().findStatic(ExitInterceptor.class, "exit", MethodType.methodType(void.class, int.class));
		}

		public static void exit(int status) {
		}
	}
}
