// Stand-in for the AIR runtime's Java API (com.adobe.fre), which no registry serves: a value handed
// between the runtime and the extension. Reading it as another type throws, as the runtime does.
package com.adobe.fre;

public class FREObject {

	private final Object value;

	FREObject(Object value) {
		this.value = value;
	}

	public static FREObject newObject(String value) {
		return new FREObject(value);
	}

	public static FREObject newObject(int value) {
		return new FREObject(value);
	}

	public String getAsString() {
		return (String) as(String.class);
	}

	public int getAsInt() {
		return (Integer) as(Integer.class);
	}

	public double getAsDouble() {
		return ((Number) as(Number.class)).doubleValue();
	}

	public boolean getAsBool() {
		return (Boolean) as(Boolean.class);
	}

	private Object as(Class<?> type) {
		if (value != null && !type.isInstance(value)) {
			// In this stub a wrong type throws IllegalStateException, where the AIR runtime throws
			// FRETypeMismatchException.
			throw new IllegalStateException("type mismatch: " + value + " is no " + type.getSimpleName());
		}
		return value;
	}
}
