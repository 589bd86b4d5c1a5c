/*
 * Finds members by reflection: a public field by the object it currently holds, and a public
 * method of a named connector class by its name.
 */
package com.dalralix.connector.lib.helpers;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ReflectionHelpers {
	public static Field getVariableField(Object object, Object variable){
		Field result = null; 
		Field[] fields = object.getClass().getFields();
		for(Field field : fields){
			try {
				Object fieldValue = field.get(object);
				// Compares by reference, not equals, so only the very same object matches; the
				// first matching public field wins, and null means none matched.
				if(fieldValue == variable){
					result =field;
					break;
				}
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}		
		return result;
	}

	public static Method getAbstractConnectorMethod(String name){
		Class<?> abstractConnector = null;
		try {
			// Stays null if the class is absent, which gives a null result.
			abstractConnector = Class.forName("com.dalralix.api.connector.AbstractConnectorImpl");
		} catch (ClassNotFoundException e1) {
			e1.printStackTrace();
		}
		Method result = null;		
		Method[] methods = null;
		if(abstractConnector != null){
			methods = abstractConnector.getMethods();
		}
		if(methods != null){
			for(Method method : methods){
				try {
					// Matches on name alone, so with overloads the result is whichever the
					// getMethods array lists first, and that order is unspecified.
					if(method.getName().equals(name)){
						result = method;
						break;
					}
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
			}
		}
		
		return result;
	}
}
