package com.fenlazo.util.java;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.HashMap;
import java.util.Map;

/**
 * Super type token: a subclass that fixes E (e.g. <tt>new TypeReference&lt;String&gt;() {}</tt>)
 * makes E's class available at run time. The class is resolved on first use. Where E is not fixed
 * by any subclass (e.g. a diamond <tt>new Key&lt;&gt;(...)</tt>), it is taken as Object, so every
 * value passes the type checks.
 */
public abstract class TypeReference<E> {
	/**
	 * Null until the first call to getClassInstance. The field is not synchronized, so two threads
	 * may both resolve it, and both get the same class.
	 */
	private Class classInstance;

	public Class getClassInstance() {
		if (classInstance == null) {
			classInstance = resolve();
		}
		return classInstance;
	}

	public boolean isAssignableFrom(Class c) {
		return getClassInstance().isAssignableFrom(c);
	}

	@SuppressWarnings("unchecked")
	public E newInstance() throws NoSuchMethodException, InvocationTargetException, InstantiationException,
			IllegalAccessException {
		return (E) getClassInstance().getDeclaredConstructor().newInstance();
	}

	/**
	 * Walks from the concrete class up to TypeReference, binding each class's type variables to
	 * the arguments its subclass gives them.
	 */
	private Class resolve() {
		Map<TypeVariable, Type> bindings = new HashMap<TypeVariable, Type>();
		// getClass() is the concrete subclass. The walk stops at TypeReference, so only classes
		// below it bind anything.
		for (Class c = getClass(); c != TypeReference.class; c = c.getSuperclass()) {
			Type superType = c.getGenericSuperclass();
			if (superType instanceof ParameterizedType) {
				ParameterizedType p = (ParameterizedType) superType;
				TypeVariable[] variables = ((Class) p.getRawType()).getTypeParameters();
				Type[] arguments = p.getActualTypeArguments();
				for (int i = 0; i < variables.length; i++) {
					Type argument = arguments[i];
					// An argument that is a subclass's own type variable takes that variable's
					// binding. For example, with Key<T> extends TypeReference<T> and new
					// Key<String>() {}, T→String is bound first, so E→T becomes E→String.
					if (bindings.containsKey(argument)) {
						argument = bindings.get(argument);
					}
					bindings.put(variables[i], argument);
				}
			}
		}
		// This is null when no subclass gave E an argument.
		return toClass(bindings.get(TypeReference.class.getTypeParameters()[0]));
	}

	private static Class toClass(Type type) {
		if (type instanceof Class) {
			return (Class) type;
		} else if (type instanceof ParameterizedType) {
			// A parameterized argument such as List<String> gives its raw class, List.
			return (Class) ((ParameterizedType) type).getRawType();
		}
		// Unbound type variables, wildcards, generic arrays and null all come out as Object.
		return Object.class;
	}
}
