/*
 * Collects per-class encoders in two maps and hands them to a JsonStreamEncoder on build. Object
 * encoders write a JSON object, and value encoders write a single value. Registering a class in
 * one map removes it from the other, so each class maps to at most one encoder. The constructor
 * preloads String, Boolean and Date as value encoders.
 */
package json.encoding;

import encoders.ObjectSerializer;
import encoders.StreamEncoder;
import registry.EncoderRegistry;

import java.util.Date;
import java.util.HashMap;

public final class JsonEncoderBuilder implements EncoderRegistry {
private static final UnsupportedEncoder unsupportedEncoder = new UnsupportedEncoder();
private static final PrimitiveEncoder stringEncoder = new PrimitiveEncoder(0);
private static final PrimitiveEncoder booleanEncoder = new PrimitiveEncoder(1);
private static final DateEncoder dateEncoder = new DateEncoder();
final HashMap objectEncoders = new HashMap();
final HashMap valueEncoders = new HashMap();
UnsupportedEncoder fallbackEncoder = unsupportedEncoder;
/**
 * Passed to the writer as its ignoreNulls flag, so after freeze null fields are omitted.
 */
boolean frozen = false;

public JsonEncoderBuilder() {
	valueEncoders.put(String.class, stringEncoder);
	objectEncoders.remove(String.class);
	valueEncoders.put(Boolean.class, booleanEncoder);
	objectEncoders.remove(Boolean.class);
	valueEncoders.put(Date.class, dateEncoder);
	objectEncoders.remove(Date.class);
}

@Override
public final EncoderRegistry register(Class type, ObjectSerializer serializer) {
	objectEncoders.put(type, serializer);
	valueEncoders.remove(type);
	return this;
}

/**
 * The encoder holds this builder rather than a snapshot, so later registrations or freeze still
 * affect subsequent encodes.
 */
public final StreamEncoder build() {
	return new JsonStreamEncoder(this);
}

public final void freeze() {
	frozen = true;
}
}
