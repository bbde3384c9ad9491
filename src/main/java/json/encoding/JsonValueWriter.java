/*
 * Writes Java values as JSON through an Android JsonWriter. It serves both as the object context
 * that serializers add named fields to and as the value context for single values. writeValue
 * picks a form by type in a fixed order: null, Number, arrays (byte arrays as Base64 text),
 * Collection, Map, registered object encoder, registered value encoder, Enum name, and then the
 * fallback encoder. writeField writes a name and value, dropping null fields when ignoreNulls is
 * set.
 */
package json.encoding;

import android.util.Base64;
import android.util.JsonWriter;

import encoders.EncoderException;
import encoders.FieldInfo;
import encoders.ObjectContext;
import encoders.ObjectSerializer;
import encoders.ValueContext;
import encoders.ValueSerializer;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

final class JsonValueWriter implements ObjectContext, ValueContext {
private final JsonWriter writer;
private final Map objectEncoders;
private final Map valueEncoders;
private final ObjectSerializer fallbackEncoder;
private final boolean ignoreNulls;
private boolean open;

JsonValueWriter(BufferedWriter bufferedWriter, HashMap objectEncoders, HashMap valueEncoders, UnsupportedEncoder fallbackEncoder, boolean ignoreNulls) {
	open = true;
	writer = new JsonWriter(bufferedWriter);
	this.objectEncoders = objectEncoders;
	this.valueEncoders = valueEncoders;
	this.fallbackEncoder = fallbackEncoder;
	this.ignoreNulls = ignoreNulls;
}

/**
 * Guard before writes; once open is false, every guarded call throws.
 */
private void checkOpen() {
	if (!open) {
		throw new IllegalStateException("Parent context used since this context was created. Cannot use this context anymore.");
	}
}

@Override
public final ValueContext add(String value) throws IOException {
	checkOpen();
	writer.value(value);
	return this;
}

@Override
public final ObjectContext add(FieldInfo field, Object value) throws IOException {
	// Object fields go through writeField, so null handling follows ignoreNulls, while the long
	// overload always writes its name.
	return writeField(value, field.getName());
}

@Override
public final ValueContext add(boolean value) throws IOException {
	checkOpen();
	writer.value(value);
	return this;
}

@Override
public final ObjectContext add(FieldInfo field, long value) throws IOException {
	String name = field.getName();
	checkOpen();
	writer.name(name);
	checkOpen();
	writer.value(value);
	return this;
}

final JsonValueWriter writeValue(Object obj) throws IOException {
	JsonWriter jsonWriter = writer;
	if (obj == null) {
		jsonWriter.nullValue();
		return this;
	}
	if (obj instanceof Number) {
		jsonWriter.value((Number) obj);
		return this;
	}
	if (obj.getClass().isArray()) {
		if (obj instanceof byte[]) {
			byte[] bytes = (byte[]) obj;
			checkOpen();
			// Flag 2 is Base64.NO_WRAP, so the encoded string has no line breaks.
			jsonWriter.value(Base64.encodeToString(bytes, 2));
			return this;
		}
		jsonWriter.beginArray();
		// Primitive arrays are written element by element, while object arrays recurse through
		// writeValue. For example, new Object[]{1, null} becomes [1,null].
		if (obj instanceof int[]) {
			int[] ints = (int[]) obj;
			int length = ints.length;
			for (int i = 0; i < length; i++) {
				jsonWriter.value(ints[i]);
			}
		} else {
			long value = 0;
			if (obj instanceof long[]) {
				long[] longs = (long[]) obj;
				int length = longs.length;
				for (int i = 0; i < length; i++) {
					value = longs[i];
					checkOpen();
					jsonWriter.value(value);
				}
			} else if (obj instanceof double[]) {
				double[] doubles = (double[]) obj;
				int length = doubles.length;
				for (int i = 0; i < length; i++) {
					jsonWriter.value(doubles[i]);
				}
			} else if (obj instanceof boolean[]) {
				boolean[] booleans = (boolean[]) obj;
				int length = booleans.length;
				for (int i = 0; i < length; i++) {
					jsonWriter.value(booleans[i]);
				}
			} else if (obj instanceof Number[]) {
				for (Number number : (Number[]) obj) {
					writeValue(number);
				}
			} else {
				for (Object element : (Object[]) obj) {
					writeValue(element);
				}
			}
		}
		jsonWriter.endArray();
		return this;
	}
	if (obj instanceof Collection) {
		jsonWriter.beginArray();
		Iterator it = ((Collection) obj).iterator();
		while (it.hasNext()) {
			writeValue(it.next());
		}
		jsonWriter.endArray();
		return this;
	}
	if (obj instanceof Map) {
		jsonWriter.beginObject();
		for (Map.Entry entry : (Set<Map.Entry>) ((Map) obj).entrySet()) {
			Object key = entry.getKey();
			try {
				// Map keys must be Strings; any other key type fails the cast, and the
				// ClassCastException is wrapped in an EncoderException naming the key and its
				// class.
				writeField(entry.getValue(), (String) key);
			} catch (ClassCastException e) {
				throw new EncoderException(String.format("Only String keys are currently supported in maps, got %s of type %s instead.", key, key.getClass()), e);
			}
		}
		jsonWriter.endObject();
		return this;
	}
	// Lookup uses the exact runtime class, so a subclass of a registered type does not match its
	// parent's encoder.
	ObjectSerializer objectEncoder = (ObjectSerializer) objectEncoders.get(obj.getClass());
	if (objectEncoder != null) {
		jsonWriter.beginObject();
		objectEncoder.serialize(obj, this);
		jsonWriter.endObject();
		return this;
	}
	ValueSerializer valueEncoder = (ValueSerializer) valueEncoders.get(obj.getClass());
	if (valueEncoder != null) {
		valueEncoder.serialize(obj, this);
		return this;
	}
	// Enums are checked after both registries, so an encoder registered for an enum class takes
	// precedence over its name.
	if (obj instanceof Enum) {
		String name = ((Enum) obj).name();
		checkOpen();
		jsonWriter.value(name);
		return this;
	}
	// Reaching here opens an object and hands the value to the fallback, which by default is
	// UnsupportedEncoder and throws.
	jsonWriter.beginObject();
	fallbackEncoder.serialize(obj, this);
	jsonWriter.endObject();
	return this;
}

public final JsonValueWriter writeField(Object value, String name) throws IOException {
	// With ignoreNulls, a null field is dropped entirely, name included, so {a: null} becomes {};
	// without it, the output is {"a":null}.
	boolean skipNulls = ignoreNulls;
	JsonWriter jsonWriter = writer;
	if (skipNulls) {
		if (value == null) {
			return this;
		}
		checkOpen();
		jsonWriter.name(name);
		return writeValue(value);
	}
	checkOpen();
	jsonWriter.name(name);
	if (value == null) {
		jsonWriter.nullValue();
		return this;
	}
	return writeValue(value);
}

final void flush() throws IOException {
	checkOpen();
	writer.flush();
}
}
